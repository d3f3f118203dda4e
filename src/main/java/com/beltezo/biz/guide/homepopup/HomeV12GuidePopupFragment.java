/*
 * Shows a full-screen guide popup with a bundled image. Tapping the image opens a web page through
 * the "/finance/web" route and closes the popup, while the shade, the close button and Back only
 * close it. The target address comes from the "extra_data" string argument, with a built-in
 * address used when that argument is missing or empty. Every close goes through dismissPopup,
 * which posts "v12_guide_popup_dismiss" on the event bus before dismissing, so listeners learn
 * that the popup is gone.
 */
package com.beltezo.biz.guide.homepopup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.beltezo.R;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.router.MRouter;

import unnamed.EventBus;
import unnamed.LogHelper;

public class HomeV12GuidePopupFragment extends AppCompatDialogFragment implements
        View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Starts empty and is overwritten in onCreateDialog from the arguments; this can leave it null
     * when the key is absent, and onClick treats null the same as empty.
     */
    public String targetUrl = "";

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
    public final void dismissPopup() {
        try {
            // 通知v12宣导弹窗消失
            EventBus.post("v12_guide_popup_dismiss");
            dismissAllowingStateLoss();
        } catch (Exception e) {
            try {
                dismiss();
            } catch (Exception ex) {
                LogHelper.logCaught("", "MyMoney", "HomeV12GuidePopupFragment", ex);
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
                wmLP.dimAmount = 0.6f;
                wmLP.height = display.getHeight();
                wmLP.width = display.getWidth();
                wmLP.gravity = Gravity.CENTER;
                window.setAttributes(wmLP);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popup_iv) {
            //点击宣导弹窗，启动webactivity
            if(TextUtils.isEmpty(targetUrl)){
                targetUrl = "https://m.app.example/bbs/detail.html?tid=2468922";
            }
            // Sets the shared flag marking that the web screen was opened from this guide before
            // routing to it.
            StatisticData.INSTANCE.setFromV12GuideWebActivity(true);
            MRouter.get().build("/finance/web")
                    .withString("url", targetUrl)
                    .navigation(getContext());
            dismissPopup();
        } else if (id == R.id.shader_rl || id == R.id.close_iv) {
            dismissPopup();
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

        bindViews(view);
        setupViews();
        // This runs after setupViews, which is harmless because targetUrl is only read when the
        // image is clicked.
        if(getArguments()!=null){
            targetUrl = getArguments().getString("extra_data");
        }
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissPopup();
            return true;
        }
        return false;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int id;
        try {
            // As in HomePopupFragment, a failed show returns 0 and is logged instead of
            // propagating.
            id = super.show(transaction, tag);
        } catch (Exception e) {
            id = 0;
            LogHelper.logCaught("", "MyMoney", "HomeV12GuidePopupFragment", e);
        }
        return id;
    }

    public final void setupViews() {
        popupIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        shaderRl.setOnClickListener(this);
        // The close button is shown straight away here, whereas in HomePopupFragment the presenter
        // decides when to show it.
        closeContainerRl.setVisibility(View.VISIBLE);
        popupIv.setImageResource(R.drawable.v12_home_guide);
    }
}
