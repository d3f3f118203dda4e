package com.beltezo.widget.accounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.R;
import com.beltezo.widget.imageview.CircleImageView;

/**
 * 设计：
 * <p>
 * 用于显示账本成员的头像，昵称等，继承自FrameLayout
 * <p>
 * 属性：
 *
 * @see CircleImageView           头像
 * @see ImageView                 老板标志图片
 * @see TextView                  成员昵称
 */
public class AccounterInfoItemView extends FrameLayout {

    public CircleImageView headView;
    public ImageView ownerView;
    public TextView nicknameView;

    public AccounterInfoItemView(Context context) {
        this(context, null);
    }

    public AccounterInfoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccounterInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the member layout directly into this
        // FrameLayout. The findViewById calls below must come after it or they return null.
        View.inflate(context, R.layout.share_accbook_member_item, this);
        headView = findViewById(R.id.accbook_member_head_iv);
        ownerView = findViewById(R.id.accbook_owner_iv);
        nicknameView = findViewById(R.id.accbook_member_nickname_tv);

        // Not focusable in touch mode, so a tap reaches the click listener directly.
        setFocusable(true);
        setFocusableInTouchMode(false);
    }
}
