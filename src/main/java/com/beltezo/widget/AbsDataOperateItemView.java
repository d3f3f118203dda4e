/*
 * Abstract list row that paints its own icons on the canvas instead of using child views. onDraw
 * places an optional left icon, then a right icon picked by mode, and hands the gap between them
 * to the subclass through drawContent. In quick-edit mode an inflated edit/delete menu is added as
 * a child, measured and laid out over the left half, while all painted content is shifted right by
 * half the width. setMode, setDetailed and setHideModeYes change the state that onDraw reads and
 * then invalidate. Clicks on the menu buttons reach the OnQuickEditListener through onClick.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanix.lib.base.R;

import unnamed.ContextDimensionsKt;

/**
 * 该类是一个抽象的条目自定义View。采用 自定义容器ViewGroup，重写其onDraw方法的方式绘制Item。
 *
 */
public abstract class AbsDataOperateItemView extends ViewGroup implements View.OnClickListener {
    // 模式定义
    public int mode = MODE_NORMAL;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_MODIFY = 1;
    public static final int MODE_DELETE = 2;
    /**
     * This constant is private, but setMode accepts 3 because it only checks the range 0..5, so
     * hide mode can still be reached by its number.
     */
    private static final int MODE_HIDE = 3;
    public static final int MODE_DRAG = 4;
    /**
     * getModeDrawable has no case for this mode, so no right icon is drawn while the quick-edit
     * menu is shown.
     */
    public static final int MODE_QUICK_EDIT = 5;

    /**
     * onMeasure always forces the row to this height, and the quick-edit menu is sized to it as
     * well.
     */
    public int itemHeight;  // Item height
    public int detailIconWidth;
    public int detailIconHeight;
    public int modeIconSize;   // 编辑图标 宽高
    public int extraIconSize;  // icon size
    public int paddingStart;
    public int itemMargin;

    // 显示右侧详情箭头
    public boolean detailed = true;
    // 隐藏模式是否为隐藏
    public boolean hideModeYes = false;

    public Drawable detailDrawable;
    public Drawable iconDrawable;
    public Drawable modifyDrawable;
    public Drawable deleteDrawable;
    public Drawable hideNoDrawable;
    public Drawable hideYesDrawable;
    public Drawable dragDrawable;

    public View quickEditView;     // 快捷编辑View
    public OnQuickEditListener quickEditListener;

    public AbsDataOperateItemView(Context context) {
        this(context, null);
    }

    public AbsDataOperateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AbsDataOperateItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();

        // Each size comes from dimensionToPx with the given value, and the result is kept as a
        // pixel size for measuring and drawing.
        itemHeight = ContextDimensionsKt.dimensionToPx(context, 50.0f);
        detailIconWidth = ContextDimensionsKt.dimensionToPx(context, 7.0f);
        detailIconHeight = ContextDimensionsKt.dimensionToPx(context, 12.0f);
        modeIconSize = ContextDimensionsKt.dimensionToPx(context, 22.0f);
        extraIconSize = ContextDimensionsKt.dimensionToPx(context, 32.0f);
        paddingStart = ContextDimensionsKt.dimensionToPx(context, 15.0f);
        itemMargin = ContextDimensionsKt.dimensionToPx(context, 5.0f);

        // detailDrawable stays null in the layout editor, which is why drawRightIcon null-checks
        // it; the other icons always load.
        if (!isInEditMode()) detailDrawable = resources.getDrawable(R.drawable.widget_icon_detail);
        modifyDrawable = resources.getDrawable(R.drawable.icon_modify);
        deleteDrawable = resources.getDrawable(R.drawable.icon_delete);
        hideNoDrawable = resources.getDrawable(R.drawable.icon_hide_no);
        hideYesDrawable = resources.getDrawable(R.drawable.icon_hide_yes);
        dragDrawable = resources.getDrawable(R.drawable.icon_drag);

        setMinimumHeight(itemHeight);
        setBackgroundResource(R.drawable.common_list_item_bg);
    }

    /**
     * Returns null for MODE_NORMAL and MODE_QUICK_EDIT, and drawRightIcon then reserves no space
     * for an icon.
     */
    private Drawable getModeDrawable() {
        switch (mode) {
            case MODE_MODIFY:
                return modifyDrawable;
            case MODE_DELETE:
                return deleteDrawable;
            case MODE_HIDE:
                return hideModeYes ? hideYesDrawable : hideNoDrawable;
            case MODE_DRAG:
                return dragDrawable;
        }

        return null;
    }

    /**
     * start is the x just past the left icon and its margin, and end is the x before the right
     * icon and its margin. Both are measured in the canvas space of onDraw after any quick-edit
     * shift.
     */
    public abstract void drawContent(Canvas canvas, int start, int end);

    public int getItemMargin() {
        return itemMargin;
    }

    /**
     * 绘制右侧icon
     */
    public final int drawRightIcon(Canvas canvas) {

        // This is the right edge minus padding, and icons are placed leftward from it. Example:
        // with width 300 and paddingStart 15, right is 285. A 7-px detail icon then spans
        // 278..285, and with itemMargin 5 the method returns 273.
        int right = getMeasuredWidth() - paddingStart;
        int tempTop;

        if (this.mode == MODE_NORMAL) {
            // When the detail arrow is turned off, the content may extend all the way to the right
            // padding.
            if (!detailed)
                return right;

            if (detailDrawable != null) {
                // Centers the icon vertically within the measured row height.
                tempTop = (getMeasuredHeight() - detailIconHeight) / 2;
                detailDrawable.setBounds(right - detailIconWidth, tempTop, right,
                        tempTop + detailIconHeight);
                detailDrawable.draw(canvas);
                right = right - detailIconWidth - itemMargin;
            }

        } else {
            Drawable drawable = getModeDrawable();

            if (drawable != null) {
                tempTop = (getMeasuredHeight() - modeIconSize) / 2;
                drawable.setBounds(right - modeIconSize, tempTop, right, tempTop + modeIconSize);
                drawable.draw(canvas);
                right = right - modeIconSize - itemMargin;
            }
        }

        return right;
    }

    /**
     * 绘制左侧icon
     */
    public final int drawLeftIcon(Canvas canvas, Drawable drawable) {
        // With no drawable, content starts right at the padding, so start equals paddingStart.
        int left = paddingStart;

        if (drawable != null) {
            int tempTop = (getMeasuredHeight() - extraIconSize) / 2;
            // Bounds start at x 0 because onDraw has already translated the canvas by
            // paddingStart. The returned left is therefore in untranslated coordinates: 15 + 32 +
            // 5 = 52 for the default sizes.
            drawable.setBounds(0, tempTop, extraIconSize, tempTop + extraIconSize);
            drawable.draw(canvas);
            left = left + extraIconSize;
            left = left + itemMargin;
        }

        return left;
    }

    /**
     * 设置Item IconDrawable对象
     */
    public void setIconDrawable(Drawable drawable) {
        this.iconDrawable = drawable;
        invalidate();
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        // 不合法数值时，修正为普通模式
        if (mode < 0 || mode > 5) {
            // Out-of-range values are coerced to normal mode before the change check.
            mode = 0;
        }

        // Setting the same mode does nothing, so the menu is never added twice.
        if (this.mode != mode) {
            this.mode = mode;

            if (mode == MODE_QUICK_EDIT) {
                // The menu is inflated once and kept for reuse, so its button listeners are also
                // attached only once.
                if (quickEditView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    // attachToRoot is false, so the view gets layout params suited to this parent
                    // without being added yet.
                    quickEditView = inflater.inflate(R.layout.base_data_quick_edit, this, false);

                    View editButton = quickEditView.findViewById(R.id.edit_btn);
                    editButton.setOnClickListener(this);

                    View deleteButton = quickEditView.findViewById(R.id.delete_btn);
                    deleteButton.setOnClickListener(this);
                }

                // Index -1 appends the view, and true suppresses the layout request from the add;
                // the explicit requestLayout then measures the new child.
                addViewInLayout(quickEditView, -1, quickEditView.getLayoutParams(), true);
                requestLayout();
            } else if (quickEditView != null && getChildCount() > 0) {
                removeViewInLayout(quickEditView);
                requestLayout();
            }

            invalidate();
        }
    }

    /**
     * 设置是否显示详情Icon
     */
    public void setDetailed(boolean detail) {
        if (detail != this.detailed) {
            this.detailed = detail;
            invalidate();
        }
    }

    /**
     * 设置隐藏模式
     */
    public void setHideModeYes(boolean yes) {
        if (yes != this.hideModeYes) {
            this.hideModeYes = yes;
            invalidate();
        }
    }

    /**
     * 设置快捷编辑菜单监听器
     */
    public void setOnQuickEditListener(OnQuickEditListener listener) {
        this.quickEditListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Routes both menu buttons through this single listener by their ids; other ids are
        // ignored.
        int id = v.getId();

        if (id == R.id.edit_btn) {
            if (quickEditListener != null) {
                quickEditListener.onEditClicked();
            }
        } else if (id == R.id.delete_btn) {
            if (quickEditListener != null) {
                quickEditListener.onDeleteClicked();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the menu over the left half, the same area onDraw frees by shifting the content
        // right.
        if (this.mode == MODE_QUICK_EDIT && getChildCount() > 0) {
            int width = getMeasuredWidth();
            View child = getChildAt(0);
            child.layout(0, 0, width / 2, itemHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int width = View.getDefaultSize(minimumWidth, widthMeasureSpec);
        // The spec is built as EXACTLY itemHeight, so heightMeasureSpec is ignored and the row is
        // always itemHeight tall.
        int height = View.getDefaultSize(itemHeight, View.MeasureSpec.makeMeasureSpec(
                itemHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, height);

        // Children are measured only in quick-edit mode, at half the width by itemHeight, to match
        // onLayout.
        if (mode == MODE_QUICK_EDIT) {
            int mWidth = getMeasuredWidth();

            if (getChildCount() > 0) {
                View child = getChildAt(0);
                int childWidthSpec = MeasureSpec.makeMeasureSpec(mWidth / 2, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight,
                        MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = 0;
        int saveCount = 0;

        // 快捷编辑模式时直接通过translate绘制整个内容
        if (mode == MODE_QUICK_EDIT) {
            viewWidth = getMeasuredWidth();
            saveCount = canvas.save();
            canvas.translate(viewWidth / 2, 0);
        }

        // 绘制左侧icon
        int save = canvas.save();
        canvas.translate(paddingStart, 0);
        int start = drawLeftIcon(canvas, iconDrawable);
        canvas.restoreToCount(save);

        // 绘制主体
        int end = drawRightIcon(canvas);
        // Subclasses draw text and the like in the gap that the two icon passes leave.
        drawContent(canvas, start, end);

        // 恢复translate
        if (mode == MODE_QUICK_EDIT) {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 快捷编辑监听器
     *
     */
    public interface OnQuickEditListener {
        /**
         * 编辑按钮点击回调
         */
        void onEditClicked();

        /**
         * 删除按钮点击回调
         */
        void onDeleteClicked();
    }

}
