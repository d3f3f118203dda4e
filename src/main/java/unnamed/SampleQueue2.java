package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

/** A queue of media samples. */
public final class SampleQueue2 implements TrackOutput {

  /** A listener for changes to the upstream format of the queue. */
  public interface FormatListener {

    /**
     * Called when the upstream format changes.
     */
    void onUpstreamFormatChanged(Format format);
  }

  public final SampleQueue infoQueue;
  public final SampleQueue.SampleExtras sampleInfoHolder;
  public final ItemList allocator;
  public final int allocationLength;
  public final ParsableByteArray scratch;

  public long totalBytesWritten;

  /**
   * Nodes form one forward list in which firstAllocationNode, readAllocationNode and
   * writeAllocationNode never go backwards relative to each other. Each node covers absolute byte
   * positions [startPosition, endPosition).
   */
  public AllocationNode firstAllocationNode;
  public AllocationNode readAllocationNode;
  public AllocationNode writeAllocationNode;

  public long upstreamOffsetUs;

  public Format downstreamFormat;
  public Format lastFormat;
  public boolean formatPending;
  public boolean waitingForKeyFrame;
  public FormatListener formatListener;

  /**
   * @param allocator An {@link ItemList} from which allocations for sample data can be
   *     obtained.
   */
  public SampleQueue2(ItemList allocator) {
    this.allocator = allocator;
    // Every node is built with this length, so node boundaries fall on multiples of it.
    allocationLength = allocator.size();

    infoQueue = new SampleQueue();
    sampleInfoHolder = new SampleQueue.SampleExtras();
    scratch = new ParsableByteArray(32);

    // The first node starts at absolute position 0 and holds no slice until getAllocationRemaining
    // first writes into it.
    firstAllocationNode = new AllocationNode(0, allocationLength);
    readAllocationNode = firstAllocationNode;
    writeAllocationNode = firstAllocationNode;

  }

  /** Resets the output, clearing any buffered data. */
  public void reset() {
    resetQueue(false);
  }

  /**
   * Resets the output.
   *
   * @param resetUpstreamFormat Whether the upstream format should be cleared.
   */
  public void resetQueue(boolean resetUpstreamFormat) {
    infoQueue.reset(resetUpstreamFormat);
    // Slices are handed back before the list head is replaced; otherwise they would no longer be
    // reachable.
    releaseNodes(firstAllocationNode);
    firstAllocationNode = new AllocationNode(0, allocationLength);
    readAllocationNode = firstAllocationNode;
    writeAllocationNode = firstAllocationNode;
    // Must return to 0 so the write position matches the new first node's startPosition.
    totalBytesWritten = 0;
    allocator.clear();
  }

  /** Rewinds the read position to the first node. */
  public void resetReadPosition() {
    infoQueue.rewind();
    // Reads only walk forward through the list, so a rewind has to restart from the first node
    // still held.
    readAllocationNode = firstAllocationNode;
  }

  /**
   * Sets a listener for format changes.
   *
   * @param listener The listener.
   */
  public void setFormatListener(FormatListener listener) {
    formatListener = listener;
  }

  @Override
  public void onFormat(Format format) {
    // Only the adjusted format is stored, while lastFormat keeps the raw one. A later
    // onFormat(lastFormat) from sampleMetadata therefore applies upstreamOffsetUs once, not twice.
    Format adjustedFormat = applySubsampleOffset(format, upstreamOffsetUs);
    boolean formatChanged = infoQueue.setFormat(adjustedFormat);
    lastFormat = format;
    formatPending = false;
    // The listener hears only about formats the info queue reports as changed.
    if (formatListener != null && formatChanged) {
      formatListener.onUpstreamFormatChanged(adjustedFormat);
    }
  }


  @Override
  public void sampleData(ParsableByteArray buffer, int length) {
    // Data may span several nodes. With allocationLength 100, totalBytesWritten 90 and length 30,
    // the first pass writes 10 bytes and the second writes 20 into the next node.
    while (length > 0) {
      // This call must come before writeAllocationNode.allocation is read, because it is what
      // gives the node a slice.
      int thisAppendLength = getAllocationRemaining(length);
      AllocationNode lastAllocationNode = writeAllocationNode;
      ByteSlice lastAllocation = writeAllocationNode.allocation;
      buffer.readBytes(
          lastAllocation.data, lastAllocationNode.translateToArrayOffset(totalBytesWritten),
          thisAppendLength);
      length -= thisAppendLength;
      advanceWritePosition(thisAppendLength);
    }
  }

  @Override
  public void sampleMetadata(
      long timeUs,
      int flags,
      int size,
      int offset,
      TrackOutput.CryptoInfo cryptoData) {
    // Replays the last format before this sample is committed.
    if (formatPending) {
      onFormat(lastFormat);
    }

    // While waiting, samples are dropped until a key frame arrives whose time the info queue
    // accepts through seekTo.
    if (waitingForKeyFrame) {
      // Bit 0 of the flags marks a key frame.
      if ((flags & 1) == 0 || !infoQueue.seekTo(timeUs)) {
        return;
      }
      waitingForKeyFrame = false;
    }

    timeUs += upstreamOffsetUs;
    // The sample ends offset bytes before the write position. With totalBytesWritten 1000, size
    // 200 and offset 50, it starts at 750.
    long absoluteOffset = totalBytesWritten - size - offset;
    infoQueue.commitSample(timeUs, flags, absoluteOffset, size, cryptoData);
  }

  @Override
  public int appendFromInput(StreamInput input, int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {
    // Reads only up to the end of the current node, so it can return fewer than length bytes and
    // callers must loop.
    int thisAppendLength = getAllocationRemaining(length);
    AllocationNode lastAllocationNode = writeAllocationNode;
    int bytesAppended = input.read(lastAllocationNode.allocation.data,
        lastAllocationNode.translateToArrayOffset(totalBytesWritten), thisAppendLength);
    // -1 signals the end of the input.
    if (bytesAppended == -1) {
      // At end of input the write position has not moved.
      if (allowEndOfInput) {
        return -1;
      }
      throw new EOFException();
    }
    advanceWritePosition(bytesAppended);
    return bytesAppended;
  }

  public int getFirstIndex() {
    return infoQueue.skipToEnd();
  }

  public int skipSampleQueue(long time, boolean allowFastSkip, boolean downstreamFormatRequired) {
    return infoQueue.read(time, allowFastSkip, downstreamFormatRequired);
  }

  /** Returns the largest sampling timestamp of any sample in the queue. */
  public long getLargestQueuedTimestampUs() {
    return infoQueue.getLargestQueuedTimestampUs();
  }

  /** Returns the current absolute read index. */
  public int getReadIndex() {
    return infoQueue.getReadIndex();
  }

  /** Releases the allocations up to the position returned by the info queue. */
  public void discardSamplesTo(long timeUs, boolean toKeyframe, boolean stopAtReadPosition) {
    discardTo(infoQueue.discardSamplesTo(timeUs, toKeyframe, stopAtReadPosition));
  }

  /** Discards samples up to the read position. */
  public void discardToRead() {
    discardTo(infoQueue.discardToRead());
  }

  /** Discards all samples in the queue. */
  public void discardToEnd() {
    discardTo(infoQueue.discardToEnd());
  }

  /** Returns whether there is a sample available to be read. */
  public boolean isReady() {
    return infoQueue.hasNextSample();
  }

  /** Returns the upstream {@link Format}. */
  public Format getUpstreamFormat() {
    return infoQueue.getUpstreamFormat();
  }

  /** Returns the current absolute write index. */
  public int getFirstTimestamp() {
    return infoQueue.getWriteIndex();
  }

  /**
   * Reads the next sample from the info queue into {@code buffer}, including its data and any
   * encryption data. Returns -5, -4 or -3 as given by the info queue.
   */
  public int readData(FormatHolder formatHolder, InputBuffer buffer, boolean formatRequired,
      boolean loadingFinished, long decodeOnlyUntilUs) {
    int result = infoQueue.readSample(formatHolder, buffer, formatRequired, loadingFinished,
        downstreamFormat, sampleInfoHolder);
    // -5 updates downstreamFormat, -4 fills the buffer, and -3 returns with nothing changed. Any
    // other code is rejected.
    switch (result) {
      case -5:
        downstreamFormat = formatHolder.format;
        return -5;
      case -4:
        // A flags-only buffer receives no sample bytes.
        if (!buffer.isFlagsOnly()) {
          if (buffer.timeUs < decodeOnlyUntilUs) {
            // Samples earlier than decodeOnlyUntilUs get the Integer.MIN_VALUE flag bit set.
            buffer.addFlag(Integer.MIN_VALUE);
          }
          if (buffer.isEncrypted()) {
            // This must run before the copy below, because it moves the sample offset and size
            // past the encryption header.
            readEncryptionData(buffer, sampleInfoHolder);
          }
          buffer.ensureSpaceForWrite(sampleInfoHolder.size);
          readToBuffer(sampleInfoHolder.offset, buffer.data, sampleInfoHolder.size);
        }
        return -4;
      case -3:
        return -3;
      default:
        throw new IllegalStateException();
    }
  }

  public final void readToBuffer(long absolutePosition, ByteBuffer target, int remaining) {
    advanceReadAllocation(absolutePosition);
    while (remaining > 0) {
      // After advanceReadAllocation the gap lies in (0, allocationLength], so the int cast cannot
      // overflow.
      int toCopy = Math.min(remaining, (int) (readAllocationNode.endPosition - absolutePosition));
      ByteSlice allocation = readAllocationNode.allocation;
      target.put(allocation.data, readAllocationNode.translateToArrayOffset(absolutePosition),
          toCopy);
      remaining -= toCopy;
      absolutePosition += toCopy;
      // Steps to the next node exactly at a boundary, so the next pass reads from the right slice.
      if (absolutePosition == readAllocationNode.endPosition) {
        readAllocationNode = readAllocationNode.next;
      }
    }
  }

  public final void readBytes(long absolutePosition, byte[] target, int length) {
    advanceReadAllocation(absolutePosition);

    int remaining = length;
    while (remaining > 0) {
      int toCopy = Math.min(remaining, (int) (readAllocationNode.endPosition - absolutePosition));
      ByteSlice allocation = readAllocationNode.allocation;
      System.arraycopy(allocation.data, readAllocationNode.translateToArrayOffset(absolutePosition),
          target, length - remaining, toCopy);
      remaining -= toCopy;
      absolutePosition += toCopy;
      if (absolutePosition == readAllocationNode.endPosition) {
        readAllocationNode = readAllocationNode.next;
      }
    }
  }

  /**
   * Moves forward only. absolutePosition must not be earlier than the current read node's start.
   */
  public final void advanceReadAllocation(long absolutePosition) {
    while (absolutePosition >= readAllocationNode.endPosition) {
      readAllocationNode = readAllocationNode.next;
    }
  }

  /**
   * Expected header layout: a signal byte, then the IV, then an optional subsample count and
   * table, then the sample data.
   */
  public final void readEncryptionData(InputBuffer buffer, SampleQueue.SampleExtras extrasHolder) {
    long offset = extrasHolder.offset;

    // Read the signal byte.
    scratch.reset(1);
    readBytes(offset, scratch.data, 1);
    offset++;
    byte signalByte = scratch.data[0];
    // The top bit flags a subsample table and the low 7 bits give the IV size (0 to 127). The IV
    // array must be at least ivSize long; one allocated here holds 16.
    boolean subsampleEncryption = (signalByte & 0x80) != 0;
    int ivSize = signalByte & 0x7F;

    // Read the initialization vector.
    CryptoInfoWrapper cryptoInfo = buffer.cryptoInfo;
    if (cryptoInfo.iv == null) {
      cryptoInfo.iv = new byte[16];
    }
    readBytes(offset, cryptoInfo.iv, ivSize);
    offset += ivSize;

    // Read the subsample count, if present.
    int subsampleCount;
    if (subsampleEncryption) {
      scratch.reset(2);
      readBytes(offset, scratch.data, 2);
      offset += 2;
      subsampleCount = scratch.readUnsignedShort();
    } else {
      subsampleCount = 1;
    }

    // Write the clear and encrypted subsample sizes.
    int[] clearDataSizes = cryptoInfo.clearSizes;
    // Arrays are reused when large enough, so they may be longer than subsampleCount. configure
    // receives the count of valid entries.
    if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
      clearDataSizes = new int[subsampleCount];
    }
    int[] encryptedDataSizes = cryptoInfo.encryptedSizes;
    if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
      encryptedDataSizes = new int[subsampleCount];
    }
    if (subsampleEncryption) {
      // Each entry is a 2-byte clear size followed by a 4-byte encrypted size, so 3 subsamples
      // take 18 bytes.
      int subsampleDataLength = 6 * subsampleCount;
      scratch.reset(subsampleDataLength);
      readBytes(offset, scratch.data, subsampleDataLength);
      offset += subsampleDataLength;
      scratch.setPosition(0);
      for (int i = 0; i < subsampleCount; i++) {
        clearDataSizes[i] = scratch.readUnsignedShort();
        encryptedDataSizes[i] = scratch.readInt();
      }
    } else {
      clearDataSizes[0] = 0;
      // Everything after the header is encrypted. With size 100, a signal byte and an 8-byte IV,
      // that leaves 91.
      encryptedDataSizes[0] = extrasHolder.size - (int) (offset - extrasHolder.offset);
    }

    // Populate the cryptoInfo.
    TrackOutput.CryptoInfo cryptoData = extrasHolder.cryptoInfo;
    cryptoInfo.configure(subsampleCount, clearDataSizes, encryptedDataSizes, cryptoData.key,
        cryptoInfo.iv, cryptoData.mode, cryptoData.encryptBlocks, cryptoData.skipBlocks);

    // Adjust the offset and size to take into account the bytes read.
    int bytesRead = (int) (offset - extrasHolder.offset);
    extrasHolder.offset += bytesRead;
    extrasHolder.size -= bytesRead;
  }

  /**
   * Fully discards any allocations that precede the node containing the absolute position given by
   * {@code discardFromPosition}.
   *
   * @param discardFromPosition The absolute position up to which allocations can be discarded.
   */
  public final void discardTo(long discardFromPosition) {
    // -1 means there is nothing to discard.
    if (discardFromPosition == -1) {
      return;
    }
    // Only nodes that end at or before the position are freed; the node containing the position is
    // kept.
    while (discardFromPosition >= firstAllocationNode.endPosition) {
      allocator.add(firstAllocationNode.allocation);
      firstAllocationNode = firstAllocationNode.releaseAndGetNext();
    }
    // If we discarded the node referenced by readAllocationNode then move it to the first node.
    if (readAllocationNode.startPosition < firstAllocationNode.startPosition) {
      readAllocationNode = firstAllocationNode;
    }
  }

  /**
   * Releases all allocations in the {@link AllocationNode} linked list starting at {@code node}.
   *
   * @param node The node to start releasing from.
   */
  public final void releaseNodes(AllocationNode node) {
    // An uninitialized node holds no slice and has no successor, so there is nothing to release.
    if (!node.wasInitialized) {
      return;
    }
    // All allocations are handed back to the allocator in a single call.
    int allocationCount =
        (int) (writeAllocationNode.startPosition - node.startPosition) / allocationLength
            + (writeAllocationNode.wasInitialized ? 1 : 0);
    ByteSlice[] allocationsToRelease = new ByteSlice[allocationCount];
    for (int i = 0; i < allocationsToRelease.length; i++) {
      allocationsToRelease[i] = node.allocation;
      node = node.releaseAndGetNext();
    }
    allocator.addAll(allocationsToRelease);
  }

  /**
   * Advances the write position.
   * @param length The number of bytes to advance by.
   */
  public final void advanceWritePosition(int length) {
    totalBytesWritten += length;
    // Exactly at the node end, writing moves on to the next node. That node stays empty until
    // getAllocationRemaining fills it.
    if (totalBytesWritten == writeAllocationNode.endPosition) {
      writeAllocationNode = writeAllocationNode.next;
    }
  }

  /**
   * Ensures that {@link AllocationNode#translateToArrayOffset(long)} can be called on {@link
   * #writeAllocationNode} for {@link #totalBytesWritten}.
   *
   * @param requestedLength The length of the requested allocation for the first call to {@link
   *     AllocationNode#translateToArrayOffset}
   * @return The number of bytes between {@link #totalBytesWritten} and the end of the allocation
   *     that {@link #totalBytesWritten} is in (before this method is called), clipped to {@code
   *     requestedLength}.
   */
  public final int getAllocationRemaining(int requestedLength) {
    // Taking a slice also appends an uninitialized successor, so the list always extends one node
    // past the last filled one.
    if (!writeAllocationNode.wasInitialized) {
      writeAllocationNode.initialize(allocator.first(),
          new AllocationNode(writeAllocationNode.endPosition, allocationLength));
    }
    // With endPosition 200, totalBytesWritten 170 and a request of 50, this returns 30.
    return Math.min(requestedLength, (int) (writeAllocationNode.endPosition - totalBytesWritten));
  }

  /** Returns {@code format} with its subsample offset shifted by {@code timeUsOffset}. */
  public static Format applySubsampleOffset(Format format, long timeUsOffset) {
    if (format == null) {
      return null;
    }
    // A zero offset, or a subsample offset of Long.MAX_VALUE, leaves the format unchanged.
    if (timeUsOffset != 0 && format.subsampleOffsetUs != Long.MAX_VALUE) {
      format = format.e(format.subsampleOffsetUs + timeUsOffset);
    }
    return format;
  }


  /**
   * A node in a linked list of {@link ByteSlice} holders.
   */
  public static final class AllocationNode {

    /**
     * The absolute position of the start of the {@link ByteSlice} (inclusive).
     */
    public final long startPosition;
    /**
     * The absolute position of the end of the {@link ByteSlice} (exclusive).
     */
    public final long endPosition;

    /**
     * Whether the node has been initialized.
     */
    public boolean wasInitialized;
    /**
     * The {@link ByteSlice}, or {@code null} if the node has not been initialized.
     */
    @Nullable
    public ByteSlice allocation;
    /**
     * The next {@link AllocationNode} in the list, or {@code null} if the node has not been
     * initialized.
     */
    @Nullable
    public AllocationNode next;

    public AllocationNode(long startPosition, int allocationLength) {
      this.startPosition = startPosition;
      this.endPosition = startPosition + allocationLength;
    }

    /**
     * Initializes the node.
     *
     * @param allocation  The node's {@link ByteSlice}.
     * @param next The next {@link AllocationNode} in the list.
     */
    public void initialize(ByteSlice allocation, AllocationNode next) {
      this.allocation = allocation;
      this.next = next;
      wasInitialized = true;
    }

    /**
     * Gets the offset into the {@link ByteSlice#data} array corresponding to
     * {@code position}.
     *
     * @param position The absolute position.
     * @return The corresponding offset in the array.
     */
    public int translateToArrayOffset(long position) {
      // The slice may start partway into a shared data array, hence the added allocation.offset.
      return (int) (position - startPosition) + allocation.offset;
    }

    /**
     * Gets the next node in the list and clears the {@code next} field of this node.
     */
    public AllocationNode releaseAndGetNext() {
      // Drops both references so a released node keeps neither its slice nor the rest of the list
      // alive.
      allocation = null;
      AllocationNode temp = next;
      next = null;
      return temp;
    }

  }
}
