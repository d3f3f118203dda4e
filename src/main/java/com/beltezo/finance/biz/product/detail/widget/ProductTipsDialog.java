/*
 * Modal tips dialog built from a ProductDetailTips passed through fragment arguments. onCreate
 * restores the tips. onCreateDialog inflates the layout, wraps it in an AlertDialog, then finds
 * views, fills in text and wires clicks, in that order, because the later steps use the views
 * found earlier. The title, HTML content, both button labels, their text sizes and whether the
 * close icon shows all come from the tips. Taps on the left, right or close views go to
 * TipsActionListener with this fragment's tag; the dialog does not dismiss itself on them.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beltezo.finance.R;
import com.beltezo.finance.biz.product.detail.model.ProductDetailTips;

import unnamed.ContextDimensionsKt;
import unnamed.SpanTagHandler;

public class ProductTipsDialog extends AppCompatDialogFragment implements View.OnClickListener {
    public TextView titleView;
    public TextView leftButton;
    public TextView rightButton;
    public TextView contentView;
    public ImageView closeIcon;
    public ProductDetailTips tips;

    /**
     * Storing the tips as a parcelable argument lets the fragment be recreated with them.
     */
    public static ProductTipsDialog newInstance(ProductDetailTips detailTips) {
        ProductTipsDialog productTipsDialog = new ProductTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DETAIL_TIPS", detailTips);
        productTipsDialog.setArguments(bundle);
        return productTipsDialog;
    }

    public final void fillContent() {
        String title = tips.getTitle();
        String content = tips.getContent();
        String leftCopy = tips.getLeftBtnCopy();
        String rightCopy = tips.getRightBtnCopy();
        titleView.setText(title);
        // The content is HTML; SpanTagHandler receives the tags Html does not handle itself.
        contentView.setText(Html.fromHtml(content, null, new SpanTagHandler()));
        leftButton.setText(leftCopy);
        rightButton.setText(rightCopy);
    }

    @NonNull
    public final AlertDialog createAlertDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // A tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // Window width comes from 270 via dimensionToPx; the height stays as the window
            // attributes had it.
            params.width = ContextDimensionsKt.dimensionToPx(getContext(), 270);
            win.setAttributes(params);
            // A transparent window, so only the inflated layout's own background shows.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public final void findViews(View view) {
        float leftSize = tips.getLeftTextSize();
        float rightSize = tips.getRightTextSize();
        boolean closeIconEnable = tips.isEnableCloseIcon();
        titleView = view.findViewById(R.id.product_tips_dialog_title_tv);
        contentView = view.findViewById(R.id.finance_product_tips_content_tv);
        // Lets long content scroll inside the text view.
        contentView.setMovementMethod(new ScrollingMovementMethod());
        leftButton = view.findViewById(R.id.product_tips_left_tv);
        leftButton.setTextSize(leftSize);

        rightButton = view.findViewById(R.id.product_tips_right_tv);
        rightButton.setTextSize(rightSize);
        closeIcon = view.findViewById(R.id.product_tips_dialog_close_iv);
        // GONE also removes the icon from the layout, not just from sight.
        closeIcon.setVisibility(closeIconEnable ? View.VISIBLE : View.GONE);
    }

    public final void setClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    public void setActionListener(TipsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener, taps do nothing, including close.
        if (actionListener == null) {
            return;
        }
        if (id == R.id.product_tips_left_tv) {
            // getTag() is the tag given to show, so one listener can tell dialogs apart.
            actionListener.onLeftClick(getTag());
        } else if (id == R.id.product_tips_right_tv) {
            actionListener.onRightClick(getTag());
        } else if (id == R.id.product_tips_dialog_close_iv) {
            actionListener.onCloseClick(getTag());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateDialog, which relies on tips.
        tips = getArguments().getParcelable("DETAIL_TIPS");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent here; the view is handed to AlertDialog through setView.
        View view = inflater.inflate(R.layout.finance_product_tips_dialog, null, false);
        // The dialog is created first; findViews then works on the same view already given to its
        // builder.
        final AlertDialog dialog = createAlertDialog(view);
        findViews(view);
        fillContent();
        setClickListeners();
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips a null manager or a second show of a dialog that is already added.
        if (manager == null || isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    public TipsActionListener actionListener;

    public interface TipsActionListener {
        void onLeftClick(String tag);

        void onRightClick(String tag);

        void onCloseClick(String tag);
    }
}
