/*
 * Search-style text field with a clear icon on the right and a left drawable that is centred with
 * the hint. The right slot shows the clear icon only while the field is focused and holds text;
 * text changes and focus changes both re-run updateClearIcon. A tap near the right edge empties
 * the field, and onDraw shifts the canvas so the left drawable and hint sit in the middle.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlanix.lib.base.R;

import unnamed.ContextDimensionsKt;

public class DrawableCenterClearableEditText extends AppCompatEditText {
    public Drawable clearDrawable;
    public Rect clearBounds;
    /**
     * When true, onDraw centres the left drawable and hint; setDrawableNeedCenter turns this off.
     */
    public boolean drawableNeedCenter = true;

    public DrawableCenterClearableEditText(Context context) {
        this(context, null);
    }

    public DrawableCenterClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initClearIcon(context);
    }

    public static void refreshClearIcon(DrawableCenterClearableEditText editText) {
        editText.updateClearIcon();
    }

    public final void initClearIcon(Context context) {
        //初始化清除图标
        Drawable d = context.getResources().getDrawable(R.drawable.search_close_icon);
        int size = ContextDimensionsKt.dimensionToPx(context, 18f);
        this.clearDrawable = d;
        // Compound drawables are drawn using their existing bounds, so the icon is sized here to
        // the dimensionToPx result for 18f.
        d.setBounds(0, 0, size, size);

        updateClearIcon();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshClearIcon(DrawableCenterClearableEditText.this);
            }
        });

        //设置左侧的图标的大小
        Drawable[] memory = getCompoundDrawables();
        Drawable leftDrawable = memory[0];
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());

            // Passes the drawable back through the overridden setter so the new bounds take
            // effect; the right slot stays as updateClearIcon left it.
            setCompoundDrawables(leftDrawable, memory[1], memory[2], memory[3]);
        }
    }

    /**
     * Always rewrites the right slot, so any right drawable set from layout attributes is replaced
     * by the clear icon or by nothing.
     */
    public final void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();

        int length = getText().toString().length();
        if (length != 0 && isFocused()) {
            setCompoundDrawables(drawables[0], drawables[1], clearDrawable, drawables[3]);
        } else {
            setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (drawableNeedCenter) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                // has compound drawables;
                Drawable leftDrawable = drawables[0];
                if (leftDrawable != null) {
                    // has left compound drawable.
                    String s = getHint() == null ? "" : getHint().toString();

                    // Measures the hint even when text is present. Example: width 600, hint 200,
                    // drawable 40, padding 10 gives a body of 250 and a shift of 175.
                    float textWidth = getPaint().measureText(s);
                    int drawPadding = getCompoundDrawablePadding();
                    int drawWidth = leftDrawable.getIntrinsicWidth();
                    float bodyWidth = textWidth + drawWidth + drawPadding;
                    canvas.translate((getWidth() - bodyWidth) / 2, 0);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isFocused()) {
            if (clearDrawable != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearBounds = clearDrawable.getBounds();
                    int x = (int) event.getX();
                    // The touch zone is three icon widths wide. Example: view width 400 and icon
                    // width 54 clear the field for any tap with x above 238.
                    if (x > getRight() - getLeft() - clearBounds.width() * 3) {
                        setText("");
                        // Turning the release into a cancel lets the superclass finish the gesture
                        // without treating it as a normal tap.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables (Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable keeps the stored icon, so hiding the icon does not lose it for the
        // next updateClearIcon.
        if (right != null) {
            clearDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setDrawableNeedCenter(boolean need) {
        this.drawableNeedCenter = need;
    }
}
