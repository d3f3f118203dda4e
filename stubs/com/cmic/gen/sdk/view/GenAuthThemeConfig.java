// Stand-in for the China Mobile one-tap login SDK (com.cmic.gen), which no registry serves: the look of the auth page (kept, as there is no
// page to show it on).
package com.cmic.gen.sdk.view;

import android.view.View;

public class GenAuthThemeConfig {
    private final Builder builder;

    private GenAuthThemeConfig(Builder builder) {
        this.builder = builder;
    }

    public View getContentView() {
        return builder.contentView;
    }

    public GenLoginClickListener getLoginClickListener() {
        return builder.loginClickListener;
    }

    public GenBackPressedListener getBackPressedListener() {
        return builder.backPressedListener;
    }

    public static class Builder {
        private View contentView;
        private GenLoginClickListener loginClickListener;
        private GenBackPressedListener backPressedListener;

        public Builder setAuthContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setClauseLayoutResID(int layoutResId, String backButtonIdName) {
            return this;
        }

        public Builder setStatusBar(int color, boolean lightMode) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            return this;
        }

        public Builder setLogBtn(int width, int height) {
            return this;
        }

        public Builder setLogBtnMargin(int marginLeft, int marginRight) {
            return this;
        }

        public Builder setLogBtnImgPath(String imgPath) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setPrivacyAlignment(String text, String clause1, String clauseUrl1, String clause2,
                                           String clauseUrl2, String clause3, String clauseUrl3, String clause4,
                                           String clauseUrl4) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyText(int size, int baseColor, int clauseColor, boolean gravityCenter, boolean bold) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setCheckBoxImgPath(String checkedImg, String uncheckedImg, int width, int height) {
            return this;
        }

        public Builder setCheckTipText(String text) {
            return this;
        }

        public Builder setGenBackPressedListener(GenBackPressedListener listener) {
            backPressedListener = listener;
            return this;
        }

        public Builder setLogBtnClickListener(GenLoginClickListener listener) {
            loginClickListener = listener;
            return this;
        }

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig(this);
        }
    }
}
