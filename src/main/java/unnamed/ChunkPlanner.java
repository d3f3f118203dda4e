/*
 * Splits each range given by offsets[i] and counts[i] into chunks of at most 8192 bytes of whole
 * elements. A first pass sizes the output arrays exactly by ceiling division per range, and a
 * second pass fills each chunk's byte offset, byte length, position and a count of 1 while
 * tracking the largest length. Positions come from one running element index across all ranges,
 * multiplied by pos_scale.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

public final class ChunkPlanner
{

    public static ChunkPlan buildChunks(int elem_bytes, long[] offsets, int[] counts, long pos_scale)
    {
        // Elements per chunk, for example 2048 when elem_bytes is 4, so counts {5000} at offset
        // 100 yields lengths 8192, 8192 and 3616 at offsets 100, 8292 and 16484, with positions 0,
        // 2048*pos_scale and 4096*pos_scale.
        int max = 8192 / elem_bytes;
        int n_chunks = 0;
        int n_dims = counts.length;

        for (int i = 0; i < n_dims; i++)
        {
            n_chunks += Util.ceilDivide(counts[i], max);
        }

        long[] chunk_offsets = new long[n_chunks];
        int[] chunk_lengths = new int[n_chunks];
        long[] chunk_positions = new long[n_chunks];
        int[] chunk_counts = new int[n_chunks];

        int max_len = 0;
        int chunk_id = 0;
        // Not reset per range, so the second range's first position continues right after the
        // first range's last element; a range with count 0 adds no chunk.
        int pos = 0;

        for (int i = 0; i < n_dims; i++)
        {
            int remaining = counts[i];
            long offset = offsets[i];

            while (remaining > 0)
            {
                int n = Math.min(max, remaining);
                chunk_offsets[chunk_id] = offset;
                chunk_lengths[chunk_id] = n * elem_bytes;
                max_len = Math.max(max_len, chunk_lengths[chunk_id]);
                chunk_positions[chunk_id] = pos * pos_scale;
                chunk_counts[chunk_id] = 1;
                offset += chunk_lengths[chunk_id];
                pos += n;
                remaining -= n;
                chunk_id++;
            }
        }

        return new ChunkPlan(chunk_offsets, chunk_lengths, max_len, chunk_positions, chunk_counts);
    }

    public static final class ChunkPlan
    {

        public final long[] offsets;
        public final int[] lengths;
        public final int maxLength;
        public final long[] positions;
        public final int[] counts;

        public ChunkPlan(long[] offsets, int[] lengths, int maxLength, long[] positions, int[] counts)
        {
            this.offsets = offsets;
            this.lengths = lengths;
            this.maxLength = maxLength;
            this.positions = positions;
            this.counts = counts;
        }
    }
}
