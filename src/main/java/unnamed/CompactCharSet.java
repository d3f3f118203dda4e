/*
 * Holds code-point range boundaries packed into a char array. The first bmpLength chars each hold
 * one value, and the rest hold values split over two chars, high half first. deserialize loads
 * this layout from a larger array. getInterval then turns the boundary at an index into an
 * inclusive range that ends one below the next boundary.
 */
package unnamed;

/**
 * 字符集压缩数据
 */

public final class CompactCharSet {

	public int offset;

	public int bmpLength;

	public int size;

	public char[] data = new char[8];

//------------------------------------------------------------------------------------------------------- Method

	/**
	 * 读取字符集压缩数据
	 * 
	 * @param data  数据
	 * @param index 数据索引
	 * @return 是否有效
	 */
	public final boolean deserialize(char[] data, int index) {
		this.data = null;
		bmpLength = 0;
		offset = 0;

		// If the top bit 0x8000 is set, the low 15 bits give size and the next char gives
		// bmpLength; otherwise all size chars are single-char values.
		this.size = data[index++];
		if ((this.size & 0x8000) != 0) {
			this.size &= 0x7FFF;
			// If the array is too short, this throws with size reset to 0 and data left null.
			if (data.length < (index + 1 + size)) {
				this.size = 0;
				throw new IndexOutOfBoundsException();
			}

			this.bmpLength = data[index++];
		} else {
			if (data.length < (index + size)) {
				this.size = 0;
				throw new IndexOutOfBoundsException();
			}

			bmpLength = size;
		}

		this.data = new char[size];
		System.arraycopy(data, index, this.data, 0, size);
		return true;
	}

	/** 查找中间值 */
	public final int middle() {
		// For example, bmpLength 4 and size 10 give (4 + 3 + 1) / 2 = 4.
		return (bmpLength + (size - bmpLength) / 2 + 1) / 2;
	}

	/**
	 * 获取指定索引的区间
	 * 
	 * @param index    索引
	 * @param outShort 区间的起止值
	 * @return 是否有效
	 */
	public final boolean getInterval(int index, int[] outShort) {
		if (index < 0) {
			return false;
		}

		if (data == null) {
			data = new char[8];
		}

		if (outShort == null || outShort.length < 2) {
			throw new IllegalArgumentException();
		}

		// For example, index 0 with data {0x41, 0x5B} and bmpLength 2 gives [0x41, 0x5A]; a
		// boundary with nothing after it runs to 0x10FFFF.
		int valuePairIndex = index * 2;
		if (valuePairIndex < bmpLength) {
			int dataIndex = valuePairIndex;
			int lowerBound = data[dataIndex++];
			int upperBound;
			if (dataIndex < bmpLength) {
				upperBound = data[dataIndex++] - 1;
			} else if (dataIndex < size) {
				char x1 = data[dataIndex++];
				char x2 = data[dataIndex++];
				upperBound = (x1 << 16 | x2) - 1;
			} else {
				upperBound = 0x10FFFF;
			}

			outShort[0] = lowerBound;
			outShort[1] = upperBound;
			return true;
		}

		valuePairIndex = (valuePairIndex - bmpLength) * 2;
		if (valuePairIndex < size - bmpLength) {
			int dataIndex = offset + bmpLength + valuePairIndex;
			int lowerBound = (data[dataIndex++] << 16);
			lowerBound |= data[dataIndex++];
			valuePairIndex += 2;
			int upperBound;
			if (valuePairIndex < size-bmpLength) {
				upperBound = ((data[dataIndex++] << 16) | data[dataIndex++]) - 1;
			} else {
				upperBound = 0x10FFFF;
			}

			outShort[0] = lowerBound;
			outShort[1] = upperBound;
			return true;
		}

		return false;
	}

}
