/*
 * Wraps another NumberFormatter2: apply() lets the delegate produce the output first, then sets
 * this unit on the output and hands the converter's result for the quantity, along with quantity
 * and output, to ModifierApplier.
 */
package unnamed;

import com.ibm.icu.impl.units.MeasureUnitImpl;
import com.ibm.icu.util.MeasureUnit;

public class MeasureUnitModifier implements NumberFormatter2 {
    public final NumberFormatter2 delegate;
    public com.ibm.icu.impl.units.a_2 converter;
    public MeasureUnit unit;

    public MeasureUnitModifier(MeasureUnit unit, NumberFormatter2 delegate) {
        this.unit = unit;
        this.delegate = delegate;
        MeasureUnitImpl impl = MeasureUnitImpl.h(unit.getIdentifier());
        // The converter is built once from the unit's identifier and reused by every apply call.
        this.converter = new com.ibm.icu.impl.units.a_2(impl, new com.ibm.icu.impl.units.b());
    }

    @Override
    public kx5 apply(com.ibm.icu.impl.number.e quantity) {
        kx5 output = this.delegate.apply(quantity);
        quantity.n();
        com.ibm.icu.impl.units.a_2.a_3 conversionInfo = this.converter.b(quantity.i(), output.B);
        output.H = this.unit;
        ModifierApplier.b(conversionInfo, quantity, output);
        return output;
    }
}
