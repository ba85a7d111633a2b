package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.request.ChannelCheckRequest;
import cn.uc.gamesdk.lib.net.request.SystemConfigRequest;
import cn.uc.gamesdk.lib.util.http.HttpConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关请求发送：把服务调用 {"service":服务名,"data":数据,"version":客户端版本} 以JSON POST到网关地址，
 * 把响应 {"code":状态码,"message":消息,"data":数据} 转成ApiResponse。
 * url为null时使用HostManager的网关地址。
 */
public class RequestSender {
    private static final String TAG = "RequestSender";

    /**
     * Always uses the HostManager gateway address.
     */
    public static ApiResponse send(String service, ChannelCheckRequest request, String version) {
        try {
            return post(null, service, request.toJson(), version);
        } catch (JSONException e) {
            return ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, e.getMessage());
        }
    }

    public static ApiResponse send(String url, String service, String data, String version) {
        try {
            // data must be JSON object text. Anything else returns code 99 without a network call
            // and without notifying the listener.
            return post(url, service, new JSONObject(data), version);
        } catch (JSONException e) {
            return ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, e.getMessage());
        }
    }

    /**
     * @param keep 为true时响应同时存入ResponseCache，供之后按服务名读取
     */
    public static ApiResponse send(String url, String service, SystemConfigRequest request, boolean keep, String version) {
        ApiResponse response;
        try {
            response = post(url, service, request.toJson(), version);
        } catch (JSONException e) {
            response = ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, e.getMessage());
        }
        if (keep) {
            ResponseCache.getInstance().put(service, response);
        }
        return response;
    }

    /**
     * Every call is logged and passed to the listener before it returns, including failed calls
     * and calls with no address.
     */
    static ApiResponse post(String url, String service, JSONObject data, String version) throws JSONException {
        if (url == null) {
            url = HostManager.getServerUrl();
        }
        ApiResponse response;
        // With no stored gateway address, no connection is attempted.
        if (url == null) {
            response = ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, "未设置服务器地址");
        } else {
            JSONObject call = new JSONObject();
            call.put("service", service);
            // data is nested as an object, not as a string, e.g.
            // {"service":"log.upload","data":{...},"version":...}.
            call.put("data", data);
            call.put("version", version);
            response = exchange(url, call.toString());
        }
        Logger.debug(TAG, "send", service + " code:" + response.getCode());
        ResponseListener listener = ApiResponse.getListener();
        if (listener != null) {
            listener.onResponse(service, response);
        }
        return response;
    }

    private static ApiResponse exchange(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout covers connecting and each read.
            conn.setConnectTimeout(HttpConfig.normalTimeout);
            conn.setReadTimeout(HttpConfig.normalTimeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, is reported as 99.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, "HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            in.close();
            // code is required, so a reply without it fails as unparseable (99). message and data
            // are optional and are null when absent.
            return new ApiResponse(reply.getInt("code"), reply.optString("message", null), reply.opt("data"));
        } catch (SocketTimeoutException e) {
            return ApiResponse.create(ApiResponse.CODE_TIMEOUT, "连接超时");
        } catch (IOException e) {
            return ApiResponse.create(ApiResponse.CODE_NO_CONNECTION, "网络连接失败");
        } catch (JSONException e) {
            return ApiResponse.create(ApiResponse.CODE_NO_RESPONSE, "响应无法解析");
        } finally {
            // The connection is released on every path, including early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
