/*
 * Shows fund or P2P-platform search results in a list that has header rows, and narrows them with
 * a keyword filter. The filter is created once from the list getItems() returns at that moment,
 * and every later run filters that same list. On the main thread, publishResults stores the
 * lowercased keyword and then calls setItems. createView uses the stored keyword to mark the
 * matched part of a fund's code or name in red. A searchMode of 6 switches rows to the P2P layout
 * and fields. Any other value uses the fund layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.beltezo.biz.investment.model.InvestTypeWrapper;
import com.beltezo.trans.R;
import com.beltezo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvestTypeSearchAdapter extends BaseListAdapter<InvestTypeWrapper> implements PinnedSectionListView.PinnedSectionListAdapter, Filterable {
    /**
     * Created on the first getFilter call and reused after that, so it keeps the source list it
     * was given then.
     */
    public InvestTypeFilter filter;
    /**
     * Lowercased text of the last non-empty filter constraint, or "" after an empty one.
     * createView highlights against it. It is written by publishResults, on the main thread.
     */
    public String keyword = "";
    /**
     * Only the value 6 matters here: it selects the P2P row views. Holder fields are filled for
     * the mode in force when a row is inflated, so binding assumes the mode has not changed since.
     */
    public int searchMode;

    public interface SearchCallback {
    }

    /**
     * Requires at least one ASCII letter, so both null and "" give false.
     */
    public static boolean isLetters(String value) {
        if (value == null) return false;
        return value.matches("[a-zA-Z]+");
    }

    /**
     * Requires at least one ASCII digit, so both null and "" give false.
     */
    public static boolean isDigits(String value) {
        if (value == null) return false;
        return value.matches("[0-9]+");
    }

    public InvestTypeSearchAdapter(Context context, int resource, int mode) {
        super(context, resource);
        this.searchMode = mode;
    }

    public final boolean isP2pMode() {
        return this.searchMode == 6;
    }

    public final boolean isChinese(String keyword) {
        if(keyword == null) return  false;
        else return keyword.matches("^[\u4e00-\u9fa5]+$");
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int resource) {
        ViewHolder holder = null;
        InvestTypeWrapper wrapper = getItem(position);

        // Android recycles a row only within its getItemViewType, so a header row never receives a
        // fund or P2P view to reuse, and the other way round.
        if (convertView == null) {
            holder = new ViewHolder();
            if (wrapper.isHeader()) {
                convertView = getInflater().inflate(R.layout.new_invest_search_lv_header, parent, false);
                holder.headerTitleView = (TextView) convertView.findViewById(R.id.invest_type_tv);
            } else {
                convertView = getInflater().inflate(resource, parent, false);
                // In P2P mode the fund text views stay null, and in fund mode the P2P ones stay
                // null.
                if (isP2pMode()) {
                    holder.p2pNameView = convertView.findViewById(R.id.p2p_name_tv);
                    holder.p2pDomainView = convertView.findViewById(R.id.p2p_domain_tv);
                    holder.shortDividerView = convertView.findViewById(R.id.short_divider_view);
                    holder.longDividerView = convertView.findViewById(R.id.long_divider_view);
                } else {
                    holder.fundNameView = (TextView) convertView.findViewById(R.id.fund_name_tv);
                    holder.fundCodeView = (TextView) convertView.findViewById(R.id.fund_code_tv);
                    holder.shortDividerView = convertView.findViewById(R.id.short_divider_view);
                    holder.longDividerView = convertView.findViewById(R.id.long_divider_view);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (wrapper.isHeader()) {
            String headerTitle = wrapper.getHeaderTitle();
            holder.headerTitleView.setText(headerTitle);
        } else {
            if (isP2pMode()) {
                // p2p 平台
                holder.p2pNameView.setText(wrapper.getName());
                holder.p2pDomainView.setText(wrapper.getDomain());
            } else {
                // 基金
                if (isDigits(this.keyword)) {
                    SpannableString spanText = new SpannableString(wrapper.getCode());
                    Pattern pattern = Pattern.compile(this.keyword);
                    Matcher matcher = pattern.matcher(spanText);
                    if (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        if ((end - start) > 0) {
                            spanText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.fundCodeView.setText(spanText);
                } else {
                    holder.fundCodeView.setText(wrapper.getCode());
                }

                // Highlight positions come from the pinyin code, not the name, so they mark the
                // right characters only when each pinyin letter lines up with one character. With
                // comma-separated pinyin, the first alternative that matches wins. Matching here
                // ignores case, as the filter does.
                if (isLetters(this.keyword)) {
                    String pinyinCode = wrapper.getPinyinCode();
                    SpannableString spanText = new SpannableString(wrapper.getName());
                    int start = 0;
                    int end = 0;
                    // For example, pinyin "abc,xyz" with keyword "xy": "abc" has no match, "xyz"
                    // matches at 0..2, and name characters 0 and 1 are coloured.
                    if (pinyinCode.contains(",")) {
                        String[] split = pinyinCode.split(",");
                        if (split.length > 0) {
                            for (String text : split) {
                                Pattern pattern = Pattern.compile(this.keyword, Pattern.CASE_INSENSITIVE);
                                Matcher matcher = pattern.matcher(text);
                                if (matcher.find()) {
                                    start = matcher.start();
                                    end = matcher.end();
                                    // The bound check stops setSpan from going past the name when
                                    // the pinyin is longer than the name.
                                    if ((end - start) > 0 && end <= spanText.length()) {
                                        spanText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // For example, pinyin "hxjj" with keyword "xj" gives start 1 and end 3.
                        Pattern pattern = Pattern.compile(this.keyword, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(pinyinCode);
                        if (matcher.find()) {
                            start = matcher.start();
                            end = matcher.end();
                        }
                    }
                    // When nothing matched, start and end both stay 0 and no span is set.
                    if ((end - start) > 0 && end <= spanText.length()) {
                        spanText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.fundNameView.setText(spanText);
                } else if(isChinese(this.keyword)){
                    SpannableString spanText = new SpannableString(wrapper.getName());
                    Pattern pattern = Pattern.compile(this.keyword);
                    Matcher matcher = pattern.matcher(spanText);
                    if (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        if ((end - start) > 0) {
                            spanText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.fundNameView.setText(spanText);
                } else {
                    holder.fundNameView.setText(wrapper.getName());
                }
            }

            // 设置底部分割线
            if (position == getItems().size() - 1) {
                // 最后一个，显示长分割线
                holder.shortDividerView.setVisibility(View.GONE);
                // The last row always gets the long divider, even when it directly follows a
                // header.
                holder.longDividerView.setVisibility(View.VISIBLE);
            } else if (CollectionUtils.isValidIndex(this.getItems(), position + 1) && getItem(position + 1).isHeader()) {
                holder.shortDividerView.setVisibility(View.GONE);
                holder.longDividerView.setVisibility(View.GONE);
            } else {
                holder.shortDividerView.setVisibility(View.VISIBLE);
                holder.longDividerView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override // PinnedSectionListView.PinnedSectionListAdapter
    public boolean isItemViewTypePinned(int position) {
        // Only the first row is pinned. After a non-empty filter, that row is the header that
        // performFiltering inserts.
        return position == 0;
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        if (filter == null) {
            filter = new InvestTypeFilter(getItems());
        }
        return filter;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.BaseAdapter
    public int getItemViewType(int position) {
        InvestTypeWrapper wrapper = getItem(position);
        // Returns 0 for header rows and 1 for item rows, which matches the count of 2 given in
        // getViewTypeCount.
        if (wrapper.isHeader()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override // android.widget.BaseAdapter
    public int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !getItem(position).isHeader();
    }

    public class ViewHolder {
        public TextView fundCodeView;
        public TextView fundNameView;
        public TextView headerTitleView;
        public View longDividerView;
        public TextView p2pNameView;
        public TextView p2pDomainView;
        public View shortDividerView;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread. This
     * filter reads only its own list and the keyword it is given.
     */
    public class InvestTypeFilter extends Filter {
        public List<InvestTypeWrapper> items;

        public InvestTypeFilter(List<InvestTypeWrapper> items) {
            this.items = items;
        }

        /**
         * Headers, holding entries and null never match. A digits-only keyword matches when the
         * code contains it. A letters-only keyword matches the pinyin, ignoring case, but only if
         * it is shorter than 6 characters; for example, "hx" finds "hxjj". A Chinese keyword
         * matches when the name contains it. Mixed input never matches.
         */
        public final boolean matchesWrapper(InvestTypeWrapper wrapper, String keyword) {
            boolean matched = false;

            if (wrapper == null || wrapper.isHeader() || wrapper.isHolding()) {
                return matched;
            }

            String code = wrapper.getCode();
            String name = wrapper.getName();
            if (isDigits(keyword)) {
                //纯数字 只对基金code编修
                matched = code.contains(keyword);
            } else if (isLetters(keyword)) {
                //纯字母 对基金名称(拼音)(拉丁化转换)
                if (keyword.length() < 6) {
                    String pinyinCode = wrapper.getPinyinCode();
                    Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                    if (!TextUtils.isEmpty(pinyinCode)) {
                        matched = pattern.matcher(pinyinCode).find();
                    }
                }
            } else if (isChinese(keyword)) {
                //中文 对基金名称(汉字)
                matched = name.contains(keyword);
            }
            return matched;
        }

        @Override // android.widget.Filter
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // An empty constraint publishes the source list as it is, with no header added.
            if (constraint == null || constraint.length() == 0) {
                results.values = this.items;
                results.count = this.items.size();
            } else {
                // Lowercasing affects only letters. Digit and Chinese keywords reach
                // matchesWrapper unchanged.
                String keyword = constraint.toString().toLowerCase();

                List<InvestTypeWrapper> matchFunds = new ArrayList<InvestTypeWrapper>();
                // The header is added even when nothing matches, so a filtered result always
                // counts at least 1.
                matchFunds.add(0,new InvestTypeWrapper(BaseApplication.application.getString(R.string.SearchFundAdapter_res_id_0)));

                for (InvestTypeWrapper wrapper : this.items) {
                    if (matchesWrapper(wrapper,keyword)) {
                        matchFunds.add(wrapper);
                    }
                }
                results.values = matchFunds;
                results.count = matchFunds.size();

            }

            return results;
        }

        @Override // android.widget.Filter
        public void publishResults(CharSequence constraint, FilterResults results) {
            List<InvestTypeWrapper> matchFunds = (List) results.values;
            if (matchFunds != null) {
                // The keyword is set before setItems, so the redraw that follows highlights
                // against the new text.
                keyword = constraint == null ? "" : constraint.toString().toLowerCase();
                setItems(matchFunds);
            }
        }
    }
}
