/*
 * A GridView whose items can be dragged to new positions, starting either at touch-down once
 * dragEnabled is set or after a long press. On start, an image of the touched item is shown in a
 * WindowManager overlay that follows the finger, and the real item is hidden. Moving over another
 * cell slides every item between the start and that cell one slot with translate animations. When
 * the target item's animation ends, DragListener.onItemSwapped is called and the target becomes
 * the new start position. All steps share the touch coordinates and offsets recorded on
 * ACTION_DOWN and the position and animating fields. onTouchEvent drives a drag only while the
 * overlay exists.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import unnamed.ContextDimensionsKt;

/**
 * 支持Item拖拽的GridView，支持拖拽时item滑动动画效果
 *
 */
public class DragItemGridView extends GridView {
    /**
     * Non-null only between showDragView and removeDragView; onTouchEvent handles drag moves only
     * while it is set.
     */
    public View dragView = null;
    public Vibrator vibrator;//震动

    public WindowManager windowManager = null;
    public WindowManager.LayoutParams windowParams = null;

    /**
     * startPosition and dragPosition hold the adapter position the dragged item currently
     * represents, and targetPosition the cell being moved onto.
     */
    public int dragPosition, targetPosition, startPosition;
    /**
     * The row counts and the slide maths assume columnCount columns (4 by default); the wrap
     * checks in updateDragPosition use a literal 4.
     */
    public int itemCount, rowCount, columnCount = 4, remainder, stableCount;
    public int itemHeight, itemWidth;

    public int touchX, touchY;//按下位置坐标
    public boolean animating = false;       //判断动画是否结束，只有动画结束后才重新获取拖拽位置
    public int animPosition;       //item滑动动画的位置
    /**
     * toString of the target item's animation, used to recognise which finished animation
     * completes a move.
     */
    public String animationTag;
    public int downX, downY;  //按下时的坐标
    public int offsetX, offsetY, rawOffsetX, rawOffsetY;   //拖拽偏移量
    /**
     * The overlay window is this many times the item's size: a 100x80 item floats as 120x96.
     */
    public double dragScale = 1.2;//拖动时控件放大倍数 windowManager

    /**
     * Starting values only; initDimensions replaces both with dimensionToPx results for 13 and 15.
     */
    public int shiftDistanceX = 13;//拖动时每次移动距离
    public int shiftDistanceY = 15;

    public DragListener dragListener;
    /**
     * Becomes true after the first long-press drag and stays true until disableDrag, so later
     * touch-downs start a drag at once.
     */
    public boolean dragEnabled = false;
    /**
     * When true, touch-down never starts a drag directly; the long-press path still can.
     */
    public boolean interceptDisabled = false;//是否禁止拦截

    public DragItemGridView(Context context) {
        super(context);
        initDimensions(context);
    }

    public DragItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public DragItemGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    /**
     * 初始化控件尺寸
     */
    public void initDimensions(Context context) {
        // Used only by the long-press path for a short vibration.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        shiftDistanceX = ContextDimensionsKt.dimensionToPx(context, 13.0f);
        shiftDistanceY = ContextDimensionsKt.dimensionToPx(context, 15.0f);
    }

    /**
     * 禁止按下时直接开始拖拽
     */
    public void disableDrag() {
        dragEnabled = false;
    }

    /**
     * Positions below this count can never be move targets; see updateDragPosition.
     */
    public void setStableNum(int i) {
        stableCount = i;
    }

    /**
     * 按下时记录坐标并尝试开始拖拽
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Down coordinates are recorded here because both drag-start paths compute the finger's
        // offset inside the item from touchX and touchY.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();

            touchX = (int) event.getX();
            touchY = (int) event.getY();

            //设置长按监听
            setOnItemClickListener(MotionEvent.obtain(event));

            // The long-click listener has just been reinstalled with a copy of this down event, so
            // a later long press uses these coordinates.
            if (!interceptDisabled) {//如果没有禁止拦截
                tryStartDrag(event);//ACTION_DOWN时尝试进行拖拽
            }
        }

        // The result of tryStartDrag is not returned; the drag continues through onTouchEvent and
        // the disallow-intercept request.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 尝试进行拖拽
     */
    public final boolean tryStartDrag(MotionEvent event) {
        // Without dragEnabled, touch-down only records coordinates; dragging then needs a long
        // press.
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        int tmpPosition = pointToPosition(x, y);//获取点击的位置，如果不是item，则返回AdapterView.INVALID_POSITION
        // Taps outside any item, or on positions the listener rejects, start no drag.
        if (tmpPosition == AdapterView.INVALID_POSITION || (dragListener != null && !dragListener.canDrag(tmpPosition))) {
            return super.onInterceptTouchEvent(event);
        }

        // Converts an adapter position to a child index: first visible 8, position 10 gives child
        // 2.
        ViewGroup item = (ViewGroup) getChildAt(tmpPosition - getFirstVisiblePosition());//获取点击位置的item
        startPosition = tmpPosition;
        dragPosition = tmpPosition;

        itemHeight = item.getHeight();
        itemWidth = item.getWidth();
        itemCount = this.getCount();
        // Rows round up for a partly filled last row: 10 items in 4 columns give 2 full rows,
        // remainder 2, so rowCount 3.
        rowCount = itemCount / columnCount;
        remainder = itemCount % columnCount;  //最后余出的按最后一行计

        if (remainder != 0) {
            rowCount = itemCount / columnCount + 1;
        }

        if (dragPosition != AdapterView.INVALID_POSITION) {
            //计算各种偏移量
            offsetX = touchX - item.getLeft();//调整x坐标
            offsetY = touchY - item.getTop();//调整y坐标
            rawOffsetX = (int) (event.getRawX() - x);
            rawOffsetY = (int) (event.getRawY() - y);

            //生成dragView
            item.destroyDrawingCache();
            // Destroying the old cache first makes the overlay image match the item's current
            // appearance.
            item.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());

            showDragView(bm, (int) (event.getRawX()), (int) (event.getRawY()));
            notifyDragStarted();

            //隐藏原view
            item.setVisibility(View.INVISIBLE);
            // Clears any leftover animating flag so the first move can start slides.
            animating = false;

            // Stops ancestor views from intercepting, so a scrolling parent cannot steal the drag;
            // released on ACTION_UP or ACTION_CANCEL.
            requestDisallowInterceptTouchEvent(true);

            return true;
        }

        return false;
    }

    /**
     * 设置item长按拖拽事件
     */
    public void setOnItemClickListener(final MotionEvent event) {
        //长按监听
        this.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, int pos, long id) {

                // Reads the down event captured when the listener was installed, not the
                // long-press moment.
                int x = (int) event.getX();
                int y = (int) event.getY();
                startPosition = pos;
                dragPosition = pos;

                if (dragListener != null && !dragListener.canDrag(dragPosition)) {
                    return false;
                }

                ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());//获取点击位置的item
                itemHeight = item.getHeight();
                itemWidth = item.getWidth();
                itemCount = DragItemGridView.this.getCount();
                rowCount = itemCount / columnCount;//动画计算的入参
                remainder = itemCount % columnCount;  //最后余出的按最后一行计

                if (remainder != 0) {
                    rowCount = itemCount / columnCount + 1;
                }

                if (dragPosition != AdapterView.INVALID_POSITION) {
                    offsetX = touchX - item.getLeft();//调整x坐标
                    offsetY = touchY - item.getTop();//调整y坐标
                    rawOffsetX = (int) (event.getRawX() - x);
                    rawOffsetY = (int) (event.getRawY() - y);

                    //生成dragView
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());

                    // Vibration for 50 ms marks the start of a long-press drag only.
                    vibrator.vibrate(50);//震动50毫秒
                    showDragView(bm, (int) (event.getRawX()), (int) (event.getRawY()));
                    notifyDragStarted();

                    //隐藏原view
                    item.setVisibility(View.INVISIBLE);
                    animating = false;

                    DragItemGridView.this.requestDisallowInterceptTouchEvent(true);
                    // Turns on immediate dragging for later touch-downs.
                    dragEnabled = true;

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 显示拖拽产生的view
     */
    public void showDragView(Bitmap bitmap, int x, int y) {
        // Ensures at most one overlay exists.
        removeDragView();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - offsetX;
        windowParams.y = y - offsetY;
        windowParams.width = (int) (dragScale * bitmap.getWidth());
        windowParams.height = (int) (dragScale * bitmap.getHeight());
        // NOT_TOUCHABLE lets touches pass through to the grid underneath; LAYOUT_IN_SCREEN places
        // x and y in screen coordinates, matching the raw event coordinates.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragView = iv;
    }

    public final void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * 更新拖拽view
     */
    public final void updateDragView(int x, int y, int rawx, int rawy) {
        if (dragView != null) {
            // The overlay becomes translucent from the first move onward.
            windowParams.alpha = 0.6f;
            windowParams.x = rawx - offsetX;
            windowParams.y = rawy - offsetY;
            windowManager.updateViewLayout(dragView, windowParams);
        }
    }

    /**
     * 更新拖拽移动时的逻辑
     * 交换位置
     */
    public void updateDragPosition(int x, int y) {
        int tmpPosition = pointToPosition(x, y);
        // INVALID_POSITION is -1, so it also returns here whenever stableCount is 0 or more.
        if (tmpPosition < stableCount) { //禁止item交换到固定的前几个位置
            return;
        }

        if (tmpPosition == AdapterView.INVALID_POSITION || tmpPosition == dragPosition) {
            return;
        }

        targetPosition = tmpPosition;

        // Every slide is computed from the item's current start position.
        if (dragPosition != startPosition) {
            dragPosition = startPosition;
        }

        int moveCount;
        if (dragPosition != startPosition && dragPosition == tmpPosition) {
            moveCount = 0;
        } else {
            moveCount = tmpPosition - dragPosition;
        }

        if (moveCount == 0) {
            return;
        }

        int count = Math.abs(moveCount);

        if (tmpPosition != dragPosition) {
            //隐藏拖拽起始位置的view
            ViewGroup item = (ViewGroup) getChildAt(dragPosition);
            item.setVisibility(View.INVISIBLE);
            //每次平移的相对距离
            float xOffset = (float) shiftDistanceX / itemWidth + 1.0f;
            float yOffset = (float) shiftDistanceY / itemHeight + 1.0f;
            float shiftX, shiftY;
            for (int i = 0; i < count; i++) {
                shiftX = xOffset;
                shiftY = 0.0f;

                if (moveCount > 0) {
                    animPosition = dragPosition + i + 1;
                    // Moving forward, items shift left one cell. The first item of a later row
                    // jumps up and right to the previous row's last column: dragging 2 to 5 slides
                    // 3 left, 4 by (+3x, -1y), 5 left.
                    if (dragPosition / columnCount != animPosition / columnCount && animPosition % 4 == 0) {
                        shiftX = 3 * xOffset;
                        shiftY = -yOffset;
                    } else {
                        shiftX = -xOffset;
                    }
                } else {
                    animPosition = dragPosition - i - 1;
                    // Moving back, items shift right. Each last-column item in an earlier row
                    // drops to the next row's first column: dragging 5 to 2 slides 4 right, 3 by
                    // (-3x, +1y), 2 right.
                    if (dragPosition / columnCount != animPosition / columnCount) {
                        if ((animPosition + 1) % 4 == 0) {
                            shiftX = -3 * xOffset;
                            shiftY = yOffset;
                        } else {
                            shiftX = xOffset;
                        }
                    }
                }

                ViewGroup animItem = (ViewGroup) getChildAt(animPosition);
                Animation animation = createShiftAnimation(shiftX, shiftY);
                animItem.startAnimation(animation);
                // Only the target's animation finishes the move; the others are ignored in
                // onAnimationEnd.
                if (animPosition == targetPosition) {//最后一个需要记录引用
                    animationTag = animation.toString();
                }

                // Captured per loop because targetPosition may change before this animation ends.
                final int swapTarget = targetPosition;
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // One swap callback per move, then start and target are aligned and new
                        // slides are allowed.
                        if (animation.toString().equalsIgnoreCase(animationTag)) {
                            if (dragListener != null) {
                                dragListener.onItemSwapped(startPosition, swapTarget);
                            }

                            //开始位置改变
                            startPosition = swapTarget;
                            dragPosition = swapTarget;
                            animating = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * 不限制高度，完整展示所有item
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes GridView measure the full height of all rows;
        // shifting by 2 keeps the value inside MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside an active drag fall straight through to normal GridView handling.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    touchX = (int) event.getX();

                    downY = (int) event.getY();
                    touchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateDragView(x, y, (int) event.getRawX(), (int) event.getRawY());
                    // No new slide starts while the previous one is still animating.
                    if (!animating) {
                        updateDragPosition(x, y);
                    }
                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The overlay is removed before the end callback, and parents may intercept
                    // again afterwards.
                    removeDragView();
                    endDrag(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public final void endDrag(int x, int y) {
        // Records the release cell and notifies the listener; the order was already reported
        // through onItemSwapped.
        targetPosition = pointToPosition(x, y);

        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the overlay so it does not stay on screen after the grid leaves its window.
        removeDragView();
        super.onDetachedFromWindow();
    }

    public void setDragViewEventListener(DragListener listener) {
        dragListener = listener;
    }

    public Animation createShiftAnimation(float x, float y) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                x, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, y);
        // Sizes are relative to the item itself; fillAfter keeps the item at its shifted spot
        // after 300 ms.
        animation.setFillAfter(true);
        animation.setDuration(300);

        return animation;
    }

    public final void notifyDragStarted() {
        if (dragListener != null) {
            dragListener.onDragStarted();
        }
    }

    /**
     * Callbacks for a drag: canDrag is checked on both start paths, onDragStarted fires once the
     * overlay shows, onItemSwapped once per finished move, and onDragEnd on release or cancel.
     */
    public interface DragListener {
        /**
         * 当item开始拖动执行的操作
         */
        void onDragStarted();

        /**
         * 当item拖动结束的操作
         */
        void onDragEnd();

        /**
         * 判断是否可以拖拽
         */
        boolean canDrag(int pos);

        /**
         * 当item位置互换的操作
         */
        void onItemSwapped(int fromPos, int toPos);
    }
}
