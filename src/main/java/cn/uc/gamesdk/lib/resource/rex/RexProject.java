package cn.uc.gamesdk.lib.resource.rex;

/**
 * 渠道资源工程
 */
public class RexProject {
    private final String name;

    /**
     * The default constructor leaves name null.
     */
    public RexProject() {
        this(null);
    }

    public RexProject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
