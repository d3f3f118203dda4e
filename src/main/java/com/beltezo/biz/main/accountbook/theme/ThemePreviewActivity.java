/*
 * Shows a theme's preview images in a carousel and drives one action button that can download,
 * use, share to unlock, buy, or upgrade membership for that theme. onCreate takes the theme from
 * the intent, or loads it by theme_id through ThemePreviewPresenter when it is absent. The
 * presenter's results come back through the ThemePreviewView callbacks, such as showTheme,
 * showPurchaseState and the download ones. refreshThemeUi fills the views and sets actionState,
 * the shared field that onClick switches on. The first page's bitmap, and each newly selected
 * page's, goes to the presenter for blurring, and showBlurBitmap sets a blurred bitmap as the root
 * background. Login and payment screens return through onActivityResult, which reloads the
 * purchase state or starts a download.
 */
package com.beltezo.biz.main.accountbook.theme;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import coil.request.CachePolicy;
import coil.request.ImageRequest;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.viewmodel.PersonalFeatureApi;
import com.beltezo.biz.setting.viewmodel.SettingAdvancedVM;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.ThemeVo;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.widget.ProgressViewButton;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookThemeManager;
import unnamed.AccountManager;
import unnamed.ContextDimensionsKt;
import unnamed.CollectionUtilsKt;
import unnamed.DrawableCallbacks;
import coil.request.SuccessResult;
import unnamed.EventTracker6;
import coil.request.ErrorResult;
import unnamed.ImageLoaderProvider;
import coil.target.Target;
import unnamed.LogHelper;
import unnamed.PackageGate;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import unnamed.ProgressDialog2;
import unnamed.ShareDialog;
import unnamed.ShareHelper;
import unnamed.ShareListenerAdapter;
import unnamed.StringUtils5;
import unnamed.TextContentDialog;
import unnamed.ThemePreviewPresenter;
import unnamed.ThemePreviewView;
import unnamed.ThemeUtils;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.UrlQueryBuilder;

/**
 * 主题预览页
 */
public class ThemePreviewActivity extends BaseToolBarActivity implements ThemePreviewView {

    /**
     * Request code for ThemePayWaySelectActivity; onActivityResult checks its "theme_pay_result"
     * extra to decide whether to download.
     */
    private static final int SHOPPING_REQUEST_CODE = 2; //跳转电商拦截页面
    /**
     * Request code for the login screen opened by loginThenContinue; onActivityResult matches on
     * it.
     */
    private static final int LOGIN_REQUEST_CODE = 1;

    /**
     * Scale given to side pages in ThemePageTransformer; the centered page scales up toward 1.
     */
    private static final float MAX_SCALE = 0.85f;
    public TextView themeNameView;
    public ProgressViewButton useThemeButton;
    public ProgressDialog2 loadingDialog;
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;
    public RelativeLayout viewPagerContainer;
    /**
     * Analytics extra built in refreshThemeUi from the theme id and whether the page came from the
     * forum; later click events reuse it.
     */
    public String sourceTag;
    public ThemeVo themeVo;
    /**
     * Theme already chosen for the current book, or one passed in. When its id matches themeVo,
     * the button shows "selected" and is disabled.
     */
    public ThemeVo selectedThemeVo;
    public boolean fromForum;
    /**
     * True when the theme was loaded by id; refreshThemeUi then starts a download at once for
     * themes that are not the user's own. showTheme clears it for incompatible themes.
     */
    public boolean bannerSelect;
    /**
     * Set by openForumDetail so that the next onResume reloads the purchase state after the user
     * returns from the membership page.
     */
    public boolean resumeRefresh;
    public ImageView vipIcon;
    public ImageView labelIcon;
    /**
     * Read from the intent but not used by any method here.
     */
    public boolean fromEdit;
    /**
     * When true, useTheme returns the theme as the activity result instead of applying it through
     * the presenter.
     */
    public boolean newBook;

    /**
     * Selects what onClick does. Values are the TYPE_ constants, 0 for an already selected theme,
     * and -1 while the purchase state is loading; onClick has no case for 0 or -1, so a tap then
     * does nothing.
     */
    public int actionState;

    public ThemePreviewPresenter presenter;
    public SettingAdvancedVM settingVm;

    //操作的按钮类型:如下所示
    private static final int TYPE_DOWNLOAD = 2;
    /**
     * TYPE_USE applies a theme that is downloaded or built in; TYPE_DOWNLOAD starts preparing it.
     * The _V12 types share to unlock, buy, or open the membership upgrade page.
     */
    private static final int TYPE_USE = 1;
    private static final int TYPE_PURCHASE_V12 = 4;
    private static final int TYPE_SHARE_V12 = 3;
    private static final int TYPE_UPGRADE_V12 = 5;

    /**
     * Any finish of the share flow, whether success, cancel or error, tries the unlock for themes
     * whose usable type is "share"; only success shows a toast.
     */
    public ShareListenerAdapter shareListener = new MyMoneyShareListener(){
        public final void unlockAfterShare() {
            if(!TextUtils.isEmpty(themeVo.getUsableType()) && "share".equals(themeVo.getUsableType())){
                // The id string must be numeric, or Integer.valueOf throws. onThemeUnlocked is the
                // view callback that re-enables the button and applies the theme.
                presenter.unlockTheme(Integer.valueOf(themeVo.getId()));
            }
        }
        @Override
        public void onCancel(String paramString) {
            unlockAfterShare();
        }

        @Override
        public void onError(String paramString, ShareException paramShareException) {
            unlockAfterShare();
        }

        @Override
        public void onSuccess(String paramString) {
            ToastUtils.show("分享成功");
            unlockAfterShare();
        }
    };

    @Override
    public void showBlurBitmap(Bitmap bitmap, final int position){
        // The memory cache key, "theme_preview_blur_" plus theme id and page position, is the same
        // one onPageSelected reads with READ_ONLY. A blur stored here can therefore be shown again
        // when that page is selected later.
        ImageLoaderProvider.get(this).enqueue(new ImageRequest.Builder(this).data(bitmap).memoryCacheKey("theme_preview_blur_"+themeVo.getId()+"_"+position).target(new Target() {
            @Override
            public void onStart(@Nullable Drawable placeholder) {
                if (placeholder != null) {
                    // A placeholder, when Coil gives one, is shown as the background before the
                    // result arrives.
                    activityRootView.setBackground(placeholder);
                }
            }

            @Override
            public void onError(Drawable error) {
                Target.super.onError(error);
            }

            @Override
            public void onSuccess(Drawable result) {
                activityRootView.setBackground(result);
            }
        }).build());
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onThemeUnlocked() {
        // The button may have been disabled by showDownloadProgress; useTheme only acts if the
        // theme is built in or downloaded.
        useThemeButton.setEnabled(true);
        useTheme();
    }

    @Override
    public void showTheme(ThemeVo themeVo) {
        if (themeVo != null) {
            // Compatibility 1 marks a theme too old to use. Both dialog buttons leave for the
            // theme list, and clearing bannerSelect stops refreshThemeUi from starting a download.
            if (themeVo.getCompatibility() == 1) {
                bannerSelect = false;
                new TextContentDialog.TextContentDialogBuilder(activity)
                        .setTitle(getString(com.beltezo.cloud.R.string.tips))
                        .setContent("主题太老了，快去尝鲜吧~")
                        .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goToThemeList();
                            }
                        })
                        .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goToThemeList();
                            }
                        }).show();
            }
            // Runs even when the compatibility dialog is shown, so the page still fills in behind
            // the dialog.
            this.themeVo = themeVo;
            refreshThemeUi();
        } else {
            // A null theme from the presenter means the load failed, so the page closes.
            ToastUtils.show(getString(R.string.load_theme_fail));
            finish();
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        if (themeVo == null) {
            return;
        }
        EventTracker6.logClickWithExtra("主题预览页_右上角分享", themeVo.getId());
        // The menu title is changed to want_to_buy_sui_member by showPurchaseState for paid,
        // member-limited themes. That title opens the membership page; any other title shares.
        if (menuItem.getMessage().equals(getString(R.string.want_to_buy_sui_member))) {
            openForumDetail();
        } else {
            shareTheme();
        }
    }

    @Override
    public void showLoading(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // No dialog is created for an empty message, so hideLoading then finds loadingDialog
            // null and does nothing.
            loadingDialog = ProgressDialog2.createWithMessage(this, msg);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field lets a later showLoading create a new dialog, and stops a second
            // hideLoading from dismissing it twice.
            loadingDialog = null;
        }
    }

    @Override
    public void showDownloadProgress() {
        // Disabled during the download so taps cannot start it again; onDownloadFailed and
        // onDownloadSuccess handle the button afterwards.
        useThemeButton.setEnabled(false);
    }

    @Override
    public void updateDownloadProgress(int percent) {
        useThemeButton.setProgress(percent);
        // Below 100 the text shows the number, e.g. 42 formats into
        // theme_preview_download_progress; 100 or more shows the success text.
        if (percent < 100) {
            useThemeButton.setText(String.format(getString(R.string.theme_preview_download_progress), percent));
        } else {
            useThemeButton.setText(R.string.theme_preview_download_success);
        }
    }

    @Override
    public void onDownloadFailed() {
        ToastUtils.show(getString(R.string.theme_preview_download_fail));
        useThemeButton.setEnabled(true);
        useThemeButton.setText(R.string.theme_preview_download);
        // Resets the button to its idle download look so the user can try again; actionState is
        // unchanged.
        useThemeButton.setProgress(0);
    }

    @Override
    public void onUseThemeSuccess() {
        // Recorded before finish so the "selected" check in refreshThemeUi stays consistent if the
        // page redraws first.
        selectedThemeVo = themeVo;
        useThemeButton.setText(R.string.theme_selected);
        useThemeButton.setEnabled(false);
        ToastUtils.show(activity.getString(R.string.use_theme_success));
        finish();
    }

    @Override
    public void onDownloadSuccess() {
        // If the files are present, the select text is set only when the button is enabled. If
        // they are missing, another download is started.
        if(ThemeUtils.isThemeDownloaded(themeVo)){
            if (useThemeButton.isEnabled())
                useThemeButton.setText(R.string.theme_preview_select_btn_text);
        }else{
            useThemeButton.setText(R.string.theme_preview_download);
            downloadTheme();
        }
    }

    @Override
    public void showPurchaseState(int level, boolean isDown, boolean isBuy) {
        // Only themes that belong to the user have a purchase state; for others, nothing changes
        // and actionState stays as refreshThemeUi left it.
        if (!themeVo.isBelongToUser()) {
            return;
        }
        // A levelLimit of 0 means no member level is set. Example: paid and not bought with level
        // 2 and limit 1 stays TYPE_DOWNLOAD with member-free text; level 0 and limit 1 shows the
        // price, switches to TYPE_PURCHASE_V12 and changes the menu title.
        int levelLimit = themeVo.getLevelLimit();   //主题的会员等级限制
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_share));
        // Download is the default action; the branches below change it only for purchase, share or
        // upgrade.
        actionState = TYPE_DOWNLOAD;
        if(themeVo.isCharge()){
            if(isBuy){
                useThemeButton.setText(R.string.theme_preview_download);
            } else {
                //未购买
                if(levelLimit != 0 && level >= levelLimit){
                    //用户等级达到限制可以免费使用
                    if(isDown){
                        useThemeButton.setText("会员免费用");
                    }else{
                        useThemeButton.setText(R.string.free_for_sui_member);
                    }
                }else{
                    useThemeButton.setText(String.format("%s元购买", themeVo.getShowCostWithoutUnit()));
                    actionState = TYPE_PURCHASE_V12;
                    if (levelLimit != 0) {
                        setMenuTitle(getString(R.string.want_to_buy_sui_member));
                    }
                }
            }
        }else{
            // Free themes either need a share to unlock or are member-exclusive; for an exclusive
            // theme, a level at or above levelLimit lets the user download.
            if(themeVo.isNeedShare()){
                //分享
                if(isBuy){
                    useThemeButton.setText(R.string.theme_preview_download);
                } else {
                    useThemeButton.setText(R.string.share_to_use_theme);
                    actionState = TYPE_SHARE_V12;
                }
            }else{
                if(themeVo.isExclusive()){
                    //会员专享
                    if(level >= levelLimit){
                        useThemeButton.setText(R.string.free_for_sui_member);
                    }else{
                        useThemeButton.setText(R.string.buy_svip_to_use_theme);
                        actionState = TYPE_UPGRADE_V12;
                    }
                }
            }
        }
        // Set by onActivityResult after login, so the action the user wanted resumes once the new
        // state is known.
        if(pendingUse){
            pendingUse = false;
            // performClick runs onClick with the actionState chosen above.
            useThemeButton.performClick();
        }
    }

    public boolean pendingUse = false;

    /**
     * Each page is an inflated item view tagged with its position, so onPageSelected can find it
     * with findViewWithTag.
     */
    public class ThemePreviewPagerAdapter extends PagerAdapter{

        public ArrayList<String> previewUrls;

        public ThemePreviewPagerAdapter(ArrayList<String> urls){
            this.previewUrls = urls;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return CollectionUtilsKt.isEmptyCollection(previewUrls) ? 0 : previewUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so the key equals the view.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.theme_preview_item_layout, container, false);
            itemView.setTag(position);
            ImageView imageView = itemView.findViewById(R.id.theme_preview_image);
            // Images load at 640x1136 with the memory cache off, so each page load fetches again
            // instead of reusing a cached bitmap.
            ImageLoaderProvider.get(activity).enqueue(new ImageRequest.Builder(activity).data(previewUrls.get(position)).target(imageView).size(640,1136)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .listener(new ImageRequest.Listener(){
                        @Override
                        public void onError(ImageRequest request, ErrorResult result) {
                            ImageRequest.Listener.super.onError(request, result);
                        }

                        @Override
                        public void onStart(ImageRequest request) {
                            ImageRequest.Listener.super.onStart(request);
                        }

                        @Override
                        public void onCancel(ImageRequest request) {
                            ImageRequest.Listener.super.onCancel(request);
                        }

                        @Override
                        public void onSuccess(@NonNull ImageRequest request, @NonNull SuccessResult result) {
                            // Converts the loaded drawable to a bitmap at its intrinsic size; the
                            // result can be null, which is checked before blurring.
                            Bitmap resource = DrawableKt.toBitmapOrNull(result.getDrawable(),result.getDrawable().getIntrinsicWidth(),result.getDrawable().getIntrinsicHeight(),null);
                            //第一张图加载完成后进行高斯模糊
                            if (position == 0&&resource!=null) {
                                        // Only page 0 is blurred on load, because no page-selected
                                        // event fires for the first page.
                                        presenter.blurBitmap(resource, position);
                                    }
                        }
                    }).build());
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view matches the view-as-key rule in isViewFromObject.
            container.removeView((View) object);
        }

    }

    public class ThemePreviewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(viewPagerContainer!=null){
                // Redraws the container during a scroll so the side pages outside the pager's own
                // bounds are drawn as they move.
                viewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(final int position) {
            // Dots are updated first, so the indicator follows the page even if the image request
            // fails.
            updateIndicator(position);
            // READ_ONLY reads a blur saved by showBlurBitmap under the same key but does not write
            // a new entry.
            ImageLoaderProvider.get(activity).enqueue(new ImageRequest.Builder(activity).data(themeVo.getPreviewUrlList().get(position)).memoryCacheKey("theme_preview_blur_"+themeVo.getId()+"_"+position)
                    .memoryCachePolicy(CachePolicy.READ_ONLY)
                    .target(new Target() {

                @Override
                public void onStart(@Nullable Drawable placeholder) {
                    if (placeholder != null) {
                        activityRootView.setBackground(placeholder);
                    }
                }

                @Override
                public void onError(Drawable error) {
                    Target.super.onError(error);
                }

                @Override
                public void onSuccess(@Nullable Drawable drawable) {
                    // The delivered drawable is not used; the bitmap is taken from the page's
                    // ImageView and blurred again.
                    ImageView view = viewPager.findViewWithTag(position).findViewById(R.id.theme_preview_image);
                    // The image view may hold a plain BitmapDrawable or a RoundedBitmapDrawable;
                    // each type gives its bitmap in its own way.
                    if(view.getDrawable() instanceof BitmapDrawable){
                        presenter.blurBitmap(((BitmapDrawable)view.getDrawable()).getBitmap(),position);
                    }
                    if(view.getDrawable() instanceof RoundedBitmapDrawable){
                        presenter.blurBitmap((((RoundedBitmapDrawable) view.getDrawable()).getBitmap()),position);
                    }
                }
            }).build());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public class ThemePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Pages more than one width away get the resting side look: MAX_SCALE and alpha 0.56.
            if (position < -1) {
                view.setScaleX(MAX_SCALE);
                view.setScaleY(MAX_SCALE);
                view.setAlpha(0.56F);
            } else if (position <= 1) {
                // Scale and alpha grow linearly toward the center. At position 0.5: scale
                // 0.85+0.15*0.5 = 0.925, alpha 0.44*0.5+0.56 = 0.78, and translationX is -1.85 px.
                float scaleFactor = MAX_SCALE + (1 - MAX_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setAlpha(0.44F * (1 - Math.abs(position)) + 0.56F);
                // At position exactly 0, translationX is not set and keeps its last value.
                if (position > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);
            } else {
                view.setScaleX(MAX_SCALE);
                view.setScaleY(MAX_SCALE);
                view.setAlpha(0.56F);
            }
        }
    }

    public final void goToThemeList() {
        // Opens the theme list and closes this page, so going back does not return to the
        // incompatible theme.
        MRouter.get().build("/theme/v12_list").navigation(activity);
        finish();
    }


    public final void setupViewPager() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager takes 69% of the screen width, and its height keeps the 640x1136 image ratio.
        // Example: 1080 px wide gives 745 px, then 745*1136/640 = 1322 px high.
        param.width = (int) (screenWidth * 0.69f);
        param.height = param.width * 1136 / 640;
        viewPager.setLayoutParams(param);
        // Keeping two pages on each side alive means neighbouring items stay instantiated, so
        // findViewWithTag in onPageSelected can find them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new ThemePageTransformer());
        viewPager.addOnPageChangeListener(new ThemePreviewPageChangeListener());
        // Touches on the wider container are sent to the pager, so swiping on the visible side
        // pages also pages the carousel.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setToolbarType(0);
        setBackTitle2(getString(R.string.theme_preview_title));
        // Share is the default menu title; showPurchaseState may change it.
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_share));

    }

    public final void bindViews() {
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.viewPagerContainer = (RelativeLayout) findViewById(R.id.view_pager_container);
        this.themeNameView = (TextView) findViewById(R.id.theme_name_tv);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.indicator_ll);
        this.useThemeButton = findViewById(R.id.use_theme_btn);
        this.vipIcon = (ImageView) findViewById(R.id.vip_icon);
        this.labelIcon = (ImageView) findViewById(R.id.theme_label_icon);
    }

    public final void bindClickListeners() {
        // The activity is the listener; onClick dispatches on actionState.
        useThemeButton.setOnClickListener(this);
    }

    public final void refreshThemeUi() {
        if (fromForum) {
            // The theme id is formatted into a forum or in-app source string used by the analytics
            // events.
            sourceTag = String.format(getString(R.string.theme_from_forum), themeVo.getId());
        } else {
            sourceTag = String.format(getString(R.string.theme_from_app), themeVo.getId());
        }
        EventTracker6.logViewWithExtra("浏览主题预览页", sourceTag);
        
        themeNameView.setText(themeVo.getName());

        int levelLimit = themeVo.getLevelLimit();
        vipIcon.setVisibility(View.VISIBLE);

        // levelLimit 2 shows the SVIP tag, 1 the VIP tag, and any other value hides the icon.
        if (levelLimit == 2) {
            vipIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_svip_tag);
        } else if (levelLimit == 1) {
            vipIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_vip_tag);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(themeVo.getLabelUrl())) {
            labelIcon.setVisibility(View.VISIBLE);
            ImageLoaderProvider.get(this).enqueue(new ImageRequest.Builder(this).target(labelIcon).data(themeVo.getLabelUrl()).build());
        } else {
            // INVISIBLE rather than GONE, so the label's space stays reserved and the layout does
            // not shift.
            labelIcon.setVisibility(View.INVISIBLE);
        }

        // Built-in themes hide the menu text, so they have no share or membership menu action.
        // parseInt throws on a non-numeric id.
        if(ThemeUtils.isBuiltInTheme(Integer.parseInt(themeVo.getId()))){
            setMenuTextVisible(false);
        }

        addIndicatorDots();

        viewPager.setAdapter(new ThemePreviewPagerAdapter(themeVo.getPreviewUrlList()));
        // Button state is chosen in order: already selected (disabled, 0), usable now (TYPE_USE),
        // owned but needing a state check (-1 and loadPurchaseState), else download.
        if (selectedThemeVo != null && TextUtils.equals(selectedThemeVo.getId(), themeVo.getId())) {
            useThemeButton.setText(R.string.theme_selected);
            useThemeButton.setEnabled(false);
            actionState = 0;
        } else if (ThemeUtils.isThemeDownloaded(themeVo)||ThemeUtils.isBuiltInTheme(Integer.valueOf(themeVo.getId()))) {
            useThemeButton.setText(R.string.theme_preview_select_btn_text);
            actionState = TYPE_USE;
        } else {
            if (themeVo.isBelongToUser()) {
                actionState = 	-1;
                // showPurchaseState replaces the -1 once the presenter replies.
                presenter.loadPurchaseState(themeVo);
            } else{
                useThemeButton.setText(R.string.theme_preview_download);
                actionState = TYPE_DOWNLOAD;
                if (bannerSelect) {
                    // On the load-by-id path, the download starts without a tap.
                    downloadTheme();
                }
            }
        }
    }

    public final void addIndicatorDots() {
        // One dot per preview URL, each 6 dp with an 8 dp gap; the first starts selected.
        if (CollectionUtilsKt.isNotEmptyCollection(themeVo.getPreviewUrlList())) {
            int dotSize = ContextDimensionsKt.dimensionToPx(this, 6.0F);
            int margin = ContextDimensionsKt.dimensionToPx(this, 8.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(0, 0, margin, 0);
            for (int i = 0; i < themeVo.getPreviewUrlList().size(); i++) {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageResource(R.drawable.dot_stroke);
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                // The last dot gets zero margins so the row has no trailing gap.
                if (i == themeVo.getPreviewUrlList().size() - 1) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotSize, dotSize);
                    param.setMargins(0, 0, 0, 0);
                    indicatorLayout.addView(imageView, param);
                } else {
                    indicatorLayout.addView(imageView, params);
                }
            }
        }
    }

    public final void updateIndicator(int selectedPosition) {
        // Assumes every child of indicatorLayout is an ImageView and that child index matches page
        // position.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView view = (ImageView) indicatorLayout.getChildAt(i);
            if (i == selectedPosition) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    public static void launchForResult(Activity activity, int requestCode, ThemeVo selectedThemeVo, String themeId) {
        // An empty id starts nothing. The intent carries no themeVo, so onCreate loads by this id
        // and treats it as a banner selection for a new book.
        if(TextUtils.isEmpty(themeId)){
            return;
        }
        Intent intent = new Intent(activity, ThemePreviewActivity.class);
        intent.putExtra("selectedThemeVo", selectedThemeVo);
        intent.putExtra("extra.bannerSelectForNewBook", true);
        intent.putExtra("theme_id", themeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_preview);
        // themeVo stays null when launched through launchForResult; the else branch of the null
        // check below handles that.
        this.themeVo = (ThemeVo) getIntent().getSerializableExtra("themeVo");
        this.selectedThemeVo = (ThemeVo) getIntent().getSerializableExtra("selectedThemeVo");
        this.fromForum = getIntent().getBooleanExtra("isFromForum", false);
        this.fromEdit = getIntent().getBooleanExtra("isFromEdit", false);
        this.newBook = getIntent().getBooleanExtra("isNewBook", false);
        // Views must be bound before setupViewPager and refreshThemeUi touch them, and the
        // presenter must exist before refreshThemeUi may call it.
        bindViews();
        bindClickListeners();
        setupViewPager();
        presenter = new ThemePreviewPresenter(getApplicationContext(), this);
        if(selectedThemeVo == null){
            // Without a passed selection, the current book's theme is used for the "selected"
            // check.
            selectedThemeVo = AccountBookThemeManager.getInstance().getThemeForBook(AccountBookManager.getInstance().getCurrentBook());
        }

        /*
         * 未传入主题时按 theme_id 加载，加载完成后直接触发下载
         */
        if(themeVo == null){
            // The load-by-id path marks the source as forum, reads newBook from the banner extra,
            // and sets bannerSelect so the download starts once showTheme arrives.
            fromForum = true;
            newBook = getIntent().getBooleanExtra("extra.bannerSelectForNewBook", false);
            bannerSelect = true;
            String themeId = getIntent().getStringExtra("theme_id");
            if (!TextUtils.isEmpty(themeId)) {
                try {
                    presenter.loadThemeById(Integer.valueOf(themeId));
                } catch (NumberFormatException e) {
                    // A non-numeric theme_id cannot be loaded, so the error is logged and the page
                    // closes.
                    LogHelper.logCaught("", "MyMoney", "ThemePreviewActivity", e);
                    finish();
                }
            } else {
                finish();
            }
        }else{
            refreshThemeUi();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter's work when the activity is destroyed.
            presenter.dispose();
        }
    }

    public final void loginThenContinue() {
        final Intent intent = new Intent();
        // The login screen is asked to skip sync and phone binding.
        intent.putExtra("login_skip_sync", true);
        intent.putExtra("login_skip_bind_phone", true);
        ActivityNavHelper.goLoginWithCallback(activity, intent, LOGIN_REQUEST_CODE, new AccountProvider.LoginCallback() {
            @Override
            public void onComplete() {
                // After the login callback, the login screen opens for a result with the same
                // extras; onActivityResult then receives LOGIN_REQUEST_CODE.
                ActivityNavHelper.openLoginWithArgsForResult(activity, intent.getExtras(), LOGIN_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == LOGIN_REQUEST_CODE) {
                if (data != null && data.getBooleanExtra("loginSuccess", false)) {
                    // Only paid or share themes resume after login. pendingUse makes
                    // showPurchaseState press the button once the state reloads.
                    if(themeVo.isCharge()||themeVo.isNeedShare()){
                        pendingUse = true;
                        presenter.loadPurchaseState(themeVo);
                    }
                }
            }else if(requestCode == SHOPPING_REQUEST_CODE){
                if (data != null  && data.getBooleanExtra("theme_pay_result", false)) {
                    // A successful payment starts the download unless the files are already there.
                    if (!ThemeUtils.isThemeDownloaded(themeVo)) {
                        useThemeButton.setText(R.string.theme_preview_download);
                        downloadTheme();
                    }
                }
            }
        }
        // Called for every result, whether matched above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        EventTracker6.logClickWithExtra("主题预览页_返回", sourceTag);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // The provider returns the same SettingAdvancedVM for this activity on each resume, and
        // the sync info is queried again.
        ViewModelProvider vp = new ViewModelProvider(this);
        settingVm = vp.get(SettingAdvancedVM.class);
        settingVm.querySyncBookInfo();
        observeAdvancedSettings();
        super.onResume();
        if (resumeRefresh){
            resumeRefresh = false;
            // Returning from the membership page reloads the purchase state, since the user's
            // level may have changed.
            presenter.loadPurchaseState(themeVo);
        }
    }

    public final void observeAdvancedSettings() {
        // The observer does nothing with the value; it keeps the LiveData active so
        // openForumDetail can read getValue().
        settingVm.getSyncBookInfo().observe(this, details -> {
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.use_theme_btn) {
            switch (actionState){
                case TYPE_USE:
                    useTheme();
                    break;
                case TYPE_DOWNLOAD:
                    downloadTheme();
                    break;
                case TYPE_SHARE_V12:
                    EventTracker6.logClickWithExtra("主题预览页_分享解锁", themeVo.getId());
                    shareTheme();
                    break;
                case TYPE_PURCHASE_V12:
                    // Buying needs an account; without one, the login flow runs first and the
                    // purchase resumes through pendingUse.
                    if(!AccountManager.hasUserAccount()){
                        loginThenContinue();
                    }else{
                        ThemePayWaySelectActivity.start(this, SHOPPING_REQUEST_CODE, themeVo);
                    }
                    break;
                case TYPE_UPGRADE_V12:
                    openForumDetail();
                    break;
            }
        }
    }

    public final void openForumDetail(){
        // Set before the URL check, so the next resume reloads the purchase state even if no page
        // was opened.
        resumeRefresh = true;
        PersonalFeatureApi.PersonalFeatureDetails details = settingVm.getSyncBookInfo().getValue();
        if(details != null && details.getJumpUrl() != null){
            // Adds the "dfrom" query parameter to the jump URL before opening the forum detail
            // route.
            String url = UrlQueryBuilder.INSTANCE.appendQueryParam(details.getJumpUrl(),"dfrom","ZTPF");
            MRouter.get().build("/forum/detail").withString("url", url).navigation(this);
        }
    }

    public final void downloadTheme() {
        EventTracker6.logClickWithExtra("主题预览页_下载", sourceTag);
        // The presenter reports back through showDownloadProgress, updateDownloadProgress and the
        // download success or failure callbacks.
        presenter.prepareTheme(themeVo);
    }

    public final void useTheme() {
        EventTracker6.logClickWithExtra("主题预览页_使用", sourceTag);
        int intThemeId = Integer.valueOf(themeVo.getId());
        // Does nothing unless the theme is built in or downloaded. The id must be numeric, or
        // Integer.valueOf throws.
        if(ThemeUtils.isBuiltInTheme(intThemeId)||ThemeUtils.isThemeDownloaded(themeVo)){
            if(!newBook){       //非新建账本流程，通过presenter使用主题
                // onUseThemeSuccess is the view callback for a successful apply; it records the
                // selection and closes the page.
                presenter.applyTheme(themeVo);
            }else{  //新建账本流程，返回所选主题
                Intent intent = new Intent();
                intent.putExtra("themeVo", themeVo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    public final void shareTheme(){
        // Share-to-unlock themes need an account name before sharing, since the unlock follows the
        // share; other themes share without one.
        if(!TextUtils.isEmpty(themeVo.getUsableType()) && "share".equals(themeVo.getUsableType())){
            if(!StringUtils5.isEmptyText(AccountManager.getAccountName())){
                showShareDialog(themeVo.getShareUrl());
            }else{
                loginThenContinue();
            }
        }else{
            showShareDialog(themeVo.getShareUrl());
        }
    }

    public final void showShareDialog(final String url) {
        // No share URL means no dialog and no event.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EventTracker6.logView("主题预览页_分享解锁_弹窗");
        List<String> list = new ArrayList<>();
        // WeChat targets and the QQ/Weibo targets are added under separate package checks, so the
        // list can hold neither, one group or both.
        if (PackageGate.isInSupportedPackages()) {
            list.add("weixin");
            list.add("pyq");
        }
        if (PackageGate.isRestrictedForAdFeature()) {
            list.add("qq");
            list.add("qzone");
            list.add("sina_weibo");
        }
        ShareDialog.show(activity,list, R.string.medal_share_layout_res_id_0, new ShareDialog.Callback() {
            @Override
            public void onShareTypeSelected(ShareType shareType) {
                ShareContentWebPage localShareContentWebPage = new ShareContentWebPage();
                // "&style=1" is joined with "&", so the share URL is expected to already have a
                // query string.
                localShareContentWebPage.setTargetUrl(url + "&style=1");
                localShareContentWebPage.setTitle(themeVo.getName());
                if(!TextUtils.isEmpty(themeVo.getShareDescription())){
                    localShareContentWebPage.setContent(themeVo.getShareDescription());
                }else{
                    localShareContentWebPage.setContent(themeVo.getName());
                }
                if ("weixin_moment".equals(shareType.getPlatformType())) {
                    // For moments the title joins name and description; an empty description
                    // leaves just the bracketed name.
                    localShareContentWebPage.setTitle("【" + themeVo.getName() + "】" + themeVo.getShareDescription());
                }
                ShareImage localShareImage = new ShareImage();
                localShareImage.setImageUrl(themeVo.getThumbnailUrl());
                localShareContentWebPage.setThumb(localShareImage);
                // shareListener handles the outcome and triggers the unlock for share themes.
                ShareHelper.shareWithContent(ThemePreviewActivity.this, shareType.getPlatformType(), localShareContentWebPage, shareListener);
                EventTracker6.logClickWithExtra("主题预览页_分享方式", shareType.getName());
            }
        });
    }
}
