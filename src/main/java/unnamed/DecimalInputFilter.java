/*
 * Android input filter for a decimal field that caps the total length and the digits after the
 * first '.' or ',' separator. It follows the InputFilter contract: returning null keeps the typed
 * text and returning "" drops it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

	public final int maxLength;

	public final int maxDecimalDigits;

	/**
	 * @param maxLength 输入框的最大长度
	 * @param maxDecimalDigits 小数位的最大值，超过时不再接受新输入的字符
	 */
	public DecimalInputFilter(final int maxLength, final int maxDecimalDigits) {
		super();
		this.maxLength = maxLength;
		this.maxDecimalDigits = maxDecimalDigits;
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int destStart,
							   final int destEnd) {
		int dlen = dest.length();
		// 输入框达到最大长度，直接干掉新输入的字符
		if (dlen >= maxLength) {
			return "";
		}

		int dotPos = -1;
		// 寻找小数点位置
		for (int i = 0; i < dlen; i++) {
			final char c = dest.charAt(i);
			if (c == '.' || c == ',') {
				dotPos = i;
				break;
			}
		}
		// 小数点后不能再输入小数点
		if (dotPos >= 0) {
			if (!source.equals(".") && !source.equals(",")) {
				// 在小数点前输入，不受小数位限制
				if (destEnd <= dotPos) {
					return null;
				}
				// 已经存在小数，未超过设定的小数位时允许输入
				int digits = dlen - dotPos;
				// digits counts the separator too, so with maxDecimalDigits 2, "1.2" gives 2 and
				// the edit is kept, while "1.23" gives 3 and it is dropped.
				if (digits <= maxDecimalDigits) {
					return null;
				}
			}
			return "";
		}
		return null;
	}
}
