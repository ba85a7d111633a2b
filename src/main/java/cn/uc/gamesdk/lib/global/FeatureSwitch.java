package cn.uc.gamesdk.lib.global;

/**
 * 游戏开放的功能
 */
public class FeatureSwitch {
    /**
     * Immutable: both flags are fixed at construction.
     */
    private final boolean enablePayHistory;
    private final boolean enableUserChange;

    public FeatureSwitch(boolean enablePayHistory, boolean enableUserChange) {
        this.enablePayHistory = enablePayHistory;
        this.enableUserChange = enableUserChange;
    }

    public boolean isEnablePayHistory() {
        return enablePayHistory;
    }

    public boolean isEnableUserChange() {
        return enableUserChange;
    }
}
