/*
 * Binds book members into cells that each show an avatar, a badge icon and a nickname. A member's
 * type checks choose the cell background, which avatar image is loaded through Coil, and whether
 * the badge shows an owner or delete icon. The editMode field, toggled by setEditMode, flips
 * several of those choices and redraws the list. Views are recycled through a ViewHolder kept in
 * each cell's tag.
 */
package com.beltezo.biz.setting.common.sharecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import coil.Coil;
import coil.request.ImageRequest;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.adapter.ArrayAdapter;
import unnamed.AccountInfoPrefs;
import com.beltezo.widget.imageview.CircleImageView;

import unnamed.BookMemberInfo;

public class MemberAdapter extends ArrayAdapter<BookMemberInfo> {
    /**
     * This tag is prefixed to the nickname of enabled members, and it is read once from the
     * application context when the class loads.
     */
    public static final String memberTagText;
    /**
     * Change it through setEditMode, which also triggers a redraw; writing the field directly
     * leaves visible cells stale until the next refresh.
     */
    public boolean editMode = false;

    static {
        memberTagText = BaseApplication.context.getString(R.string.MemberAdapter_res_id_0);
    }

    public MemberAdapter(Context context) {
        super(context, R.layout.share_accbook_member_item);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, int viewType) {
        BookMemberInfo member = getItem(position);
        ViewHolder vh;
        // A new cell is inflated and its three child views are cached in the tag, so recycled
        // cells skip the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = getInflater().inflate(getLayoutId(), parent, false);
            vh.avatarView = (CircleImageView) convertView.findViewById(R.id.accbook_member_head_iv);
            vh.ownerView = (ImageView) convertView.findViewById(R.id.accbook_owner_iv);
            vh.nicknameView = (TextView) convertView.findViewById(R.id.accbook_member_nickname_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Only one group of members gets the pressable list background: type one in edit mode,
        // types four and five outside it; all others get the plain normal color. Example: a
        // type-four cell is pressable normally but turns plain once editing starts.
        if (editMode) {
            if (member.isTypeOne()) {
                convertView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            } else {
                convertView.setBackgroundResource(com.zenlanix.lib.base.R.color.common_list_item_bg_normal);
            }
        } else {
            if (member.isTypeFour() || member.isTypeFive()) {
                convertView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            } else {
                convertView.setBackgroundResource(com.zenlanix.lib.base.R.color.common_list_item_bg_normal);
            }
        }

        // Type four loads the add-friend drawable with no border; using the same drawable as
        // placeholder avoids a flash, and INVISIBLE in edit mode hides the image while keeping the
        // cell's space.
        if (member.isTypeFour()) {
            vh.avatarView.setBorderWidth(0);
            Coil.imageLoader(vh.avatarView.getContext()).enqueue(new ImageRequest.Builder(vh.avatarView.getContext())
                    .data(R.drawable.bg_share_book_add_friend)
                    .placeholder(R.drawable.bg_share_book_add_friend)
                    .target(vh.avatarView)
                    .build());
            if (editMode) {
                vh.avatarView.setVisibility(View.INVISIBLE);
            } else {
                vh.avatarView.setVisibility(View.VISIBLE);
            }
        } else if (member.isTypeFive()){
            Coil.imageLoader(vh.avatarView.getContext()).enqueue(new ImageRequest.Builder(vh.avatarView.getContext())
                    .data(R.drawable.delete_accbook_member_btn_bg)
                    .placeholder(R.drawable.delete_accbook_member_btn_bg)
                    .target(vh.avatarView)
                    .build());
            if (editMode) {
                vh.avatarView.setVisibility(View.INVISIBLE);
            } else {
                vh.avatarView.setVisibility(View.VISIBLE);
            }
        } else {
            // A recycled add or delete cell may have left the avatar hidden and without its border.
            vh.avatarView.setBorderWidth(2);
            vh.avatarView.setVisibility(View.VISIBLE);
            // For enabled members, a non-empty avatar saved in AccountInfoPrefs for the account
            // overrides the member's own avatar URL.
            String url = member.getAvatarUrl();
            if (member.isEnabled()) {
                String avatarAddress = AccountInfoPrefs.getAccountAvatar(member.getAccount());
                if (!TextUtils.isEmpty(avatarAddress)) {
                    url = avatarAddress;
                }
            }
            Coil.imageLoader(vh.avatarView.getContext()).enqueue(new ImageRequest.Builder(vh.avatarView.getContext())
                    .data(url)
                    .target(vh.avatarView)
                    .placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                    .build());
        }

        // Type zero always shows the owner icon, even while editing; in edit mode every other
        // regular member shows the delete icon, while type four and five cells never show a badge.
        if (member.isTypeZero()) {
            vh.ownerView.setImageResource(R.drawable.icon_accbook_owner);
            vh.ownerView.setVisibility(View.VISIBLE);
        } else if (editMode) {
            if (!member.isTypeFour() && !member.isTypeFive()) {
                vh.ownerView.setImageResource(R.drawable.icon_delete_accbook_member);
                vh.ownerView.setVisibility(View.VISIBLE);
            } else {
                vh.ownerView.setVisibility(View.GONE);
            }
        } else {
            vh.ownerView.setVisibility(View.GONE);
        }

        // An empty nickname clears the text so a recycled cell keeps no old name; otherwise an
        // enabled member with nickname N shows memberTagText followed by N, and a member that is
        // not enabled shows just N.
        if (!TextUtils.isEmpty(member.getNickname())) {
            vh.nicknameView.setText(String.format("%s%s", member.isEnabled() ? memberTagText : "", member.getNickname()));
        } else {
            vh.nicknameView.setText("");
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public static final class ViewHolder {
        public CircleImageView avatarView;
        public ImageView ownerView;
        public TextView nicknameView;
    }
}
