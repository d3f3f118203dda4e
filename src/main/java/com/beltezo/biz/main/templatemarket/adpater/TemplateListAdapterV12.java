/*
 * Fills a ListView with template rows. Each row shows a title, a short memo, tag chips parsed from
 * a JSON string, a cover image loaded through Coil, a formatted user count and a download button.
 * getView delegates to createItemView, which inflates a row or reuses one through the
 * TemplateViewHolder kept in the view's tag, then rebinds every field and both click listeners on
 * each call. A button click goes either to the registered OnViewClickListener or to
 * DownloadTemplateManager, depending on the button's state, while a row click opens the template
 * detail route. getItemViewInList gives callers the row for a position, whether it is on screen or
 * not.
 */
package com.beltezo.biz.main.templatemarket.adpater;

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

import coil.Coil;
import coil.request.ImageRequest;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.asynctask.BookCoverThumbnailCoilTransformation;
import com.beltezo.book.suit.helper.SuiteBgHelper;
import com.beltezo.book.templatemarket.core.DownloadTemplateManager;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.utils.GsonUtil;
import unnamed.MoneyFormatUtil;
import unnamed.StringUtils;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.DownloadButton;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.framework.DimenUtils;

import java.util.List;

/**
 * 模板市场列表适配器
 *
 */
public class TemplateListAdapterV12 extends BaseAdapter {
    /**
     * Stored as given, not copied; getCount, getItem and every bind read this list directly, so
     * each position passed to getView must be below its size.
     */
    public List<TemplateVo> templates;
    public Context context;

    /**
     * Converted from dp to pixels once here (1.5dp and 7dp) and passed to the cover transformation
     * on every bind.
     */
    public int borderWidth;
    public int cornerRadius;

    /**
     * May stay null; it is only consulted when a download button in state 3 is clicked.
     */
    public OnViewClickListener viewClickListener;

    public TemplateListAdapterV12(Context context, List<TemplateVo> templates) {
        this.templates = templates;
        this.context = context;

        borderWidth = DimenUtils.dp2px(context, 1.5f);
        cornerRadius = DimenUtils.dp2px(context, 7f);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
        // The id is just the position, so an id does not follow its item when the item moves in
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Binds one row, reusing convertView's holder when given. A userCount that is not a number is
     * logged and leaves the count empty. Any other exception while binding is logged, and the row
     * is returned with whatever was set before the failure.
     */
    public final View createItemView(final int position, View convertView, ViewGroup parent) {
        TemplateViewHolder holder;
        View view;
        // A fresh row caches its child views in a holder set as the view's tag, so a recycled
        // convertView must be one this adapter produced, or the cast in the else branch fails.
        if (convertView == null) {
            holder = new TemplateViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.template_list_item_layout_v12, parent, false);
            holder.coverIv = (ImageView) view.findViewById(R.id.template_cover_iv);
            holder.titleTv = (TextView) view.findViewById(R.id.template_title_tv);
            holder.tagTv = (TextView) view.findViewById(R.id.template_tag_tv);
            holder.userCountTv = (TextView) view.findViewById(R.id.template_user_count_tv);
            holder.downloadButton = (DownloadButton) view.findViewById(R.id.download_template_btn);
            holder.marketTagsLayout =  view.findViewById(R.id.ll_market_tags);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_template_item_layout);
            view.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
            view = convertView;
        }

        try {
            if (CollectionUtils.isNotEmpty(templates)) {
                final TemplateVo template = templates.get(position);
                // 模板标题
                holder.titleTv.setText(template.title);
                holder.tagTv.setText(template.simpleMemo);

                // 标签
                holder.marketTagsLayout.removeAllViews();
                if(!StringUtils.isEmpty(template.tags)){
                    List<String> strings = GsonUtil.jsonToList(template.tags, String.class);
                    addTagViews(strings, holder.marketTagsLayout);
                }

                // 模板封面
                ImageRequest.Builder builder = new ImageRequest.Builder(holder.coverIv.getContext());
                builder.o(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
                builder.i(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
                builder.transformations(new BookCoverThumbnailCoilTransformation(false, borderWidth, cornerRadius));
                builder.target(holder.coverIv);
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // cover picked from accountBookCover.
                if (TextUtils.isEmpty(template.templateCoverThumbnail)) {
                    builder.data(SuiteBgHelper.getCover(template.accountBookCover));
                } else {
                    builder.data(template.templateCoverThumbnail);
                }
                // The request is enqueued asynchronously with the row's ImageView as target and is
                // rebuilt on every bind, so a recycled row gets the current template's cover.
                Coil.imageLoader(holder.coverIv.getContext()).enqueue(builder.build());

                // 使用人数
                try {
                    // parseDouble also throws on a null userCount, so that case ends in the catch
                    // below as well.
                    holder.userCountTv.setText(BaseApplication.context.getString(R.string.TemplateListAdapter_res_id_0,
                            MoneyFormatUtil.formatNumber(Double.parseDouble(template.userCount))));
                } catch (Exception e) {
                    holder.userCountTv.setText("");
                    TLog.error("", "MyMoney", "TemplateListAdapterV12", e);
                }

                // 模板状态
                DownloadVo downloadVo = template.templateVo;
                // Enabled state and progress are reset on every bind, but state 3 is only ever set
                // here, never cleared, so a recycled button keeps its earlier state when
                // isNeedShowView is false.
                holder.downloadButton.setEnabled(true);
                holder.downloadButton.setProgress(downloadVo.percent);
                if(template.isNeedShowView) {
                    holder.downloadButton.setCurrentViewState(3);
                }

                // 下载按钮点击事件
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is replaced on each bind, so the captured position and
                        // template match the row's current content. In state 3 the click goes to
                        // viewClickListener with that position; otherwise a download starts unless
                        // the template's status is 6.
                        if ((((DownloadButton) view).getCurrentState() == 3)) {
                            if(viewClickListener != null){
                                viewClickListener.onItemButtonClick(view, position);
                            }
                        } else {
                            if (template.templateVo.status != 6) {
                                DownloadTemplateManager.getInstance().download(template);
                            }
                        }
                    }
                });

                // 模板条目点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The template id and the fixed source "template_market" are the only
                        // extras passed to the detail route.
                        MRouter.get().build("/trans_second/template_detail")
                                .withString("detail_template_id", template.templateId)
                                .withString("open_source", "template_market")
                                .navigation(context);
                    }
                });
            }
        } catch (Exception e) {
            // Clearing both listeners keeps a recycled row from still acting on the template it
            // showed before the failure.
            holder.downloadButton.setOnClickListener(null);
            view.setOnClickListener(null);
            TLog.error("", "MyMoney", "TemplateListAdapterV12", e);
        }

        return view;
    }

    /**
     * Appends one chip per string in list order, each 18dp high with a 6dp right margin, 6dp side
     * padding and 11sp single-line text centered vertically. It does not clear the layout, so
     * callers remove old chips first, as createItemView does.
     */
    public final void addTagViews(List<String> lableList , LinearLayout tagsLayout ){

        for (String tag:
        lableList) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,DimenUtils.dp2px(context, 18f));
            layoutParams.setMargins(0,0,DimenUtils.dp2px(context, 6f),0);
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setText(tag);
            textView.setBackgroundResource(R.drawable.template_market_tag_bg_v12);
            textView.setPadding(DimenUtils.dp2px(context, 6f),0,DimenUtils.dp2px(context, 6f),0);
            textView.setTextColor(context.getResources().getColor(R.color.popup_activity_bg_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            tagsLayout.addView(textView);
        }

    }

    /**
     * 获取指定位置的条目视图，可见时直接取ListView的子项
     */
    public View getItemViewInList(int position, ListView listView) {
        // On-screen children cover positions from the first visible one up to first plus child
        // count, exclusive. With first visible 10 and 5 children, position 12 returns child 2,
        // while position 15 gets a new, unattached view built by the list's adapter with no
        // convertView.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition;
        if (position >= firstVisiblePosition && position < lastVisiblePosition) {
            return listView.getChildAt(position - firstVisiblePosition);
        } else {
            return listView.getAdapter().getView(position, null, listView);
        }
    }

    public void setViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    public static class TemplateViewHolder {
        public ImageView coverIv;
        public TextView titleTv;
        public TextView tagTv;
        public TextView userCountTv;
        public DownloadButton downloadButton;

        public LinearLayout marketTagsLayout;

        public LinearLayout itemLayout;
    }

    public interface OnViewClickListener{
        void onItemButtonClick(View view, int position);
    }
}
