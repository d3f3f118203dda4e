/*
 * Binds the feed line-card layout, rooted at a LinearLayout, to six child views: containers for
 * the title, chart and empty state, a title TextView, a LineChartView and a shadow view. inflate
 * creates the layout and passes its root to bind. bind looks up each child by ID and throws,
 * naming the missing view, if any child is absent. All fields are final and set once in the
 * constructor.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.chart.view.LineChartView;

public final class WidgetAidFeedLineCardLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout chartContainer;

    @NonNull
    public final LineChartView cvBreastFeed;

    @NonNull
    public final FrameLayout emptyLayoutContainer;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View shadowView;

    @NonNull
    public final FrameLayout widgetTitleContainer;

    @NonNull
    public final TextView widgetTitleTv;

    /**
     * Assigns the views as given. Only bind checks that each one was actually found.
     */
    public WidgetAidFeedLineCardLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout chartContainer, @NonNull LineChartView cvBreastFeed,
            @NonNull FrameLayout emptyLayoutContainer, @NonNull View shadowView,
            @NonNull FrameLayout widgetTitleContainer, @NonNull TextView widgetTitleTv) {
        this.rootView = rootView;
        this.chartContainer = chartContainer;
        this.cvBreastFeed = cvBreastFeed;
        this.emptyLayoutContainer = emptyLayoutContainer;
        this.shadowView = shadowView;
        this.widgetTitleContainer = widgetTitleContainer;
        this.widgetTitleTv = widgetTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetAidFeedLineCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so bind receives the layout's own LinearLayout root. When
        // attachToParent is true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_aid_feed_line_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetAidFeedLineCardLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.chart_container;
        FrameLayout chartContainer = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
        if (chartContainer != null) {
            id = R.id.cv_breast_feed;
            LineChartView cvBreastFeed = ((LineChartView) ViewBindings.findChildViewById(rootView, id));
            if (cvBreastFeed != null) {
                id = R.id.empty_layout_container;
                FrameLayout emptyLayoutContainer = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
                if (emptyLayoutContainer != null) {
                    id = R.id.shadow_view;
                    // shadow_view is kept as a plain View without a cast, so any view type with
                    // that ID is accepted.
                    View shadowView = ViewBindings.findChildViewById(rootView, id);
                    if (shadowView != null) {
                        id = R.id.widget_title_container;
                        FrameLayout widgetTitleContainer = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
                        if (widgetTitleContainer != null) {
                            id = R.id.widget_title_tv;
                            TextView widgetTitleTv = ((TextView) ViewBindings.findChildViewById(rootView, id));
                            if (widgetTitleTv != null) {
                                // Casting rootView to LinearLayout means a root of another type
                                // throws ClassCastException even after all six lookups succeed.
                                return new WidgetAidFeedLineCardLayoutBinding((LinearLayout) rootView, chartContainer, cvBreastFeed, emptyLayoutContainer, shadowView, widgetTitleContainer, widgetTitleTv);
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. The resource name of id goes into the
        // NullPointerException message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
