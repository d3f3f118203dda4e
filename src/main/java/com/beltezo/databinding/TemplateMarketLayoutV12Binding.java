/*
 * Binds the market layout's root RelativeLayout and eight required child views into final fields.
 * inflate builds the layout from R.layout.template_market_layout_v12 and hands its root to bind.
 * bind looks up each child by ID and either builds the binding or throws, naming the first missing
 * view. Callers then reach the views through the fields and through getRoot.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class TemplateMarketLayoutV12Binding implements ViewBinding {
    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ViewStub noNetworkVs;

    @NonNull
    public final RelativeLayout rlMore;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RecyclerView rvMarketCategory;

    @NonNull
    public final RecyclerView rvTemplateMarketPanel;

    @NonNull
    public final ListView templateListRv;

    @NonNull
    public final TextView tvMarketCategoryTip;

    @NonNull
    public final View viewTopShadow;

    /**
     * Stores the already-found views without checking them. bind is the path that checks that each
     * one exists before calling this constructor.
     */
    public TemplateMarketLayoutV12Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMore,
            @NonNull ViewStub noNetworkVs, @NonNull RelativeLayout rlMore,
            @NonNull RecyclerView rvMarketCategory, @NonNull RecyclerView rvTemplateMarketPanel,
            @NonNull ListView templateListRv, @NonNull TextView tvMarketCategoryTip,
            @NonNull View viewTopShadow) {
        this.rootView = rootView;
        this.ivMore = ivMore;
        this.noNetworkVs = noNetworkVs;
        this.rlMore = rlMore;
        this.rvMarketCategory = rvMarketCategory;
        this.rvTemplateMarketPanel = rvTemplateMarketPanel;
        this.templateListRv = templateListRv;
        this.tvMarketCategoryTip = tvMarketCategoryTip;
        this.viewTopShadow = viewTopShadow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TemplateMarketLayoutV12Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the returned View is the layout's own root rather
        // than the parent, while parent still supplies layout params. When attachToParent is true
        // the root is added by hand, so parent must then be non-null.
        View root = inflater.inflate(R.layout.template_market_layout_v12, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemplateMarketLayoutV12Binding bind(@NonNull View rootView) {
        int id = R.id.iv_more;
        ImageView ivMore = ((ImageView) ViewBindings.findChildViewById(rootView, id));
        if (ivMore != null) {
            id = R.id.no_network_vs;
            ViewStub noNetworkVs = ((ViewStub) ViewBindings.findChildViewById(rootView, id));
            if (noNetworkVs != null) {
                id = R.id.rl_more;
                RelativeLayout rlMore = ((RelativeLayout) ViewBindings.findChildViewById(rootView, id));
                if (rlMore != null) {
                    id = R.id.rv_market_category;
                    RecyclerView rvMarketCategory = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
                    if (rvMarketCategory != null) {
                        id = R.id.rv_template_market_panel;
                        RecyclerView rvTemplateMarketPanel = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
                        if (rvTemplateMarketPanel != null) {
                            id = R.id.template_list_rv;
                            ListView templateListRv = ((ListView) ViewBindings.findChildViewById(rootView, id));
                            if (templateListRv != null) {
                                id = R.id.tv_market_category_tip;
                                TextView tvMarketCategoryTip = ((TextView) ViewBindings.findChildViewById(rootView, id));
                                if (tvMarketCategoryTip != null) {
                                    id = R.id.view_top_shadow;
                                    View viewTopShadow = ViewBindings.findChildViewById(rootView, id);
                                    if (viewTopShadow != null) {
                                        // rootView itself is cast to RelativeLayout, so a root of
                                        // another type fails with ClassCastException even when
                                        // every child is present.
                                        return new TemplateMarketLayoutV12Binding((RelativeLayout) rootView, ivMore, noNetworkVs, rlMore, rvMarketCategory, rvTemplateMarketPanel, templateListRv, tvMarketCategoryTip, viewTopShadow);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The resource name of the last-tried ID goes
        // into the NullPointerException message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
