/*
 * Holds the decryption parameters of one sample and mirrors them into a platform
 * MediaCodec.CryptoInfo. configure stores every field and, on API 16 and up, calls
 * updateCryptoInfo to copy them across. On API 24 and up the encrypt and skip block counts also
 * pass through PatternHolder, which reuses a single Pattern object. Below API 16 only the plain
 * fields are kept.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import android.annotation.TargetApi;
import android.media.MediaCodec;

public final class CryptoInfoWrapper {

    public final MediaCodec.CryptoInfo cryptoInfo;
    public final PatternHolder patternHolder;
    public int subSampleCount;
    public int[] encryptedSizes;
    public int[] clearSizes;
    public byte[] key;
    public byte[] iv;
    public int mode;
    public int encryptBlocks;
    public int skipBlocks;

    public CryptoInfoWrapper() {
        // cryptoInfo is null below API 16 and patternHolder is null below API 24, so getCryptoInfo
        // returns null on older platforms and updateCryptoInfo must not run there.
        cryptoInfo = Util.SDK_INT >= 16 ? createCryptoInfo() : null;
        patternHolder = Util.SDK_INT >= 24 ? new PatternHolder(cryptoInfo) : null;
    }

    @TargetApi(16)
    public MediaCodec.CryptoInfo getCryptoInfo() {
        return this.cryptoInfo;
    }

    public void configure(int subSampleCount, int[] clearSizes, int[] encryptedSizes, byte[] key, byte[] iv, int mode, int encryptBlocks, int skipBlocks) {
        this.subSampleCount = subSampleCount;
        // The arrays are stored by reference, not copied, so later changes to them also show up in
        // cryptoInfo.
        this.clearSizes = clearSizes;
        this.encryptedSizes = encryptedSizes;
        this.key = key;
        this.iv = iv;
        this.mode = mode;
        this.encryptBlocks = encryptBlocks;
        this.skipBlocks = skipBlocks;

        if (Util.SDK_INT >= 16) {
            updateCryptoInfo();
        }
    }

    @TargetApi(16)
    public final MediaCodec.CryptoInfo createCryptoInfo() {
        return new MediaCodec.CryptoInfo();
    }

    @TargetApi(16)
    public final void updateCryptoInfo() {
        cryptoInfo.numSubSamples = subSampleCount;
        cryptoInfo.numBytesOfEncryptedData = encryptedSizes;
        cryptoInfo.numBytesOfClearData = clearSizes;
        cryptoInfo.key = key;
        cryptoInfo.iv = iv;
        cryptoInfo.mode = mode;
        // This has its own guard because patternHolder exists only from API 24.
        if (Util.SDK_INT >= 24) {
            PatternHolder.applyPattern(patternHolder, encryptBlocks, skipBlocks);
        }
    }

    @TargetApi(24)
    public static final class PatternHolder {

        public final MediaCodec.CryptoInfo cryptoInfo;
        public final MediaCodec.CryptoInfo.Pattern pattern;

        public PatternHolder(MediaCodec.CryptoInfo cryptoInfo) {
            this.cryptoInfo = cryptoInfo;
            // The pattern starts at (0, 0) and is changed in place by updatePattern.
            this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
        }

        /**
         * Configures the holder's {@link MediaCodec.CryptoInfo} to use a pattern with the given
         * parameters.
         *
         * @param encryptBlocks The number of blocks to encrypt in the pattern.
         * @param skipBlocks    The number of blocks to skip in the pattern.
         */
        public static void applyPattern(PatternHolder holder, int encryptBlocks, int skipBlocks) {
            holder.updatePattern(encryptBlocks, skipBlocks);
        }

        public final void updatePattern(int encryptBlocks, int skipBlocks) {
            pattern.set(encryptBlocks, skipBlocks);
            // setPattern runs on every update, so cryptoInfo always carries the latest block
            // counts.
            cryptoInfo.setPattern(pattern);
        }
    }
}
