/*
 * Ties the views of the layout_product_pay layout to typed final fields, so callers reach the
 * product image, name, description, the two price texts and unit, the pay-way chooser, its tips
 * text and the pay button without their own lookups. An instance comes from inflate, which builds
 * the view tree and hands it to bind, or from bind on a tree that is already inflated. bind looks
 * up each child by id in a fixed order and only then calls the constructor. A missing child stops
 * binding with a NullPointerException that names its id, so bind never returns a partly filled
 * binding.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;
import com.beltezo.widget.PayWayChooseView;
import com.ixterio.ui.btn.SuiMainButton;

/** Binding class for {@code layout_product_pay.xml}. */
@SuppressWarnings("unused")
public final class LayoutProductPayBinding implements ViewBinding {

    /** Root view generated from the layout. */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView bottomPriceTv;

    @NonNull
    public final SuiMainButton payBtn;

    @NonNull
    public final PayWayChooseView payWayChooseView;

    @NonNull
    public final TextView payWayTipsTv;

    @NonNull
    public final TextView priceUnitTv;

    @NonNull
    public final TextView productDescTv;

    @NonNull
    public final ImageView productIv;

    @NonNull
    public final TextView productNameTv;

    @NonNull
    public final TextView topPriceTv;

    /**
     * Stores each view exactly as given and checks nothing; bind is the path that first confirms
     * every required id is present.
     */
    public LayoutProductPayBinding(@NonNull ConstraintLayout root, @NonNull TextView bottomPriceTv,
            @NonNull SuiMainButton payBtn, @NonNull PayWayChooseView payWayChooseView,
            @NonNull TextView payWayTipsTv, @NonNull TextView priceUnitTv,
            @NonNull TextView productDescTv, @NonNull ImageView productIv,
            @NonNull TextView productNameTv, @NonNull TextView topPriceTv) {
        this.root = root;
        this.bottomPriceTv = bottomPriceTv;
        this.payBtn = payBtn;
        this.payWayChooseView = payWayChooseView;
        this.payWayTipsTv = payWayTipsTv;
        this.priceUnitTv = priceUnitTv;
        this.productDescTv = productDescTv;
        this.productIv = productIv;
        this.productNameTv = productNameTv;
        this.topPriceTv = topPriceTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attaching, so the caller gets a detached root and must add it
     * to a hierarchy itself.
     */
    @NonNull
    public static LayoutProductPayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutProductPayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because inflate would then return the
        // parent rather than the layout's own root, and bind needs that root. The parent is still
        // passed so the root's layout params are built for it.
        View root = inflater.inflate(R.layout.layout_product_pay, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProductPayBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Any lookup that returns null breaks out of this labeled block, skipping the return and
        // falling to the error path below. The order of lookups decides which id is reported: with
        // both payBtn and topPriceTv absent, id holds R.id.payBtn at the break and only payBtn is
        // named.
        missingId: {
            id = R.id.bottomPriceTv;
            TextView bottomPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (bottomPriceTv == null) {
                break missingId;
            }

            id = R.id.payBtn;
            SuiMainButton payBtn = ViewBindings.findChildViewById(rootView, id);
            if (payBtn == null) {
                break missingId;
            }

            id = R.id.payWayChooseView;
            PayWayChooseView payWayChooseView = ViewBindings.findChildViewById(rootView, id);
            if (payWayChooseView == null) {
                break missingId;
            }

            id = R.id.payWayTipsTv;
            TextView payWayTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (payWayTipsTv == null) {
                break missingId;
            }

            id = R.id.priceUnitTv;
            TextView priceUnitTv = ViewBindings.findChildViewById(rootView, id);
            if (priceUnitTv == null) {
                break missingId;
            }

            id = R.id.productDescTv;
            TextView productDescTv = ViewBindings.findChildViewById(rootView, id);
            if (productDescTv == null) {
                break missingId;
            }

            id = R.id.productIv;
            ImageView productIv = ViewBindings.findChildViewById(rootView, id);
            if (productIv == null) {
                break missingId;
            }

            id = R.id.productNameTv;
            TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
            if (productNameTv == null) {
                break missingId;
            }

            id = R.id.topPriceTv;
            TextView topPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (topPriceTv == null) {
                break missingId;
            }

            // The cast expects a ConstraintLayout root; a tree with another root type fails here
            // with ClassCastException even after every child was found.
            return new LayoutProductPayBinding((ConstraintLayout) rootView, bottomPriceTv, payBtn,
                    payWayChooseView, payWayTipsTv, priceUnitTv, productDescTv, productIv,
                    productNameTv, topPriceTv);
        }
        // getResourceName gives the full package:type/entry name, so a missing payBtn yields a
        // message ending in :id/payBtn after the app package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
