/*
 * Wheel adapter for accounts. Each row shows the name, the currency code in parentheses, an
 * optional icon and, unless balances are hidden, a formatted amount chosen by the account group's
 * type. Callers set alignment and icon display through setItemGravity and setShowIcon; both take
 * effect on the next bind. Icons come from resources when the icon name is empty or local,
 * otherwise Coil fetches them. The icon view's tag holds the requested name, so a late response
 * for a reused row is dropped, and a successful fetch notifies the inherited
 * contentChangeListener.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coil.Coil;
import coil.request.ImageRequest;
import coil.target.Target;

import com.zenlanix.tlog.TLog;
import unnamed.BasicDataIconHelper;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.trans.R;
import unnamed.MoneyFormatUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class AccountWheelViewAdapterV12 extends
        AbstractWheelViewArrayAdapter<AccountVo> {

    public LayoutInflater inflater;
    public int layoutResId;

    // 默认的GRAVITY设置为左边
    public int gravity = 2;

    /**
     * When true, each row shows and loads the account icon; otherwise the icon view is gone.
     */
    public boolean showIcon;

    public AccountWheelViewAdapterV12(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holds the six views of one row; it is built once per inflated view and stored as that view's
     * tag.
     */
    public static final class ViewHolder {
        public LinearLayout itemLayout;
        public LinearLayout contentLayout;
        public ImageView iconView;
        public TextView nameText;
        public TextView currencyText;
        public TextView balanceText;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final AccountVo accountVo = getItem(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, null, false);

            viewHolder.itemLayout = convertView.findViewById(R.id.v12_add_trans_wheelview_account_item);
            viewHolder.contentLayout = convertView.findViewById(R.id.ll_content);
            viewHolder.iconView = convertView.findViewById(R.id.icon);
            viewHolder.nameText = convertView.findViewById(R.id.name);
            viewHolder.currencyText = convertView.findViewById(R.id.currency_type_tv);
            viewHolder.balanceText = convertView.findViewById(R.id.balance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String name = accountVo.getName();
        // A currency type such as CNY is shown as "(CNY)".
        String currencyCode = "(" + accountVo.getCurrencyType() + ")";

        viewHolder.nameText.setText(name);
        viewHolder.currencyText.setText(currencyCode);

        if (showIcon) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            loadAccountIcon(accountVo, viewHolder.iconView);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        // Only 1 (end) and 2 (start) are handled. Any other value leaves the row's existing
        // gravity, which for a reused row is whatever was last set.
        if (gravity == 1) {
            viewHolder.itemLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            viewHolder.contentLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (gravity == 2) {
            viewHolder.itemLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            viewHolder.contentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        // 需要隐藏余额时不展示账户余额
        if (MyMoneyCommonUtil.shouldHideBalance()) {
            // When balances are hidden, the balance text is not written at all.
            TLog.debug("NewSecondLevelAccountWheelViewAdapter", "will not display the account balance.");
        } else {
            // Cleared first, so a default-named account or an unknown group type shows no amount.
            viewHolder.balanceText.setText("");
            if (!AccountVo.DEFAULT_NAME.equals(name)) { // 该名称的账户不展示余额
                // Defaults to 0 when the account has no group, so such an account shows its plain
                // balance. Unlike AccountHelper, this reads the direct group's type, not the
                // root's.
                int rootGroupType = 0;

                AccountGroupVo accountGroupVo = accountVo.getAccountGroup();
                if (accountGroupVo != null) {
                    rootGroupType = accountGroupVo.getType();
                }

                // Type 0 shows getBalance, 1 shows getBalanceOfType1 and 2 shows
                // getBalanceOfType2; any other type keeps the empty text.
                if (rootGroupType == 0) {
                    viewHolder.balanceText.setText(MoneyFormatUtil.formatAmount(accountVo.getBalance()));
                } else if (rootGroupType == 1) {
                    viewHolder.balanceText.setText(MoneyFormatUtil.formatAmount(accountVo.getBalanceOfType1()));
                } else if (rootGroupType == 2) {
                    viewHolder.balanceText.setText(MoneyFormatUtil.formatAmount(accountVo.getBalanceOfType2()));
                }
            }
        }

        return convertView;
    }

    @Override
    public String getItemLabel(int position) {
        return getItem(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemsCount() {
        return getData().size();
    }

    /**
     * Expects 1 for end alignment or 2 for start; rows pick it up when next bound.
     */
    public void setItemGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void loadAccountIcon(final AccountVo accountVo, final ImageView iconView) {
        final String uuid = accountVo.getIconName();
        // The tag is written before any async work, so callbacks can tell whether this view still
        // wants the same icon.
        iconView.setTag(R.id.icon, uuid);
        if (TextUtils.isEmpty(uuid)) {
            // An empty icon name falls back to the default account icon without a network load.
            iconView.setImageResource(BasicDataIconHelper.getDefaultAccountIcon());
        } else if (CommonBasicDataIconResourcesHelper.isLocalIcon(uuid)) {
            // 优先使用本地图片
            iconView.setImageResource(CommonBasicDataIconResourcesHelper.getIconResId(uuid));
        } else {
            // Uses the adapter's inherited context for the request and the loader, with the
            // default icon as placeholder.
            ImageRequest request = new ImageRequest.Builder(context)
                    .data(BasicDataIconHelper.getIconUrl(uuid))
                    .placeholder(BasicDataIconHelper.getDefaultAccountIcon())
                    .target(new Target() {
                        @Override
                        public void onStart(Drawable placeholder) {
                            // Shows the placeholder only if the view still waits for this uuid.
                            if (uuid.equals(iconView.getTag(R.id.icon))) {
                                iconView.setImageDrawable(placeholder);
                            }
                        }

                        @Override
                        public void onSuccess(@NonNull Drawable result) {
                            // Drops a late result for a view now bound to another account.
                            if (!uuid.equals(iconView.getTag(R.id.icon))) {
                                return;
                            }
                            // The inherited listener, if set, is notified before the drawable is
                            // applied.
                            if (AccountWheelViewAdapterV12.this.contentChangeListener != null) {
                                AccountWheelViewAdapterV12.this.contentChangeListener.onContentChanged();
                            }
                            iconView.setImageDrawable(result);
                        }
                    })
                    .build();
            // The load is queued asynchronously, so this method returns before the icon arrives.
            Coil.imageLoader(context).enqueue(request);
        }
    }

    /**
     * Takes effect the next time rows are bound.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
