/*
 * Constants for ICU measure units; percent and permille come from ICU, while noUnit is null.
 */
package unnamed;

import com.ibm.icu.util.MeasureUnit;

public final class MeasureUnits {
    public static final MeasureUnit noUnit = null;
    public static final MeasureUnit percent = MeasureUnit.PERCENT;
    public static final MeasureUnit permille = MeasureUnit.PERMILLE;
}
