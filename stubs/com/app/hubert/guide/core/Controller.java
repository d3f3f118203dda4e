// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: shows a guide's pages one after another over its
// anchor (the window's content by default) and removes them.
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.ViewGroup;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout currentLayout;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, 0);
        if (!builder.alwaysShow && builder.label != null && prefs.getBoolean(builder.label, false)) return;
        if (builder.pages.isEmpty()) return;
        if (builder.label != null) prefs.edit().putBoolean(builder.label, true).apply();
        showPage(0);
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
    }

    private ViewGroup anchor() {
        if (builder.anchor instanceof ViewGroup) return (ViewGroup) builder.anchor;
        return builder.activity.findViewById(android.R.id.content);
    }

    private void showPage(int page) {
        ViewGroup anchor = anchor();
        if (currentLayout != null) anchor.removeView(currentLayout);
        index = page;
        currentLayout = new GuideLayout(builder.activity, builder.pages.get(page), this);
        anchor.addView(currentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void showNextOrRemove() {
        if (index + 1 < builder.pages.size()) showPage(index + 1);
        else remove();
    }

    public void remove() {
        if (currentLayout == null) return;
        if (currentLayout.getParent() instanceof ViewGroup) ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        currentLayout = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
