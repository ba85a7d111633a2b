package cn.uc.gamesdk.lib.global;

/**
 * 游戏接入参数
 */
public class GameParam {
    private final int cpId;
    private final int gameId;
    private final int serverId;
    private final String serverName;
    private final FeatureSwitch featureSwitch;

    /**
     * Default instance: all ids are 0, and serverName and featureSwitch are null. Callers of
     * getFeatureSwitch must handle null.
     */
    public GameParam() {
        this(0, 0, 0, null, null);
    }

    public GameParam(int cpId, int gameId, int serverId, String serverName, FeatureSwitch featureSwitch) {
        this.cpId = cpId;
        this.gameId = gameId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.featureSwitch = featureSwitch;
    }

    public int getCpId() {
        return cpId;
    }

    public FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }

    public int getGameId() {
        return gameId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
