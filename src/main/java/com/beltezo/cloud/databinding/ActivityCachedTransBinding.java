/*
 * Binds the activity_cached_trans layout, whose only tracked child is the transRv list under a
 * LinearLayout root. inflate creates the tree and passes the new root to bind, which looks up
 * transRv and either returns a binding or throws an error naming the missing id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCachedTransBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView transRv;

  public ActivityCachedTransBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView transRv) {
    this.rootView = rootView;
    this.transRv = transRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCachedTransBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument inflate passes null and false, so the root it returns is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCachedTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cached_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCachedTransBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.trans_rv;
      RecyclerView transRv = ViewBindings.findChildViewById(rootView, id);
      if (transRv == null) {
        break missingId;
      }

      // With only one lookup, reaching this line means transRv was found; the root itself must
      // still be a LinearLayout or the cast fails.
      return new ActivityCachedTransBinding((LinearLayout) rootView, transRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
