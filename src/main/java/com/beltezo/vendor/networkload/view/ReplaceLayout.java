/*
 * Gives a FrameLayout that starts with no children and, once addStubs is called, holds three
 * ViewStub placeholders. Each placeholder fills the layout in both directions and is kept in a
 * public field, so callers can set it up and inflate it later. The constructors all chain to the
 * three-argument super constructor.
 */
package com.beltezo.vendor.networkload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

/**
 * 可通过 {@link ReplaceLayout#addStubs()} 添加三个占满父布局的 {@link ViewStub} 占位的布局。
 */

public class ReplaceLayout extends FrameLayout {

    /**
     * These stay null until addStubs runs, and each call replaces them with new stubs.
     */
    public ViewStub firstStub;
    public ViewStub secondStub;
    public ViewStub thirdStub;

    public ReplaceLayout(Context context) {
        this(context, null);
    }

    public ReplaceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void addStubs() {
        firstStub = new ViewStub(getContext());
        firstStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        secondStub = new ViewStub(getContext());
        secondStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        thirdStub = new ViewStub(getContext());
        thirdStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Passing true skips a layout request for each add, so the single requestLayout and
        // invalidate below cover all three. Appending at index -1 places later stubs above earlier
        // ones in the FrameLayout.
        addViewInLayout(firstStub, -1, firstStub.getLayoutParams(), true);
        addViewInLayout(secondStub, -1, secondStub.getLayoutParams(), true);
        addViewInLayout(thirdStub, -1, thirdStub.getLayoutParams(), true);
        requestLayout();
        invalidate();
    }
}
