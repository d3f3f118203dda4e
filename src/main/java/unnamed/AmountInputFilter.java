package unnamed;

/** The input filter of money amounts: at most 12 characters and two decimal places. */
public class AmountInputFilter extends DecimalInputFilter {
    public AmountInputFilter() {
        super(12, 2);
    }
}
