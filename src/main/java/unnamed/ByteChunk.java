/*
 * Holds a byte payload for a ZipExtraField, plus an optional cached array that is preferred over
 * the raw bytes whenever a buffer or a sized ChecksumValue is requested.
 */
package unnamed;

public class ByteChunk implements ZipExtraField {
    public byte[] cachedData;
    public ChecksumValue state;
    public byte[] rawData;

    @Override // unnamed.ZipExtraField
    public ChecksumValue newBuffer() {
        // Sized from rawData, so rawData must be set before this is called.
        return new ChecksumValue(this.rawData.length);
    }

    @Override // unnamed.ZipExtraField
    public byte[] getBuffer() {
        byte[] data = this.cachedData;
        // Falls back to rawData only when no cached array is set.
        return data != null ? data : getRawData();
    }

    @Override // unnamed.ZipExtraField
    public ChecksumValue getState() {
        return this.state;
    }

    public void setState(ChecksumValue checksumValue) {
        this.state = checksumValue;
    }

    @Override // unnamed.ZipExtraField
    public byte[] getRawData() {
        return this.rawData;
    }

    public void setRawData(byte[] data) {
        this.rawData = data;
    }

    @Override // unnamed.ZipExtraField
    public ChecksumValue createBufferFor() {
        byte[] data = this.cachedData;
        // Sizes the ChecksumValue from the cached array when one is present, otherwise from
        // rawData through newBuffer.
        return data != null ? new ChecksumValue(data.length) : newBuffer();
    }

    @Override // unnamed.ZipExtraField
    public void copyFrom(byte[] data, int offset, int length) {
        // Stores a new array holding just the requested slice, so later changes to the caller's
        // array do not reach rawData.
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        setRawData(copy);
    }
}
