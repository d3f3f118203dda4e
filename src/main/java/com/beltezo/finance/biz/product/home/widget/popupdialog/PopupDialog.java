/*
 * A dialog fragment that shows one image loaded from a URL, with a close button, in a dimmed,
 * full-screen window. Call setContent and setListener before the dialog is built. onCreateDialog
 * binds the views inflated in onCreate, configures the window and starts the image load at once
 * with the stored URL and description. Clicks on the image or the close button report to the
 * listener and then dismiss through dismissSafely; onKey uses the same path for the back key.
 */
package com.beltezo.finance.biz.product.home.widget.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import coil.request.ImageRequest;

import com.beltezo.finance.R;

import unnamed.LogHelper;
import coil.target.Target;
import unnamed.ImageLoaderProvider;

public class PopupDialog extends AppCompatDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Both fields start empty and setContent turns null into empty, so the image request and the
     * content description never receive null.
     */
    public String imageUrl = "";
    public String contentDescription = "";

    /**
     * Optional; each callback site checks it for null and dismisses either way.
     */
    public PopupActionListener listener;
    public View contentView;

    public ImageView popupImage;
    public ImageView closeImage;
    public RelativeLayout shaderLayout;
    public RelativeLayout closeContainer;


    @Override
    public void onClick(View v) {
        // Any other clicked view, such as the shader layout, matches neither id and is ignored.
        int id = v.getId();
        if (id == R.id.popup_iv) {
            onPopupClicked();
        } else if (id == R.id.close_iv) {
            close();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Inflated without a parent so onCreateDialog can set it as the dialog's whole content.
        contentView = inflater.inflate(R.layout.layout_ad_dialog, null, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Relies on contentView from onCreate, which the fragment lifecycle runs before
        // onCreateDialog.
        bindViews(contentView);
        Dialog dialog = new Dialog(getContext(), R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(contentView);
        // Outside touches are ignored, so the dialog closes only through its own controls.
        dialog.setCanceledOnTouchOutside(false);
        configureWindow(dialog);
        loadImage();
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed and dismisses the dialog; other keys return false so normal
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissSafely();
            return true;
        }
        return false;
    }

    public final void loadImage() {
        popupImage.setContentDescription(contentDescription);
        ImageLoaderProvider.with(getContext()).enqueue(new ImageRequest.Builder(getContext())
                .data(imageUrl)
                .target(new Target() {
                    @Override
                    public void onStart(@NonNull Drawable placeholder) {
                        // When loading begins, the close container is shown and the placeholder
                        // fills the image slot.
                        closeContainer.setVisibility(View.VISIBLE);
                        popupImage.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onSuccess(Drawable result) {

                    }

                    @Override
                    public void onError(Drawable error) {

                    }
                })
                .build());
        // All three listeners are attached after the request is queued, and all route to onClick.
        popupImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        shaderLayout.setOnClickListener(this);
    }

    public final void bindViews(View rootView) {
        closeContainer = rootView.findViewById(R.id.close_container_rl);
        popupImage = rootView.findViewById(R.id.popup_iv);
        closeImage = rootView.findViewById(R.id.close_iv);
        shaderLayout = rootView.findViewById(R.id.shader_rl);
    }

    public final void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Colour 0 is fully transparent, so only the inflated layout shows over the 0.6 dim.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        if (wlp != null) {
            wlp.dimAmount = 0.6f;
            // Sizes the window to the display's full width and height so the layout spans the
            // whole screen.
            wlp.height = d.getHeight();
            wlp.width = d.getWidth();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    public void setContent(String url, String imageDescription) {
        this.imageUrl = (url == null ? "" : url);
        this.contentDescription = (imageDescription == null ? "" : imageDescription);
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public final void close() {
        // The listener is told before dismissing; with no listener the dialog still closes.
        if (listener != null) {
            listener.onCloseClick();
        }
        dismissSafely();
    }

    public final void onPopupClicked() {
        if (listener != null) {
            listener.onPopupClick();
        }
        dismissSafely();
    }

    public final void dismissSafely() {
        try {
            // Tried first because it does not throw when state has already been saved. Plain
            // dismiss is the fallback, and if that also fails the error is only logged.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            try {
                dismiss();
            } catch (Exception exp) {
                LogHelper.n("投资", "finance", "PopupDialog", exp);
            }
        }
    }

    public interface PopupActionListener {
        void onPopupClick();

        void onCloseClick();
    }
}
