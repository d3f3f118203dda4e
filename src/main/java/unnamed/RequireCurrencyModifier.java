/*
 * Sets bit 0x100 in the state's flags only when no affix is present, leaving other bits alone.
 */
package unnamed;

public class RequireCurrencyModifier extends NoOpFilter {
	@Override
	public void modify(FormatState state) {
		if (state.affix == null) {
			state.flags |= 0x100;
		}
	}

	@Override
	public String toString() {
		return "<RequireCurrency>";
	}
}
