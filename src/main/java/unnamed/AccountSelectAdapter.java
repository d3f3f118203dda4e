/*
 * Adapter for a selectable list of AccountVo items, each shown as its name-and-currency text in a
 * view inflated from the layout given to the constructor. Rows are reused through a view holder
 * kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

public class AccountSelectAdapter extends SimpleListAdapter<AccountVo> {

    public int layoutResId;
    public LayoutInflater inflater;

    public class AccountViewHolder {
        public TextView nameView;
    }

    public AccountSelectAdapter(Context context, int resource) {
        super(context, resource);
        this.layoutResId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the account ids, not positions.
        return getItem(position).getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AccountVo accountVo = getItem(position);
        AccountViewHolder viewHolder;
        // A new row gets a holder stored as its tag; a recycled row reads the holder back, which
        // works only because every row was built by this branch.
        if (convertView == null) {
            viewHolder = new AccountViewHolder();
            convertView = inflater.inflate(layoutResId, null, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(accountVo.getNameAndCurrencyType());
        return convertView;
    }

    @Override
    public String getItemName(int position) {
        // Returns the same text the row displays.
        return getItem(position).getNameAndCurrencyType();
    }

    @Override
    public int getDataCount() {
        return getItems().size();
    }
}
