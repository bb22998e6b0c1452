package app.device2;

/**
 * Reordering the constants changes ordinal() and anything that depends on it.
 */
public enum UsbBindState {
    BOUND,            // ✅ 绑定
    STANDALONE,       // 🔹 独立模式
    NOT_BOUND,        // ❌ 未绑定
    DETECTION_FAILED, // ❓ 检测失败
    USB_COMMUNICATION_FAILED // ❌ 通信异常
}
