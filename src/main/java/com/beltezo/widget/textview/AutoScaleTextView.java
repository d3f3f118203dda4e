/*
 * Shrinks text to fit the view's width by a binary search on text size, between a 10 px floor and
 * the size the view had at construction. A private Paint copies the view's paint for measuring, so
 * trial sizes leave the view untouched until the result is applied in pixels. Width changes and
 * text changes both trigger a refit. A text change first restores the maximum size, and while the
 * width is still 0 the fit may be posted to the view's queue.
 */
package com.beltezo.widget.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可根据宽度自动缩小文字
 */
public class AutoScaleTextView extends AppCompatTextView {

	public Paint paint;
	public float minTextSize;// 最小文字大小
	public float maxTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public final void initPaint() {
		paint = new Paint();
		minTextSize = 10.0f;
		// Taken once, in pixels, from the size set by attributes; it is the upper bound of every
		// search.
		maxTextSize = this.getTextSize();
	}

	public final void fitTextToWidth(String text, int width) {
		if (width <= 0 || text == null || (text.length() == 0)) {
			return;
		}

		int targetWidth = width - this.getPaddingLeft() - this.getPaddingRight();
		paint.set(this.getPaint());
		float hi = maxTextSize;
		float lo = minTextSize;
		float threshold = 0.5f;
		// Stops once the range is within half a pixel and applies lo, which only rises to sizes
		// measuring narrower than targetWidth. With hi 40 and lo 10, text measuring 250 px at 25
		// against a 200 px target drops hi to 25, and 17.5 is tried next. If nothing fits, lo
		// stays 10.
		while ((hi - lo) > threshold) {
			float size = (hi + lo) / 2;
			paint.setTextSize(size);
			if (paint.measureText(text) >= targetWidth) {
				hi = size;
			} else {
				lo = size;
			}
		}

		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
		this.postInvalidate();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextToWidth(this.getText().toString(), w);
		}
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		// Equal replaced and inserted lengths return here, so a same-length replacement keeps the
		// current size.
		if (before == after) {
			return;
		}

		// With a positive maxTextSize this restores the maximum size, then fits to the current width.
		// When the width is still 0, fitting happens through onSizeChanged.
		if (maxTextSize > 0) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
			this.postInvalidate();
			fitTextToWidth(text.toString(), this.getWidth());
		} else{
			// Reached when maxTextSize is not positive, as for a call before initPaint has run. A
			// zero width defers the fit to a Runnable, which rereads text and width when it runs.
			int width = this.getWidth();
			if (width == 0) {
				// 初始化时getWidth可能为0，所以这里做个post处理。
				this.post(new Runnable() {
					@Override
					public void run() {
						fitTextOnView(AutoScaleTextView.this, getText().toString(), getWidth());
					}
				});
			} else {
				fitTextToWidth(text.toString(), width);
			}
		}
	}

	public static void fitTextOnView(AutoScaleTextView textView, String text, int width) {
		textView.fitTextToWidth(text, width);
	}
}
