/*
 * Supplies the member grid of a group-info screen: getItemCount and getColumnCount size the grid
 * from the public members list and columnCount field, createView builds one fixed-width cell per
 * position, and bindView fills it from the AccountBookMemberVo at that position. A cell shows
 * either an "add" entry or a member avatar, an owner badge and a nickname, and the avatar and
 * badge depend on whether an account is logged in. Taps on a cell's avatar go to
 * onItemClickListener, which is read at tap time, so it can be set or replaced after cells exist.
 */
package com.beltezo.widget.accounter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import coil.Coil;
import coil.request.ImageRequest;

import com.beltezo.BaseApplication;
import unnamed.AccountManager;
import com.beltezo.book.bookinvite.model.AccountBookMemberVo;
import com.beltezo.bookop.R;
import com.beltezo.data.preference.AccountInfoPreferences;
import com.ixterio.android.extensions.framework.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息中成员item的适配器
 */
public class AccounterInfoItemItemAdapter extends BaseAccounterInfoItemAdapter<AccountBookMemberVo> {
    /**
     * Resolved once from the application context when the class loads; bindView puts it in front
     * of the current user's own nickname.
     */
    public static final String prefix = BaseApplication.context.getString(R.string.AccounterInfoItemItemAdapter_res_id_0);

    public List<AccountBookMemberVo> members = new ArrayList<>();
    /**
     * Stays 0 unless the caller assigns it; unlike the base class it does not fall back to the
     * item count.
     */
    public int columnCount;
    public OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public View createView(View convertView, int position) {
        // convertView supplies only the Context, and a new cell is built on every call.
        AccounterInfoItemView itemView = new AccounterInfoItemView(convertView.getContext());
        // The listener goes on the avatar only, so taps elsewhere in the cell are not reported.
        bindClickListener(itemView.avatarView, position);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.setGravity(Gravity.CENTER);
        // 71 dp is converted to pixels, so the cell keeps the same physical width at any screen
        // density.
        layoutParams.width = DimenUtils.dip2px(convertView.getContext(), 71.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
        bindView(itemView, position);

        return itemView;
    }

    @Override
    public void bindView(AccounterInfoItemView itemView, int position) {
        AccountBookMemberVo item = members.get(position);
        // A null entry in members leaves the cell as constructed, with nothing bound.
        if (null != item) {
            itemView.avatarView.setBorderWidth(0);
            if (item.isAddItem()) {
                // If an add entry also has a nickname, the nickname step below replaces this
                // label.
                itemView.avatarView.setImageResource(com.beltezo.R.drawable.bg_share_book_add_friend);
                itemView.nameView.setText(BaseApplication.context.getString(R.string.AccounterInfoItemItemAdapter_res_id_1));
            } else {
                if (AccountManager.isLoggedIn()) {
                    // For the current user, a locally stored avatar keyed by user id is preferred;
                    // other members, or the current user with nothing stored, use the avatar URL
                    // from the member record.
                    String avatarUrl = AccountInfoPreferences.getAvatar(item.getUserId());
                    if (!item.isSelf() || TextUtils.isEmpty(avatarUrl)) {
                        avatarUrl = item.getAvatarUrl();
                    }
                    Coil.imageLoader(itemView.avatarView.getContext())
                            .enqueue(new ImageRequest.Builder(itemView.avatarView.getContext())
                                    .f(avatarUrl)
                                    .target(itemView.avatarView)
                                    .o(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                                    .i(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                                    .build());
                } else {
                    // Without a login no remote image is loaded, and every member gets the
                    // signed-out placeholder.
                    itemView.avatarView.setImageResource(com.zenlanix.lib.base.R.drawable.icon_account_avatar_off_v12);
                }
            }

            // 群主标记
            if (item.isOwner() && AccountManager.isLoggedIn()) {
                itemView.ownerIconView.setImageResource(com.beltezo.R.drawable.icon_accbook_owner);
                itemView.ownerIconView.setVisibility(View.VISIBLE);
            } else {
                itemView.ownerIconView.setVisibility(View.GONE);
            }

            // 用户昵称
            if (!TextUtils.isEmpty(item.getNickname())) {
                // Example: with isSelf true the label is prefix followed by the nickname,
                // otherwise the nickname alone; an empty nickname leaves the label unchanged.
                itemView.nameView.setText(String.format("%s%s", item.isSelf() ? prefix : "", item.getNickname()));
            }
        }
    }

    public final void bindClickListener(final View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // The position is passed as both the type and the position argument.
                    onItemClickListener.onItemClick(view, position, position);
                }
            }
        });
    }

    /**
     * Receives avatar taps; in this adapter type and position always carry the same value.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int type, int position);
    }
}
