package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An expandable list whose groups can open with their rows fading and sliding in. The adapter must
 * be an {@link AnimatedExpandableListAdapter}; it supplies the rows through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long ANIMATION_DURATION = 300L;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        } else {
            throw new ClassCastException(adapter + " must be an AnimatedExpandableListAdapter");
        }
    }

    /**
     * Expands the group; its rows animate in as they are first drawn.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            adapter.animatingGroups.add(groupPos);
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            adapter.animatingGroups.remove(groupPos);
        }
        return collapseGroup(groupPos);
    }

    public boolean expand(int groupPos) {
        return expandGroupWithAnimation(groupPos);
    }

    public boolean collapse(int groupPos) {
        return collapseGroupWithAnimation(groupPos);
    }

    /**
     * Adapter for the list: subclasses give the rows through the real-child methods.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        final Set<Integer> animatingGroups = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (view != null && animatingGroups.contains(groupPosition)) {
                // Each row of a group that was just opened slides down into place, the later rows
                // a little after the earlier ones; the last row ends the group's animation.
                view.setAlpha(0f);
                view.setTranslationY(-view.getResources().getDisplayMetrics().density * 16f);
                view.animate().alpha(1f).translationY(0f)
                        .setStartDelay(childPosition * 30L)
                        .setDuration(ANIMATION_DURATION)
                        .start();
                if (isLastChild) {
                    animatingGroups.remove(groupPosition);
                }
            } else if (view != null) {
                // A recycled row may still carry an unfinished animation.
                view.animate().cancel();
                view.setAlpha(1f);
                view.setTranslationY(0f);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
