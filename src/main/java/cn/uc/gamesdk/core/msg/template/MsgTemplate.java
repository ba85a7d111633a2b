package cn.uc.gamesdk.core.msg.template;

/**
 * 消息弹窗模板。
 */
public class MsgTemplate {
    /** 弹窗类型："0"~"5" */
    public String type;
}
