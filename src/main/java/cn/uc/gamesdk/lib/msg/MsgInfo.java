package cn.uc.gamesdk.lib.msg;

/**
 * 一条消息的标识
 */
public class MsgInfo {
    /**
     * Immutable. The string ids may be null; ucid cannot be.
     */
    private final String msgId;
    private final String templateId;
    private final int ucid;

    public MsgInfo(String msgId, String templateId, int ucid) {
        this.msgId = msgId;
        this.templateId = templateId;
        this.ucid = ucid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public int getUcid() {
        return ucid;
    }
}
