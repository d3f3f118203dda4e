/*
 * Holds a raw byte array and an encoded byte array, and hands both out through
 * ByteArrayCodec.copyBytes. When no raw data is set, the raw getters fall back to the encoded
 * ones. Sizes are wrapped in ChecksumValue, and the encoded size is 0 while no encoded data
 * exists.
 */
package unnamed;

/**
 * Holds raw data and encoded data. While no raw data is set, the raw
 * accessors fall back to the encoded data.
 */
public final class DataBuffer implements ZipInflater
{

   public static final ChecksumValue DEFAULT_SEED = new ChecksumValue( 0xACC1 );

   public byte[] rawData;

   public byte[] encodedData;

   @Override
   public byte[] getData() {
      return ( rawData == null
            ? getEncodedData()
            : ByteArrayCodec.copyBytes( rawData ) );
   }

   @Override
   public ChecksumValue getSeed() {
      return DEFAULT_SEED;
   }

   @Override
   public byte[] getEncodedData() {
      return ByteArrayCodec.copyBytes( encodedData );
   }

   @Override
   public void inflate( byte[] data, int off, int len ) {
      rawData = new byte[len];
      System.arraycopy( data, off, rawData, 0, len );
      // Inflating a slice writes the same slice as encoded data only when none exists yet. A
      // writeEncoded call made earlier is therefore kept, not overwritten.
      if ( this.encodedData == null ) {
         writeEncoded( data, off, len );
      }
   }

   @Override
   public ChecksumValue getRawSize() {
      return ( rawData == null
            ? getEncodedSize()
            : new ChecksumValue( rawData.length ) );
   }

   @Override
   public ChecksumValue getEncodedSize() {
      return new ChecksumValue( encodedData == null ? 0 : encodedData.length );
   }

   @Override
   public void writeEncoded( byte[] data, int off, int len ) {
      this.encodedData = new byte[len];
      System.arraycopy( data, off, encodedData, 0, len );
   }
}
