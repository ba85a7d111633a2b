package cn.uc.gamesdk.lib.net;

/**
 * 网关响应：状态码、消息、数据（成功时为JSONObject）
 */
public class ApiResponse {
    /** 成功的状态码 */
    public static final int CODE_SUCCESS = 1;
    /** 连接不上服务器 */
    public static final int CODE_NO_CONNECTION = -3;
    /** 连接超时 */
    public static final int CODE_TIMEOUT = 10;
    /** 服务器无有效响应（未配置服务器地址、HTTP错误、响应无法解析） */
    public static final int CODE_NO_RESPONSE = 99;

    /**
     * One static listener shared by all requests. Setting a new one replaces the old one, and null
     * turns notification off.
     */
    private static ResponseListener listener;

    private final int code;
    private final String message;
    private final Object data;

    /**
     * Package-private so only net classes build responses that carry data. create always leaves
     * data null.
     */
    ApiResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static ApiResponse create(int code, String message) {
        return new ApiResponse(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * Only code 1 counts as success. Any other code, including 10 and 99, is a failure.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    static ResponseListener getListener() {
        return listener;
    }

    public static void setListener(ResponseListener responseListener) {
        listener = responseListener;
    }
}
