package app.ui.actions;

import android.os.Handler;
import android.os.Looper;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.ActivityCallbacks;
import app.camera.GatewaySocketListener;
import app.telemetry.TelemetryLogger;
import kotlin.jvm.internal.Intrinsics;
import wire.TaskRunnable;

/**
 * Android-side WebSocket bridge for PlugClaw web gateway mode.
 * PlugClaw 网页网关模式的 Android WebSocket 桥接客户端。
 */
public final class WebChatGatewayClient implements WebChatController {
    public static final TelemetryLogger LOG = new TelemetryLogger("WebChatGatewayClient");
    public static final AuthMessages Companion = new AuthMessages();
    /**
     * Every state update below re-reads the value and builds a copy from it, repeating while g
     * returns false, so each attempt starts from a fresh snapshot.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow<GatewayState> stateHolder = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new GatewayState());
    /**
     * Read-only view of the gateway state.
     * 网关状态的只读视图。
     */
    public final kotlinx.coroutines.flow.StateFlow<GatewayState> state = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateHolder);
    /**
     * The desktop's requests relayed to the phone (WebChatDesktopDialogOpenRequest,
     * WebChatDesktopFileReadRequest), as the socket listener receives them; the chat screen collects them.
     */
    public final kotlinx.coroutines.flow.MutableSharedFlow<Object> relayRequests =
            kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 16, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    public String wsUrl;
    public String apiKey;
    public okhttp3.WebSocket webSocket;
    public volatile okhttp3.Call activeCall;
    public final okhttp3.OkHttpClient httpClient;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards generation and webSocket together, so a socket is stored only if its generation is
     * still current.
     */
    public final Object lock = new Object();
    public volatile boolean authSent;
    public volatile boolean webPageLoaded;
    /**
     * Bumped by every openSocket and disconnect. A socket or generation number captured before the
     * latest bump is stale.
     */
    public int generation;
    /**
     * Counts reconnects since the last connect or disconnect and sets the back-off delay in
     * scheduleReconnect.
     */
    public int reconnectAttempts;
    /**
     * Set by connect and cleared by disconnect. While false, no reconnect is scheduled.
     */
    public boolean autoReconnect;

    public WebChatGatewayClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Ping interval of 10 seconds.
        builder.pingInterval(10L, unit);
        httpClient = builder.build();
    }

    /**
     * True only when gen is still the latest generation. A value captured before a later
     * openSocket or disconnect compares false.
     */
    public static final boolean isCurrentGeneration(WebChatGatewayClient client, int gen) {
        synchronized (client.lock) {
            return gen == client.generation;
        }
    }

    public static final void scheduleReconnect(WebChatGatewayClient client, String reason) {
        String target = client.wsUrl;
        // Nothing is scheduled after disconnect, because wsUrl is null by then.
        if (target == null) {
            return;
        }
        if (!client.autoReconnect) {
            TelemetryLogger.logMessage(LOG, "Skip PlugClaw WebSocket reconnect: reason=" + reason + " autoReconnect=false");
            return;
        }
        int next = client.reconnectAttempts + 1;
        client.reconnectAttempts = next;
        // Linear back-off capped at 5 s: attempt 1 waits 1000 ms, attempt 3 waits 3000 ms, attempt
        // 9 waits 5000 ms.
        long delay = Math.min(next, 5) * 1000L;
        TelemetryLogger.logEvent(LOG, "Schedule PlugClaw WebSocket reconnect: " +
                "reason=" + reason + " " +
                "attempt=" + client.reconnectAttempts + " " +
                "delayMs=" + delay);
        // Drops any reconnect already pending so only one is queued. This removes every callback
        // on mainHandler, not just reconnects.
        client.mainHandler.removeCallbacksAndMessages(null);
        // The target is captured now. connect and disconnect both clear mainHandler, so a later
        // change of target cancels this post.
        client.mainHandler.postDelayed(new TaskRunnable(client, 6, target), delay);
    }

    /**
     * Clears the task fields (running, paused, uuid, action) of the gateway state.
     * 清空网关状态中的任务字段。
     */
    public final void clearTask() {
        kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
        GatewayState value;
        GatewayState next;
        // Mask 783 (512+256+8+4+2+1) keeps connection, status, login, credit and error. It resets
        // only taskRunning, taskPaused, taskUuid and taskAction.
        do {
            value = (GatewayState) source.getValue();
            next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, null, 783);
        } while (!source.compareAndSet(value, next));
    }

    /**
     * Connects or reenables websocket reconnect while keeping the current target.
     * 连接或重新启用 websocket 重连，同时保持当前目标。
     *
     * @param targetWsUrl Desktop WebSocket endpoint.
     * Desktop WebSocket 地址。
     * @param keyToken APIKey token used by web/backend auth.
     * web/backend 使用的 APIKey 令牌。
     * @param pageLoaded Whether current page has loaded.
     * 当前页面是否已加载。
     */
    public final void connect(String targetWsUrl, String keyToken, boolean pageLoaded) {
        String target = targetWsUrl;
        String key = keyToken;
        // Same target, same key and a stored socket: the socket is kept and only auth is retried.
        // targetWsUrl must be non-null, or equals throws.
        if (target.equals(wsUrl) && key.equals(apiKey) && webSocket != null) {
            TelemetryLogger.logMessage(LOG, "Reuse PlugClaw WebSocket: " +
                    "wsUrl=" + target + " " +
                    "apiKey=" + AuthMessages.maskToken(key));
            // A newly loaded page needs auth again, so authSent is cleared to let sendAuth resend.
            // Without pageLoaded, authSent stays as is and sendAuth may skip.
            if (pageLoaded) {
                webPageLoaded = true;
                authSent = false;
            }
            sendAuth(null);
            return;
        }
        TelemetryLogger.logEvent(LOG, "Connect PlugClaw WebSocket: " +
                "wsUrl=" + target + " " +
                "apiKey=" + AuthMessages.maskToken(key));
        wsUrl = target;
        apiKey = key;
        webPageLoaded = pageLoaded;
        authSent = false;
        // Re-enables the reconnects that disconnect turned off, and restarts the back-off at 1 s.
        autoReconnect = true;
        reconnectAttempts = 0;
        // Cancels a pending reconnect to the old target before the new socket opens.
        mainHandler.removeCallbacksAndMessages(null);
        kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
        GatewayState value;
        GatewayState next;
        do {
            value = (GatewayState) source.getValue();
            // Mask 496 (256+128+64+32+16) keeps the task fields and credit. Connection, status and
            // login reset, and lastError clears.
            next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, null, 496);
        } while (!source.compareAndSet(value, next));
        openSocket(target);
    }

    /**
     * Disconnects websocket and clears current target data.
     * 断开 websocket 并清空当前目标数据。
     */
    public final void disconnect() {
        TelemetryLogger.logEvent(LOG, "Disconnect PlugClaw WebSocket: " +
                "wsUrl=" + wsUrl);
        // With wsUrl null and autoReconnect false, any later scheduleReconnect returns early.
        wsUrl = null;
        apiKey = null;
        webPageLoaded = false;
        authSent = false;
        autoReconnect = false;
        reconnectAttempts = 0;
        mainHandler.removeCallbacksAndMessages(null);
        okhttp3.WebSocket current = null;
        synchronized (lock) {
            // The bump under the lock means the closing socket's generation no longer passes
            // isCurrentGeneration.
            generation++;
            current = webSocket;
            webSocket = null;
        }
        if (current != null) {
            TelemetryLogger.logMessage(LOG, "Close PlugClaw WebSocket: reason=disconnect");
        }
        // Close code 1000 is the WebSocket normal closure. The close runs outside the lock.
        if (current != null) {
            current.close(1000, "disconnect");
        }
        kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
        GatewayState value;
        GatewayState next;
        do {
            value = (GatewayState) source.getValue();
            // Same mask 496 as connect: the task fields and credit survive a disconnect.
            next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, null, 496);
        } while (!source.compareAndSet(value, next));
    }

    /**
     * Replaces any current socket. The old one is closed with reason "reconnect" and a new one
     * starts under a fresh generation. The new socket is stored only if no later openSocket or
     * disconnect moved the generation.
     */
    public final void openSocket(String targetWsUrl) {
        okhttp3.WebSocket previous = null;
        final int bumped;
        synchronized (lock) {
            generation++;
            bumped = generation;
            previous = webSocket;
            webSocket = null;
        }
        if (previous != null) {
            TelemetryLogger.logMessage(LOG, "Close previous PlugClaw WebSocket before reconnect");
        }
        if (previous != null) {
            previous.close(1000, "reconnect");
        }
        final int owner;
        synchronized (lock) {
            // owner is the generation this socket belongs to. Both the listener and the final
            // publish check use it.
            owner = bumped;
        }
        okhttp3.Request request;
        // A URL the request builder rejects is reported through lastError. Nothing is opened and
        // no reconnect is scheduled.
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(targetWsUrl);
            request = builder.build();
        } catch (final Exception exception) {
            TelemetryLogger.logEventWithCause(LOG, "Invalid PlugClaw WebSocket url: wsUrl=" + targetWsUrl, exception, 4);
            kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
            GatewayState value;
            GatewayState next;
            do {
                value = (GatewayState) source.getValue();
                // Mask 511 keeps every field except lastError.
                next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, exception.getMessage(), 511);
            } while (!source.compareAndSet(value, next));
            return;
        }
        final okhttp3.OkHttpClient client = httpClient;
        GatewaySocketListener listener = new GatewaySocketListener(this, owner, targetWsUrl);
        // OkHttp builds the socket with its own random key, ping interval and compression limit and
        // starts the upgrade handshake at once.
        final okhttp3.WebSocket ws = client.newWebSocket(request, listener);

        // If the generation moved while this socket was being built, the socket is closed as stale
        // instead of replacing a newer socket or undoing a disconnect.
        synchronized (lock) {
            if (owner == generation) {
                webSocket = ws;
            } else {
                ws.close(1000, "stale");
            }
        }
    }

    /**
     * Sends the result of a desktop file dialog back to desktop.
     * 向 desktop 回传文件对话框的结果。
     *
     * @param relayId Request id from desktop dialog request.
     * desktop 对话框请求中的 id。
     * @param canceled Whether the dialog was canceled.
     * 对话框是否已取消。
     * @param files Selected files.
     * 已选择的文件。
     */
    public final boolean sendDialogResult(String relayId, boolean canceled, List<WebChatDesktopSelectedFileInfo> files) {
        // files must be non-null. An empty list sends an empty files array. Returns false when no
        // socket is stored or the send is refused.
        try {
            JSONArray array = new JSONArray();
            for (WebChatDesktopSelectedFileInfo item : files) {
                array.put(new JSONObject()
                        .put("token", item.token)
                        .put("fileName", item.fileName)
                        .put("mimeType", item.mimeType)
                        .put("fileSize", item.fileSize));
            }
            JSONObject payload = new JSONObject()
                    .put("relayId", relayId)
                    .put("canceled", canceled)
                    .put("files", array);
            return sendRelayResponse("desktop:dialog-result", payload);
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Sends one selected file read result back to desktop.
     * 向 desktop 回传一次选择文件读取结果。
     *
     * @param relayId Request id from desktop file read request.
     * desktop 文件读取请求中的 id。
     * @param token Selected file token.
     * 已选择文件的令牌。
     * @param error Optional read failure message.
     * 可选读取失败消息。
     */
    public final void sendFileReadResult(String relayId, String token, String error) {
        try {
            // success is always false, so this only reports failed reads.
            JSONObject payload = new JSONObject()
                    .put("relayId", relayId)
                    .put("token", token)
                    .put("success", false)
                    .put("error", error);
            sendRelayResponse("desktop:file-read-result", payload);
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Wraps data as the only element of args. requestId is new for every response, and the callers
     * carry the desktop's own id inside data as relayId.
     */
    public final boolean sendRelayResponse(String channel, JSONObject data) throws JSONException {
        String request = new JSONObject()
                .put("requestId", UUID.randomUUID().toString())
                .put("channel", channel)
                .put("args", new JSONArray().put(data))
                .toString();
        okhttp3.WebSocket currentSocket = null;
        synchronized (lock) {
            currentSocket = webSocket;
        }
        // A missing socket returns false without touching lastError. Only a refused send records
        // one.
        if (currentSocket == null) {
            TelemetryLogger.logEventWithCause(LOG, "Skip PlugClaw desktop relay response, socket is disconnected: channel=" + channel, null, 6);
            return false;
        }
        boolean sent = currentSocket.send(request);
        if (!sent) {
            TelemetryLogger.logEventWithCause(LOG, "Failed to queue PlugClaw desktop relay response: channel=" + channel, null, 6);
            kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
            GatewayState value;
            GatewayState next;
            do {
                value = (GatewayState) source.getValue();
                StringBuilder failureBuilder = new StringBuilder();
                failureBuilder.append("Failed to send PlugClaw desktop relay: ").append(channel);
                next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, failureBuilder.toString(), 511);
            } while (!source.compareAndSet(value, next));
        }
        return sent;
    }

    /**
     * Sends one JSON command over current websocket.
     * 通过当前 websocket 发送一条 JSON 命令。
     *
     * @param channel Gateway command channel to dispatch.
     * 要分发的网关命令通道。
     * @return true when command was accepted by websocket.
     * websocket 接受该命令时返回 true。
     */
    public final boolean sendCommand(String channel) {
        try {
            String taskUuid = ((GatewayState) stateHolder.getValue()).taskUuid;
            // Commands reuse the visible task's UUID as requestId. With no task, a random UUID
            // with its dashes stripped (32 hex chars) is used.
            String requestId = taskUuid != null ? taskUuid : UUID.randomUUID().toString().replace("-", "");
            okhttp3.WebSocket currentSocket = null;
            synchronized (lock) {
                currentSocket = webSocket;
            }
            if (currentSocket == null) {
                TelemetryLogger.logEventWithCause(LOG, "Skip PlugClaw WebSocket command, socket is disconnected: channel=" + channel, null, 6);
                return false;
            }
            String payload = new JSONObject()
                    .put("requestId", requestId)
                    .put("channel", channel)
                    .toString();
            TelemetryLogger.logMessage(LOG, "PlugClaw WebSocket send: " + payload);
            boolean sent = currentSocket.send(payload);
            TelemetryLogger.logMessage(LOG, "PlugClaw WebSocket send result: sent=" + sent + " payload=" + payload);
            if (!sent) {
                kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
                GatewayState value;
                GatewayState next;
                do {
                    value = (GatewayState) source.getValue();
                    StringBuilder failureBuilder = new StringBuilder();
                    failureBuilder.append("Failed to send PlugClaw command: ").append(channel);
                    next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, failureBuilder.toString(), 511);
                } while (!source.compareAndSet(value, next));
            }
            return sent;
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Asks desktop bridge to pause current task with one local mask.
     * 请求 desktop bridge 使用本地遮罩暂停当前任务。
     */
    public final void pauseTask() {
        // State changes only after the send was queued.
        if (!sendCommand("gui:user_pause")) {
            return;
        }
        kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
        GatewayState value;
        GatewayState next;
        do {
            value = (GatewayState) source.getValue();
            // Mask 991 replaces only taskPaused. With no running task, the state is left
            // unchanged.
            if (value.taskRunning) {
                next = GatewayState.copy(value, false, false, false, null, false, true, null, null, null, null, 991);
            } else {
                next = value;
            }
        } while (!source.compareAndSet(value, next));
    }

    /**
     * Asks desktop bridge to continue current task and removes UI pause mask.
     * 请求 desktop bridge 继续当前任务并移除 UI 暂停遮罩。
     *
     * @return `true` when the resume command was accepted by the bridge.
     * 当 bridge 接受继续命令时返回 `true`。
     */
    public final boolean resumeTask() {
        boolean sent = sendCommand("gui:user_resume");
        if (!sent) {
            return false;
        }
        kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
        GatewayState value;
        GatewayState next;
        do {
            value = (GatewayState) source.getValue();
            // Mask 975 replaces taskRunning and taskPaused. The task is marked running and
            // unpaused even if taskRunning was false.
            next = GatewayState.copy(value, false, false, false, null, true, false, null, null, null, null, 975);
        } while (!source.compareAndSet(value, next));
        return true;
    }

    /**
     * Sends auth once until authSent is cleared. It needs a loaded page, a connected state and a
     * non-null apiKey. A non-null preferredWebSocket is used instead of the webSocket field.
     * authSent is set only after the send is queued, so a failed send can be retried.
     */
    public final void sendAuth(okhttp3.WebSocket preferredWebSocket) {
        try {
            if (authSent || !webPageLoaded || !((GatewayState) stateHolder.getValue()).webSocketConnected) {
                TelemetryLogger.logMessage(LOG, "Skip PlugClaw WebSocket auth: " +
                        "authSent=" + authSent + " " +
                        "webPageLoaded=" + webPageLoaded + " " +
                        "wsConnected=" + ((GatewayState) stateHolder.getValue()).webSocketConnected);
                return;
            }
            // apiKey is read once so payload and log use the same value. It is null after
            // disconnect, and the method then ends silently.
            final String key = apiKey;
            String ak = key;
            if (ak == null) {
                return;
            }
            okhttp3.WebSocket current = preferredWebSocket;
            if (current == null) {
                okhttp3.WebSocket currentSocket = null;
                synchronized (lock) {
                    currentSocket = webSocket;
                }
                current = currentSocket;
            }
            if (current == null) {
                return;
            }
            final String payload = new JSONObject()
                    .put("auth", key)
                    .put("peer", "android")
                    .toString();
            TelemetryLogger.logMessage(LOG, "PlugClaw WebSocket send: " + AuthMessages.buildAuthJson(Companion, ak));
            if (current.send(payload)) {
                TelemetryLogger.logMessage(LOG, "PlugClaw WebSocket send result: sent=true payload=" + AuthMessages.buildAuthJson(Companion, ak));
                authSent = true;
                return;
            }
            TelemetryLogger.logEventWithCause(LOG, "PlugClaw WebSocket send result: sent=false payload=" + AuthMessages.buildAuthJson(Companion, ak), null, 6);
            kotlinx.coroutines.flow.MutableStateFlow<GatewayState> source = stateHolder;
            GatewayState value;
            GatewayState next;
            do {
                value = (GatewayState) source.getValue();
                String failureMessage = "Failed to send PlugClaw auth payload";
                next = GatewayState.copy(value, false, false, false, null, false, false, null, null, null, failureMessage, 511);
            } while (!source.compareAndSet(value, next));
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Reports a failed read of a selected file back to the desktop (desktop:file-read-result).
     */
    public final void reportError(String relayId, String token, String error) {
        sendFileReadResult(relayId, token, error);
    }

    /**
     * Sends one chunk of a selected file the desktop asked to read (desktop:file-read-chunk): its index
     * among total chunks and its bytes in Base64. Returns false when the chunk could not be queued.
     */
    public final boolean sendFileChunk(String relayId, String token, int index, int total, String base64Data) {
        try {
            JSONObject payload = new JSONObject()
                    .put("relayId", relayId)
                    .put("token", token)
                    .put("index", index)
                    .put("total", total)
                    .put("data", base64Data);
            return sendRelayResponse("desktop:file-read-chunk", payload);
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /** Clears the task fields of the gateway state (clearTask). */
    public final void clear() {
        clearTask();
    }

    /** Drops the connection and its target (disconnect). */
    public final void reset() {
        disconnect();
    }

    /** Drops the connection and its target, as the chat screen does when its session goes away. */
    public final void e() {
        disconnect();
    }

    /** After a cancelled task: the task fields go back to idle. */
    public final void resetStatus() {
        clearTask();
    }

    /**
     * Rethrows a checked exception without declaring it.
     * 不声明即重新抛出受检异常。
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so a checked exception escapes undeclared. The method never
        // returns, and the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
