/*
 * Status values the SDK hands to callers, each pairing an int code with a Chinese message. getCode
 * and getMsg expose the pair, and the enum offers no lookup from a code back to its constant.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * 调用结果状态。SDK 自己的错误码在 1xxx 区间，与通过同一参数上报的蓝牙协议错误码(0 到 255)不会混淆。
 */
public enum CheckStatus {
    /**
     * OK is the only status with code 0. The errors run from 1001 to 1020, one per constant in
     * declaration order, so a new error should take the next free code.
     */
    OK(0, "成功"),
    ERROR_NOT_INIT_SDK(1001, "SDK未初始化"),
    ERROR_INVALIDATE_APP_ID(1002, "appId无效"),
    ERROR_PACKAGE_NAME(1003, "包名与授权不符"),
    ERROR_FIRST_DATA_FILE_URI(1004, "初始化文件地址错误"),
    ERROR_INIT_FILE(1005, "初始化文件无法解析"),
    ERROR_ILLEGAL_ARGUMENT(1006, "参数错误"),
    ERROR_BLUETOOTH_UNSUPPORTED(1007, "设备不支持蓝牙BLE"),
    ERROR_BLUETOOTH_CLOSED(1008, "蓝牙未开启"),
    ERROR_LOCATION_PERMISSION(1009, "没有定位权限"),
    ERROR_USER_ID_EMPTY(1010, "用户id为空"),
    ERROR_USER_HEIGHT(1011, "身高超出40到240厘米"),
    ERROR_USER_GENDER(1012, "性别必须是male或female"),
    ERROR_USER_BIRTHDAY(1013, "生日不能在未来"),
    ERROR_USER_ATHLETE_TYPE(1014, "运动员类型必须是0或1"),
    ERROR_MISS_DATA_LISTENER(1015, "没有设置数据监听"),
    ERROR_MISS_DISCOVERY_LISTENER(1016, "没有设置扫描监听"),
    ERROR_CONNECT_WHEN_CONNECTING(1017, "设备正在连接"),
    ERROR_CONNECT_WHEN_HAS_CONNECTED(1018, "设备已经连接"),
    ERROR_START_SERVICE_BACKGROUND(1019, "无法启动蓝牙服务"),
    ERROR_BLE_CONNECT_OVERTIME(1020, "连接超时");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
