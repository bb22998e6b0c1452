package app.ui.actions;

import kotlin.jvm.internal.Intrinsics;

/**
 * PlugClaw gateway target selected by the caller.
 * 调用方选择的 PlugClaw 网关目标。
 */
public final class GatewayTarget {
    /**
     * Web page URL.
     * 网页地址。
     */
    public final String webUrl;
    /**
     * Desktop WebSocket URL.
     * Desktop WebSocket 地址。
     */
    public final String wsUrl;
    /**
     * APIKey token used by web/backend auth.
     * web/backend 使用的 APIKey 令牌。
     */
    public final String apiKey;

    /**
     * Any field may be null. equals, hashCode and toString all accept that.
     */
    public GatewayTarget(String webUrl, String wsUrl, String apiKey) {
        this.webUrl = webUrl;
        this.wsUrl = wsUrl;
        this.apiKey = apiKey;
    }

    /**
     * Equal when all three fields match, and a null field equals only another null.
     */
    /** The target as the chat model names it: the web page's URL, the gateway socket's URL and the key. */
    public final String getGatewayId() {
        return webUrl;
    }

    public final String getGatewayName() {
        return wsUrl;
    }

    public final String getGatewayKey() {
        return apiKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GatewayTarget)) {
            return false;
        }
        GatewayTarget other = (GatewayTarget) obj;
        return Intrinsics.areEqual(this.webUrl, other.webUrl) && Intrinsics.areEqual(this.wsUrl, other.wsUrl) && Intrinsics.areEqual(this.apiKey, other.apiKey);
    }

    /**
     * Consistent with equals: fields are combined with factor 31, and a null field counts as 0.
     */
    @Override
    public final int hashCode() {
        return (((this.webUrl == null ? 0 : this.webUrl.hashCode()) * 31) + (this.wsUrl == null ? 0 : this.wsUrl.hashCode())) * 31 + (this.apiKey != null ? this.apiKey.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlugClawGatewayTarget(webUrl=");
        sb.append(this.webUrl).append(", wsUrl=").append(this.wsUrl).append(", apiKey=");
        return sb.append(this.apiKey).append(')').toString();
    }
}
