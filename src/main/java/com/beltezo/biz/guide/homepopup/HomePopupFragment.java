/*
 * Shows a full-screen home popup dialog made of an image, a close button and a dimmed shade,
 * controlled by a presenter that reads the popup data from the fragment arguments. newInstance
 * stores the data under "extra_data". onCreateDialog builds the dialog, binds the views, creates
 * the presenter and attaches listeners, then dismisses at once if the presenter says the popup
 * cannot show. The presenter calls back through showPopupImage and showCloseContainer. Taps and
 * the Back key close the dialog and record tracking events that differ by whether the popup has an
 * action URL, and both dismissal and show log failures instead of throwing them.
 */
package com.beltezo.biz.guide.homepopup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentTransaction;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import unnamed.EventTracker;
import unnamed.HomePopupPresenter;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.PopupView;

/**
 * 首页浮窗
 */
public class HomePopupFragment extends AppCompatDialogFragment implements
        View.OnClickListener, PopupView, DialogInterface.OnKeyListener {

    /**
     * 遮罩层
     */
    public RelativeLayout shaderRl;

    /**
     * 关闭按钮容器
     */
    public RelativeLayout closeContainerRl;

    /**
     * 浮窗图片
     */
    public ImageView popupIv;

    /**
     * 关闭按钮
     */
    public ImageView closeIv;

    /**
     * 弹窗核心控制逻辑
     */
    public HomePopupPresenter presenter;

    /**
     * The data travels in the arguments Bundle so it is kept when the fragment is recreated;
     * initPresenter reads it back through getArguments().
     */
    public static HomePopupFragment newInstance(HomePopupData data) {
        HomePopupFragment fragment = new HomePopupFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra_data", data);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 弹窗数据无效时关闭弹窗
     */
    public final void dismissIfNotForced() {
        // Needs presenter to exist already, which is why onCreateDialog calls this last, after
        // initPresenter.
        if (!presenter.canShow()) {
            dismiss();
        }
    }

    /**
     * 初始化View
     */
    public final void bindViews(View view) {
        closeContainerRl = view.findViewById(R.id.close_container_rl);
        popupIv = view.findViewById(R.id.popup_iv);
        closeIv = view.findViewById(R.id.close_iv);
        shaderRl = view.findViewById(R.id.shader_rl);
    }

    /**
     * 取消弹窗，并容错处理
     */
    public final void dismissSafely() {
        // dismissAllowingStateLoss is tried first so that closing after the state has been saved
        // does not fail; if it still throws, plain dismiss is tried, and a second failure is only
        // logged.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            try {
                dismiss();
            } catch (Exception ex) {
                LogHelper.logCaught("", "MyMoney", "HomePopupFragment", ex);
            }
        }
    }

    /**
     * 配置窗口属性
     */
    public final void configureDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmLP = window.getAttributes();
            Display display = window.getWindowManager().getDefaultDisplay();
            if (wmLP != null) {
                // The window covers the whole default display, centred, and the content behind it
                // is dimmed by 0.6.
                wmLP.dimAmount = 0.6f;
                wmLP.height = display.getHeight();
                wmLP.width = display.getWidth();
                wmLP.gravity = Gravity.CENTER;
                window.setAttributes(wmLP);
            }
        }
    }

    public final void initPresenter() {
        presenter = new HomePopupPresenter(this);
        // This must run before bindClickListeners and dismissIfNotForced, because both onClick and
        // the show check use presenter.
        presenter.initFromBundle(getArguments());

        // The view event label depends on whether the popup links somewhere, so the two kinds of
        // popup are counted separately.
        if (presenter.hasActionUrl()) {
            EventTracker.trackView("首页可跳转弹窗");
        } else {
            EventTracker.trackView("首页不可跳转弹窗");
        }
    }

    public final void reportPopupClose() {
        if (presenter.hasActionUrl()) {
            EventTracker.trackClick("首页可跳转弹窗_关闭");
        } else {
            EventTracker.trackClick("首页不可跳转弹窗_关闭");
        }
    }

    @Override
    public void showCloseContainer() {
        // The null check covers a call made before the views are bound, and the visibility check
        // skips a redundant update.
        if (closeContainerRl != null && closeContainerRl.getVisibility() != View.VISIBLE) {
            // 显示关闭按钮
            closeContainerRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popup_iv) {
            // An image with no action URL only closes the popup and records no jump event.
            if (presenter.hasActionUrl()) {
                EventTracker.trackClick("首页可跳转弹窗_跳转");
                presenter.handleClick(getContext());
            }
            dismissSafely();
        } else if (id == R.id.shader_rl || id == R.id.close_iv) {
            reportPopupClose();
            dismissSafely();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.festival_popup_activity, null, false);
        Dialog dialog = new Dialog(getContext(), R.style.HomePopupDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);
        configureDialogWindow(dialog);

        // Views must be bound before the presenter is created, and the presenter must exist before
        // the listeners and the show check use it.
        bindViews(view);
        initPresenter();
        bindClickListeners();

        dismissIfNotForced();
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportPopupClose();
            dismissSafely();
            return true;
        }
        return false;
    }

    @Override
    public void showPopupImage(HomePopupData data) {
        if (popupIv == null) {
            return;
        }

        // The request is enqueued, so the icon appears in the image view after it loads, not
        // during this call.
        ImageLoaderProvider.get(popupIv.getContext()).enqueue(new ImageRequest.Builder(popupIv.getContext())
                .target(popupIv)
                .data(data.getIconUrl())
                .build());
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // On success this returns the transaction's commit id; on failure it returns 0 and logs
        // the error, so the caller never sees an exception.
        int id;
        try {
            id = super.show(transaction, tag);
        } catch (Exception e) {
            id = 0;
            LogHelper.logCaught("", "MyMoney", "HomePopupFragment", e);
        }
        return id;
    }

    public final void bindClickListeners() {
        popupIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        shaderRl.setOnClickListener(this);
    }
}
