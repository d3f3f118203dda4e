/*
 * Abstracts list operations over a ViewGroup: the visible position range, child lookups and
 * counts, the nullable adapter, scrolling by position and vertical offset, and access to the
 * underlying list view.
 */
package com.beltezo.widget.draggablelistview.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ListViewWrapper {

    public int getFirstVisiblePosition();

    public int getLastVisiblePosition();

    public int getPositionForView(@NonNull View child);

    @Nullable
    public View getChildAt(int position);

    public int getChildCount();

    @Nullable
    public ListAdapter getAdapter();

    public void setSelectionFromTop(int offset, int y);

    @NonNull
    public ViewGroup getListView();

}
