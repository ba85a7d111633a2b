/*
 * Starts a background download of the target APK when an event fires. preDownloadIfNeeded checks
 * DownloadTriggers on the caller's thread. A new thread then asks the rescond.check API whether
 * resource type 2 is wanted for this event, and if so runs ApkDownloader with NO_VERSION and no
 * dialog. Success clears every trigger, so no later event starts another download. Failure leaves
 * them in place, so a later event can try again.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.core.download.EmptyDownloadListener;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.ToastUtil;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.RequestSender;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreDownloader {
    
    protected static final String TAG = PreDownloader.class.getSimpleName();

    /**
     * The server's resTypeArr must contain this value for a download to start.
     */
    private static final int RES_TYPE_TARGET = 2;
    
    /**
     * @param event
     *            触发事件
     */
    public static void preDownloadIfNeeded(final String event) {
        Logger.debug(TAG, "preDownIfNeed", "");
    
        if (DownloadTriggers.getInstance().isTriggered(event)) {
            // RequestSender.send blocks until a result arrives, so the server check and the
            // download start run off the caller's thread.
            new Thread() {
                @Override
                public void run() {
                    if (!isDownloadNeeded(event)) {
                        Logger.debug(TAG, "preDownIfNeed", "");
                        return;
                    }
    
                    Logger.debug(TAG, "preDownIfNeed", "");
                    // NO_VERSION plus false means no dialog; the downloader still picks up any
                    // matching APK already on disk.
                    ApkDownloader downloader = new ApkDownloader(DownloadConfig.NO_VERSION, false);
                    downloader.setListener(new EmptyDownloadListener() {
                        @Override
                        public void onFail(long id, int errorCode) {
                            ToastUtil.show("");
                        }
    
                        @Override
                        public void onSuccess(long id, String destination) {
                            ToastUtil.show("");
                            // Clearing the triggers makes isTriggered false for every later event.
                            DownloadTriggers.getInstance().clearTriggers();
                        }
                    });
    
                    ToastUtil.show("");
                    downloader.startDownload();
                }
            }.start();
        }
    }
    
    /**
     * Returns false when parameters cannot be built, the response is missing or failed, or
     * resTypeArr is absent. For example, [1, 2] gives true and [1, 3] gives false. optInt returns
     * 0 for entries that are not numbers, so those never match.
     */
    private static boolean isDownloadNeeded(String event) {
        boolean needDown = false;
        JSONObject params = new JSONObject();
        try {
            params.put("event", event);
            // The session id is added only when it is non-empty.
            if (StringUtil.isNotEmpty(GlobalVars.currentSid)) {
                params.put("", GlobalVars.currentSid);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "isNeedDown", "请求参数组织出错");
            return needDown;
        }
        
        ApiResponse res = RequestSender.send(null, "rescond.check", params.toString(), "core_4.0.7.2");
        if (res != null && res.isSuccess()) {
            JSONObject resp = (JSONObject) res.getData();
            if (resp != null) {
                JSONArray array = resp.optJSONArray("resTypeArr");
                if (array != null) {
                    for (int i = 0, len = array.length(); i < len; i++) {
                        if (array.optInt(i) == RES_TYPE_TARGET) {
                            needDown = true;
                            break;
                        }
                    }
                }
            }
        } else {
            Logger.error(TAG, "isNeedDown", res != null ? res.getErrorMessage() : "response is null");
        }
        return needDown;
    }
}
