/*
 * Decodes a QR symbol's bit matrix into a result. decodeBlocks reads version, error-correction
 * level and codewords, splits them into blocks, corrects each block with Reed-Solomon and joins
 * the data bytes for the payload decoder. decode tries once as read and, if that fails, reads the
 * matrix again mirrored and tags a mirrored success. When both tries fail, the first try's
 * exception is rethrown.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.qrcode.decoder.BitMatrixParser;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

public final class QrCodeDecoder {

    /**
     * One corrector, built once, is reused for every block of every decode.
     */
    public final ReedSolomonCorrector rsDecoder;

    public QrCodeDecoder() {
        rsDecoder = new ReedSolomonCorrector(GaloisField.FIELD_256_ZERO_BASE);
    }

    /**
     * Corrects one block in place; only its data codewords are written back.
     */
    public final void correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
        int numCodewords = codewordBytes.length;
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            // Masking makes each byte unsigned, e.g. byte -1 becomes 255, as the corrector
            // expects.
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }

        // Every codeword past the data ones is for error correction, e.g. 26 codewords with 19
        // data give 7.
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            rsDecoder.decode(codewordsInts, numECCodewords);
        } catch (ReedSolomonException ignored) {
            // An uncorrectable block is reported as a checksum failure.
            throw ChecksumException.getChecksumInstance();
        }
        // The trailing error-correction codewords in the array keep their uncorrected values.
        for (int i = 0; i < numDataCodewords; i++) {
            codewordBytes[i] = (byte) codewordsInts[i];
        }
    }

    /**
     * The parser is shared by both tries; the second retry reads from its mirrored state.
     */
    public MediaSample decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        BitMatrixParser parser = new BitMatrixParser(bits);
        FormatException fe = null;
        ChecksumException ce = null;
        try {
            return decodeBlocks(parser, hints);
        } catch (FormatException e) {
            fe = e;
        } catch (ChecksumException e) {
            ce = e;
        }

        // 按镜像方式重新读取后再试一次
        try {
            // Order matters: remask undoes the first read's mask, setMirror makes later reads
            // transpose, the version and format are read again, and mirror flips the matrix before
            // the blocks are decoded again.
            parser.remask();
            parser.setMirror(true);
            parser.readVersion();
            parser.readFormatInformation();
            parser.mirror();
            MediaSample result = decodeBlocks(parser, hints);
            // Marks the result as read from a mirrored symbol.
            result.setTag(new DecodeMetadataHandler(true));
            return result;
        } catch (FormatException | ChecksumException e) {
            // The first try's error wins, a FormatException before a ChecksumException; the second
            // try's error is dropped.
            if (fe != null) {
                throw fe;
            } else {
                throw ce;
            }
        }
    }

    /**
     * Collects every block's corrected data bytes in block order and passes them to the payload
     * decoder.
     */
    public final MediaSample decodeBlocks(BitMatrixParser parser, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException {
        QrVersion version = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().getErrorCorrectionLevel();
        CodewordBlock[] dataBlocks = CodewordBlock.splitIntoBlocks(parser.readCodewords(), version, ecLevel);

        // Sizes the output from data codewords only, e.g. two blocks of 15 give 30 bytes.
        int totalBytes = 0;
        for (CodewordBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.getNumDataCodewords();
        }

        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;

        for (CodewordBlock dataBlock : dataBlocks) {
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getNumDataCodewords();
            // A ChecksumException from any block ends the decode with no partial result.
            correctErrors(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[resultOffset++] = codewordBytes[i];
            }
        }

        // The hints map is passed straight through to the payload decoder.
        return QrPayloadDecoder.decode(resultBytes, version, ecLevel, hints);
    }

}
