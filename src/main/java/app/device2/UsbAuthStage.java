package app.device2;

/**
 * ordinal() follows declaration order, so inserting or reordering stages shifts every later
 * ordinal.
 */
public enum UsbAuthStage {
    NONE,
    START_SCAN,        // 开始扫描
    SCANNING,          // 正在扫描
    STOP_SCAN,         // 停止扫描
    HOST_AUTH_START,     // 主认证 开始
    HOST_AUTH_ING,     // 主认证 进行中


    HOST_AUTH_SUCCESS,      // 主认证成功
    HOST_AUTH_FAIL,

    USB_COMMUNICATION_FAILED,

    FOUND_DEVICE,
    USER_AUTH_START,
    USER_AUTH_ING,
    USER_AUTH_SUCCESS,
    USER_AUTH_FAIL,

    INIT_BOOT,
    DONE,


}
