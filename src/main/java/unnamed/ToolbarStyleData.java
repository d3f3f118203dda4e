package unnamed;

/**
 * The "config" object of a page url's toolbar style (ToolbarStyleParser.parseFromJson), read by
 * Gson under the keys its fields name: i the title bar colours, j the button colours, c/d the
 * status bar style at the start/end of a scroll ("light" or not), e full style, f hidden, g/h the
 * notice colours.
 */
public class ToolbarStyleData {
    public Colors i;
    public Colors j;
    public String c;
    public String d;
    public boolean e;
    public boolean f;
    public int g;
    public int h;

    /** a one colour; b and c the start and end colour of a gradient. */
    public static class Colors {
        public String a;
        public String b;
        public String c;
    }
}
