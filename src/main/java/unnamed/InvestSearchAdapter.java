/*
 * Lists investment entries as header rows and item rows, filters them by the search text and
 * highlights the matched part of each row in red. The filter picks a match rule from the form of
 * the text: only digits search the code, only ASCII letters search the pinyin code, and only
 * characters in U+4E00 to U+9FA5 search the name. publishResults stores the lowercased search text
 * in keyword and swaps the item list. createView then reads keyword to decide which highlight to
 * draw, so the two stay tied through that field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

/**
 * 投资品种搜索列表
 */
public class InvestSearchAdapter extends BaseListAdapter<InvestTypeWrapper> implements PinnedSectionListView.PinnedSectionListAdapter, Filterable {

    /**
     * Created on the first getFilter() call and reused afterwards.
     */
    public InvestFilter filter;
    public int itemLayoutRes;
    /**
     * Holds the last published search text, lowercased. An empty value means no highlighting,
     * because none of the three form checks accepts an empty string.
     */
    public String keyword = "";

    public InvestSearchAdapter(Context context, int itemLayoutRes) {
        super(context, itemLayoutRes);
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * True only when every character lies in U+4E00 to U+9FA5; String.matches tests the whole
     * string, so an ideograph followed by a digit gives false.
     */
    public boolean isChinese(String keyword) {
        if (keyword == null) {
            return false;
        }
        String regex = "^[\u4e00-\u9fa5]+$";
        return keyword.matches(regex);
    }

    /**
     * Matches the whole string, so "ab1" and the empty string both give false.
     */
    public final boolean isAlphabetic(String keyword) {
        if (keyword == null) {
            return false;
        }
        String regex = "[a-zA-Z]+";
        return keyword.matches(regex);
    }

    public final boolean isNumeric(String keyword) {
        if (keyword == null) {
            return false;
        }
        String regex = "[0-9]+";
        return keyword.matches(regex);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Type 0 is the header type from getItemViewType, so header rows are the pinned ones.
        return viewType == 0;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list recycles header views and item views separately, so a recycled
        // view always carries the holder fields for its own row type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        InvestTypeWrapper item = getItem(position);
        if (item.isHeader()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !getItem(position).isHeader();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        // Item rows use the layout given to the constructor; header rows inflate their own layout
        // inside createView.
        View v = createView(position, contentView, viewGroup, itemLayoutRes);
        return v;
    }

    @Override
    public View createView(int position, View contentView, ViewGroup viewGroup, int viewResId) {
        ViewHolder holder;
        InvestTypeWrapper wrapper = getItem(position);
        // A new view gets a holder filled only for its row type: headers set headerText, and items
        // set the code and name fields.
        if (contentView == null) {
            holder = new ViewHolder();
            if (wrapper.isHeader()) {
                contentView = getInflater().inflate(R.layout.invest_search_lv_header, viewGroup, false);
                holder.headerText = (TextView) contentView.findViewById(R.id.invest_type_tv);
            } else {
                contentView = getInflater().inflate(viewResId, viewGroup, false);
                holder.fundNameText = (TextView) contentView.findViewById(R.id.fund_name_tv);
                holder.fundCodeText = (TextView) contentView.findViewById(R.id.fund_code_tv);
            }

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        if (wrapper.isHeader()) {
            String headerTitle = wrapper.getHeaderTitle();
            holder.headerText.setText(headerTitle);
        } else {
            // For a digit search the first occurrence in the code is colored. Example: code
            // "110022" with keyword "002" colors characters 2 to 4.
            if (isNumeric(keyword)) {
                SpannableString spannableStr = new SpannableString(wrapper.getCode());
                Pattern pattern = Pattern.compile(keyword);
                Matcher matcher = pattern.matcher(spannableStr);
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    if (end - start > 0) {
                        spannableStr.setSpan(new ForegroundColorSpan(Color.RED),
                                start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.fundCodeText.setText(spannableStr);
            }else {
                holder.fundCodeText.setText(wrapper.getCode());
            }


            // For a letter search, offsets found in the pinyin code are applied to the name, which
            // lines up when the pinyin code holds one letter per name character. Example: a
            // four-character name with pinyin code "abcd" and keyword "bc" colors name characters
            // 1 and 2.
            if (isAlphabetic(keyword)) {
                String pinyinCode = wrapper.getPinyinCode();
                int startInt = 0;
                int endInt = 0;
                SpannableString spannableStr = new SpannableString(wrapper.getName());
                // A comma-separated pinyin code is treated as alternatives. The first alternative
                // that contains the keyword, ignoring case, sets the range, and the loop stops
                // there.
                if (pinyinCode.contains(",")) {
                    String[] split = pinyinCode.split(",");
                    if (split != null && split.length > 0) {
                        for (String str : split) {
                            Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(str);
                            if (matcher.find()) {
                                startInt = matcher.start();
                                endInt = matcher.end();
                                // The end check keeps the span inside the name when the pinyin
                                // alternative is longer than the name.
                                if (endInt - startInt > 0 && endInt <= spannableStr.length()) {
                                    spannableStr.setSpan(new ForegroundColorSpan(Color.RED),
                                            startInt, endInt,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(pinyinCode);
                    if (matcher.find()) {
                        startInt = matcher.start();
                        endInt = matcher.end();
                    }
                }
                // With no match both offsets stay 0, so nothing is colored.
                if (endInt - startInt > 0 && endInt <= spannableStr.length()) {
                    spannableStr.setSpan(new ForegroundColorSpan(Color.RED),
                            startInt, endInt,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.fundNameText.setText(spannableStr);

            } else if (isChinese(keyword)) {
                // For an ideograph search, the first literal occurrence in the name is colored.
                SpannableString spannableStr = new SpannableString(wrapper.getName());
                Pattern pattern = Pattern.compile(keyword);
                Matcher matcher = pattern.matcher(spannableStr);
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    if (end - start > 0) {
                        spannableStr.setSpan(new ForegroundColorSpan(Color.RED),
                                start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.fundNameText.setText(spannableStr);
            }else {
                // Any other keyword form, including empty or mixed text, shows the name without
                // color.
                holder.fundNameText.setText(wrapper.getName());
            }
        }
        return contentView;
    }

    /**
     * 返回按自定义规则的过滤器
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter keeps the list getItems() returned at this first call and filters that
            // same list on every later query.
            filter = new InvestFilter(getItems());
        }
        return filter;
    }

    public class ViewHolder {
        public TextView headerText;
        public TextView fundCodeText;
        public TextView fundNameText;
    }

    public class InvestFilter extends Filter {
        public List<InvestTypeWrapper> items;

        public InvestFilter(List<InvestTypeWrapper> items) {
            this.items = items;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // A null or empty query restores the full source list.
                results.values = items;
                results.count = items.size();
            } else {
                String keyword = constraint.toString().toLowerCase();
                List<InvestTypeWrapper> listCopy = new ArrayList<InvestTypeWrapper>();
                // The result always starts with a header row built from a string resource, so a
                // query with no matches still yields a count of 1.
                listCopy.add(0, new InvestTypeWrapper(BaseApplication.context.getString(R.string.SearchFundAdapter_res_id_0)));
                for(InvestTypeWrapper item : items){
                    if(matchesFilter(item, keyword)){
                        listCopy.add(item);
                    }
                }
                results.values = listCopy;
                results.count = listCopy.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            List<InvestTypeWrapper> newValues = (List<InvestTypeWrapper>) results.values;
            // A null value list leaves both the items and keyword unchanged.
            if(newValues != null){
                // Stored before setItems and notifyDataSetChanged, so the redrawn rows highlight
                // with the new text.
                keyword = constraint == null ? "" : constraint.toString().toLowerCase();
                setItems(newValues);
                notifyDataSetChanged();
            }
        }

        /**
         * 过滤
         */
        public final boolean matchesFilter(InvestTypeWrapper wrapper, String keyword) {
            boolean match = false;
            // Header and holding entries never match, so a search never returns them.
            if (wrapper == null || wrapper.isHeader() || wrapper.isHolding()) {
                return match;
            }

            String code = wrapper.getCode();
            String name = wrapper.getName();

            // Digit-only text matches when the code contains it as a substring.
            if (isDigitQuery(InvestSearchAdapter.this, keyword)) {
                match = code.contains(keyword);
            } else if (isLetterQuery(InvestSearchAdapter.this, keyword)) {
                // Letter text of 6 or more letters matches nothing. Shorter text matches when it
                // appears in the pinyin code ignoring case, and an empty pinyin code never
                // matches.
                if (keyword.length() < 6) {
                    String pinyinCode = wrapper.getPinyinCode();
                    Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                    if (!TextUtils.isEmpty(pinyinCode)) {
                        Matcher matcher = pattern.matcher(pinyinCode);
                        match = matcher.find();
                    }
                }
            } else if (isChinese(keyword)) {
                // Ideograph text matches a substring of the name; mixed text such as "a1" fits no
                // branch and returns false.
                match = name.contains(keyword);
            }
            return match;
        }
    }

    /**
     * Called from the inner filter with the outer adapter; delegates to isAlphabetic.
     */
    public static boolean isLetterQuery(InvestSearchAdapter adapter, String keyword) {
        return adapter.isAlphabetic(keyword);
    }

    public static boolean isDigitQuery(InvestSearchAdapter adapter, String keyword) {
        return adapter.isNumeric(keyword);
    }

    public static String getKeyword(InvestSearchAdapter adapter) {
        return adapter.keyword;
    }

    /**
     * Replaces keyword without refiltering or notifying, so only rows drawn after this call use
     * the new highlight.
     */
    public static void setKeyword(InvestSearchAdapter adapter, String keyword) {
        adapter.keyword = keyword;
    }
}
