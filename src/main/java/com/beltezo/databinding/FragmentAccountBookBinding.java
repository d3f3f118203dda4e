/*
 * Gives typed access to the account-book fragment's views. inflate builds the tree from
 * R.layout.fragment_account_book, optionally attaches it to parent, then passes the root to bind.
 * bind looks up four children by ID and stores them with the root in final fields. Lookup stops at
 * the first absent ID and throws, so a caller gets all five views or an exception naming the
 * missing one.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class FragmentAccountBookBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addAccountBookLl;

  @NonNull
  public final RecyclerView bookListRv;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView tvEmptyTip;

  public FragmentAccountBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addAccountBookLl, @NonNull RecyclerView bookListRv,
      @NonNull LinearLayout emptyLayout, @NonNull TextView tvEmptyTip) {
    this.rootView = rootView;
    this.addAccountBookLl = addAccountBookLl;
    this.bookListRv = bookListRv;
    this.emptyLayout = emptyLayout;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from parent
    // without adding the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_account_book, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBookBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id still naming the absent view; success
    // returns from inside the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.add_account_book_ll;
      LinearLayout addAccountBookLl = ViewBindings.findChildViewById(rootView, id);
      if (addAccountBookLl == null) {
        break missingId;
      }

      id = R.id.book_list_rv;
      RecyclerView bookListRv = ViewBindings.findChildViewById(rootView, id);
      if (bookListRv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_tip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout.
      return new FragmentAccountBookBinding((ConstraintLayout) rootView, addAccountBookLl,
          bookListRv, emptyLayout, tvEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
