/*
 * Decodes ExoPlayer Metadata from a LongValueHolder, signalling failure with
 * MetadataDecoderException.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoderException;

public interface MetadataDecoder {
  Metadata decode(LongValueHolder longHolder) throws MetadataDecoderException;
}
