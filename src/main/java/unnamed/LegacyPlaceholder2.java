/*
 * Deprecated subclass of FundRecord2 that adds no members.
 */
package unnamed;

@Deprecated
public class LegacyPlaceholder2 extends FundRecord2 {
}
