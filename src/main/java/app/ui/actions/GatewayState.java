package app.ui.actions;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observable gateway state after one target has been selected and a websocket is managed.
 * 选中一个目标并管理 websocket 后的可观察网关状态。
 */
public final class GatewayState {
    /**
     * Whether the real PlugClaw websocket is currently connected.
     * 真实 PlugClaw websocket 当前是否已连接。
     */
    public final boolean webSocketConnected;
    /**
     * Whether PlugClaw service status has been reported by the bridge during this connection.
     * PlugClaw 服务状态是否已由 bridge 在本次连接中上报。
     */
    public final boolean gatewayStatusKnown;
    /**
     * Whether PlugClaw service is currently running.
     * PlugClaw 服务当前是否运行中。
     */
    public final boolean gatewayRunning;
    /**
     * Whether PlugClaw login is currently available.
     * 当前 PlugClaw 登录是否可用。
     */
    public final Boolean loggedIn;
    /**
     * Whether any PlugClaw task is currently running.
     * 当前是否有 PlugClaw 任务正在运行。
     */
    public final boolean taskRunning;
    /**
     * Whether the visible task should be shown as paused.
     * 当前可见任务是否应显示为暂停状态。
     */
    public final boolean taskPaused;
    /**
     * UUID of the currently visible task, if any.
     * 当前可见任务的 UUID（如果有）。
     */
    public final String taskUuid;
    /**
     * Latest task action summary from the gateway.
     * 网关上报的最新任务动作摘要。
     */
    public final String taskAction;
    /**
     * Current PlugClaw credit hint shown to the user.
     * 展示给用户的当前 PlugClaw 额度提示。
     */
    public final String userCredit;
    /**
     * Concise operator-facing error, if any.
     * 面向操作员的简短错误（如果有）。
     */
    public final String lastError;

    /**
     * Initial state: every boolean false and every nullable field null.
     */
    /**
     * True once the gateway's task is over: not running and its fields cleared (no task uuid). A
     * state that only drops the running flag while the task is still named is not finished.
     */
    public final boolean getFinished() {
        return !taskRunning && taskUuid == null;
    }

    public GatewayState() {
        this(false, false, false, null, false, false, null, null, null, null);
    }

    /**
     * Copies a gateway state; each field whose bit is set in mask keeps the old value.
     * 复制网关状态；mask 中对应位被置位的字段保留原值。
     */
    public static GatewayState copy(GatewayState gatewayState, boolean webSocketConnected, boolean gatewayStatusKnown, boolean gatewayRunning, Boolean loggedIn, boolean taskRunning, boolean taskPaused, String taskUuid, String taskAction, String userCredit, String lastError, int mask) {
        // Bit map: 1 webSocketConnected, 2 gatewayStatusKnown, 4 gatewayRunning, 8 loggedIn, 16
        // taskRunning, 32 taskPaused, 64 taskUuid, 128 taskAction, 256 userCredit, 512 lastError.
        // Example: 511 sets every bit but 512, so only lastError takes the new argument. 1023
        // returns an equal copy. With its bit clear, a null argument stores null.
        if ((mask & 1) != 0) {
            webSocketConnected = gatewayState.webSocketConnected;
        }
        if ((mask & 2) != 0) {
            gatewayStatusKnown = gatewayState.gatewayStatusKnown;
        }
        if ((mask & 4) != 0) {
            gatewayRunning = gatewayState.gatewayRunning;
        }
        if ((mask & 8) != 0) {
            loggedIn = gatewayState.loggedIn;
        }
        if ((mask & 16) != 0) {
            taskRunning = gatewayState.taskRunning;
        }
        if ((mask & 32) != 0) {
            taskPaused = gatewayState.taskPaused;
        }
        if ((mask & 64) != 0) {
            taskUuid = gatewayState.taskUuid;
        }
        if ((mask & 128) != 0) {
            taskAction = gatewayState.taskAction;
        }
        if ((mask & 256) != 0) {
            userCredit = gatewayState.userCredit;
        }
        if ((mask & 512) != 0) {
            lastError = gatewayState.lastError;
        }
        return new GatewayState(webSocketConnected, gatewayStatusKnown, gatewayRunning, loggedIn, taskRunning, taskPaused, taskUuid, taskAction, userCredit, lastError);
    }

    /**
     * loggedIn uses null-safe equality, so null, false and true are three distinct states.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GatewayState)) {
            return false;
        }
        GatewayState other = (GatewayState) obj;
        return this.webSocketConnected == other.webSocketConnected && this.gatewayStatusKnown == other.gatewayStatusKnown && this.gatewayRunning == other.gatewayRunning && Intrinsics.areEqual(this.loggedIn, other.loggedIn) && this.taskRunning == other.taskRunning && this.taskPaused == other.taskPaused && Intrinsics.areEqual(this.taskUuid, other.taskUuid) && Intrinsics.areEqual(this.taskAction, other.taskAction) && Intrinsics.areEqual(this.userCredit, other.userCredit) && Intrinsics.areEqual(this.lastError, other.lastError);
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.webSocketConnected);
        return (((((((((((((((((result * 31) + Boolean.hashCode(this.gatewayStatusKnown)) * 31) + Boolean.hashCode(this.gatewayRunning)) * 31) + (this.loggedIn == null ? 0 : this.loggedIn.hashCode())) * 31) + Boolean.hashCode(this.taskRunning)) * 31) + Boolean.hashCode(this.taskPaused)) * 31) + (this.taskUuid == null ? 0 : this.taskUuid.hashCode())) * 31) + (this.taskAction == null ? 0 : this.taskAction.hashCode())) * 31) + (this.userCredit == null ? 0 : this.userCredit.hashCode())) * 31) + (this.lastError != null ? this.lastError.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "WebChatGatewayState(webSocketConnected=" + this.webSocketConnected + ", gatewayStatusKnown=" + this.gatewayStatusKnown + ", gatewayRunning=" + this.gatewayRunning + ", loggedIn=" + this.loggedIn + ", taskRunning=" + this.taskRunning + ", taskPaused=" + this.taskPaused + ", taskUuid=" + this.taskUuid + ", taskAction=" + this.taskAction + ", userCredit=" + this.userCredit + ", lastError=" + this.lastError + ')';
    }

    /**
     * All fields are final. A change of state always means a new instance, usually built by copy.
     */
    public GatewayState(boolean webSocketConnected, boolean gatewayStatusKnown, boolean gatewayRunning, Boolean loggedIn, boolean taskRunning, boolean taskPaused, String taskUuid, String taskAction, String userCredit, String lastError) {
        this.webSocketConnected = webSocketConnected;
        this.gatewayStatusKnown = gatewayStatusKnown;
        this.gatewayRunning = gatewayRunning;
        this.loggedIn = loggedIn;
        this.taskRunning = taskRunning;
        this.taskPaused = taskPaused;
        this.taskUuid = taskUuid;
        this.taskAction = taskAction;
        this.userCredit = userCredit;
        this.lastError = lastError;
    }
}
