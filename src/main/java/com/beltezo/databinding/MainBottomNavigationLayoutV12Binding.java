/*
 * Binds the bottom navigation layout's child views to typed final fields, so callers can reach
 * them without repeating id lookups. inflate attaches the layout to a parent and then calls bind
 * on that parent. bind finds each of the nine required children by id and passes them to the
 * constructor, or throws if any of them is absent. The resulting object is immutable, and getRoot
 * returns the view that bind was given.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainAddTransBtn;
import com.beltezo.biz.main.v12.widget.MainBottomNavigationButton;
import com.beltezo.biz.theme.view.SkinImageView;

/** Generated ViewBinding for main_bottom_navigation_layout_v12. */
public final class MainBottomNavigationLayoutV12Binding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MainAddTransBtn addTransBtn;

  @NonNull
  public final TextView addTransTipText;

  @NonNull
  public final ConstraintLayout bottomContentContainer;

  @NonNull
  public final View bottomNavShadow;

  @NonNull
  public final SkinImageView bottomNavigationSkinBg;

  @NonNull
  public final MainBottomNavigationButton navBtnFirst;

  @NonNull
  public final MainBottomNavigationButton navBtnForth;

  @NonNull
  public final MainBottomNavigationButton navBtnSecond;

  @NonNull
  public final MainBottomNavigationButton navBtnThird;

  /**
   * Four parameters share the MainBottomNavigationButton type and come in the order first, forth,
   * second, third. Swapping two of them still compiles but wires the wrong button to a field.
   */
  public MainBottomNavigationLayoutV12Binding(@NonNull View rootView,
      @NonNull MainAddTransBtn addTransBtn, @NonNull TextView addTransTipText,
      @NonNull ConstraintLayout bottomContentContainer, @NonNull View bottomNavShadow,
      @NonNull SkinImageView bottomNavigationSkinBg, @NonNull MainBottomNavigationButton navBtnFirst,
      @NonNull MainBottomNavigationButton navBtnForth,
      @NonNull MainBottomNavigationButton navBtnSecond,
      @NonNull MainBottomNavigationButton navBtnThird) {
    this.rootView = rootView;
    this.addTransBtn = addTransBtn;
    this.addTransTipText = addTransTipText;
    this.bottomContentContainer = bottomContentContainer;
    this.bottomNavShadow = bottomNavShadow;
    this.bottomNavigationSkinBg = bottomNavigationSkinBg;
    this.navBtnFirst = navBtnFirst;
    this.navBtnForth = navBtnForth;
    this.navBtnSecond = navBtnSecond;
    this.navBtnThird = navBtnThird;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomNavigationLayoutV12Binding bind(@NonNull View view) {
    // Holds the id of the most recent lookup, so after a break it identifies exactly the view that
    // was not found.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception
    // below. Reaching the end of the block means all nine lookups succeeded.
    missingId: {
      id = R.id.add_trans_btn;
      MainAddTransBtn addTransBtn = ViewBindings.findChildViewById(view, id);
      if (addTransBtn == null) {
        break missingId;
      }

      id = R.id.add_trans_tip_tv;
      TextView addTransTipText = ViewBindings.findChildViewById(view, id);
      if (addTransTipText == null) {
        break missingId;
      }

      id = R.id.bottom_content_container_ly;
      ConstraintLayout bottomContentContainer = ViewBindings.findChildViewById(view, id);
      if (bottomContentContainer == null) {
        break missingId;
      }

      id = R.id.bottom_nav_shadow;
      View bottomNavShadow = ViewBindings.findChildViewById(view, id);
      if (bottomNavShadow == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_skin_bg;
      SkinImageView bottomNavigationSkinBg = ViewBindings.findChildViewById(view, id);
      if (bottomNavigationSkinBg == null) {
        break missingId;
      }

      id = R.id.nav_btn_first;
      MainBottomNavigationButton navBtnFirst = ViewBindings.findChildViewById(view, id);
      if (navBtnFirst == null) {
        break missingId;
      }

      id = R.id.nav_btn_forth;
      MainBottomNavigationButton navBtnForth = ViewBindings.findChildViewById(view, id);
      if (navBtnForth == null) {
        break missingId;
      }

      id = R.id.nav_btn_second;
      MainBottomNavigationButton navBtnSecond = ViewBindings.findChildViewById(view, id);
      if (navBtnSecond == null) {
        break missingId;
      }

      id = R.id.nav_btn_third;
      MainBottomNavigationButton navBtnThird = ViewBindings.findChildViewById(view, id);
      if (navBtnThird == null) {
        break missingId;
      }

      return new MainBottomNavigationLayoutV12Binding(view, addTransBtn, addTransTipText,
          bottomContentContainer, bottomNavShadow, bottomNavigationSkinBg, navBtnFirst, navBtnForth,
          navBtnSecond, navBtnThird);
    }
    // Turns the numeric id into its full resource name. For example, a missing nav_btn_third gives
    // a message ending in a name of the form package:id/nav_btn_third.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainBottomNavigationLayoutV12Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated views to parent. That
    // is why binding then searches parent itself, and getRoot returns parent.
    inflater.inflate(R.layout.main_bottom_navigation_layout_v12, parent);
    return bind(parent);
  }
}
