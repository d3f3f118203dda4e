/*
 * Builds the key as the suffix followed by the MD5 digest of describe().
 */
package unnamed;

/**
 * 键作为名称的生成
 */
public class UniqueNameKey extends TransactionIdGenerator {

    public UniqueNameKey(String prefix, String suffix, long loopVal) {
        super(prefix, suffix, loopVal);
    }

    @Override
    public String getKey() {
        return getSuffix() + DigestUtil.md5(describe());
    }
}
