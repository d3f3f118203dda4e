/*
 * Base for subtitle decoders built on BufferedWorker with two input buffers and two output
 * buffers. decode hands each input's bytes to the subclass's decodeSubtitle and stores the result
 * in the output together with the input's time and offset. A SubtitleDecoderException is returned
 * to the worker rather than thrown.
 */
package unnamed;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.nio.ByteBuffer;

public abstract class TextSubtitleDecoder extends BufferedWorker<TextInputBuffer, BaseTask2, SubtitleDecoderException> implements TextDecoder {
    public final String decoderName;

    @Override
    public void seekToUs(long positionUs) {
    }

    public TextSubtitleDecoder(String name) {
        super(new TextInputBuffer[2], new BaseTask2[2]);
        this.decoderName = name;
        setInputsPriority(1024);
    }

    @Override
    public final SubtitleDecoderException decode(TextInputBuffer input, BaseTask2 output, boolean reset) {
        try {
            // Reads the backing array, so the input data must be array-backed; limit supplies the
            // number of bytes.
            ByteBuffer byteBuffer = input.data;
            output.setContent(input.timeUs, decodeSubtitle(byteBuffer.array(), byteBuffer.limit(), reset), input.offsetUs);
            output.applyFlag(Integer.MIN_VALUE);
            return null;
        } catch (SubtitleDecoderException e) {
            return e;
        }
    }

    @Override
    public final TextInputBuffer createInput() {
        return new TextInputBuffer();
    }

    @Override
    public final BaseTask2 createOutput() {
        return new OwnerNotifier(this);
    }

    public final void releaseOutput(BaseTask2 output) {
        super.recycleOutput(output);
    }

    public abstract Subtitle decodeSubtitle(byte[] data, int length, boolean reset) throws SubtitleDecoderException;
}
