/*
 * Holds one media sample's bytes, MIME type, codecs, initialization data and dimensions as final
 * fields, plus a mutable bit count and a caller-supplied tag.
 */
package unnamed;

import java.util.List;

public final class MediaSample {
    public final byte[] data;
    public final int width;
    public final int height;

    public final List<byte[]> initData;
    public final String mimeType;
    public final String codecs;
    public int bitCount;
    public Object tag;

    /**
     * The argument order puts height before width, the reverse of the field order.
     */
    public MediaSample(byte[] data, String mimeType, List<byte[]> initData, String codecs, int height, int width) {
        this.data = data;
        // The bit count is the byte length times eight, so 100 bytes give 800; a null array gives
        // 0.
        this.bitCount = (data == null ? 0 : data.length * 8);
        this.mimeType = mimeType;
        this.initData = initData;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
    }

    public List<byte[]> getInitData() {
        return initData;
    }

    public String getCodecs() {
        return codecs;
    }

    public Object getTag() {
        return tag;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Zero counts as valid; only a negative width or height fails.
     */
    public boolean hasValidSize() {
        return width >= 0 && height >= 0;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
