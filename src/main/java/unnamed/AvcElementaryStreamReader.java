/*
 * Splits an H.264 byte stream into video samples and side data. consume first writes every byte to
 * the video track, then scans those bytes for start codes. Each NAL unit's bytes go to three
 * NalBuffers and an AvcSampleReader. When a unit ends, completed parameter sets produce the track
 * format and fill the sample reader's maps. Completed SEI units go to the caption reader. The
 * sample reader uses unit types and parsed slice headers to fix where each sample ends, and
 * reports its size, key-frame flag and time. createTracks must run before consume or seek, because
 * it creates output and sampleReader.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AvcUtil.AvcPps;
import unnamed.AvcUtil.AvcSps;

public final class AvcElementaryStreamReader implements ElementaryStreamReader {
  public final boolean detectAccessUnits;
  public final boolean allowNonIdrKeyframes;
  public final NalBuffer spsBuffer;
  public final NalBuffer ppsBuffer;
  public final NalBuffer seiBuffer;
  /**
   * Receives unescaped SEI payloads and owns the caption tracks, which createTracks sets up right
   * after the video track.
   */
  public final CaptionTrackOutputs seiReader;

  /**
   * Start-code search state that findNalUnit carries from one consume call to the next, so a start
   * code split across packets is still found; seek clears it.
   */
  public final boolean[] prefixFlags;
  public final ParsableByteArray seiScratch;

  /**
   * Bytes passed to output.sampleData since the last seek; every NAL start position is expressed
   * in this running count.
   */
  public long totalBytesWritten;

  public String formatId;
  public TrackOutput output;
  public AvcSampleReader sampleReader;
  /**
   * Set once the first format is written; seek leaves it alone, so the format is not sent again
   * after a seek.
   */
  public boolean hasOutputFormat;
  /**
   * Time from the latest packetStarted, stamped on every NAL unit whose start is found until the
   * next packet begins.
   */
  public long samplePts;

  public AvcElementaryStreamReader(CaptionTrackOutputs seiReader,
      boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
    this.seiReader = seiReader;
    this.allowNonIdrKeyframes = allowNonIdrKeyframes;
    this.detectAccessUnits = detectAccessUnits;
    prefixFlags = new boolean[3];
    // Each buffer is given the NAL type it collects and a starting capacity of 128 bytes.
    spsBuffer = new NalBuffer(7, 128);
    ppsBuffer = new NalBuffer(8, 128);
    seiBuffer = new NalBuffer(6, 128);
    seiScratch = new ParsableByteArray();
  }

  @Override
  public void seek() {
    // Drops partly gathered units and start-code state so bytes after the seek are not joined to
    // bytes before it; hasOutputFormat and the sample reader's parameter-set maps are kept.
    AvcUtil.clearPrefixFlags(prefixFlags);
    spsBuffer.reset();
    ppsBuffer.reset();
    seiBuffer.reset();
    // sampleReader is only created in createTracks, so a seek before createTracks throws
    // NullPointerException.
    sampleReader.reset();
    totalBytesWritten = 0;
  }

  @Override
  public void packetFinished() {
    // Do nothing.
  }

  @Override
  public void packetStarted(long pesTimeUs, boolean dataAlignmentIndicator) {
    samplePts = pesTimeUs;
  }

  @Override
  public void createTracks(ExtractorInput extractorInput, TrackExtractors.Listener idGenerator) {
    // The video track takes the id generated here; the caption reader then generates ids of its
    // own for each caption channel.
    idGenerator.generateNewId();
    formatId = idGenerator.getFormatId();
    output = extractorInput.track(idGenerator.getTrackId(), 2);
    sampleReader = new AvcSampleReader(output, allowNonIdrKeyframes, detectAccessUnits);
    seiReader.createTracks(extractorInput, idGenerator);
  }

  @Override
  public void consume(ParsableByteArray data) {
    int offset = data.getPosition();
    int limit = data.limit();
    byte[] dataArray = data.data;

    // Write the data to the output.
    totalBytesWritten += data.bytesLeft();
    // All bytes reach the track before the scan; sample boundaries are set afterwards through
    // sampleMetadata offsets counted back from the end of what has been written.
    output.sampleData(data, data.bytesLeft());

    // Scan the appended data, processing NAL units as they are encountered
    while (true) {
      int nalUnitOffset = AvcUtil.findNalUnit(dataArray, offset, limit, prefixFlags);

      if (nalUnitOffset == limit) {
        // We've scanned to the end of the data without finding the start of another NAL unit.
        appendNalData(dataArray, offset, limit);
        return;
      }

      // We've seen the start of a NAL unit of the following type.
      int nalUnitType = AvcUtil.getNalUnitType(dataArray, nalUnitOffset);

      // This is the number of bytes from the current offset to the start of the next NAL unit.
      // It may be negative if the NAL unit started in the previously consumed data.
      int lengthToNalUnit = nalUnitOffset - offset;

      // Only bytes before the new start code belong to the old unit; a zero or negative length
      // leaves nothing new to append.
      if (lengthToNalUnit > 0) {
        appendNalData(dataArray, offset, nalUnitOffset);
      }

      // Bytes of this chunk from the new start code onward: already written to the track but part
      // of the next unit. A start code that began two bytes before this chunk gives
      // lengthToNalUnit -2, so the two bytes appended earlier are passed on as padding to drop.
      int bytesWrittenPastPosition = limit - nalUnitOffset;
      // Example: a chunk spanning 0 to 200 that lifts totalBytesWritten to 1000, with a start code
      // at 150, gives bytesWrittenPastPosition 50 and absolutePosition 950. The finished unit is
      // closed before endNalUnit restarts the consumers with the new type, and scanning resumes
      // three bytes past the found start.
      long absolutePosition = totalBytesWritten - bytesWrittenPastPosition;
      // Indicate the end of the previous NAL unit. If the length to the start of the next unit
      // is negative then we wrote too many bytes to the NAL buffers. Discard the excess bytes
      // when notifying that the unit has ended.
      handleAccessUnit(absolutePosition, bytesWrittenPastPosition,
          lengthToNalUnit < 0 ? -lengthToNalUnit : 0, samplePts);

      // Indicate the start of the next NAL unit.
      endNalUnit(absolutePosition, nalUnitType, samplePts);
      // Continue scanning the data.
      offset = nalUnitOffset + 3;
    }
  }

  /**
   * Invoked when the writing of the NAL unit appended since the last call to
   * {@link #appendNalData(byte[], int, int)} is complete. Passes the completed NAL unit to the
   * associated {@link AvcSampleReader}.
   */
  public final void handleAccessUnit(long position, int bytesWrittenPastPosition, int padding,
      long pesTimeUs) {
    // Parameter-set buffers are fed until the first format is written, and afterwards for as long
    // as needsSpsPps holds, which is whenever access units are detected.
    if (!hasOutputFormat || sampleReader.needsSpsPps()) {
      spsBuffer.endNalUnit(padding);
      ppsBuffer.endNalUnit(padding);
      if (!hasOutputFormat) {
        // The format needs both sets, so it is written only on a call where both buffers report a
        // completed unit.
        if (spsBuffer.isCompleted() && ppsBuffer.isCompleted()) {
          List<byte[]> initializationData = new ArrayList<>();
          // Copies trimmed to nalLength, because the buffers are reset and refilled and their
          // arrays can be longer than the unit.
          initializationData.add(Arrays.copyOf(spsBuffer.nalData, spsBuffer.nalLength));
          initializationData.add(Arrays.copyOf(ppsBuffer.nalData, ppsBuffer.nalLength));
          AvcSps sps = AvcUtil.parseSpsNalUnit(spsBuffer.nalData, 3, spsBuffer.nalLength);
          AvcPps pps = AvcUtil.parsePpsNalUnit(ppsBuffer.nalData, 3, ppsBuffer.nalLength);
          output.format(Format.createVideoSampleFormat(formatId, "video/avc", null, -1, -1,
              sps.width, sps.height, -1.0F, initializationData, -1,
              sps.pixelWidthAspectRatio, null));
          hasOutputFormat = true;
          sampleReader.putSps(sps);
          sampleReader.putPps(pps);
          spsBuffer.reset();
          ppsBuffer.reset();
        }
      } else if (spsBuffer.isCompleted()) {
        AvcSps sps = AvcUtil.parseSpsNalUnit(spsBuffer.nalData, 3, spsBuffer.nalLength);
        sampleReader.putSps(sps);
        spsBuffer.reset();
      } else if (ppsBuffer.isCompleted()) {
        AvcPps pps = AvcUtil.parsePpsNalUnit(ppsBuffer.nalData, 3, ppsBuffer.nalLength);
        sampleReader.putPps(pps);
        ppsBuffer.reset();
      }
    }

    // When the SEI buffer reports a completed unit, it is unescaped and handed to the caption
    // reader with the time of the packet in which the following start code was found.
    if (seiBuffer.endNalUnit(padding)) {
      // Returns the length of the unescaped data, which becomes the scratch array's limit.
      int unescapedLength = AvcUtil.unescapeStream(seiBuffer.nalData, seiBuffer.nalLength);
      seiScratch.reset(seiBuffer.nalData, unescapedLength);
      seiScratch.setPosition(4);
      seiReader.consume(pesTimeUs, seiScratch);
    }

    // position is where the next unit starts; with bytesWrittenPastPosition the sample reader can
    // place a sample end relative to the data already written.
    sampleReader.endNalUnit(position, bytesWrittenPastPosition);
  }

  /**
   * Called when there is new data for the current NAL unit.
   */
  public final void appendNalData(byte[] newData, int offset, int limit) {
    // The same condition as in handleAccessUnit and endNalUnit gates the parameter-set buffers, so
    // all three stop feeding them together.
    if (!hasOutputFormat || sampleReader.needsSpsPps()) {
      spsBuffer.appendToNalUnit(newData, offset, limit);
      ppsBuffer.appendToNalUnit(newData, offset, limit);
    }
    seiBuffer.appendToNalUnit(newData, offset, limit);
    sampleReader.appendToNalUnit(newData, offset, limit);
  }

  /**
   * Called when the start of a new NAL unit is found.
   */
  public final void endNalUnit(long position, int nalType, long pesTimeUs) {
    // Starts the next unit in every consumer: each records the new type, and the sample reader
    // also records its position and time.
    if (!hasOutputFormat || sampleReader.needsSpsPps()) {
      spsBuffer.startNalUnit(nalType);
      ppsBuffer.startNalUnit(nalType);
    }
    seiBuffer.startNalUnit(nalType);
    sampleReader.startNalUnit(position, nalType, pesTimeUs);
  }

  /**
   * Splits H.264 NAL units into samples and writes them to the track output.
   */
  public static final class AvcSampleReader {

    public final TrackOutput output;
    public final boolean allowNonIdrKeyframes;
    public final boolean detectAccessUnits;
    /**
     * Parameter sets by id, used by appendToNalUnit to resolve a slice's PPS and then that PPS's
     * SPS.
     */
    public final SparseArray<AvcSps> spsByIndex;
    public final SparseArray<AvcPps> ppsByIndex;
    public final ParsableNalUnitBitArray bitReader;

    /**
     * Holds the start of the current slice unit for header parsing; it grows as needed and is
     * never shrunk.
     */
    public byte[] nalBuffer;

    /**
     * True while a slice header is still being gathered; cleared once it is parsed or abandoned.
     */
    public boolean isFilling;
    public int nalUnitType;
    public int bufferLength;
    public long nalUnitPosition;
    public long nalUnitTimeUs;

    /**
     * Position and time of the first unit of the pending frame, used as the sample's start and
     * time.
     */
    public long previousNalUnitPosition;
    public long previousNalUnitTimeUs;
    public boolean isKeyframe;

    /**
     * False after a reset, so the first frame boundary after it writes no sample.
     */
    public boolean hasPendingFrame;
    /**
     * The two headers are swapped for each slice unit, so both objects are reused instead of
     * allocated per unit.
     */
    public SliceHeader previousSlice;
    public SliceHeader currentSlice;

    public AvcSampleReader(TrackOutput output, boolean allowNonIdrKeyframes,
        boolean detectAccessUnits) {
      this.output = output;
      this.allowNonIdrKeyframes = allowNonIdrKeyframes;
      this.detectAccessUnits = detectAccessUnits;
      spsByIndex = new SparseArray<>();
      ppsByIndex = new SparseArray<>();
      currentSlice = new SliceHeader();
      previousSlice = new SliceHeader();
      nalBuffer = new byte[128];
      // bitReader is reset onto nalBuffer on every append, because the array may be replaced when
      // it grows.
      bitReader = new ParsableNalUnitBitArray(nalBuffer, 0, 0);
      reset();
    }

    public void startNalUnit(long position, int nalUnitType, long pesTimeUs) {
      this.nalUnitType = nalUnitType;
      this.nalUnitTimeUs = pesTimeUs;
      this.nalUnitPosition = position;

      // Slice NAL units (1 non-IDR, 2 partition A, 5 IDR) carry a slice header to parse.
      if ((allowNonIdrKeyframes && nalUnitType == 1)
          || (detectAccessUnits && (nalUnitType == 5 || nalUnitType == 1 || nalUnitType == 2))) {
        // Reuse the older slice header for the new slice.
        SliceHeader newSlice = previousSlice;
        previousSlice = currentSlice;
        currentSlice = newSlice;
        // Clearing marks the reused header invalid until setAll or setSliceType fills it again.
        newSlice.clear();
        bufferLength = 0;
        isFilling = true;
      }
    }

    public boolean needsSpsPps() {
      // Parameter sets are needed only to parse slice headers past slice_type, which happens only
      // when detecting access units.
      return detectAccessUnits;
    }

    public void reset() {
      isFilling = false;
      hasPendingFrame = false;
      // Only the current header is cleared; previousSlice keeps its contents and the parameter-set
      // maps survive.
      currentSlice.clear();
    }

    public void appendToNalUnit(byte[] data, int offset, int limit) {
      // Nothing is gathered once the header is parsed, or for units that are not parsed at all.
      if (!isFilling) {
        return;
      }

      int readLength = limit - offset;
      // Example: 100 buffered bytes plus 50 new ones exceed 128, so the array grows to 300.
      if (nalBuffer.length < bufferLength + readLength) {
        nalBuffer = Arrays.copyOf(nalBuffer, (bufferLength + readLength) * 2);
      }
      System.arraycopy(data, offset, nalBuffer, bufferLength, readLength);
      bufferLength += readLength;

      // The whole buffered prefix is reparsed from its first byte on each append; every early
      // return below leaves isFilling true, so the next append retries with more bytes.
      bitReader.reset(nalBuffer, 0, bufferLength);
      if (!bitReader.canReadBits(8)) {
        return;
      }

      // NAL unit header: forbidden_zero_bit, nal_ref_idc, nal_unit_type
      bitReader.skipBit();
      int headerType = bitReader.readBits(2); // nal_ref_idc
      bitReader.skipBits(5);
      if (!bitReader.canReadExpGolombCodedNum()) {
        return;
      }

      // first_mb_in_slice
      bitReader.readUnsignedExpGolombCodedInt();
      if (!bitReader.canReadExpGolombCodedNum()) {
        return;
      }
      int sliceType = bitReader.readUnsignedExpGolombCodedInt();
      // Only the slice type is needed for key-frame checks, so parsing ends here with pending set
      // and valid still false.
      if (!detectAccessUnits) {
        isFilling = false;
        currentSlice.setSliceType(sliceType);
        return;
      }

      if (!bitReader.canReadExpGolombCodedNum()) {
        return;
      }
      int picParameterSetId = bitReader.readUnsignedExpGolombCodedInt();
      // A slice naming an unknown PPS is abandoned; its header stays cleared and invalid, so it
      // cannot mark a new picture.
      if (ppsByIndex.indexOfKey(picParameterSetId) < 0) {
        isFilling = false;
        return;
      }
      AvcPps pps = ppsByIndex.get(picParameterSetId);
      // The SPS is found through the PPS's own SPS id; one must already be stored for it.
      AvcSps sps = spsByIndex.get(pps.seqParameterSetId);

      // Each optional field below is present only under the SPS and PPS settings tested, and the
      // tests run in the order the bits occur.
      if (sps.separateColorPlaneFlag) {
        if (!bitReader.canReadBits(2)) {
          return;
        }
        bitReader.skipBits(2); // colour_plane_id
      }

      if (!bitReader.canReadBits(sps.frameNumLength)) {
        return;
      }
      // Read with the SPS-given width; a length of 4, for example, reads the next four bits as a
      // value from 0 to 15.
      int frameNum = bitReader.readBits(sps.frameNumLength);

      boolean fieldPicFlag = false;
      boolean bottomFieldFlag = false;
      boolean bottomFieldFlagPresent = false;
      if (!sps.frameMbsOnlyFlag) {
        if (!bitReader.canReadBits(1)) {
          return;
        }
        fieldPicFlag = bitReader.readBit();
        if (fieldPicFlag) {
          if (!bitReader.canReadBits(1)) {
            return;
          }
          bottomFieldFlag = bitReader.readBit();
          bottomFieldFlagPresent = true;
        }
      }

      boolean idrPicFlag = nalUnitType == 5;
      int idrPicId = 0;
      if (idrPicFlag) {
        if (!bitReader.canReadExpGolombCodedNum()) {
          return;
        }
        idrPicId = bitReader.readUnsignedExpGolombCodedInt();
      }

      int picOrderCntLsb = 0;
      int deltaPicOrderCntBottom = 0;
      int deltaPicOrderCntZero = 0;
      int deltaPicOrderCntOne = 0;
      // Count type 0 gives an LSB and an optional bottom delta; type 1 gives two deltas unless
      // they are always zero; any other type leaves all four fields at 0.
      if (sps.picOrderCountType == 0) {
        if (!bitReader.canReadBits(sps.picOrderCntLsbLength)) {
          return;
        }
        picOrderCntLsb = bitReader.readBits(sps.picOrderCntLsbLength);
        if (pps.bottomFieldPicOrderInFramePresentFlag && !fieldPicFlag) {
          if (!bitReader.canReadExpGolombCodedNum()) {
            return;
          }
          deltaPicOrderCntBottom = bitReader.readSignedExpGolombCodedInt();
        }
      } else if (sps.picOrderCountType == 1 && !sps.deltaPicOrderAlwaysZeroFlag) {
        if (!bitReader.canReadExpGolombCodedNum()) {
          return;
        }
        deltaPicOrderCntZero = bitReader.readSignedExpGolombCodedInt();
        if (pps.bottomFieldPicOrderInFramePresentFlag && !fieldPicFlag) {
          if (!bitReader.canReadExpGolombCodedNum()) {
            return;
          }
          deltaPicOrderCntOne = bitReader.readSignedExpGolombCodedInt();
        }
      }

      // Only a fully parsed header becomes valid, which isFirstVclNalUnitOfPicture requires before
      // comparing.
      currentSlice.setAll(sps, headerType, sliceType, frameNum, picParameterSetId, fieldPicFlag,
          bottomFieldFlagPresent, bottomFieldFlag, idrPicFlag, idrPicId, picOrderCntLsb,
          deltaPicOrderCntBottom, deltaPicOrderCntZero, deltaPicOrderCntOne);
      isFilling = false;
    }

    /**
     * Runs when the unit begun by the latest startNalUnit ends; position is where the next unit
     * starts. A delimiter or a slice that starts a picture closes the pending frame at this unit's
     * start and opens a new one there.
     */
    public void endNalUnit(long position, int bytesWrittenPastPosition) {
      // NAL unit type 9 is an access unit delimiter.
      if (nalUnitType == 9 || (detectAccessUnits
          && currentSlice.isFirstVclNalUnitOfPicture(previousSlice))) {
        // If the frame has ended, write the sample data.
        if (hasPendingFrame) {
          // Example: pending frame from 500, this unit at 900, next unit at 950 with 50 bytes
          // written past it: size 400, offset 50 + 50 = 100, so the sample ends 100 bytes before
          // the end of the written data.
          outputSample(
              (int) (position - nalUnitPosition) + bytesWrittenPastPosition);
        }
        // The new frame takes this unit's position and time, so its sample is stamped with its
        // first unit's time.
        previousNalUnitPosition = nalUnitPosition;
        previousNalUnitTimeUs = nalUnitTimeUs;
        isKeyframe = false;
        hasPendingFrame = true;
      }
      // ORing keeps a frame a key frame once any of its units qualifies: an IDR unit always, a
      // non-IDR slice only when allowed and its parsed slice type is I.
      isKeyframe |= nalUnitType == 5
          || (allowNonIdrKeyframes && nalUnitType == 1
          && currentSlice.isISlice());
    }

    public void putSps(AvcSps sps) {
      // SparseArray.append replaces the value when the id is already present, so a repeated id
      // keeps the newest set.
      spsByIndex.append(sps.seqParameterSetId, sps);
    }

    public void putPps(AvcPps pps) {
      ppsByIndex.append(pps.picParameterSetId, pps);
    }

    public final void outputSample(int offset) {
      // 1 marks a key frame.
      int flags = isKeyframe ? 1 : 0;
      // The sample runs from the frame's first unit to the start of the unit that begins the next
      // frame.
      int size = (int) (nalUnitPosition - previousNalUnitPosition);
      // offset counts the already-written bytes that follow the sample's end.
      output.sampleMetadata(previousNalUnitTimeUs, flags, size, offset, null);
    }

    /**
     * Fields parsed from one slice header. valid means fully parsed; pending means at least the
     * slice type is set.
     */
    public static final class SliceHeader {
      public boolean valid;
      public boolean pending;
      public AvcSps sps;
      public int headerType;
      public int sliceType;
      public int frameNum;
      public int picParameterSetId;
      public boolean fieldPicFlag;
      public boolean bottomFieldFlag;
      public boolean bottomFieldFlagPresent;
      public boolean isIdr;
      public int idrPicId;
      public int picOrderCntLsb;
      public int deltaPicOrderCntBottom;
      public int deltaPicOrderCntZero;
      public int deltaPicOrderCntOne;

      /**
       * True when this slice starts a new picture relative to other, the previous slice. An
       * unparsed current slice never does; an unparsed previous one makes the current slice start
       * a picture. Otherwise any difference tested below counts.
       */
      public final boolean isFirstVclNalUnitOfPicture(SliceHeader other) {
        if (!valid) {
          return false;
        }
        if (!other.valid) {
          return true;
        }

        if (frameNum != other.frameNum
            || picParameterSetId != other.picParameterSetId
            || fieldPicFlag != other.fieldPicFlag) {
          return true;
        }

        if (bottomFieldFlagPresent && other.bottomFieldFlagPresent) {
          if (bottomFieldFlag != other.bottomFieldFlag) {
            return true;
          }
        }

        // nal_ref_idc differs with one side zero: one slice belongs to a reference picture and the
        // other does not.
        if (headerType != other.headerType && (headerType == 0
            || other.headerType == 0)) {
          return true;
        }

        // Picture-order fields are compared only when both slices' SPS use the same count type, 0
        // or 1.
        if ((sps.picOrderCountType == 0 && other.sps.picOrderCountType == 0
            && (picOrderCntLsb != other.picOrderCntLsb
            || deltaPicOrderCntBottom != other.deltaPicOrderCntBottom))
            || (sps.picOrderCountType == 1 && other.sps.picOrderCountType == 1
            && (deltaPicOrderCntZero != other.deltaPicOrderCntZero
            || deltaPicOrderCntOne != other.deltaPicOrderCntOne))) {
          return true;
        }
        boolean firstIsIdr = isIdr;
        boolean secondIsIdr = other.isIdr;
        if (firstIsIdr != secondIsIdr) {
          return true;
        }
        // Two IDR slices start different pictures only when their idr_pic_id differs.
        return firstIsIdr && secondIsIdr && idrPicId != other.idrPicId;
      }

      public void clear() {
        // Other fields keep stale values; isFirstVclNalUnitOfPicture and isISlice read them only
        // after checking valid or pending.
        pending = false;
        valid = false;
      }

      public boolean isISlice() {
        // slice_type 7 and 2 are I slices.
        return pending && (sliceType == 7 || sliceType == 2);
      }

      /**
       * Sets pending but not valid, so the slice serves key-frame checks only.
       */
      public void setSliceType(int sliceType) {
        this.sliceType = sliceType;
        pending = true;
      }

      public void setAll(AvcSps sps, int headerType, int sliceType, int frameNum,
          int picParameterSetId, boolean fieldPicFlag, boolean bottomFieldFlagPresent,
          boolean bottomFieldFlag, boolean isIdr, int idrPicId, int picOrderCntLsb,
          int deltaPicOrderCntBottom, int deltaPicOrderCntZero, int deltaPicOrderCntOne) {
        this.sps = sps;
        this.headerType = headerType;
        this.sliceType = sliceType;
        this.frameNum = frameNum;
        this.picParameterSetId = picParameterSetId;
        this.fieldPicFlag = fieldPicFlag;
        this.bottomFieldFlagPresent = bottomFieldFlagPresent;
        this.bottomFieldFlag = bottomFieldFlag;
        this.isIdr = isIdr;
        this.idrPicId = idrPicId;
        this.picOrderCntLsb = picOrderCntLsb;
        this.deltaPicOrderCntBottom = deltaPicOrderCntBottom;
        this.deltaPicOrderCntZero = deltaPicOrderCntZero;
        this.deltaPicOrderCntOne = deltaPicOrderCntOne;
        valid = true;
        pending = true;
      }
    }
  }
}
