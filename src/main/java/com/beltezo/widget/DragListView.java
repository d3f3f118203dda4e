/*
 * Lets the user reorder rows by pressing a grip strip at each row's right edge and dragging. A
 * press there is intercepted, the row is copied into a bitmap and shown in a separate translucent
 * window that follows the finger. Moves update the target position and scroll the list near its
 * top and bottom. Lifting removes the window and reports the move to the drop listener with
 * headers subtracted. A drag starts only while drag is enabled and a drop listener is set, and a
 * non-null dragView is what sends touches down the drag path.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.ContextDimensionsKt;

public class DragListView extends ListView {
	public interface OnDragListener {
	}

	public interface OnDropListener {
		void onDrop(int from, int to);
	}

	public int scrollOffset = 0;

	public Context context;
	public ImageView dragView;
	public Bitmap dragBitmap;

	public WindowManager windowManager;
	public WindowManager.LayoutParams dragLayoutParams;

	/**
	 * Target adapter position, updated on each move; it is passed to onDropAt as the "to"
	 * position.
	 */
	public int dragPosition;

	/**
	 * Position where the drag began; moves never change it, so it is passed to onDropAt as the
	 * "from" position.
	 */
	public int lastPosition;

	/**
	 * Distance from the touch point to the top of the grabbed row, so the floating image keeps the
	 * same grip point under the finger.
	 */
	public int touchOffsetY;
	public int listHeight;
	public int scrollDownBound, scrollUpBound;
	public int itemHeight;
	public int dragViewAlpha = 180;
	/**
	 * Screen y minus local y at the press; adding it turns local y into the window's screen y.
	 */
	public int rawOffsetY;

	public TextView placeholderView;
	public OnDropListener dropListener;
	public Rect hitRect = new Rect();
	public int dragThreshold;

	public final int touchSlop;

	public boolean dragEnabled = true;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		this.context = context;
		placeholderView = new TextView(this.context);
		placeholderView.setId(android.R.id.text1);
		placeholderView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Widens the scroll bounds back to the thirds once the finger crosses them. Example, height
	 * 900: a drag started at y 100 has an up bound of 76; a move to y 350 resets it to 300.
	 */
	public final void clampScrollBounds(int y) {
		if (y >= listHeight / 3) {
			scrollUpBound = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			scrollDownBound = listHeight * 2 / 3;
		}
	}

	public final void updateDragViewPosition(int x, int y) {
		dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
		windowManager.updateViewLayout(dragView, dragLayoutParams);
	}

	/**
	 * Row under the dragged image's top edge, looked up at x 0. A row at or above the start
	 * position is shifted by one: from start 5, a hit on row 3 gives 4 and a hit on row 7 gives 7.
	 * With no hit, a top above the list gives 0 and any other miss gives -1.
	 */
	public final int getDropPosition(int y) {
		int top = y - touchOffsetY;
		int position = getChildPositionAt(0, top);

		if (position >= 0) {
			return position <= lastPosition ? position + 1 : position;
		} else if (top < 0) {
			return 0;
		}
		return position;
	}

	public final int getChildPositionAt(int x, int y) {
		Rect rect = hitRect;
		int lastIndex = getChildCount() - 1;
		// Scans children from last to first and adds the first visible position, so the result is
		// an adapter position; it is -1 when no child's hit rect holds the point.
		for (int i = lastIndex; i >= 0; i--) {
			final View view = getChildAt(i);
			view.getHitRect(rect);
			if (rect.contains(x, y)) {
				return i + this.getFirstVisiblePosition();
			}
		}
		return -1;
	}

	/**
	 * A move touching a header or footer is ignored. Both positions are then shifted by the header
	 * count before the listener sees them.
	 */
	public final void onDropAt(int from, int to) {
		if ((from == 0 || to == 0) && getHeaderViewsCount() > 0) {
			return;
		}
		if ((from == getCount() - 1 || to == getCount() - 1)
				&& getFooterViewsCount() > 0) {
			return;
		}
		// Example with one header, ten items and one footer (count 12): a move from 3 to 5 reaches
		// the listener as 2 to 4.
		final int offset = getHeaderViewsCount();
		int itemCount = getCount() - offset - getFooterViewsCount();
		from = from - offset;
		to = to - offset;
		// Only position 0 and the last position are checked above, so with several headers or
		// footers this range check rejects the rest.
		if (from >= 0 && from < itemCount && to >= 0 && to < itemCount) {
			dropListener.onDrop(from, to);
		}
	}

	public final void startDrag(Bitmap bm, int y) {
		// Clears any earlier drag so only one floating window exists; stopDrag recycles the
		// bitmap, so a caller must not use bm after the drag ends.
		stopDrag();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.gravity = Gravity.TOP;
		lp.x = 0;
		lp.y = y - touchOffsetY + rawOffsetY;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable or touchable, so every touch keeps reaching this list while the image
		// floats over it.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.windowAnimations = 0; // No animations for the drag view

		ImageView v = new ImageView(context);
		v.setBackgroundColor(Color.TRANSPARENT);
		v.setImageBitmap(bm);
		v.setAlpha(dragViewAlpha);

		this.dragBitmap = bm;

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, lp);

		dragView = v;
		dragLayoutParams = lp;
	}

	public final void stopDrag() {
		if (dragView != null) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(dragView);

			dragView.setImageDrawable(null);

			dragView = null;
		}

		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopDrag();
		super.onDetachedFromWindow();
	}

	public int getDragViewAlpha() {
		return dragViewAlpha;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		final int action = ev.getAction();
		if (dropListener != null && action == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			int itemNumber = pointToPosition(x, y);
			if (itemNumber != AdapterView.INVALID_POSITION) {
				final View item = getChildAt(itemNumber
						- getFirstVisiblePosition());
				itemHeight = item.getHeight();
				dragThreshold = 2 * itemHeight;

				touchOffsetY = y - item.getTop();
				// Computed before the grip check, so it is updated on every press over a row.
				rawOffsetY = (int) ev.getRawY() - y;

				int draggerW = ContextDimensionsKt.dimensionToPx(context, 38f);
				// The grip strip is the right-most width returned by dimensionToPx for 38f; a
				// press elsewhere, or on a disabled row, falls through to normal list handling.
				if (x > getWidth() - draggerW
						&& getAdapter().isEnabled(itemNumber)) {
					item.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
					item.setDrawingCacheEnabled(false);

					startDrag(bm, y);

					dragPosition = itemNumber;
					lastPosition = itemNumber;

					listHeight = getHeight();
					int touchSlop = this.touchSlop;
					// Example, height 900, press at y 100, slop 24: up bound min(76, 300) = 76 and
					// down bound max(124, 600) = 600, so a small jitter at the start does not
					// scroll.
					scrollUpBound = Math.min(y - touchSlop, listHeight / 3);
					scrollDownBound = Math.max(y + touchSlop,
							listHeight * 2 / 3);

					// Returning true intercepts the gesture, so the later events go to
					// onTouchEvent.
					return true;
				}

				dragView = null;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the floating window exists, every event is consumed here and none reaches normal
		// list scrolling.
		if (dropListener != null && dragView != null) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect r = hitRect;
				dragView.getDrawingRect(r);
				// The window is torn down before the listener runs, so the listener sees no drag
				// in progress.
				stopDrag();

				if (dropListener != null && dragPosition >= 0
						&& dragPosition < getCount()) {
					onDropAt(lastPosition, dragPosition);
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				int itemNumber = getDropPosition(y);

				updateDragViewPosition(x, y);

				// A -1 from getDropPosition leaves the target unchanged and skips scrolling.
				if (itemNumber >= 0) {
					if (action == MotionEvent.ACTION_DOWN
							|| itemNumber != dragPosition) {
						dragPosition = itemNumber;
					}

					int scrollY = 0;
					clampScrollBounds(y);

					if (y > scrollDownBound) {
						// Speed depends on how far past the bound the finger is. Example, height
						// 900, down bound 600: y 700 scrolls 4 pixels per event and y 800 scrolls
						// 16, since the midpoint is 750.
						scrollY = y > (listHeight + scrollDownBound) / 2 ? 16
								: 4;
					} else if (y < scrollUpBound) {
						scrollY = y < scrollUpBound / 2 ? -16 : -4;
					}

					if (scrollY != 0) {
						// Scrolls by re-anchoring the row at mid-height; if that point misses
						// every row, it retries a divider height plus 64 pixels lower.
						itemNumber = pointToPosition(0, listHeight / 2);
						if (itemNumber == AdapterView.INVALID_POSITION) {
							itemNumber = pointToPosition(0, listHeight / 2
									+ getDividerHeight() + 64);
						}
						View child = getChildAt(itemNumber
								- getFirstVisiblePosition());
						if (child != null) {
							setSelectionFromTop(itemNumber,
									child.getTop() - scrollY);
						}
					}
				}
				break;
			}
			return true;
		}

		return super.onTouchEvent(ev);
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setDragViewAlpha(int alpha) {
		dragViewAlpha = alpha;
	}

	public void setOnDragListener(OnDragListener l) {
	}

	public void setOnDropListener(OnDropListener l) {
		dropListener = l;
	}
}
