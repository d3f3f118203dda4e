/*
 * Pull-down header for the refresh layout that shows pull, release, refreshing and finished text
 * with an arrow and a progress view. While dragged, it scales a linked toolbar image, and an
 * optional AccountMash, about their top centre in proportion to the drag offset. Construction
 * binds the views through initView, and onStateChanged updates them per state. onMoving passes the
 * offset to scaleHeaderViews, which divides it by headerHeight, cached from the toolbar image on
 * first use. Most other callbacks only log through LogHelper.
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

import com.beltezo.biz.theme.view.AccountMash;
import com.beltezo.trans.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;
import unnamed.DrawableUtils;

public class NavRefreshHeader extends FrameLayout implements RefreshHeader {
    //箭头
    public ImageView arrowImage;
    public TextView pullText;
    public View progressView;
    //下拉文本内容设置
    public String pullContent = BaseApplication.context.getString(R.string.NavPullHeader_res_id_0);
    public String refreshContent = BaseApplication.context.getString(R.string.trans_common_res_id_496);
    public String releaseContent = BaseApplication.context.getString(R.string.trans_common_res_id_495);
    public String completeContent = BaseApplication.context.getString(R.string.trans_common_res_id_497);
    //头部高度
    public int headerHeight;
    //key toolbarLayout
    public ImageView headToolbarIV;
    //account mash
    public AccountMash accountMash;
    public NavRefreshHeader(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public NavRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NavRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        LogHelper.logDebug("NavRefreshHeader","setPrimaryColors()");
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
    public void onInitialized(RefreshKernel kernel, int offset, int maxDragHeight) {
        LogHelper.logDebug("NavRefreshHeader","onInitialized:" + offset + "," + maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshLayout refresh, int offset, int maxDragHeight) {
        LogHelper.logDebug("NavRefreshHeader","onStartAnimator:" + offset + "," + maxDragHeight);
    }

    @Override
    public void onMoving(boolean success, float percent, int offset, int headerHeight, int maxDragHeight) {
        // The headerHeight parameter shadows the field and is only logged; scaling uses the cached
        // field.
        LogHelper.logDebug("NavRefreshHeader","onMoving:" + percent + "," + offset + "," + headerHeight + "," + maxDragHeight);
        scaleHeaderViews(offset);
    }



    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        LogHelper.logDebug("NavRefreshHeader","onFinish:" + success);
        // The same 300 is returned whether or not refreshing succeeded.
        return 300;
    }

    @Override
    public void onHorizontalDrag(float direction, int percent, int offset) {
        LogHelper.logDebug("NavRefreshHeader","onHorizontalDrag:" + direction + "," + percent + "," + offset);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        LogHelper.logDebug("NavRefreshHeader","onStateChanged:" + newState);
        // The header points the arrow at 0 while pulling and at -180 when release will refresh.
        // States not listed leave the views unchanged.
        switch (newState) {
            case PullDownToRefresh:
                pullText.setText(pullContent);
                arrowImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                arrowImage.animate().rotation(0f);
                break;
            case Refreshing:
                pullText.setText(refreshContent);
                progressView.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                pullText.setText(releaseContent);
                arrowImage.animate().rotation(-180f);
                break;
            case RefreshFinish:
                pullText.setText(completeContent);
                progressView.setVisibility(View.GONE);
                arrowImage.setVisibility(View.GONE);
                // The angle is reset without animation, so the next PullDownToRefresh starts at 0
                // with no spin.
                arrowImage.setRotation(0);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    public void initView(AttributeSet attrs) {



        // With this as root, the inflated children join the header and the returned view is the
        // header itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nav_pull_header, this);
        arrowImage = view.findViewById(R.id.pull_to_refresh_image);

        // No initial rotation is set, so the arrow starts at 0, matching PullDownToRefresh.
        Drawable tintedDrawable = DrawableUtils.getTintedDrawable(getContext(), com.zenlanix.lib.base.R.drawable.pull_indicator_arrow, Color.parseColor("#ffaa461f"));
        arrowImage.setImageDrawable(tintedDrawable);

        pullText = view.findViewById(R.id.pull_to_refresh_text);
        progressView = view.findViewById(R.id.pull_to_refresh_progress);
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


    public void setHeadToolbarIV(ImageView headToolbarLayout) {
        this.headToolbarIV = headToolbarLayout;
    }

    /**
     * The mash is scaled together with the toolbar image, but only while headToolbarIV is set.
     */
    public void setAccountMash(AccountMash accountMash) {
        this.accountMash = accountMash;
    }

    public final void scaleHeaderViews(int offset) {
        if (headToolbarIV != null) {
            // The height is read from the image on first use. If the image is not laid out yet it
            // is still 0, and the method returns rather than divide by zero into an infinite or
            // NaN scale.
            if (headerHeight == 0) {
                headerHeight = headToolbarIV.getHeight();
            }
            if (headerHeight == 0) {
                return;
            }
            // A pivot at the top centre makes the image grow downward and evenly to both sides.
            headToolbarIV.setPivotX(headToolbarIV.getWidth()/2);
            headToolbarIV.setPivotY(0);
            //根据下拉scroll计算比率，scale headToolbarLayout
            float scale = 1.0f * offset / headerHeight + 1;
            headToolbarIV.setScaleX(scale);
            headToolbarIV.setScaleY(scale);
            //如果acountMash不为空，也scale
            if(accountMash != null){
                // The mash takes its pivot x from the toolbar image's width, not its own, and the
                // same scale, so both grow in step.
                accountMash.setPivotX(headToolbarIV.getWidth() / 2);
                accountMash.setPivotY(0);
                accountMash.setScaleX(scale);
                accountMash.setScaleY(scale);
            }
        }
    }
}
