package app.ui.actions;

/**
 * Operator-facing PlugClaw issue categories.
 * 面向操作员的 PlugClaw 问题类别。
 */
public enum GatewayIssue {
    /**
     * Declaration order fixes ordinal(); reordering changes any ordinal-based use.
     */
    LOGIN_REQUIRED,
    GATEWAY_DISCONNECTED,
    CREDIT_EMPTY,
    CREDIT_LOW;
}
