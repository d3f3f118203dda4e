/*
 * Lists transaction templates as reminder rows. Each row shows the template's category icon, its
 * name and formatted amount side by side, and its trigger time formatted to the minute. The
 * adapter keeps the list it is given rather than copying it, so the item count and binding read
 * the caller's current list. RemindViewHolder is an inner class, so it uses the adapter's
 * resources for amount colours and the adapter's listener for clicks, and a click reports the
 * holder's layout position.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.trans.R;
import com.beltezo.widget.LeftRightTextView;

import java.util.List;

import unnamed.BasicDataIconHelper;
import unnamed.DateUtil;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MoneyFormatUtil;

public class TransTemplateRemindAdapter extends RecyclerView.Adapter<TransTemplateRemindAdapter.RemindViewHolder> {

    /**
     * Held by reference from the constructor. Changes to this list appear only after RecyclerView
     * is told to rebind or recount.
     */
    public List<TransactionTemplateVo> templates;
    /**
     * This is optional; while it is null, row clicks do nothing. It is read at click time, so it
     * can be set after the holders exist.
     */
    public OnItemClickListener2 listener;
    public Resources resources;

    public TransTemplateRemindAdapter(Context context, List<TransactionTemplateVo> list) {
        templates = list;
        resources = context.getResources();
    }

    @Override
    public void onBindViewHolder(RemindViewHolder viewHolder, int position) {
        TransactionTemplateVo vo = templates.get(position);
        // Income wins only when positive, otherwise the outgoing amount is shown: in 10 and out 3
        // shows 10, while in 0 and out 25.5 shows 25.5. A negative income also falls through to
        // the outgoing amount.
        double showMoney = vo.getInMoney() > 0 ? vo.getInMoney() : vo.getOutMoney();
        String formatMoney = MoneyFormatUtil.formatMoney(showMoney);
        CategoryVo categoryVo = vo.getCategoryVo();
        // A null category stays null, and bindCategory then leaves the icon view showing whatever
        // it had before.
        categoryVo = categoryVo != null ? CategoryVo.copy(categoryVo) : null;
        viewHolder.bindCategory(categoryVo);
        viewHolder.bindInfo(vo.getName(), formatMoney, vo.getType());
        //格式化日期
        String date = DateUtil.formatDateTimeMinute(vo.getTriggerTime());
        viewHolder.bindMemo(date);
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_template_remind_list, parent, false);
        RemindViewHolder remindViewHolder = new RemindViewHolder(view);
        return remindViewHolder;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        listener = itemClickListener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public class RemindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public LeftRightTextView nameAmountView;
        public TextView memoView;

        public RemindViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.trans_template_icon_iv);
            nameAmountView = (LeftRightTextView) itemView.findViewById(R.id.trans_template_name_amount_tv);
            memoView = (TextView) itemView.findViewById(R.id.trans_template_memo_tv);
            itemView.setOnClickListener(this);
        }

        /**
         * Chooses the icon source in order. An empty or null name gives the default resource, and
         * a name known to IconResources gives its bundled resource id. Any other name is loaded
         * asynchronously through the Coil image loader from the resolved path, with the default
         * icon shown until the image arrives.
         */
        public final void loadCategoryIcon(CategoryVo categoryVo, ImageView imageView) {
            if (categoryVo != null) {
                String iconName = categoryVo.getIconName();
                if (TextUtils.isEmpty(iconName)) {//没有值
                    imageView.setImageResource(BasicDataIconHelper.getDefaultIconRes());
                } else if (IconResources.containsIcon(iconName)) {//有一些默认值，采用硬编码
                    imageView.setImageResource(IconResources.getIconResId(iconName));
                } else {
                    ImageRequest request = new ImageRequest.Builder(imageView.getContext()).data(BasicDataIconHelper.resolveIconPath(iconName)).target(imageView).placeholder(BasicDataIconHelper.getDefaultIconRes())
                            .build();
                    ImageLoaderProvider.imageLoader(imageView.getContext()).enqueue(request);
                }
            }
        }

        public void bindCategory(CategoryVo categoryVo) {
            loadCategoryIcon(categoryVo, iconView);
        }

        public void bindInfo(String name, String money, int type) {
            nameAmountView.setLeftText(name);
            nameAmountView.setRightText(money);
            int color;

            // Type 1 and type 0 each get their own text colour, and every other type value shares
            // the c6 colour.
            if (type == 1) {
                color = resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c12);
            } else if (type == 0) {
                color = resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c11);
            } else {
                color = resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6);
            }
            nameAmountView.setRightTextColor(color);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The layout position matches an index into the templates list only while that
                // list is unchanged since the last layout pass.
                listener.onItemClick(getLayoutPosition());
            }
        }

        /**
         * Despite the name, this receives the formatted trigger time from onBindViewHolder, not a
         * memo.
         */
        public void bindMemo(String date) {
            memoView.setText(date);
        }
    }
}
