/*
 * Returns a new PrecomputedText.Params.Builder for the given TextPaint on each call, leaving
 * configuration to the caller.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class TextPrecomputeHelper {
    public static PrecomputedText.Params.Builder createParamsBuilder(final TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }
}
