package cn.uc.gamesdk.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 可信任的域名列表（由系统配置下发）。
 */
public class TrustDomain {
    /** 页面可调用服务的可信域名 */
    public static List<String> trustDomainList = new ArrayList<String>();
    /** 可信的下载域名 */
    public static List<String> trustDownloadDomainList = new ArrayList<String>();
}
