/*
 * Shows one article-list page per user channel in a pager with a tab strip under a collapsing app
 * bar. onCreateView binds views, wires the app bar listener and builds the presenter. The first
 * visible call asks the presenter for index data, and the onChannelsLoaded and onChannelsChanged
 * callbacks rebuild the page list, reusing page fragments cached by channel id. The app bar's
 * offset fades the action bar, and its state decides whether the pager's parent and any bound
 * outer pager may scroll. Whether a ToolbarOwner host attached it picks the title layout, and
 * onDestroy saves channels before disposing the presenter.
 */
package com.beltezo.bbs.biz.toutiao.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.beltezo.base.ui.BaseLazyFragment;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.toutiao.model.ChannelItem;
import com.beltezo.bbs.biz.toutiao.model.ChannelVo;
import com.beltezo.bbs.widget.ChildViewPager;
import com.beltezo.widget.ShimmerFrameLayout;
import com.beltezo.widget.SmartViewPager;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.ToolbarOwner;
import unnamed.CollectionUtilsKt;
import unnamed.AppBarStateListener;
import unnamed.TouTiaoIndexPresenterContract;
import unnamed.TouTiaoIndexView;
import unnamed.SmartPagerListener;
import unnamed.DrawableUtils;
import unnamed.TouTiaoIndexPresenterImpl;

public class TouTiaoIndexFragment extends BaseLazyFragment implements TouTiaoIndexView,
        SmartPagerListener, View.OnClickListener {

    /**
     * Set in onAttach, which Android runs before onCreateView, so bindViews can read it; true
     * exactly when hostListener is set.
     */
    public boolean attachedToHost;
    /**
     * Last state reported by the app bar listener; onPageUnbound only snaps the bar when it is 0.
     */
    public int appBarState;
    /**
     * Last app bar offset, zero or negative, read by onPageUnbound to pick the nearer snap state.
     */
    public int verticalOffset;

    public AppBarLayout appBarLayout;
    public ImageView backImageView;
    public RelativeLayout actionBarLayout;
    public SuiTabLayout tabLayout;
    public ChildViewPager viewPager;
    public ShimmerFrameLayout loadingLayout;
    /**
     * Outer pager handed in by onPageBound; null until then, and its scrolling is toggled only
     * when there is no host.
     */
    public SmartViewPager smartViewPager;

    /**
     * Channel to open first, read from the "channel_id" argument: -1 when the key is absent, 0
     * when there are no arguments at all.
     */
    public int channelId;
    /**
     * Tab selected after each rebuild; keeps its previous value when no channel matches channelId.
     */
    public int currentPosition;
    /**
     * Kept in the same order and length as channelVo.userChannels so the adapter's position-based
     * title lookup lines up.
     */
    public List<Fragment> fragments;
    public ChannelVo channelVo;
    public TouTiaoIndexPagerAdapter pagerAdapter;
    /**
     * Keyed by channel cid so a rebuild reuses the same fragment for a channel instead of creating
     * a new one.
     */
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * Null until the first showNoNetwork, so it also records whether the stub has been inflated.
     */
    public ViewStub noNetworkStub;
    public TouTiaoIndexPresenterImpl presenter;
    public ToolbarOwner hostListener;

    public static TouTiaoIndexFragment newInstance() {
        return new TouTiaoIndexFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before bindViews because unwrapTitleContainer reads rootView2, not the view
        // passed in.
        rootView2 = inflater.inflate(R.layout.toutiao_index_fragment_layout, container,
                false);
        bindViews(rootView2);
        // Must follow bindViews, as it uses the tab layout, pager and app bar found there.
        setupAppBarListener();
        initPresenter();
        return rootView2;
    }

    @Override
    public void onFirstVisible() {
        presenter.loadIndexData();
    }

    @Override
    public void onChannelsLoaded(ChannelVo channelVo) {
        this.channelVo = channelVo;
        // channelVo is stored first because refreshPages and the adapter read it.
        presenter.loadChannelList(channelVo);
        refreshPages();
    }

    @Override
    public void setPresenter(TouTiaoIndexPresenterContract presenter) {
    }

    @Override
    public void onChannelsChanged() {
        // Rebuilds from the current channelVo, so onChannelsLoaded must already have stored one.
        refreshPages();
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopShimmer();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startShimmer();
    }

    @Override
    public void showNoNetwork() {
        if (noNetworkStub == null) {
            // First call: inflate the stub, show its layout and route the reload button to
            // onClick.
            noNetworkStub = (ViewStub) findView(R.id.no_network_vs);
            noNetworkStub.inflate();
            findView(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
            findView(com.zenlanix.lib.base.R.id.reload_tv).setOnClickListener(this);
        } else {
            // After inflation a ViewStub forwards setVisibility to the view it inflated, so this
            // and hideNoNetwork toggle the error layout.
            noNetworkStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoNetwork() {
        if (noNetworkStub != null) noNetworkStub.setVisibility(View.GONE);
    }

    public final void bindViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.shimmer_loading_fl);
        tabLayout = rootView.findViewById(R.id.channel_tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        backImageView = rootView.findViewById(R.id.actionbar_back_iv);
        actionBarLayout = rootView.findViewById(R.id.finance_actionbar_rl);
        // Wraps the back icon in a selector from DrawableUtils, built with the application
        // context.
        backImageView.setImageDrawable(DrawableUtils.createDefaultSelector(BaseApplication.application,
                ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.icon_action_bar_back)));

        LinearLayout titleContainer = rootView.findViewById(R.id.custom_action_bar_title_ly);
        TextView titleTextView = rootView.findViewById(R.id.actionbar_title_tv_mid);
        TextView titleText = rootView.findViewById(com.zenlanix.lib.base.R.id.toolbar_title);

        // Hosted: use the centered title and reposition the tab row; standalone: show the title
        // container, whose click finishes the activity.
        if (attachedToHost) {
            titleContainer.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            adjustTitleModeLayout(rootView);
        } else {
            titleTextView.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
            titleContainer.setOnClickListener(this);
            titleText.setText(com.zenlanix.lib.base.R.string.base_finance_title_default);
        }

        // Non-null exactly when attachedToHost is true, so the host receives the app bar only in
        // hosted mode.
        if (hostListener != null) {
            hostListener.setToolbar(appBarLayout);
        }

        if (!attachedToHost) {
            // Runs after the setup above because it detaches views from the root.
            unwrapTitleContainer();
        }
    }

    public final void initPresenter() {
        if (getArguments() != null) {
            channelId = getArguments().getInt("channel_id", -1);
        }

        presenter = new TouTiaoIndexPresenterImpl(this);
    }

    public final void refreshPages() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        buildFragments();
        // A new adapter is built on every refresh rather than updating the old one.
        pagerAdapter = new TouTiaoIndexPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // currentPosition comes from buildFragments, or keeps its previous value if channelId was
        // not found.
        tabLayout.selectTab(currentPosition);
    }

    public final void buildFragments() {
        // Cleared first so a rebuild never keeps pages of removed channels; on an empty channel
        // list the pager ends up with no pages.
        fragments.clear();
        if (CollectionUtilsKt.isEmptyCollection(channelVo.userChannels)) {
            return;
        }
        for (ChannelItem channelItem : channelVo.userChannels) {
            if (channelItem.cid == channelId) {
                // indexOf uses ChannelItem.equals, which compares only cid, so this is the first
                // position holding that cid.
                currentPosition = channelVo.userChannels.indexOf(channelItem);
            }
            // A duplicate cid in the list gets the same cached fragment added a second time.
            if (fragmentCache.get(channelItem.cid) == null) {
                ArticleListFragment fragment = new ArticleListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("extra_cid", channelItem.cid);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                fragmentCache.put(channelItem.cid, fragment);
            } else {
                fragments.add(fragmentCache.get(channelItem.cid));
            }
        }
    }

    public final void setupAppBarListener() {
        tabLayout.setupWithViewPager(viewPager);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // Parent scrolling is allowed only in state 1; every other state disables it.
                setParentScrollEnabled(state == 1);
                if (hostListener == null && smartViewPager != null) {
                    smartViewPager.setCanScroll(state == 1);
                }
                // Recorded after acting on it so onPageUnbound sees the latest state.
                appBarState = state;
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                TouTiaoIndexFragment.this.verticalOffset = verticalOffset;
                AppBarLayout fragmentAppBar = TouTiaoIndexFragment.this.appBarLayout;
                // Opacity is the share of the scroll range still visible: with range 200, offset 0
                // gives 1.0, -50 gives 0.75 and -200 gives 0.
                actionBarLayout.setAlpha((fragmentAppBar.getTotalScrollRange() + verticalOffset) * 1.0f / fragmentAppBar.getTotalScrollRange());
            }
        });
    }

    public final void adjustTitleModeLayout(View rootView) {
        // This local tabLayout is the row container, shadowing the tab layout field.
        RelativeLayout tabLayout = rootView.findViewById(R.id.channel_tab_rl);
        View view = rootView.findViewById(R.id.divider_line);

        appBarLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams paramsListLayout =
                (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager and divider are pushed down 48dp to sit below the tab row, which is set to
        // 48dp tall.
        paramsListLayout.topMargin = ContextDimensionsKt.dipToPx(getContext(), 48.0F);
        viewPager.setLayoutParams(paramsListLayout);

        RelativeLayout.LayoutParams paramsTabLayout =
                (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        paramsTabLayout.height = ContextDimensionsKt.dipToPx(getContext(), 48.0F);
        tabLayout.setLayoutParams(paramsTabLayout);

        RelativeLayout.LayoutParams lineLayout =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
        lineLayout.topMargin = ContextDimensionsKt.dipToPx(getContext(), 48.0F);
        view.setLayoutParams(lineLayout);
    }

    /**
     * Replaces the root's children with the second child of its first child; expects that first
     * child to be a ViewGroup with at least two children.
     */
    public final void unwrapTitleContainer() {
        ViewGroup rl = (ViewGroup) rootView2;
        ViewGroup rlTitleContainer = (ViewGroup) rl.getChildAt(0);
        View titleView = rlTitleContainer.getChildAt(1);
        // The view is detached from its old parent first, since Android refuses to add a view that
        // still has one.
        rlTitleContainer.removeView(titleView);
        rl.removeAllViews();
        rl.addView(titleView);
    }

    /**
     * Tells the ChildViewPager whether its parent may take scroll gestures; does nothing before
     * views are bound.
     */
    public void setParentScrollEnabled(boolean canScroll) {
        if (viewPager != null) {
            viewPager.setCanParentScroll(canScroll);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolbarOwner) {
            // Only a ToolbarOwner context switches the fragment into hosted mode.
            hostListener = (ToolbarOwner) context;
            attachedToHost = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Channels are saved while the presenter is still live, before dispose.
        presenter.saveUserChannels(channelVo);
        presenter.dispose();
    }

    @Override
    public void onPageBound(SmartViewPager pager) {
        this.smartViewPager = pager;
    }

    @Override
    public void onPageUnbound() {
        // Snap the app bar to whichever state is closer
        if (appBarState == 0 && appBarLayout != null) {
            // Integer half of the range decides: with range 200, offset -120 collapses (120 > 100)
            // while -100 expands.
            if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 2) {
                appBarLayout.setExpanded(false, true);
            } else {
                appBarLayout.setExpanded(true, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.zenlanix.lib.base.R.id.reload_tv) {
            showLoading();
            hideNoNetwork();
            // Reloads from the current channelVo after swapping the error view for the loading
            // shimmer.
            presenter.loadChannelList(channelVo);
        } else if (view.getId() == R.id.custom_action_bar_title_ly) {
            // Reachable only in standalone mode, where bindViews attaches this listener to the
            // title container.
            hostActivity.finish();
        }
    }

    /**
     * Serves pages from the fragments list and titles from channelVo.userChannels at the same
     * position, through the child fragment manager.
     */
    public class TouTiaoIndexPagerAdapter extends FragmentStatePagerAdapter {

        public TouTiaoIndexPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on fragments and userChannels sharing order and length, which buildFragments
            // keeps.
            return channelVo.userChannels.get(position).name;
        }
    }
}
