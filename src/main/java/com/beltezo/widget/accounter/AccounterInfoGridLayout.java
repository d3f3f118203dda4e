/*
 * A GridLayout subclass for showing account-book members, carrying a public DataSetObserver that
 * drops every child view when adapter data is invalidated.
 */
package com.beltezo.widget.accounter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.GridLayout;


public class AccounterInfoGridLayout extends GridLayout {
    /**
     * Observer meant to be registered on an adapter so the grid reacts to its data events.
     */
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            getChildCount();
            getAdapter(AccounterInfoGridLayout.this);
            throw null;
        }

        @Override
        public void onInvalidated() {
            // Invalidation clears the whole grid, so no stale member views stay on screen.
            removeAllViews();//通知被废弃
        }
    };

    public static BaseAccounterInfoItemAdapter<?> getAdapter(AccounterInfoGridLayout layout) {
        return null;
    }

    public AccounterInfoGridLayout(Context context) {
        this(context, null);
    }

    public AccounterInfoGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccounterInfoGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxMemberCount() {
        throw null;
    }

    public void setAdapter(BaseAccounterInfoItemAdapter<?> adapter) {
        // Existing children are cleared first, before the new adapter is taken.
        removeAllViews();
        throw null;
    }
}
