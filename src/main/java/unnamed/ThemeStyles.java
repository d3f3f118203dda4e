/*
 * Builds StyleConfig presets. styleByName matches transparencyWhite or transparencyBlack ignoring
 * case, and any other name, including null, gets the same values as defaultStyle(). Colors are
 * written as long literals and narrowed to int, so values with the top byte set become negative.
 */
package unnamed;

public final class ThemeStyles {

    /**
     * -1 is the same int that (int) 0xFFFFFFFFL produces.
     */
    public static int noColor() {
        return -1;
    }

    public static StyleConfig defaultStyle() {
        StyleConfig defaultStyle = new StyleConfig();
        defaultStyle.name = "default";
        defaultStyle.startAngle = 0;
        defaultStyle.endAngle = 180;
        defaultStyle.primaryColor = (int) 0xff333333L;
        defaultStyle.secondaryColor = (int)0xff333333L;
        defaultStyle.overlayColor = noColor();
        defaultStyle.textColor = noColor();
        // These derived colors copy fields set just above, so those assignments must come first.
        defaultStyle.iconColor = defaultStyle.primaryColor;
        defaultStyle.highlightColor = defaultStyle.overlayColor;

        return defaultStyle;
    }

    public static StyleConfig styleByName(String name) {
        StyleConfig styleConfig = new StyleConfig();

        if ("transparencyWhite".equalsIgnoreCase(name)) {
            styleConfig.name = "transparencyWhite";
            styleConfig.startAngle = 0;
            styleConfig.endAngle = 180;
            styleConfig.primaryColor = (int) 0xFFFFFFFFL;
            styleConfig.secondaryColor = (int) 0xFF333333L;
            // With no top byte this narrows to 16777215, a positive int, unlike the other colors
            // here.
            styleConfig.overlayColor = (int) 0xFFFFFFL;
            styleConfig.textColor = (int) 0xFFFFFFFFL;
            styleConfig.iconColor = (int) 0xFFFFFFFFL;
            styleConfig.highlightColor = styleConfig.overlayColor;
        } else if ("transparencyBlack".equalsIgnoreCase(name)) {
            styleConfig.name = "transparencyBlack";
            styleConfig.startAngle = 0;
            styleConfig.endAngle = 180;
            styleConfig.primaryColor = (int) 0xFF333333L;
            styleConfig.secondaryColor = (int) 0xFF333333L;
            styleConfig.overlayColor = (int) 0xFFFFFFL;
            styleConfig.textColor = (int) 0xFFFFFFFFL;
            styleConfig.iconColor = (int) 0xFF333333L;
            styleConfig.highlightColor = styleConfig.overlayColor;
        } else {
            styleConfig.name = "default";
            styleConfig.startAngle = 0;
            styleConfig.endAngle = 180;
            styleConfig.primaryColor = (int)0xff333333L;
            styleConfig.secondaryColor = (int)0xff333333L;
            styleConfig.overlayColor = noColor();
            styleConfig.textColor = noColor();
            styleConfig.iconColor = styleConfig.primaryColor;
            styleConfig.highlightColor = styleConfig.overlayColor;
        }

        return styleConfig;
    }

    public static class StyleConfig {

        /**
         * Every preset here sets startAngle to 0 and endAngle to 180.
         */
        public float startAngle;
        public float endAngle;
        public int primaryColor;
        public int secondaryColor;
        public int overlayColor;
        public int textColor;
        public int iconColor;
        public int highlightColor;
        public String name;

        /**
         * Matches by name only, ignoring case, so a config named "DEFAULT" counts as default
         * whatever its colors.
         */
        public boolean isDefault() {
            return "default".equalsIgnoreCase(name);
        }
    }
}
