/*
 * Holds a tone and, for each DynamicScheme passed to apply, returns DynamicColor.n with that tone
 * and scheme; other input types fail the cast.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    public final int tone;

    public DynamicColorMapper(int tone) {
        this.tone = tone;
    }

    @Override
    public final Object apply(Object scheme) {
        return DynamicColor.n(this.tone, (DynamicScheme) scheme);
    }
}
