package com.melmefen.xkchrome.sdk.api.enity;

/**
 * -1000 : SDK 初始化失败
 * -1001 : SDK  登录失败
 * -1002 : SDK  退出登录失败
 * -1003 : 需要登录
 * -1004 : IM 初始化失败
 */
public class ErrorCode {
    /**
     * -1005 is missing from the list above. These local int codes are separate from the string
     * codes held by TeamCircleGeneralThrowable.
     */
    public static final int IM_FUNCTION_OFF = -1005;
    public static final int INIT_ERROR = -1000;
    public static final int LOGIN_ERROR = -1001;
    public static final int LOGOUT_ERROR = -1002;
    public static final int NEED_LOGIN = -1003;
    public static final int INIT_IM_LOGIN = -1004;
}
