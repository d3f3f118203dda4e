/*
 * Holds direct references to the views of the home-screen layout so callers need no repeated id
 * lookups. inflate builds the layout and hands its root to bind, which finds each required child
 * by id, wraps the action bar child in its own nested binding and passes everything to the
 * constructor. bind either returns a fully populated instance or throws, so every field of a
 * returned object refers to a found view. getRoot returns the same LinearLayout that bind
 * received.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
	@NonNull public final LinearLayout rootView;

	/**
	 * Holds the nested binding built from the actionbar_ly child, not that child view itself.
	 */
	@NonNull public final ViewHomeActionBarBinding actionbarLy;

	@NonNull public final ImageView ivAddIcon;

	@NonNull public final ImageView ivEmpty;

	@NonNull public final LinearLayout llAdd;

	@NonNull public final LinearLayout llAllBook;

	@NonNull public final LinearLayout llRecommend;

	@NonNull public final SmartRefreshLayout rlRefresh;

	@NonNull public final RecyclerView rvBook;

	@NonNull public final RecyclerView rvRecommend;

	@NonNull public final NestedScrollView svHomeMain;

	@NonNull public final TextView tvEmpty;

	@NonNull public final TextView tvRecentBooks;

	@NonNull public final TextView tvRecommendTip;

	/**
	 * Only stores its arguments; bind is the path that checks each view exists first, so a direct
	 * caller must supply non-null views itself.
	 */
	public FragmentHomeBinding(@NonNull LinearLayout rootView,
			@NonNull ViewHomeActionBarBinding actionbarLy, @NonNull ImageView ivAddIcon,
			@NonNull ImageView ivEmpty, @NonNull LinearLayout llAdd,
			@NonNull LinearLayout llAllBook, @NonNull LinearLayout llRecommend,
			@NonNull SmartRefreshLayout rlRefresh, @NonNull RecyclerView rvBook,
			@NonNull RecyclerView rvRecommend, @NonNull NestedScrollView svHomeMain,
			@NonNull TextView tvEmpty, @NonNull TextView tvRecentBooks,
			@NonNull TextView tvRecommendTip) {
		this.rootView = rootView;
		this.actionbarLy = actionbarLy;
		this.ivAddIcon = ivAddIcon;
		this.ivEmpty = ivEmpty;
		this.llAdd = llAdd;
		this.llAllBook = llAllBook;
		this.llRecommend = llRecommend;
		this.rlRefresh = rlRefresh;
		this.rvBook = rvBook;
		this.rvRecommend = rvRecommend;
		this.svHomeMain = svHomeMain;
		this.tvEmpty = tvEmpty;
		this.tvRecentBooks = tvRecentBooks;
		this.tvRecommendTip = tvRecommendTip;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToParent false even when attaching, because passing true would
		// return the parent instead of the layout root, and bind needs the layout root; parent
		// still supplies the layout params.
		View root = inflater.inflate(R.layout.fragment_home, parent, false);
		if (attachToParent) {
			// Reached only when attachToParent is true, and then parent must be non-null despite
			// its annotation or this call throws a NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentHomeBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first required view that is missing.
		int id;
		// id is reassigned before each lookup, so after a break it still names the view that was
		// not found; because the lookups run in this fixed order, only the first missing view in
		// that order is reported when several are absent.
		missingId: {
			id = R.id.actionbar_ly;
			View actionbarLy = ViewBindings.findChildViewById(rootView, id);
			if (actionbarLy == null) {
				break missingId;
			}
			// The nested binding is created as soon as its view is found, before any later lookup
			// is tried.
			ViewHomeActionBarBinding binding_actionbarLy = ViewHomeActionBarBinding.bind(actionbarLy);

			id = R.id.iv_add_icon;
			ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
			if (ivAddIcon == null) {
				break missingId;
			}

			id = R.id.iv_empty;
			ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
			if (ivEmpty == null) {
				break missingId;
			}

			id = R.id.ll_add;
			LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
			if (llAdd == null) {
				break missingId;
			}

			id = R.id.ll_all_book;
			LinearLayout llAllBook = ViewBindings.findChildViewById(rootView, id);
			if (llAllBook == null) {
				break missingId;
			}

			id = R.id.ll_recommend;
			LinearLayout llRecommend = ViewBindings.findChildViewById(rootView, id);
			if (llRecommend == null) {
				break missingId;
			}

			id = R.id.rlRefresh;
			SmartRefreshLayout rlRefresh = ViewBindings.findChildViewById(rootView, id);
			if (rlRefresh == null) {
				break missingId;
			}

			id = R.id.rv_book;
			RecyclerView rvBook = ViewBindings.findChildViewById(rootView, id);
			if (rvBook == null) {
				break missingId;
			}

			id = R.id.rv_recommend;
			RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
			if (rvRecommend == null) {
				break missingId;
			}

			id = R.id.sv_home_main;
			NestedScrollView svHomeMain = ViewBindings.findChildViewById(rootView, id);
			if (svHomeMain == null) {
				break missingId;
			}

			id = R.id.tv_empty;
			TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
			if (tvEmpty == null) {
				break missingId;
			}

			id = R.id.tv_recent_books;
			TextView tvRecentBooks = ViewBindings.findChildViewById(rootView, id);
			if (tvRecentBooks == null) {
				break missingId;
			}

			id = R.id.tv_recommend_tip;
			TextView tvRecommendTip = ViewBindings.findChildViewById(rootView, id);
			if (tvRecommendTip == null) {
				break missingId;
			}

			// Casts the root to LinearLayout, so a root of another type fails here with
			// ClassCastException rather than the missing-view error.
			return new FragmentHomeBinding((LinearLayout) rootView, binding_actionbarLy, ivAddIcon,
					ivEmpty, llAdd, llAllBook, llRecommend, rlRefresh, rvBook, rvRecommend,
					svHomeMain, tvEmpty, tvRecentBooks, tvRecommendTip);
		}
		// Turns the numeric id into its full resource name; for example, if iv_empty is absent
		// while actionbar_ly and iv_add_icon are present, id still holds R.id.iv_empty and the
		// message ends with a name of the form package:id/iv_empty.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
