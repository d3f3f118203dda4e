/*
 * Binds a list of market templates to rows showing title, short memo, tag chips parsed from JSON,
 * a cover image loaded through Coil, a user count and a download button. Rows are recycled through
 * a ViewHolder stored as the view tag. The download button forwards the click to an
 * OnDownloadClickListener when it is in state 3, and otherwise starts a download unless the
 * template's status is 6. Tapping a row routes to the template detail page. findItemView returns
 * the on-screen row for a position or a freshly bound, unattached one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.DownloadButton;

import java.util.List;

public class TemplateListAdapterV12 extends BaseAdapter {
    public Context context;
    public List<TemplateVo> templates;
    public OnDownloadClickListener clickListener;
    /**
     * Converted once at construction from 1.5 dp and 7 dp and passed to the cover transformation
     * on each bind.
     */
    public int strokeWidth;
    public int cornerRadius;

    /**
     * Called only when the pressed button is in state 3.
     */
    public static interface OnDownloadClickListener {
        public void onDownloadClick(View view, int position);
    }

    public TemplateListAdapterV12(Context context, List<TemplateVo> templates) {
        this.templates = templates;
        this.context = context;
        strokeWidth = ContextDimensionsKt.dipToPx(context, 1.5f);
        cornerRadius = ContextDimensionsKt.dipToPx(context, 7);
    }

    public void setOnDownloadButtonClickedListener(OnDownloadClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    public static class ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView tagText;
        public TextView userCountText;
        public DownloadButton downloadButton;
        public LinearLayout tagContainer;
        public LinearLayout itemLayout;
    }


    @Override
    public int getViewTypeCount() {
        // Declares two view types; getItemViewType is not overridden here, so BaseAdapter's
        // default puts every row in type 0.
        return 2;
    }

    /**
     * Rows are recycled, and a recycled view's tag must be a ViewHolder. A userCount that is not a
     * number is logged and leaves the count empty. Any other exception while binding is logged,
     * and the view is returned partly bound.
     */
    public final View bindItemView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its child views in the holder; a recycled row
        // reuses them.
        if(convertView == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.template_list_item_layout_v12, parent, false);
            viewHolder.coverImage = (ImageView) view.findViewById(R.id.template_cover_iv);
            viewHolder.titleText = (TextView) view.findViewById(R.id.template_title_tv);
            viewHolder.tagText = (TextView) view.findViewById(R.id.template_tag_tv);
            viewHolder.userCountText = (TextView) view.findViewById(R.id.template_user_count_tv);
            viewHolder.downloadButton = (DownloadButton) view.findViewById(R.id.download_template_btn);
            viewHolder.tagContainer = (LinearLayout) view.findViewById(R.id.ll_market_tags);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_template_item_layout);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // With an empty or null list, nothing is bound and the view comes back as inflated or
            // recycled.
            if (CollectionUtils.isNotEmptyCollection(templates)) {
                final TemplateVo template = templates.get(position);

                viewHolder.titleText.setText(template.title);
                viewHolder.tagText.setText(template.simpleMemo);

                // Cleared first so a recycled row does not keep the previous template's tag chips.
                viewHolder.tagContainer.removeAllViews();
                if (!StringUtils.isEmptyText(template.tags)) {
                    // The tags field holds a JSON array of strings.
                    List<String> marketTags = JsonUtils3.fromJsonList(template.tags, String.class);
                    addTagViews(marketTags, viewHolder.tagContainer);
                }

                // The placeholder and error images are the same drawable, and the image is drawn
                // straight into the cover view.
                ImageRequest.Builder builder = new ImageRequest.Builder(viewHolder.coverImage.getContext())
                    .placeholder(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0).error(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0)
                    .transformations(new BookCoverTransformation(false, strokeWidth, cornerRadius))
                    .target(viewHolder.coverImage);
                // With no thumbnail URL, a local drawable chosen from accountBookCover is loaded
                // instead.
                if (TextUtils.isEmpty(template.templateCoverThumbnail)) {
                    builder.data(SuiteBgHelper.getDrawableIdOrDefault(template.accountBookCover));
                } else {
                    builder.data(template.templateCoverThumbnail);
                }
                ImageLoaderProvider.get(viewHolder.coverImage.getContext()).enqueue(builder.build());

                try {
                    // userCount is parsed as a double and then formatted; for example, 1200 parses
                    // to 1200.0 before MoneyFormatUtil formats it.
                    viewHolder.userCountText.setText(AppContextHolder.application.getString(R.string.TemplateListAdapter_res_id_0,
                            MoneyFormatUtil.formatNumber(Double.parseDouble(template.userCount))));
                } catch (Exception e) {
                    viewHolder.userCountText.setText("");
                    Logger2.logCaught("", "MyMoney", "TemplateListAdapterV12", e);
                }

                final DownloadVo templateVo = template.templateVo;

                // Re-enabled and given fresh progress on each bind, since a recycled button may
                // hold another template's state.
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setProgress(templateVo.percent);
                // State 3 is set only for templates with isNeedShowView.
                if (template.isNeedShowView) {
                    viewHolder.downloadButton.setCurrentViewState(3);
                }
                viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadButton downloadButton = (DownloadButton) v;
                        // The state is read at click time, and the position is the one captured
                        // when the row was bound.
                        if (downloadButton.getCurrentState() == 3) {
                            if (clickListener != null) {
                                clickListener.onDownloadClick(v, position);
                            }
                        } else if(template.templateVo.status != 6) {
                            TemplateDownloadManager.getInstance().download(
                                    template);
                        }
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail route with the template id and the source name
                        // template_market.
                        MRouter.get().build("/trans_second/template_detail").
                                withString("detail_template_id", template.templateId).
                                withString("open_source", "template_market").navigation(context);
                    }
                });
            }
        } catch(Exception e) {
            // On failure both click handlers are cleared so the row does not act on a previous
            // template.
            viewHolder.downloadButton.setOnClickListener(null);
            view.setOnClickListener(null);
            Logger2.logCaught("", "MyMoney", "TemplateListAdapterV12", e);
        }

        return view;
    }
    /**
     * Each tag becomes a single-line, vertically centred TextView, 18 dp high with a 6 dp right
     * margin, 6 dp side padding and 11 sp text.
     */
    public final void addTagViews(List<String> tags, LinearLayout tagContainer) {
        for(String tag : tags){
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ContextDimensionsKt.dipToPx(context, 18));
            params.setMargins(0, 0, ContextDimensionsKt.dipToPx(context, 6), 0);
            TextView tagTextView = new TextView(context);
            tagTextView.setLayoutParams(params);
            tagTextView.setText(tag);
            tagTextView.setBackgroundResource(R.drawable.template_market_tag_bg_v12);
            tagTextView.setPadding(ContextDimensionsKt.dipToPx(context, 6), 0, ContextDimensionsKt.dipToPx(context, 6), 0);
            tagTextView.setTextColor(context.getResources().getColor(R.color.popup_activity_bg_color));
            tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagTextView.setSingleLine(true);
            tagTextView.setGravity(Gravity.CENTER_VERTICAL);
            tagContainer.addView(tagTextView);
        }
    }

    /**
     * For example, first visible 10 with 5 children: pos 12 returns child 2, while pos 16 gets a
     * new view bound with a null convertView and not attached to the list.
     */
    public View findItemView(int pos, ListView listView){
        int visiblePos = listView.getFirstVisiblePosition();
        int offset = pos - visiblePos;
        int childCount = listView.getChildCount();

        if(pos < visiblePos || pos >= visiblePos + childCount){
            return listView.getAdapter().getView(pos, null, listView);
        }

        View childView = listView.getChildAt(offset);
        return childView;
    }
}
