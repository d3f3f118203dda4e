package unnamed;

/**
 * How a web page's toolbar looks (ToolbarStyleParser builds one from the page url); the kinds are
 * DefaultWebViewFragment's DefaultToolbarConfig, HiddenToolbarConfig, SolidToolbarConfig and
 * GradientToolbarConfig.
 */
public abstract class ToolbarConfig {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HIDDEN = 1;
    public static final int TYPE_SOLID = 2;
    public static final int TYPE_GRADIENT = 3;

    private final int type;

    protected ToolbarConfig(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
