/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib.parameter;

/** Another source of the task's file, tried in order when the task's own url fails. */
public class ServerResourceParam {
    public int mResType;
    public String mUrl;
    public ServerResourceParam() {
    }
}
