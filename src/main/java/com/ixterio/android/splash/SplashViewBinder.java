/*
 * Chooses and applies the splash content for a SplashView from two SplashItem slots held in order
 * of preference. dispatchView maps each item kind to one SplashView call and reports whether it
 * was applied, following SplashSource items to what they resolve to. onDetach empties both slots,
 * so pickView returns null until new items are set.
 */
package com.ixterio.android.splash;

import android.view.View;

import unnamed.SplashView;
import unnamed.ViewStrategy;

public class SplashViewBinder implements ViewStrategy {
    /**
     * When true, pickView returns null without touching the view.
     */
    public boolean disabled;
    public SplashItem primaryView;
    public SplashItem secondaryView;

    @Override
    public void setPrimaryView(SplashItem view) {
        primaryView = view;
    }

    @Override
    public void setSecondaryView(SplashItem view) {
        secondaryView = view;
    }

    /**
     * Tries the primary item first, then the secondary one
     */
    @Override
    public SplashItem pickView(SplashView view) {
        if (disabled) {
            return null;
        }
        SplashItem applied = dispatchView(primaryView, view);
        if (applied == null) {
            applied = dispatchView(secondaryView, view);
        }
        return applied;
    }

    /**
     * Returns the item actually applied, or null when either argument is null or the kind is not
     * handled, which makes pickView fall back to the secondary slot.
     */
    public final SplashItem dispatchView(SplashItem viewObject, SplashView wrapper) {
        if (viewObject == null || wrapper == null) {
            return null;
        }
        boolean consumed = true;
        if (viewObject instanceof SplashItem.ColorSplash) {
            wrapper.setBackgroundRes(((SplashItem.ColorSplash) viewObject).colorRes);
        } else if (viewObject instanceof SplashItem.ViewSplash) {
            wrapper.addView2(((SplashItem.ViewSplash) viewObject).view);
        } else if (viewObject instanceof SplashItem.TextSplash) {
            wrapper.setTitle(((SplashItem.TextSplash) viewObject).text);
        } else if (viewObject instanceof SplashItem.DrawableSplash) {
            wrapper.setBackground(((SplashItem.DrawableSplash) viewObject).drawable);
        } else if (viewObject instanceof SplashItem.ResourceSplash) {
            wrapper.setLayoutRes(((SplashItem.ResourceSplash) viewObject).resId);
        } else if (viewObject instanceof SplashItem.FragmentSplash) {
            SplashItem.FragmentSplash fragmentObject = (SplashItem.FragmentSplash) viewObject;
            wrapper.showFragment(fragmentObject.fragmentManager, fragmentObject.fragment);
        } else if (viewObject instanceof SplashItem.SplashSource) {
            // A source is resolved and dispatched recursively, so a chain of sources ends at the
            // first concrete item. The resolved item, not the source, is returned, and a null
            // resolution counts as not consumed.
            SplashItem source = ((SplashItem.SplashSource) viewObject).resolve();
            viewObject = source == null ? null : dispatchView(source, wrapper);
            consumed = viewObject == null ? false : true;
        } else if (viewObject instanceof SplashItem.ConfigSplash){
            SplashItem.ConfigSplash config = (SplashItem.ConfigSplash) viewObject;
            // A config item shows its picture URL as the title text.
            wrapper.setTitle(config.config.picUrl);
        } else {
            consumed = false;
        }
        return consumed ? viewObject : null;
    }

    @Override
    public void onDetach(View subView) {
        primaryView = null;
        secondaryView = null;
    }

    @Override
    public void onAttach(View subView) {
    }

}
