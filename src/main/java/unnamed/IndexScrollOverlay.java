/*
 * Draws a section-index track along the right side of a ListView, plus a large bubble naming the
 * section under the finger, and moves the list to that section while the finger drags along the
 * track. A four-state machine (idle, appearing, visible, disappearing) is driven by handler
 * message 0: setState schedules the next step, and handleMessage moves progress in 20% steps every
 * 10 ms. Progress sets the paint alpha. The host view must call onSizeChanged before draw or touch
 * handling so that trackBounds exists, and must forward draw and onTouchEvent here. Sections come
 * only from an adapter that implements SectionIndexer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 
 * This class allows you to show an overlay with letters or names of the section associated with the scrollable items in a ListView.
   By default, this class handles control of the visibility and fade animation of the overlay. An option exists to be able to manage
   the show/fade behavior manually.
 *
 */
public class IndexScrollOverlay implements WeakHandlerCallback {
	/**
	 * Idle state indicates that the overlay is not visible.
	 */
	private static final int STATE_IDLE = 0;
	/**
	 * Appearing state indicates that the overlay is in its transitional animation from invisible to visible.
	 */
	private static final int STATE_APPEARING = 1;
	/**
	 * Visible state indicates that the overlay is currently visible.
	 */
	private static final int STATE_VISIBLE = 2;
	/**
	 * Disappearing state indicates that the overlay is in its transitional animation from visible to invisible.
	 */
	private static final int STATE_DISAPPEARING = 3;
	
	/**
	 * Holds one of the STATE_ constants. Change it through setState so the handler's pending step
	 * stays in step with it.
	 */
	public int state = STATE_IDLE;
	/**
	 * Index into sections of the section being dragged over. It is -1 when no drag is active,
	 * which hides the bubble.
	 */
	public int selectedIndex = -1;
	
	public int width;
	public int height;
	
	public float density;
	public float scaledDensity;
	/**
	 * Track width in px. The bubble in draw uses a local size of its own instead.
	 */
	public float overlaySize;
	public float padding;
	/**
	 * Space in px between the bubble's edge and its text.
	 */
	public float overlayMargin;
	
	//Normalized representation of whether the overlay should be displayed on a scale of 0 to 1
	public float progress;
	/**
	 * True from an ACTION_DOWN on the track until ACTION_UP or ACTION_CANCEL. While it is true,
	 * moves are consumed even when they leave the track.
	 */
	public boolean dragging = false;
	
	public RectF trackBounds;
	public ListView listView = null;
	public SectionIndexer sectionIndexer = null;
	public String[] sections = null;
	//浮动消息
	public Handler handler = new WeakHandler(this);
	/**
	 * 构造函数
	 */
	public IndexScrollOverlay (Context context, ListView listView) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		// Sections are read once from the list's current adapter. An adapter set on the list later
		// has to be passed to setAdapter as well.
		setAdapter (listView.getAdapter ());
		this.overlaySize = ContextDimensionsKt.dimensionToPx (context, 25.0f);
		this.padding = ContextDimensionsKt.dimensionToPx (context, 10.0f);
		this.overlayMargin = ContextDimensionsKt.dimensionToPx (context, 20.0f);
	}
	
	/**
	 * On x only the left edge is checked, so touches in the right padding beside the track also
	 * count. On y the point must lie between the track's top and bottom.
	 */
	public final boolean isInBounds (float x, float y) {
		return x >= trackBounds.left && y >= trackBounds.top && y <= trackBounds.top + trackBounds.height();
	}
	
	/**
	 * Needs trackBounds from onSizeChanged. The track's background alpha follows progress from 0
	 * to 64 and the letters follow it from 0 to 255. The bubble keeps a fixed alpha of 96 whenever
	 * a section is selected.
	 */
	public void draw (Canvas canvas) {
		if (state == STATE_IDLE) {
			return;
		}
		
		Paint trackPaint = new Paint ();
		trackPaint.setColor(Color.BLACK);
		trackPaint.setAlpha ((int) (64 * progress));
		trackPaint.setAntiAlias(true);
		canvas.drawRoundRect(this.trackBounds, 5.0f * density, 5.0f * density, trackPaint);
		
		// With no sections, only the empty track is drawn.
		if (sections == null || sections.length <= 0) {
			return;
		}
		
		if (this.selectedIndex >= 0) {
			Paint overlayPaint = new Paint ();
			overlayPaint.setColor(Color.BLACK);
			overlayPaint.setAlpha(96);
			overlayPaint.setAntiAlias(true);
			overlayPaint.setShadowLayer(3.0f, 0.0f, 0.0f, Color.argb (64, 0, 0, 0));
			Paint overlayTextPaint = new Paint ();
			overlayTextPaint.setColor(Color.WHITE);
			overlayTextPaint.setAntiAlias(true);
			overlayTextPaint.setTextSize(this.scaledDensity * 50 * 1.125f);
			
			float textWidth = overlayTextPaint.measureText(sections[this.selectedIndex]);
			// The bubble is a square centred in the view, with the text's line height plus
			// overlayMargin on each side. For example, a 60 px line with 20 px margins gives a 100
			// px square.
			float overlaySize = this.overlayMargin * 2 + (overlayTextPaint.descent() - overlayTextPaint.ascent());
			
			RectF rectF = new RectF(
					(width - overlaySize) / 2,
					(height - overlaySize) / 2,
					(width - overlaySize) / 2 + overlaySize,
					(height - overlaySize) / 2 + overlaySize
			);
			
			canvas.drawRoundRect(rectF, 5.0f * density, 5.0f * density, overlayPaint);
			// The text is centred horizontally and placed overlayMargin below the bubble's top.
			// Subtracting ascent, which is negative, moves from the top of the glyphs down to the
			// baseline.
			canvas.drawText(sections[this.selectedIndex], rectF.left + (overlaySize - textWidth) / 2 - 1, rectF.top + this.overlayMargin - overlayTextPaint.ascent() + 1, overlayTextPaint);
		}
		
		Paint textPaint = new Paint ();
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha ((int) (255 * progress));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(this.scaledDensity * 12 * 1.125f);
		
		// The track minus its padding is split into equal slots, one per section, and each letter
		// is centred vertically in its slot. For example, a 520 px track with 10 px padding and 25
		// sections gives 500 / 25 = 20 px per slot.
		float availableHeight = (trackBounds.height() - (padding * 2)) / sections.length;
		float fontPadding = (availableHeight - (textPaint.descent() - textPaint.ascent())) / 2;
		
		for (int index = 0; index < sections.length; index++) {
			// Each label is centred within the track width, which this loop reads from the
			// overlaySize field.
			float x = (overlaySize - textPaint.measureText(sections[index])) / 2;
			float y = padding + index * availableHeight + fontPadding - textPaint.ascent();
			canvas.drawText(sections[index], trackBounds.left + x, trackBounds.top + y, textPaint);
		}
	}
	
	/**
	 * Only one pending step exists at a time, because any earlier message 0 is dropped before the
	 * new one is queued.
	 */
	public final void scheduleDelayed (long delay) {
		handler.removeMessages (0);
		handler.sendEmptyMessageAtTime (0, SystemClock.uptimeMillis () + delay);
	}
	
	/**
	 * Maps y to a slot with the same arithmetic as draw. Points above or below the padded area
	 * clamp to the first or last section. With the 20 px slots above, y 55 px below the track's
	 * top gives (55 − 10) / 20 = 2. It returns 0 when there are no sections.
	 */
	public final int getSectionIndex (float y) {
		if (sections != null && sections.length != 0) {
			if (y < trackBounds.top + padding) {
				return 0;
			} else if (y >= trackBounds.top + trackBounds.height() - padding) {
				return sections.length - 1;
			} else {
				return (int) ((y - trackBounds.top - padding) / ((trackBounds.height() - (padding * 2)) / sections.length));
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * The delayed fade starts only from the fully visible state.
	 */
	public void onScrollStop () {
		if (state == STATE_VISIBLE) {
			setState(STATE_DISAPPEARING);
		}
	}
	
	/**
	 * The track runs down the right edge, overlaySize wide, inset by padding from the top, the
	 * bottom and the right.
	 */
	public void onSizeChanged (int width, int height, int oldw, int oldh) {
		this.width = width;
		this.height = height;
		this.trackBounds = new RectF (
				this.width - padding - overlaySize,
				padding,
				this.width - padding,
				this.height - padding
		);
	}
	
	/**
	 * Returns true only for gestures the overlay owns, so the ListView receives every other event.
	 */
	public boolean onTouchEvent (MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A down starts a drag only if the overlay is in any state but idle, the touch
				// lands on the track and an indexer exists. Forcing VISIBLE cancels any pending
				// fade step.
				if (this.state != IndexScrollOverlay.STATE_IDLE &&
						this.isInBounds(motionEvent.getX(), motionEvent.getY()) &&
						this.sectionIndexer != null) {
					setState(IndexScrollOverlay.STATE_VISIBLE);
					dragging = true;
					this.selectedIndex = getSectionIndex(motionEvent.getY());
					listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedIndex));
					return true;
				}
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				if (this.dragging) {
					if (this.isInBounds(motionEvent.getX(), motionEvent.getY())) {
						if (this.sectionIndexer != null) {
							this.selectedIndex = getSectionIndex(motionEvent.getY());
							listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedIndex));
						}
					}
					return true;
				}
				break;
			}
			
			// Not consumed, so the list still receives the up or cancel event.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// Clearing selectedIndex hides the bubble on the next draw. Moving to DISAPPEARING
				// starts the 3 s hold before the fade.
				if (this.dragging) {
					this.dragging = false;
					this.selectedIndex = -1;
				}
				if (state == STATE_VISIBLE) {
					setState(STATE_DISAPPEARING);
				}
				break;
			}
		}
		
		return false;
	}
	
	/**
	 * An adapter that does not index sections leaves the previous indexer and sections in place.
	 * The cast needs getSections to return a String array; any other array type throws
	 * ClassCastException.
	 */
	public void setAdapter (Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			this.sectionIndexer = (SectionIndexer) adapter;
			this.sections = (String[]) this.sectionIndexer.getSections();
		}
	}
	
	/**
	 * Handles internal messages.
	 * 浮动延迟消息处理
	 * @param msg the message
	 */
	@Override
	public void handleMessage (Message msg) {
		// Each message moves the animation one step. Appearing moves progress 20% of the way
		// toward 1 (0, 0.2, 0.36 …) and needs 11 steps to pass 0.9. Disappearing removes 20% per
		// step (1, 0.8, 0.64 …) until progress is below 0.1. Reaching VISIBLE from appearing still
		// queues one more step. That step lands in the VISIBLE case and starts the 3 s hold before
		// the fade.
		switch (state) {
			case STATE_IDLE: {
				break;
			}
			
			case STATE_APPEARING: {
				progress += (1 - progress) * 0.2;
				if (progress > 0.9) {
					progress = 1;
					setState(STATE_VISIBLE);
				}
				listView.invalidate();
				scheduleDelayed(10);
				break;
			}
			
			case STATE_VISIBLE: {
				setState(STATE_DISAPPEARING);
				break;
			}
			
			case STATE_DISAPPEARING: {
				progress -= progress * 0.2;
				if (progress < 0.1) {
					progress = 0;
					setState(STATE_IDLE);
				}
				listView.invalidate();
				scheduleDelayed(10);
				break;
			}
			
			default: {
				break;
			}
		}
	}
	
	/**
	 * Sets the internal state. State values of 0, 1, 2, and 3 signify idle, appearing, visible, and disappearing, respectively.
	 * @param state the new state
	 */
	public final void setState (int state) {
		// Values outside 0–3 are ignored and leave the state unchanged.
		if (state < 0 || state > 3) {
			return;
		}
		
		this.state = state;
		
		// Entering a state sets its timer. Idle and visible cancel the pending step. Appearing
		// restarts from progress 0 at once. Disappearing resets progress to 1 and waits 3000 ms
		// before its first fade step.
		switch (state) {
			case STATE_IDLE: {
				handler.removeMessages(0);
				break;
			}
			
			case STATE_APPEARING: {
				progress = 0;
				scheduleDelayed(0);
				break;
			}
			
			case STATE_VISIBLE: {
				handler.removeMessages (0);
				break;
			}
			
			case STATE_DISAPPEARING: {
				progress = 1;
				scheduleDelayed(3000);
				break;
			}
		}
	}
	
	/**
	 * Manually show the overlay
	 */
	public void show () {
		// While disappearing, show restarts the 3 s hold at full opacity, so the overlay stays up
		// while scrolling goes on. In the appearing or visible state, show changes nothing.
		if (state == STATE_IDLE) {
			setState(STATE_APPEARING);
		} else if (state == STATE_DISAPPEARING) {
			setState(STATE_DISAPPEARING);
		}
	}
}
