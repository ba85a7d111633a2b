/*
 * Builds ServiceResult objects for the bridge layer by wrapping a JSON body that holds data,
 * success and msg fields. Every factory here returns status OK, so success or failure is carried
 * only inside the JSON. Error paths go through toErrorResult(String) into the private
 * toServiceResult, while toSuccessResult passes the caller's JSON through unchanged. A bare
 * success with no data and no message reuses one shared static body.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务调用结果转换类
 * 
 */
public class ServiceResultConverter {

    public static final String CLASS_NAME = "ServiceResultConverter";
    /** 服务调用成功Key值 */
    private static final String SUCCESS_KEY = "success";
    /** 调用消息key值 */
    private static final String MSG_KEY = "msg";
    /** 调用结果码key值 */
    private static final String CODE_KEY = "code";
    /** 服务返回数据key值 */
    private static final String DATA_KEY = "data";
    /** 默认的調用結果 */
    private static final JSONObject DEFAULT_RESPONSE = new JSONObject();

    static {
        // Fills the shared default body once, at class load. In org.json, put with a null value
        // removes the key, so this body holds only success=true and code=1.
        try {
            DEFAULT_RESPONSE.put(DATA_KEY, null);
            DEFAULT_RESPONSE.put(SUCCESS_KEY, true);
            DEFAULT_RESPONSE.put(MSG_KEY, null);
            DEFAULT_RESPONSE.put(CODE_KEY, 1);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成服务没有找到异常
     * 
     * @param service
     * @param action
     * @return ServiceResult
     */
    public static ServiceResult toActionNotFoundResult(String service, String action) {
        // For service "pay" and action "init", the message is "Service=pay,Action=init not found".
        String msg = "Service=" + service + ",Action=" + action + " not found";
        return toErrorResult(msg);
    }

    /**
     * 变换异常为ServiceResult对象
     *
     * @param msg
     * @return ServiceResult
     */
    public static ServiceResult toErrorResult(String msg) {
        return toServiceResult(false, null, msg);
    }

    /**
     * 把异常转换成ServiceResult对象
     *
     * @param method
     * @param e
     * @return ServiceResult
     */
    public static ServiceResult toErrorResult(String method, Exception e) {
        // If the exception has no message, the text ends in "Error=null".
        return toErrorResult("Method=" + method + ",Error=" + e.getMessage());
    }

    /**
     * 把异常转换成字串
     *
     * @param method
     * @param e
     * @return String
     */
    public static String toErrorResultStr(String method, Exception e) {
        return toErrorResult(method, e).toString();
    }

    /**
     * Generalize data to ServiceResult to return to client.
     * 
     * @param success
     * @param data
     * @param msg
     * @return ServiceResult
     */
    private static ServiceResult toServiceResult(boolean success, Object data, String msg) {
        JSONObject responseContent = null;

        // Only a success with null data and an empty msg takes the shared default.
        // toWrapSuccessResult(null) lands here because it passes "". The same JSONObject instance
        // goes into every such result, so changing one result's body changes all of them.
        if (success && data == null && StringUtil.isEmpty(msg)) {
            responseContent = DEFAULT_RESPONSE;
        }
        else {
            // Bodies built here carry no code key, unlike the default. For an error, data is null
            // and therefore absent, which leaves success=false and msg.
            responseContent = new JSONObject();

            try {
                responseContent.put(DATA_KEY, data);
                responseContent.put(SUCCESS_KEY, success);
                responseContent.put(MSG_KEY, msg);
            }
            catch (JSONException e) {
                Logger.error(CLASS_NAME, "toServiceResult", "json", "", e, 2,
                    "core_4.0.7.2");
            }
        }

        return new ServiceResult(ServiceResult.Status.OK, responseContent);
    }

    /**
     * 把JSONObject变成ServiceResult
     *
     * @param json
     * @return ServiceResult
     */
    public static ServiceResult toSuccessResult(JSONObject json) {
        return new ServiceResult(ServiceResult.Status.OK, json);
    }

    /**
     * 把传入的对象包装成成功的ServiceResult对象
     *
     * @param data
     * @return ServiceResult
     */
    public static ServiceResult toWrapSuccessResult(Object data) {
        return toServiceResult(true, data, "");
    }
}
