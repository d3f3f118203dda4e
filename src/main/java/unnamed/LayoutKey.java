/*
 * Holds, in final fields, the items, symbol, width, height, font style and font family of one
 * laid-out character. hashCode combines only the symbol, family and style, so two keys that differ
 * just in size or items hash alike.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LayoutKey {
    public final double height;
    public final List<LayoutItem> items;
    public final String fontFamily;
    public final String fontStyle;
    public final double width;
    public final char symbol;

    public LayoutKey(List<LayoutItem> items, char symbol, double width, double height, String fontStyle, String fontFamily) {
        this.items = items;
        this.symbol = symbol;
        this.width = width;
        this.height = height;
        this.fontStyle = fontStyle;
        this.fontFamily = fontFamily;
    }

    public List<LayoutItem> getItems() {
        return this.items;
    }

    public double getHeight() {
        return this.height;
    }

    @Override
    public int hashCode() {
        return hash(this.symbol, this.fontFamily, this.fontStyle);
    }

    /**
     * Being static, it computes the same hash from the three parts without needing a key. A null
     * family or style throws NullPointerException.
     */
    public static int hash(char symbol, String fontFamily, String fontStyle) {
        return (((symbol * 31) + fontFamily.hashCode()) * 31) + fontStyle.hashCode();
    }
}
