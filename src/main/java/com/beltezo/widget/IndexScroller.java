/*
 * Draws a fading bar of section letters along a ListView's right side and jumps the list to the
 * touched section. The host must forward onSizeChanged, draw and onTouchEvent here. onSizeChanged
 * has to run first, because it creates indicatorBounds, which drawing and hit-testing read.
 * Visibility is a four-state machine driven by show, the touch events and timed frames on handler.
 * While showing, alpha fades up; when hiding, the bar waits three seconds and then fades down, and
 * each frame invalidates the ListView so draw runs again. Sections come from the adapter only when
 * it implements SectionIndexer.
 */
package com.beltezo.widget;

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

import unnamed.WeakHandlerCallback;
import unnamed.WeakHandler;
import com.ixterio.android.extensions.framework.DimenUtils;

/**
 * 分类索引栏，点击索引字母后列表快速定位
 */

public class IndexScroller implements WeakHandlerCallback {
    public float density;
    public float scaledDensity;

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOWN = 2;
    private static final int STATE_HIDING = 3;

    // 整体alpha值，显示和隐藏分别从0-->1和1-->0
    public float alpha;
    public int state = STATE_HIDDEN;
    public int viewWidth;
    public int viewHeight;

    // 存储索引字母区的绘制区域
    public RectF indicatorBounds;
    // 索引字母区的宽度
    public float indexWidth;
    // 索引字母区周边留下的空间
    public float padding;
    // 气泡周边预留的空间
    public float bubblePadding;

    // 当前选中的索引字母位置（如选中第一个则为0，...）
    public int selectedIndex = -1;
    public boolean tracking = false;
    public ListView listView = null;

    // 提供section字符列表，并通过SectionIndexer#getPositionForSection(int)根据section查找列表位置
    public SectionIndexer sectionIndexer = null;
    // 索引字母列表
    public String[] sections = null;
    /**
     * Every frame is message 0 on this handler, so removeMessages(0) cancels any pending frame.
     */
    public Handler handler = new WeakHandler(this);

    public IndexScroller(Context context, ListView lv) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        listView = lv;
        setAdapter(listView.getAdapter());

        indexWidth = DimenUtils.dp2px(context, 25);
        padding = DimenUtils.dp2px(context, 10);
        bubblePadding = DimenUtils.dp2px(context, 20);
    }

    /**
     * Entering SHOWING resets alpha to 0 and starts frames at once. Entering HIDING resets alpha
     * to 1 and delays the first frame by 3000 ms, which is the pause before fading. SHOWN and
     * HIDDEN cancel pending frames.
     */
    private void setState(int state) {
        // 超出范围的状态被忽略
        if (state < STATE_HIDDEN || state > STATE_HIDING)
            return;

        this.state = state;

        switch (this.state) {
            case STATE_HIDDEN:
                handler.removeMessages(0);
                break;
            case STATE_SHOWING:
                alpha = 0;
                scheduleFrame(0);
                break;
            case STATE_SHOWN:
                handler.removeMessages(0);
                break;
            case STATE_HIDING:
                alpha = 1;
                scheduleFrame(3000);
                break;
            default:
                break;
        }
    }

    // 点击的的坐标是否在indicatorBounds的区域内
    public final boolean containsPoint(float x, float y) {
        // x is compared only against the left edge, while y must lie between top and bottom.
        return x >= indicatorBounds.left && y >= indicatorBounds.top && y <= indicatorBounds.top + indicatorBounds.height();
    }

    // 绘制索引栏和选中气泡
    public void draw(Canvas c) {
        if (state == STATE_HIDDEN)
            return;

        // 索引字母背景绘制
        Paint indexbgPaint = new Paint();
        indexbgPaint.setColor(Color.BLACK);
        // The background peaks at 64 of 255 and the letters at 255, both scaled by alpha so they
        // fade together. The bubble uses a fixed 96 and does not fade.
        indexbgPaint.setAlpha((int) (64 * alpha));
        indexbgPaint.setAntiAlias(true);
        c.drawRoundRect(indicatorBounds, 5 * density, 5 * density, indexbgPaint);

        if (sections != null && sections.length > 0) {
            // 绘制半透明气泡
            if (selectedIndex >= 0) {
                Paint bubbleBgPaint = new Paint();
                bubbleBgPaint.setColor(Color.BLACK);
                bubbleBgPaint.setAlpha(96);
                bubbleBgPaint.setAntiAlias(true);
                bubbleBgPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint bubbleTextPaint = new Paint();
                bubbleTextPaint.setColor(Color.WHITE);
                bubbleTextPaint.setAntiAlias(true);
                bubbleTextPaint.setTextSize(50 * scaledDensity * 1.125f);

                float desiredWidth = bubbleTextPaint.measureText(sections[selectedIndex]);
                // The bubble is a square whose side is the letter's line height plus bubblePadding
                // on both sides, centered in the whole view.
                float bubbleHeight = bubbleTextPaint.descent() - bubbleTextPaint.ascent() + 2 * bubblePadding;
                RectF bubbleRect = new RectF((viewWidth - bubbleHeight) / 2, (viewHeight - bubbleHeight) / 2, (viewWidth - bubbleHeight) / 2 + bubbleHeight, (viewHeight - bubbleHeight) / 2 + bubbleHeight);
                c.drawRoundRect(bubbleRect, 5 * density, 5 * density, bubbleBgPaint);

                // 绘制半透明气泡中的字母
                c.drawText(sections[selectedIndex], bubbleRect.left + (bubbleHeight - desiredWidth) / 2 - 1, bubbleRect.top + bubblePadding - bubbleTextPaint.ascent() + 1, bubbleTextPaint);
            }

            // 逐个绘制索引字母
            Paint sectionTextPaint = new Paint();
            sectionTextPaint.setColor(Color.WHITE);
            sectionTextPaint.setAlpha((int) (alpha * 255));
            sectionTextPaint.setAntiAlias(true);
            sectionTextPaint.setTextSize(12 * scaledDensity * 1.125f);
            // The bar's height minus top and bottom padding is split evenly among the letters, and
            // each letter is centered vertically in its slot.
            float sectionHeight = (indicatorBounds.height() - 2 * padding) / sections.length;
            float paddingTop = (sectionHeight - (sectionTextPaint.descent() - sectionTextPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - sectionTextPaint.measureText(sections[i])) / 2;

                c.drawText(sections[i], indicatorBounds.left + paddingLeft, indicatorBounds.top + padding + i * sectionHeight + paddingTop - sectionTextPaint.ascent(), sectionTextPaint);
            }
        }
    }

    /**
     * Removing pending frames first keeps at most one frame queued.
     */
    public final void scheduleFrame(long time) {
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + time);
    }

    /**
     * Maps y to a section index using the same slot height as draw. Example: top 10, height 300,
     * padding 10 and 28 sections give 10 px slots, and y = 55 gives (55 - 20) / 10 = 3.5,
     * truncated to 3. Points above the padded area clamp to 0 and points below it to the last
     * index; with no sections the result is 0.
     */
    public final int getSectionForY(float y) {
        if (sections == null || sections.length == 0)
            return 0;

        if (y < indicatorBounds.top + padding)
            return 0;
        else if (y >= indicatorBounds.top + indicatorBounds.height() - padding)
            return sections.length - 1;
        else
            return (int) ((y - indicatorBounds.top - padding) / ((indicatorBounds.height() - 2 * padding) / sections.length));
    }

    /**
     * Only a fully shown bar starts hiding; other states are left alone.
     */
    public void fadeOut() {
        if (state == STATE_SHOWN)
            setState(STATE_HIDING);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Places a bar indexWidth wide, kept padding away from the right, top and bottom edges.
        indicatorBounds = new RectF(w - padding - indexWidth, padding, w - padding, h - padding);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                // A press counts only when the bar is not hidden, lands inside it, and an indexer
                // exists. Moving to SHOWN cancels any pending hide while the finger is down.
                if (state != STATE_HIDDEN && containsPoint(ev.getX(), ev.getY()) && sectionIndexer != null) {
                    setState(STATE_SHOWN);
                    tracking = true;

                    selectedIndex = getSectionForY(ev.getY());
                    // getPositionForSection turns the section index into a list position for
                    // setSelection.
                    listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));

                    // 事件被消费
                    return true;
                }
                break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    // Clearing selectedIndex removes the bubble on the next draw.
                    selectedIndex = -1;
                }

                // 开始将“指示器”隐藏
                if (state == STATE_SHOWN)
                    setState(STATE_HIDING);
                break;
            // ACTION_MOVE
            case MotionEvent.ACTION_MOVE:
                // While tracking, moves are consumed even outside the bar, but only moves inside
                // it change the selection.
                if (tracking) {
                    if (containsPoint(ev.getX(), ev.getY()) && sectionIndexer != null) {
                        selectedIndex = getSectionForY(ev.getY());
                        listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));

                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer) adapter;
            // The cast requires getSections to return a String[] at run time; any other array type
            // throws ClassCastException. Adapters without SectionIndexer leave the previous
            // indexer and sections in place.
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (state) {
            case STATE_HIDDEN:
                break;
            case STATE_SHOWING:
                // Each frame closes 20% of the gap to 1, so alpha goes 0.2, 0.36, 0.488 and so on.
                // It passes 0.9 on the 11th frame, about 110 ms in, and snaps to 1.
                alpha += (1 - alpha) * 0.2;
                if (alpha > 0.9) {
                    alpha = 1;
                    // setState(STATE_SHOWN) cancels frames, but the scheduleFrame below queues one
                    // more. That frame arrives in STATE_SHOWN and starts hiding.
                    setState(STATE_SHOWN);
                }
                listView.invalidate();
                scheduleFrame(10);
                break;
            case STATE_SHOWN:
                // Moves to HIDING, which holds alpha at 1 for 3000 ms before the fade frames
                // begin.
                setState(STATE_HIDING);
                break;
            case STATE_HIDING:
                // Each frame removes 20% of alpha, so 1 becomes 0.8, 0.64 and so on. It drops
                // below 0.1 on the 11th frame, where it snaps to 0 and the state becomes HIDDEN.
                // The one extra frame queued afterwards finds STATE_HIDDEN and does nothing.
                alpha += -alpha * 0.2;
                if (alpha < 0.1) {
                    alpha = 0;
                    setState(STATE_HIDDEN);
                }
                listView.invalidate();
                scheduleFrame(10);
                break;
            default:
                break;
        }
    }

    /**
     * A hidden bar starts fading in, and a bar that is hiding is reset to full alpha with a fresh
     * three-second wait. Bars that are showing or shown are unchanged.
     */
    public void show() {
        if (state == STATE_HIDDEN)
            setState(STATE_SHOWING);
        else if (state == STATE_HIDING) {
            setState(STATE_HIDING);
        }
    }
}
