/*
 * Adapter that feeds account rows to a wheel picker and draws each row from the item layout given
 * at construction. getView inflates a row only when no recycled view is passed in, keeps its child
 * views in a ViewHolder stored as the row's tag, then fills in the name, the currency in
 * parentheses, an optional icon, the gravity chosen by alignment and a balance. loadIcon picks a
 * bundled or default icon at once, or starts an asynchronous Coil request whose Disposable it
 * keeps on the icon view, so a later bind of the same view cancels the earlier load. showIcon and
 * alignment are read on every getView, so they should be set before rows are drawn.
 */
package unnamed;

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

import coil.request.Disposable;
import coil.request.ImageRequest;
import coil.target.Target;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

public class AccountWheelAdapter extends ArrayWheelAdapter<AccountVo> {

    /**
     * 1 aligns rows to the end and 2 to the start; any other value leaves the gravity the layout
     * or an earlier bind already set.
     */
    public int alignment = 2; //1:right,2:left

    //data item layout id
    public int itemLayoutId;

    public LayoutInflater inflater;
    /**
     * 是否显示图标
     */
    public boolean showIcon;

    public AccountWheelAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.itemLayoutId = itemLayoutId;
        // The inflater is kept so getView can inflate new rows without looking up the service on
        // every call.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count, ids and text all come from the items list, so getItemId gives the account id
        // rather than the position.
        return getItems().size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public String getItemText(int index) {
        return getItem(index).getName();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        AccountVo accountVo = getItem(index);
        ViewHolder viewHolder;
        // A null convertView means no recycled row, so the layout is inflated and its children are
        // found once and cached in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout params on the XML root are not applied.
            convertView = inflater.inflate(this.itemLayoutId, null, false);
            viewHolder.rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.v12_add_trans_wheelview_account_item);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.currencyView = (TextView) convertView.findViewById(R.id.currency_type_tv);
            viewHolder.balanceView = (TextView) convertView.findViewById(R.id.balance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String accountName = accountVo.getName();
        // A currency of "USD" is shown as "(USD)".
        String currencyType = "(" + accountVo.getCurrencyType() + ")";
        viewHolder.nameView.setText(accountName);
        viewHolder.currencyView.setText(currencyType);

        // Visibility is set on both branches because a recycled row keeps whatever state its last
        // account left.
        if (showIcon) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            loadIcon(accountVo, viewHolder.iconView);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        if (alignment == 1) {
            viewHolder.rootLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            viewHolder.contentLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (alignment == 2) {
            viewHolder.rootLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            viewHolder.contentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        // The balance is cleared first so a recycled row never shows the last account's amount
        // when nothing below sets it: the feature is on, the name is the default, or the group
        // type is not 0, 1 or 2.
        viewHolder.balanceView.setText("");
        // 开关打开时不显示余额
        if (CommonUtil.isFeatureEnabled()) {
            LogHelper.logDebug("NewSecondLevelAccountWheelViewAdapter", "will not display the account balance.");
        } else {
            // 该名称的账户不显示余额
            if (!AccountVo.DEFAULT_NAME.equals(accountName)) {
                AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
                // An account with no group counts as type 0 and shows its plain balance.
                int type = accountGroupVo != null ? accountGroupVo.getType() : 0;
                // Type 0 shows the balance, 1 the liability amount and 2 the credit amount, each
                // with its sign; other types stay blank.
                switch (type) {
                    case 0:
                        viewHolder.balanceView.setText(MoneyFormatUtil.formatMoneySigned(accountVo.getBalance()));
                        break;
                    case 1:
                        viewHolder.balanceView.setText(MoneyFormatUtil.formatMoneySigned(accountVo.getAmountOfLiability()));
                        break;
                    case 2:
                        viewHolder.balanceView.setText(MoneyFormatUtil.formatMoneySigned(accountVo.getAmountOfCredit()));
                        break;
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips the findViewById lookups.
     */
    public static final class ViewHolder {
        public LinearLayout rootLayout;
        public LinearLayout contentLayout;
        public ImageView iconView;
        public TextView nameView;
        public TextView currencyView;
        public TextView balanceView;
    }

    public void setAlignment(int alignment) {
        // The new alignment is applied only when rows are next bound.
        this.alignment = alignment;
    }

    /**
     * 根据Id获得Icon，若获取不到，则使用默认的Icon
     */
    public final void loadIcon(AccountVo itemVo, final ImageView iconView) {
        // Icons are resolved in order: an empty name gives the default icon, a bundled name gives
        // its resource, and any other name is loaded asynchronously.
        String iconPath = itemVo.getIconName();
        if (TextUtils.isEmpty(iconPath)) {
            iconView.setImageResource(BasicDataIconHelper.getDefaultIconRes());
        } else if (IconResources.containsIcon(iconPath)) {
            iconView.setImageResource(IconResources.getIconResId(iconPath));
        } else {

            // The last request for this view is kept under the R.id.icon key; disposing it stops a
            // slow earlier load from replacing this account's icon.
            Object previousRequest = iconView.getTag(R.id.icon);
            if (previousRequest instanceof Disposable) {
                ((Disposable) previousRequest).dispose();
            }
            ImageRequest imageRequest = new ImageRequest.Builder(context)
                    .data(BasicDataIconHelper.resolveIconPath(iconPath))
                    .placeholder(BasicDataIconHelper.getDefaultIconRes())
                    .target(new Target() {
                        @Override
                        public void onStart(@NonNull Drawable placeholder) {
                            // The earlier request for this view was disposed before this one was
                            // enqueued.
                            iconView.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onSuccess(Drawable result) {
                            // The outcome of the load is handed to DrawableCallbacks together with
                            // this target.
                            DrawableCallbacks.onDrawableLoaded(this, result);
                        }

                        @Override
                        public void onError(Drawable error) {
                            DrawableCallbacks.onDrawableFailed(this, error);
                        }
                    })
                    .build();
            // enqueue returns the request's Disposable, which is stored so the next call on this
            // view can cancel it.
            iconView.setTag(R.id.icon, ImageLoaderProvider.getImageLoader(context).enqueue(imageRequest));
        }
    }

    public void setShowIcon(boolean showIcon) {
        // Takes effect on the next getView, which shows or hides the icon.
        this.showIcon = showIcon;
    }
}
