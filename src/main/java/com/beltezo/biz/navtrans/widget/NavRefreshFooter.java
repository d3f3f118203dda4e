/*
 * Pull-up footer for the refresh layout that shows pull, release, loading and finished text with
 * an arrow and a progress view, and moves a linked toolbar image as it moves. Construction
 * inflates the layout and binds the three views through initView. onStateChanged then switches
 * text, visibility and arrow angle per state. onMoving hands the offset to updateToolbarOffset,
 * which adds the scroll offset from the attached listener, shifts the toolbar image up to
 * maxHeight and fades toolbarBg in over the upper half of that range. The image, background,
 * listener and maxHeight come from setters; while the image is unset the toolbar part does
 * nothing, and maxHeight defaults to zero.
 */
package com.beltezo.biz.navtrans.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.HeaderToolbarCoordinateScrollListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.BaseApplication;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;
import unnamed.DrawableUtils;

public class NavRefreshFooter extends FrameLayout implements RefreshFooter {
    //根据toolbar来滚动
    public HeaderToolbarCoordinateScrollListener headerToolbarScrollListener;
    //拖动最大距离
    public int maxHeight;
    //箭头
    public ImageView arrowImage;
    public TextView pullText;
    public View progressView;
    //下拉文本内容设置
    public String pullContent = BaseApplication.context.getString(R.string.NavPullFooter_res_id_0);
    public String refreshContent = BaseApplication.context.getString(R.string.trans_common_res_id_496);
    public String releaseContent = BaseApplication.context.getString(R.string.trans_common_res_id_495);
    public String completeContent = BaseApplication.context.getString(R.string.trans_common_res_id_497);
    //key toolbarLayout
    public ImageView headToolbarIV;
    //toolbarBg
    public SkinImageView toolbarBg;

    public NavRefreshFooter(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public NavRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NavRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refresh, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean success, float percent, int offset, int height, int maxDragHeight) {
        // Only the offset is used here; percent and the heights are ignored.
        updateToolbarOffset(offset);

    }

    public final void updateToolbarOffset(int offset) {
        // Without a listener the scroll part counts as zero, so only the footer offset moves the
        // image.
        int currentScrollOffset = headerToolbarScrollListener != null ? headerToolbarScrollListener.getScrollOffset() : 0;
        int distance = Math.abs(currentScrollOffset + offset);
        if (headToolbarIV != null) {
            // Below maxHeight the image follows the combined offset, moving up by it. Past it, the
            // full offset is still applied while the current shift is under maxHeight, and the
            // image is pinned only once it is already that far out. Example: with maxHeight 100,
            // scroll 40, offset 70 and the image at -80, it goes to -110; the next such call pins
            // it at -100.
            if (distance >= maxHeight) {
                if (Math.abs(headToolbarIV.getTranslationY()) < maxHeight) {
                    headToolbarIV.setTranslationY(-(currentScrollOffset + offset));
                } else {
                    headToolbarIV.setTranslationY(-maxHeight);
                }
            } else {
                headToolbarIV.setTranslationY(-(currentScrollOffset + offset));
            }


            if (toolbarBg != null) {
                // The fade runs over the upper half of the range. With maxHeight 100 and the image
                // at -80, disAlphaOffset is 20 and alpha is 1 - 20/50 = 0.6. At -100 alpha is 1,
                // and at -50 or less it is 0.
                if (Math.abs(headToolbarIV.getTranslationY()) > maxHeight / 2) {
                    float disAlphaOffset = maxHeight - Math.abs(headToolbarIV.getTranslationY());
                    float alpha = 1 - disAlphaOffset / (maxHeight / 2f);
                    toolbarBg.setAlpha(alpha);
                } else {
                    toolbarBg.setAlpha(0);
                }

            }
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The same 300 is returned whether or not loading succeeded.
        return 300;
    }

    @Override
    public void onHorizontalDrag(float direction, int percent, int offset) {

    }

    @Override
    public boolean setNoMoreData(boolean b) {
        // Returns false for either argument and keeps no no-more-data state.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed leave the views as they are. pullText, arrowImage and progressView are
        // bound in initView, so these cases rely on the layout having those ids.
        switch (newState) {
            case PullUpToLoad:
                pullText.setText(pullContent);
                arrowImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // The footer points the arrow at -180 while pulling and at 0 when release will
                // load, which is the opposite of the header.
                arrowImage.animate().rotation(-180f);
                break;
            case Loading:
                pullText.setText(refreshContent);
                progressView.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
                break;
            case ReleaseToLoad:
                pullText.setText(releaseContent);
                arrowImage.animate().rotation(0f);
                break;
            case LoadFinish:
                pullText.setText(completeContent);
                progressView.setVisibility(View.GONE);
                arrowImage.setVisibility(View.GONE);
                // The angle is reset without animation, so the next PullUpToLoad already sits at
                // -180 and shows no spin.
                arrowImage.setRotation(-180f);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public void initView(AttributeSet attrs) {


        // Inflating with this as root attaches the layout's children to the footer and returns the
        // footer itself, so the lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nav_pull_footer, this);
        arrowImage = view.findViewById(R.id.pull_to_refresh_image);

        Drawable tintedDrawable = DrawableUtils.getTintedDrawable(getContext(), com.zenlanix.lib.base.R.drawable.pull_indicator_arrow, Color.parseColor("#ff999999"));
        arrowImage.setImageDrawable(tintedDrawable);
        // The arrow starts at 180, which looks the same as the -180 used for PullUpToLoad.
        arrowImage.setRotation(180);

        pullText = view.findViewById(R.id.pull_to_refresh_text);
        progressView = view.findViewById(R.id.pull_to_refresh_progress);
    }

    public void setHeadToolbarIV(ImageView headToolbarLayout) {
        this.headToolbarIV = headToolbarLayout;
    }

    public void setHeaderToolbarScrollListener(HeaderToolbarCoordinateScrollListener listener) {
        this.headerToolbarScrollListener = listener;
    }

    /**
     * This also sets the fade range, since toolbarBg starts to appear only past half of this
     * value.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /** 设置拉起的提示文本*/
    public void setPullContent(String content){
        this.pullContent = content;
    }

    /** 获取拉起的提示文本*/
    public String getPullContent(){
        return pullContent;
    }

    /** 设置释放的提示文本*/
    public void setReleaseContent(String content){
        this.releaseContent = content;
    }

    /** 获取释放的提示文本*/
    public String getReleaseContent(){
        return releaseContent;
    }

    /** 设置刷新的提示文本*/
    public void setRefreshContent(String content){
        this.refreshContent = content;
    }

    /** 获取刷新的提示文本*/
    public String getRefreshContent(){
        return refreshContent;
    }

    public void setCompleteContent(String content){
        this.completeContent = content;
    }

    public String getCompleteContent(){
        return completeContent;
    }

    /**
     * The background is faded only when headToolbarIV is also set.
     */
    public void setToolbarBg(SkinImageView toolbarBg) {
        this.toolbarBg = toolbarBg;
    }
}
