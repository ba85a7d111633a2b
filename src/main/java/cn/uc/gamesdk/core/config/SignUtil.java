package cn.uc.gamesdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.lib.util.crypto.HashUtil;
import cn.uc.gamesdk.lib.util.crypto.SecurityKeyManager;

/**
 * 页面数据签名与验签：签名为数据加通信密钥的 MD5
 */
public class SignUtil {

    public static SignResult sign(String data, String domain, String ver, String mode) {
        // The signature is the hash of data with the key appended; domain, ver and mode do not
        // change it.
        return result("sign", HashUtil.hash(data + SecurityKeyManager.getKey()));
    }

    public static SignResult verify(String data, String sign, String mode, String domain, String ver) {
        // True only when the recomputed hash equals sign exactly; a null sign gives false.
        return result("result", HashUtil.hash(data + SecurityKeyManager.getKey()).equals(sign));
    }

    private static SignResult result(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // key 非空，不会发生
        }
        return new SignResult(json);
    }
}
