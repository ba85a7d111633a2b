package cn.uc.gamesdk.lib.model;

/**
 * 账号表中的一条记录
 */
public class AccountRecord {
    /**
     * Public mutable fields; both start as null.
     */
    public String portalGameId;
    public String state;
}
