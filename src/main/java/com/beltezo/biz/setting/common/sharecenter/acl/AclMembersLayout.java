/*
 * Builds a horizontal row of member avatars once, in the constructor. It shows at most five
 * avatars and adds a "+N" counter for the rest. A null or empty list shows a single add-member
 * image instead.
 */
package com.beltezo.biz.setting.common.sharecenter.acl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.bookop.R;

import java.util.List;

import unnamed.AclMember;
import unnamed.ImageLoaderProvider;

public class AclMembersLayout extends LinearLayout {
    public AclMembersLayout(Context context, List<AclMember> members) {
        super(context);
        populateMembers(members);
    }

    public final void populateMembers(List<AclMember> members) {
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The add-member image replaces the avatars entirely, and no counter follows it.
        if (members == null || members.size() == 0) {
            ImageView addMemberView = (ImageView) inflater.inflate(R.layout.acl_member_view, this, false);
            addMemberView.setImageDrawable(getResources().getDrawable(R.drawable.add_accbook_member_btn_bg));
            addView(addMemberView);
            return;
        }

        // The limit of 5 here must match the 5 used in the counter below.
        for (int i = 0; i < 5 && i < members.size(); ++i) {
            ImageView memberView = (ImageView) inflater.inflate(R.layout.acl_member_view, this, false);
            String avatarUrl = members.get(i).getAvatarUrl();
            // An empty URL sets the placeholder drawable directly. Otherwise the image is loaded
            // asynchronously, with the same drawable shown until it arrives.
            if (TextUtils.isEmpty(avatarUrl)) {
                memberView.setImageResource(com.zenlanix.lib.base.R.drawable.icon_avatar_asking);
            } else {
                ImageLoaderProvider.get(memberView.getContext()).enqueue(new ImageRequest.Builder(memberView.getContext())
                        .data(avatarUrl)
                        .placeholder(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
                        .target(memberView)
                        .build());
            }
            addView(memberView);
        }

        // With 8 members, the row shows 5 avatars followed by "+3".
        if (members.size() > 5) {
            View moreView = inflater.inflate(R.layout.acl_member_more_view, this, false);
            TextView moreTextTv = moreView.findViewById(R.id.more_tv);
            moreTextTv.setText("+" + (members.size() - 5));
            addView(moreView);
        }
    }
}
