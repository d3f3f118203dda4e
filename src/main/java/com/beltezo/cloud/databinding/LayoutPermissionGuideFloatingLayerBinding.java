/*
 * Wraps a LinearLayout root, a gradient View and a TextView found beneath it. The static bind
 * resolves the two children by resource id, reuses the root as container, and either returns the
 * binding or throws naming the first id that could not be found. The constructor stores the
 * references as given.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class LayoutPermissionGuideFloatingLayerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View permissionGradientView;

    /**
     * Set by bind to the root view itself, so container and rootView are the same object.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView permissionOpenTv;

    public LayoutPermissionGuideFloatingLayerBinding(@NonNull LinearLayout rootView, @NonNull View permissionGradientView,
            @NonNull LinearLayout container, @NonNull TextView permissionOpenTv) {
        this.rootView = rootView;
        this.permissionGradientView = permissionGradientView;
        this.container = container;
        this.permissionOpenTv = permissionOpenTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the required child views; throws if one of them is missing.
     */
    @NonNull
    public static LayoutPermissionGuideFloatingLayerBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the return and reaches the throw, with id still holding
        // the lookup that failed.
        missingId: {
            id = R.id.permissionGradientView;
            // findChildViewById searches rootView's descendants, so the gradient view may be
            // nested at any depth.
            View permissionGradientView = ViewBindings.findChildViewById(rootView, id);
            if (permissionGradientView == null) {
                break missingId;
            }

            // Casting here means a root that is not a LinearLayout fails with ClassCastException,
            // and only when the gradient view was already found.
            LinearLayout container = (LinearLayout) rootView;

            // Checked last, so if both children are absent the message names
            // permissionGradientView, the first one tried.
            id = R.id.permissionOpenTv;
            TextView permissionOpenTv = ViewBindings.findChildViewById(rootView, id);
            if (permissionOpenTv == null) {
                break missingId;
            }

            return new LayoutPermissionGuideFloatingLayerBinding((LinearLayout) rootView, permissionGradientView,
                    container, permissionOpenTv);
        }
        // The id is converted to its resource name for the message; an id with no matching
        // resource would make getResourceName throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
