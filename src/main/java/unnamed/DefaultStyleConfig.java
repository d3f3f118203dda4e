package unnamed;

/**
 * Navigation bar style mode 0 of an H5 page: a fixed bar with its text/icon colour, background
 * colour and status bar style (1 = dark status bar icons).
 */
public class DefaultStyleConfig implements CountProvider {
    public int textColor;
    public int backgroundColor;
    public int statusBarStyle;

    @Override
    public int getCount() {
        return 0;
    }
}
