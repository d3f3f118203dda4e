/*
 * Sets flag bit 0x100 on a FormatState that lacks a prefix or suffix, using OR so that other bits
 * are kept.
 */
package unnamed;

/***
 * 要求同时具备前缀和后缀
 */
public class RequireAffixRule extends NoOpFilter {
    @Override
    public void apply(FormatState currentState) {
        // 前缀或后缀缺失时置位 0x100
        if (currentState.prefix == null || currentState.suffix == null) {
            currentState.flags |= 0x100;
        }
    }

    @Override
    public String toString() {
        return "<RequireAffix>";
    }
}
