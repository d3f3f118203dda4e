/*
 * Binds the views of the navigation settings layout: five top navigation buttons, four bottom
 * navigation buttons, an add-transaction button, a tool list and their containers. inflate creates
 * the layout without attaching it through the inflater and passes its root to bind. bind finds
 * each of the fifteen child views by id, stops at the first absent one and otherwise hands them
 * all to the constructor. A returned instance therefore has every field set to a found view of its
 * declared type, and getRoot returns the LinearLayout that was bound.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainAddTransBtn;
import com.beltezo.biz.main.v12.widget.MainBottomNavigationButton;
import com.beltezo.biz.main.v12.widget.MainTopBoardBackgroundV12;
import com.beltezo.biz.main.v12.widget.MainTopNavigationButton;

public final class FragmentHomeNavigationSettingBinding implements ViewBinding {
	@NonNull public final LinearLayout rootView;

	@NonNull public final ImageView accountBookNameArrow;

	@NonNull public final MainAddTransBtn addTransBtn;

	@NonNull public final FlexboxLayout bottomContentContainerLy;

	@NonNull public final LinearLayout llTopLayout;

	@NonNull public final MainTopBoardBackgroundV12 mainTopBoardBg;

	@NonNull public final MainTopNavigationButton mainTopNavButtonFifth;

	@NonNull public final MainTopNavigationButton mainTopNavButtonFirst;

	@NonNull public final MainTopNavigationButton mainTopNavButtonForth;

	@NonNull public final MainTopNavigationButton mainTopNavButtonSecond;

	@NonNull public final MainTopNavigationButton mainTopNavButtonThird;

	@NonNull public final MainBottomNavigationButton navBtnFirst;

	@NonNull public final MainBottomNavigationButton navBtnForth;

	@NonNull public final MainBottomNavigationButton navBtnSecond;

	@NonNull public final MainBottomNavigationButton navBtnThird;

	@NonNull public final RecyclerView toolItemLv;

	/**
	 * Parameters follow the alphabetical order of the ids, so the Fifth top button comes before
	 * the First; several share a type, so swapping two of them at a call site still compiles and
	 * stores the wrong button in a field.
	 */
	public FragmentHomeNavigationSettingBinding(@NonNull LinearLayout rootView,
			@NonNull ImageView accountBookNameArrow, @NonNull MainAddTransBtn addTransBtn,
			@NonNull FlexboxLayout bottomContentContainerLy, @NonNull LinearLayout llTopLayout,
			@NonNull MainTopBoardBackgroundV12 mainTopBoardBg,
			@NonNull MainTopNavigationButton mainTopNavButtonFifth,
			@NonNull MainTopNavigationButton mainTopNavButtonFirst,
			@NonNull MainTopNavigationButton mainTopNavButtonForth,
			@NonNull MainTopNavigationButton mainTopNavButtonSecond,
			@NonNull MainTopNavigationButton mainTopNavButtonThird,
			@NonNull MainBottomNavigationButton navBtnFirst,
			@NonNull MainBottomNavigationButton navBtnForth,
			@NonNull MainBottomNavigationButton navBtnSecond,
			@NonNull MainBottomNavigationButton navBtnThird, @NonNull RecyclerView toolItemLv) {
		this.rootView = rootView;
		this.accountBookNameArrow = accountBookNameArrow;
		this.addTransBtn = addTransBtn;
		this.bottomContentContainerLy = bottomContentContainerLy;
		this.llTopLayout = llTopLayout;
		this.mainTopBoardBg = mainTopBoardBg;
		this.mainTopNavButtonFifth = mainTopNavButtonFifth;
		this.mainTopNavButtonFirst = mainTopNavButtonFirst;
		this.mainTopNavButtonForth = mainTopNavButtonForth;
		this.mainTopNavButtonSecond = mainTopNavButtonSecond;
		this.mainTopNavButtonThird = mainTopNavButtonThird;
		this.navBtnFirst = navBtnFirst;
		this.navBtnForth = navBtnForth;
		this.navBtnSecond = navBtnSecond;
		this.navBtnThird = navBtnThird;
		this.toolItemLv = toolItemLv;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentHomeNavigationSettingBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToParent false so the returned view is the layout root that bind
		// needs, not the parent; parent still supplies the layout params.
		View root = inflater.inflate(R.layout.fragment_home_navigation_setting, parent, false);
		if (attachToParent) {
			// Reached only when attachToParent is true, and then parent must be non-null or this
			// call throws a NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentHomeNavigationSettingBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first required view that is missing.
		int id;
		// Lookups run in alphabetical order of the id names, which decides what is reported: if
		// both nav_btn_second and tool_item_lv are absent, the exception names only
		// nav_btn_second.
		missingId: {
			id = R.id.account_book_name_arrow;
			ImageView accountBookNameArrow = ViewBindings.findChildViewById(rootView, id);
			if (accountBookNameArrow == null) {
				break missingId;
			}

			id = R.id.add_trans_btn;
			// findChildViewById is generic, so its result is cast to the declared custom type on
			// assignment; a view with this id but of another class throws ClassCastException here
			// instead of reaching the missing-view path.
			MainAddTransBtn addTransBtn = ViewBindings.findChildViewById(rootView, id);
			if (addTransBtn == null) {
				break missingId;
			}

			id = R.id.bottom_content_container_ly;
			FlexboxLayout bottomContentContainerLy = ViewBindings.findChildViewById(rootView, id);
			if (bottomContentContainerLy == null) {
				break missingId;
			}

			id = R.id.ll_top_layout;
			LinearLayout llTopLayout = ViewBindings.findChildViewById(rootView, id);
			if (llTopLayout == null) {
				break missingId;
			}

			id = R.id.main_top_board_bg;
			MainTopBoardBackgroundV12 mainTopBoardBg = ViewBindings.findChildViewById(rootView, id);
			if (mainTopBoardBg == null) {
				break missingId;
			}

			id = R.id.main_top_nav_button_fifth;
			// The five top buttons share one type and differ only by id, so each id checked here
			// must match the field it ends up in.
			MainTopNavigationButton mainTopNavButtonFifth = ViewBindings.findChildViewById(rootView, id);
			if (mainTopNavButtonFifth == null) {
				break missingId;
			}

			id = R.id.main_top_nav_button_first;
			MainTopNavigationButton mainTopNavButtonFirst = ViewBindings.findChildViewById(rootView, id);
			if (mainTopNavButtonFirst == null) {
				break missingId;
			}

			id = R.id.main_top_nav_button_forth;
			MainTopNavigationButton mainTopNavButtonForth = ViewBindings.findChildViewById(rootView, id);
			if (mainTopNavButtonForth == null) {
				break missingId;
			}

			id = R.id.main_top_nav_button_second;
			MainTopNavigationButton mainTopNavButtonSecond = ViewBindings.findChildViewById(rootView, id);
			if (mainTopNavButtonSecond == null) {
				break missingId;
			}

			id = R.id.main_top_nav_button_third;
			MainTopNavigationButton mainTopNavButtonThird = ViewBindings.findChildViewById(rootView, id);
			if (mainTopNavButtonThird == null) {
				break missingId;
			}

			id = R.id.nav_btn_first;
			// Only four bottom buttons are looked up, against five in the top row.
			MainBottomNavigationButton navBtnFirst = ViewBindings.findChildViewById(rootView, id);
			if (navBtnFirst == null) {
				break missingId;
			}

			id = R.id.nav_btn_forth;
			MainBottomNavigationButton navBtnForth = ViewBindings.findChildViewById(rootView, id);
			if (navBtnForth == null) {
				break missingId;
			}

			id = R.id.nav_btn_second;
			MainBottomNavigationButton navBtnSecond = ViewBindings.findChildViewById(rootView, id);
			if (navBtnSecond == null) {
				break missingId;
			}

			id = R.id.nav_btn_third;
			MainBottomNavigationButton navBtnThird = ViewBindings.findChildViewById(rootView, id);
			if (navBtnThird == null) {
				break missingId;
			}

			id = R.id.tool_item_lv;
			RecyclerView toolItemLv = ViewBindings.findChildViewById(rootView, id);
			if (toolItemLv == null) {
				break missingId;
			}

			// Casts the root to LinearLayout, so a root of another type fails here with
			// ClassCastException rather than the missing-view error.
			return new FragmentHomeNavigationSettingBinding((LinearLayout) rootView,
					accountBookNameArrow, addTransBtn, bottomContentContainerLy, llTopLayout,
					mainTopBoardBg, mainTopNavButtonFifth, mainTopNavButtonFirst, mainTopNavButtonForth,
					mainTopNavButtonSecond, mainTopNavButtonThird, navBtnFirst, navBtnForth, navBtnSecond,
					navBtnThird, toolItemLv);
		}
		// Converts the id held at the break into its full resource name, of the form
		// package:id/entry, so the message names the view that was not found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
