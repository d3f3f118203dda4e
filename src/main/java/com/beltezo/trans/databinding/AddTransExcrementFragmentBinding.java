/*
 * Binds the view tree of the add_trans_excrement_fragment layout to typed fields. inflate builds
 * the tree from the layout resource and hands its root to bind. bind looks up each required child
 * by id, wraps the included sub-layouts in their own binding classes and passes everything to the
 * constructor. Callers then reach the views through the public final fields, and reach the
 * FrameLayout root through getRoot. A lookup that fails ends binding with a NullPointerException
 * naming the missing id.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class AddTransExcrementFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AddTransItemV12 categoryItem;

  @NonNull
  public final AddTransExcrementCharacterBinding characterLayout;

  @NonNull
  public final AddTransExcrementColorBinding colorLayout;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final AddTransMemoV12Binding memoLayout;

  @NonNull
  public final SuiMainButton saveButton;

  @NonNull
  public final LinearLayout saveButtonContainer;

  @NonNull
  public final SuiMinorButton saveNewButton;

  @NonNull
  public final AddTransItemV12 timeItem;

  @NonNull
  public final AddTransPanelLayoutV12Binding transPanelLayout;

  public AddTransExcrementFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AddTransItemV12 categoryItem, @NonNull AddTransExcrementCharacterBinding characterLayout,
      @NonNull AddTransExcrementColorBinding colorLayout, @NonNull ScrollView contentScrollView,
      @NonNull AddTransMemoV12Binding memoLayout, @NonNull SuiMainButton saveButton,
      @NonNull LinearLayout saveButtonContainer, @NonNull SuiMinorButton saveNewButton,
      @NonNull AddTransItemV12 timeItem, @NonNull AddTransPanelLayoutV12Binding transPanelLayout) {
    this.rootView = rootView;
    this.categoryItem = categoryItem;
    this.characterLayout = characterLayout;
    this.colorLayout = colorLayout;
    this.contentScrollView = contentScrollView;
    this.memoLayout = memoLayout;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
    this.saveNewButton = saveNewButton;
    this.timeItem = timeItem;
    this.transPanelLayout = transPanelLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTransExcrementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can build the root's layout params, but attachToRoot is
    // false, so the root is added by hand below only when asked; attachToParent true requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.add_trans_excrement_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTransExcrementFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out to the error path below with id still
    // holding the id just tried; only a run in which every lookup succeeds reaches the return
    // inside.
    missingId: {
      id = R.id.category_item;
      AddTransItemV12 categoryItem = ViewBindings.findChildViewById(rootView, id);
      if (categoryItem == null) {
        break missingId;
      }

      id = R.id.character_layout;
      // Included layouts are first found as plain Views and then handed to the child binding's
      // bind, which checks that sub-layout's own required ids and throws with its own message if
      // one is absent.
      View characterLayout = ViewBindings.findChildViewById(rootView, id);
      if (characterLayout == null) {
        break missingId;
      }
      AddTransExcrementCharacterBinding binding_characterLayout = AddTransExcrementCharacterBinding.bind(characterLayout);

      id = R.id.color_layout;
      View colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }
      AddTransExcrementColorBinding binding_colorLayout = AddTransExcrementColorBinding.bind(colorLayout);

      id = R.id.content_container_scroll_view;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.memo_layout;
      View memoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoLayout == null) {
        break missingId;
      }
      AddTransMemoV12Binding binding_memoLayout = AddTransMemoV12Binding.bind(memoLayout);

      id = R.id.save_btn;
      SuiMainButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_btn_container_ly;
      LinearLayout saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonContainer == null) {
        break missingId;
      }

      id = R.id.save_new_btn;
      SuiMinorButton saveNewButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNewButton == null) {
        break missingId;
      }

      id = R.id.time_item;
      AddTransItemV12 timeItem = ViewBindings.findChildViewById(rootView, id);
      if (timeItem == null) {
        break missingId;
      }

      id = R.id.trans_panel_layout;
      View transPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (transPanelLayout == null) {
        break missingId;
      }
      AddTransPanelLayoutV12Binding binding_transPanelLayout = AddTransPanelLayoutV12Binding.bind(transPanelLayout);

      // rootView is cast to FrameLayout, so a tree with another root type fails with
      // ClassCastException, and only after all lookups have succeeded.
      return new AddTransExcrementFragmentBinding((FrameLayout) rootView, categoryItem,
          binding_characterLayout, binding_colorLayout, contentScrollView, binding_memoLayout,
          saveButton, saveButtonContainer, saveNewButton, timeItem, binding_transPanelLayout);
    }
    // Example: if category_item and character_layout are found but color_layout is not, id still
    // holds R.id.color_layout, and getResourceName gives its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
