/*
 * Holds the personal-center item list for a RecyclerView, picks a holder class and layout for each
 * view type, and hands each item to its holder's bindItem. View type 1 gets the wallet holder, 3
 * the red-dot holder and 4 the image-title holder. Every other value, including the 0 returned for
 * a null entry, gets the normal holder.
 */
package com.beltezo.biz.personalcenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.biz.personalcenter.model.PersonalItemInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterAdapter extends RecyclerView.Adapter<PersonalItemViewHolder> {

    public Context context;
    public List<PersonalItemInfo> items;
    public LayoutInflater inflater;

    public PersonalCenterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem, this indexes the list without a bounds check, and a null entry maps to
        // view type 0.
        PersonalItemInfo itemInfo = items.get(position);
        if (itemInfo != null) {
            return itemInfo.getViewType();
        }
        return 0;
    }

    public PersonalItemInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(PersonalItemViewHolder holder, int position) {
        // A null entry is passed through unchanged; bindItem logs it and leaves the row unbound.
        holder.bindItem(items.get(position), position);
    }

    @Override
    public PersonalItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new ImgTitleItemViewHolder(context, inflater.inflate(R.layout.personal_center_item_img_title, parent, false));

            case 3:
                return new ReddotItemViewHolder(context, inflater.inflate(R.layout.personal_center_item_reddot, parent, false));

            case 1:
                return new FinanceWalletViewHolder(context, inflater.inflate(R.layout.personal_center_item_finance_wallet, parent, false));

            default:
                return new NormalItemViewHolder(context, inflater.inflate(R.layout.personal_center_item_normal, parent, false));
        }
    }

    /**
     * Replaces the contents in place and keeps the same list object. Nothing here notifies the
     * adapter, so callers must do that for the view to refresh.
     */
    public void setItems(List<PersonalItemInfo> infoList) {
        items.clear();
        items.addAll(infoList);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
