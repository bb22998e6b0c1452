package app.ui.actions;

/**
 * One client per process; every caller shares its socket, state and reconnects.
 */
public abstract class WebChatGatewayHolder {
    /**
     * Shared Android-side gateway client instance.
     * Android 侧共享的网关客户端实例。
     */
    public static final WebChatGatewayClient instance = new WebChatGatewayClient();
}
