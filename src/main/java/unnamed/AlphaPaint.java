/*
 * Paint subclass that can be built with a Porter-Duff transfer mode already set and that clamps
 * alpha to 0..255; before Android R it applies alpha by rewriting the color's top byte instead of
 * calling the base setAlpha.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class AlphaPaint extends Paint {
    public AlphaPaint() {
        super();
    }

    public AlphaPaint(int flags) {
        super(flags);
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        // Below R, alpha goes into bits 24-31 of the current color, e.g. color 0x80FF0000 with a =
        // 64 becomes 0x40FF0000, and a = 300 is first clamped to 255.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int color = getColor();
            a = MiscUtils.clamp(a, 0, 255);
            color &= 0x00FFFFFF;
            color |= a << 24;
            setColor(color);
        } else {
            super.setAlpha(MiscUtils.clamp(a, 0, 255));
        }
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // Text locales are ignored.
    }
}
