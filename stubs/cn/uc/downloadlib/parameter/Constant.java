/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib.parameter;

public class Constant {

    public static class ResourceType {
        public static final int RES_TYPE_HTTPS = 1;
    }

}
