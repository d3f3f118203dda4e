/*
 * Binds the setting_help_search_activity layout to typed fields for the root LinearLayout and five
 * child views. The five children are a cancel TextView, a question RecyclerView, a
 * GroupTitleRowItemView, a search EditText and a nested search LinearLayout. The inflate overloads
 * build the tree from the layout and hand the root to bind. bind resolves every child by id before
 * any binding is made, so callers either get all six views or an exception.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.GroupTitleRowItemView;

public final class SettingHelpSearchActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final RecyclerView questionRv;

  @NonNull
  public final GroupTitleRowItemView relativeQuestionGtrv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final LinearLayout searchLl;

  public SettingHelpSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull RecyclerView questionRv,
      @NonNull GroupTitleRowItemView relativeQuestionGtrv, @NonNull EditText searchEt,
      @NonNull LinearLayout searchLl) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.questionRv = questionRv;
    this.relativeQuestionGtrv = relativeQuestionGtrv;
    this.searchEt = searchEt;
    this.searchLl = searchLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingHelpSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingHelpSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, since attaching would make it return the parent
    // rather than the inflated root that bind needs. The parent is used only for layout params,
    // and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_help_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingHelpSearchActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view so the error can name it.
    int id;
    // The lookups run in a fixed order: cancel_tv, question_rv, relative_question_gtrv, search_et,
    // then search_ll. Because id is set just before each search, breaking out leaves it on the
    // first absent view. If cancel_tv and question_rv exist but relative_question_gtrv does not,
    // the exception names relative_question_gtrv, and later views are never checked.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.question_rv;
      RecyclerView questionRv = ViewBindings.findChildViewById(rootView, id);
      if (questionRv == null) {
        break missingId;
      }

      id = R.id.relative_question_gtrv;
      GroupTitleRowItemView relativeQuestionGtrv = ViewBindings.findChildViewById(rootView, id);
      if (relativeQuestionGtrv == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_ll;
      LinearLayout searchLl = ViewBindings.findChildViewById(rootView, id);
      if (searchLl == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. Casting a root of another type throws
      // ClassCastException.
      return new SettingHelpSearchActivityBinding((LinearLayout) rootView, cancelTv, questionRv,
          relativeQuestionGtrv, searchEt, searchLl);
    }
    // getResourceName yields the full package:type/entry name of the id, so the message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
