/*
 * Fixed-size bit set packed into longs, 64 bits per word. get reads bits and tolerates
 * out-of-range indexes. equals treats trailing zero words as absent. clone copies the word array,
 * and toString lists the set bit positions in braces.
 */
package unnamed;

public class LongBitSet implements Cloneable{
    /**
     * Bit i lives in words[i >> 6] at position i & 63. The long[] constructor stores the given
     * array itself, not a copy.
     */
    public long[] words;

    public LongBitSet()
    {
        this(64);
    }

    public LongBitSet(long[] bits)
    {
        words = bits;
    }

    public static final long bitMask(int index)
    {
        // Keeps the low 6 bits as the position inside a word. For example, index 70 gives 1L << 6.
        return 1L << (index & 0x3f);
    }

    public static final int wordIndex(int index)
    {
        // For example, index 70 maps to word 1.
        return index >> 6;
    }

    public LongBitSet(int numBits)
    {
        // With 64 bits, wordIndex(63) + 1 gives 1 word, and 65 bits give 2. With 0 bits, the
        // arithmetic shift of -1 yields -1, so the array is empty.
        int wordCount = wordIndex(numBits - 1) + 1;
        words = new long[wordCount];
    }

    public boolean get(int bit)
    {
        // Negative indexes and indexes beyond the array read as false instead of throwing.
        if (bit < 0){
            return false;
        }
        int wordPos = wordIndex(bit);
        if (wordPos >= words.length){
            return false;
        }
        return (words[wordPos] & bitMask(bit)) != 0L;
    }

    public String formatBits(String[] names)
    {
        StringBuilder sb = new StringBuilder();
        boolean any = false;
        // Every bit of every word is tested, so the output covers all bits that are set.
        int maxIdx = words.length << 6;
        sb.append('{');
        for (int i=0; i<maxIdx; i++){
            if (get(i)){
                if (i > 0 && any){
                    sb.append(",");
                }
                if (names != null){
                    // names is indexed by bit position, so it must be long enough for the highest
                    // set bit.
                    sb.append(names[i]);
                }
                else{
                    sb.append(i);
                }
                any = true;
            }
        }
        return sb.append('}').toString();
    }

    @Override
    public Object clone(){
        try {
            LongBitSet clone = (LongBitSet)super.clone();
            // A fresh array is needed because super.clone copies only the reference, and changes
            // to one set would otherwise show in the other.
            clone.words = new long[words.length];
            System.arraycopy(words, 0, clone.words, 0, words.length);
            return clone;

        } catch (CloneNotSupportedException e){
            throw new InternalError();
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((obj == null) || !(obj instanceof LongBitSet))
            return false;
        LongBitSet set = (LongBitSet)obj;
        // Shared words must match, and any extra words on the longer side must all be zero. So {5}
        // in one word equals {5} followed by a zero word.
        int commonWords = Math.min(words.length, set.words.length);
        for (int i=0; i<commonWords; i++)
        {
            if (words[i] != set.words[i])
                return false;
        }
        if (words.length > commonWords)
        {
            for (int i=commonWords, cnt=words.length; i < cnt; i++)
            {
                if (words[i] != 0L){
                    return false;
                }
            }
            return true;
        }
        if (set.words.length > commonWords)
        {
            for (int i=commonWords, cnt=set.words.length; i < cnt; i++)
            {
                if (set.words[i] != 0L){
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return formatBits(null);
    }
}
