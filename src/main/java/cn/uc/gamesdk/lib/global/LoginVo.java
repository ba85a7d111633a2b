package cn.uc.gamesdk.lib.global;

/**
 * 当前登录记录
 */
public class LoginVo {
    /**
     * Immutable pair. Either value may be null; nothing here checks it.
     */
    private final String account;
    private final String accountType;

    public LoginVo(String account, String accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }
}
