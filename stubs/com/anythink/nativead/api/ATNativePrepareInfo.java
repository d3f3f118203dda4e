// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: the views of a self-rendered native ad that the SDK binds.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

public class ATNativePrepareInfo {
    private View titleView;
    private View mainImageView;
    private FrameLayout.LayoutParams choiceViewLayoutParams;

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getMainImageView() {
        return mainImageView;
    }

    public void setMainImageView(View mainImageView) {
        this.mainImageView = mainImageView;
    }

    public FrameLayout.LayoutParams getChoiceViewLayoutParams() {
        return choiceViewLayoutParams;
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
        this.choiceViewLayoutParams = params;
    }
}
