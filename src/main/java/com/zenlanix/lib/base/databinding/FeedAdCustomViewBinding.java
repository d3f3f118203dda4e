/*
 * Binds the custom feed ad layout, whose ConstraintLayout root holds a NativeAdContainer, image
 * and text views for the ad, a close image and a title. inflate creates the tree without attaching
 * it, attaches it if asked, and hands it to bind, which resolves the five children in a fixed
 * order and keeps them in final fields. The first child not found ends bind with a
 * NullPointerException carrying that id's resource name, and a binding is built only when all five
 * exist.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import com.zenlanix.lib.base.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class FeedAdCustomViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final NativeAdContainer adContainer;
    @NonNull
    public final ImageView adImage;
    @NonNull
    public final TextView adTitleText;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView titleText;

    public FeedAdCustomViewBinding(@NonNull ConstraintLayout rootView2, @NonNull NativeAdContainer adContainer2, @NonNull ImageView adImage2, @NonNull TextView adTitleText2, @NonNull ImageView closeImage2, @NonNull TextView titleText2) {
        this.rootView = rootView2;
        this.adContainer = adContainer2;
        this.adImage = adImage2;
        this.adTitleText = adTitleText2;
        this.closeImage = closeImage2;
        this.titleText = titleText2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookup order is adContainer, adIv, adTitle, closeIv, titleTv; for example, if adIv and
     * closeIv are both absent, the error names adIv, because the chain stops at the first miss.
     */
    @NonNull
    public static FeedAdCustomViewBinding bind(@NonNull View rootView2) {
        // id holds the view id that was looked up last, so the error names the missing one
        int id = R.id.adContainer;
        NativeAdContainer nativeAdContainer = (NativeAdContainer) ViewBindings.findChildViewById(rootView2, id);
        if (nativeAdContainer != null) {
            id = R.id.adIv;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView2, id);
            if (imageView != null) {
                id = R.id.adTitle;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, id);
                if (textView != null) {
                    id = R.id.closeIv;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                    if (imageView2 != null) {
                        id = R.id.titleTv;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                        if (textView2 != null) {
                            // The root cast happens only here, after every child is found, so a
                            // wrong root type surfaces as ClassCastException only for an otherwise
                            // complete layout.
                            return new FeedAdCustomViewBinding((ConstraintLayout) rootView2, nativeAdContainer, imageView, textView, imageView2, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @NonNull
    public static FeedAdCustomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply LayoutParams while adding stays
        // under the explicit branch below, so the root is added at most once.
        View root = inflater.inflate(R.layout.feed_ad_custom_view, parent, false);
        if (attachToParent) {
            // This path needs a non-null parent even though the parameter is marked Nullable.
            parent.addView(root);
        }
        return bind(root);
    }
}
