/*
 * Builds a typed holder for the user page's views from the fragment_user layout, so callers read
 * fields instead of calling findViewById. inflate creates the view tree without attaching it,
 * optionally adds it to the parent, then passes the root to bind. bind looks up twenty-four
 * required children in a fixed order and builds the nested action bar binding from one of them. If
 * every lookup succeeds, bind passes all the views to the constructor; the first lookup that
 * returns null stops the search and raises an exception naming that ID. All fields are final and
 * set once, in the constructor.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.imageview.CircleImageView;

public final class FragmentUserBinding implements ViewBinding {
    /**
     * The layout's top-level view, cast to LinearLayout in bind; getRoot returns this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView headShadowIv;

    /**
     * Holds a nested binding rather than a raw view: bind wraps the view found under actionbar_ly,
     * so that view's own children are reachable through this field.
     */
    @NonNull
    public final ViewHomeActionBarBinding actionBar;

    @NonNull
    public final TextView bananaAmountTv;

    @NonNull
    public final LinearLayout bananaRechargeLayout;

    @NonNull
    public final TextView bananaSubTitle;

    @NonNull
    public final TextView bananaTitle;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout monthCardLl;

    @NonNull
    public final TextView monthCardTip;

    @NonNull
    public final TextView monthCardTitleTv;

    @NonNull
    public final ImageView notBindPhoneWarnIv;

    @NonNull
    public final TextView noticeContentTv;

    @NonNull
    public final LinearLayout noticeLy;

    @NonNull
    public final TextView pcAccountTv;

    @NonNull
    public final CircleImageView pcHeadIconIv;

    @NonNull
    public final TextView pcNicknameTv;

    @NonNull
    public final LinearLayout pcPersonalInfoLl;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView toRechargeTv;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final ConstraintLayout userBananaCl;

    @NonNull
    public final TextView validityTv;

    @NonNull
    public final ImageView vipIconIv;

    /**
     * Stores each view as given and checks none of them. bind only calls this after every lookup
     * succeeded, so code that calls the constructor directly must ensure no argument is null.
     */
    public FragmentUserBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView headShadowIv, @NonNull ViewHomeActionBarBinding actionBar,
            @NonNull TextView bananaAmountTv, @NonNull LinearLayout bananaRechargeLayout,
            @NonNull TextView bananaSubTitle, @NonNull TextView bananaTitle,
            @NonNull ImageView imageView3, @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout monthCardLl, @NonNull TextView monthCardTip,
            @NonNull TextView monthCardTitleTv, @NonNull ImageView notBindPhoneWarnIv,
            @NonNull TextView noticeContentTv, @NonNull LinearLayout noticeLy,
            @NonNull TextView pcAccountTv, @NonNull CircleImageView pcHeadIconIv,
            @NonNull TextView pcNicknameTv, @NonNull LinearLayout pcPersonalInfoLl,
            @NonNull RecyclerView recyclerView, @NonNull TextView toRechargeTv,
            @NonNull TextView tvStatus, @NonNull ConstraintLayout userBananaCl,
            @NonNull TextView validityTv, @NonNull ImageView vipIconIv) {
        this.rootView = rootView;
        this.headShadowIv = headShadowIv;
        this.actionBar = actionBar;
        this.bananaAmountTv = bananaAmountTv;
        this.bananaRechargeLayout = bananaRechargeLayout;
        this.bananaSubTitle = bananaSubTitle;
        this.bananaTitle = bananaTitle;
        this.imageView3 = imageView3;
        this.linearLayout2 = linearLayout2;
        this.monthCardLl = monthCardLl;
        this.monthCardTip = monthCardTip;
        this.monthCardTitleTv = monthCardTitleTv;
        this.notBindPhoneWarnIv = notBindPhoneWarnIv;
        this.noticeContentTv = noticeContentTv;
        this.noticeLy = noticeLy;
        this.pcAccountTv = pcAccountTv;
        this.pcHeadIconIv = pcHeadIconIv;
        this.pcNicknameTv = pcNicknameTv;
        this.pcPersonalInfoLl = pcPersonalInfoLl;
        this.recyclerView = recyclerView;
        this.toRechargeTv = toRechargeTv;
        this.tvStatus = tvStatus;
        this.userBananaCl = userBananaCl;
        this.validityTv = validityTv;
        this.vipIconIv = vipIconIv;
    }

    /**
     * Satisfies ViewBinding by returning the LinearLayout passed to the constructor, not a new
     * view.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates the fragment_user tree and binds it. Passing attachToParent true with a null parent
     * fails at parent.addView with a NullPointerException.
     */
    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout's own root rather
        // than the parent, which bind needs. The parent is still passed so the root's layout
        // parameters are built from it.
        View root = inflater.inflate(R.layout.fragment_user, parent, false);
        if (attachToParent) {
            // Attaching here, after inflate, leaves root pointing at the inflated layout in both
            // branches.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view tree that was already inflated elsewhere; the lookups search the views under
     * rootView, not rootView itself.
     */
    @NonNull
    public static FragmentUserBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing one is reported by its resource name.
        int id;
        // A break out of this labeled block skips the return and falls through to the exception
        // code, with id still holding the ID whose lookup failed. The label shares its name with
        // the later String, but Java keeps labels in a separate namespace, so they don't clash.
        missingId: {
            // id is set before each lookup, so at a break it names the view just searched. For
            // example, if tvStatus is absent, every check through toRechargeTv passes and id
            // equals R.id.tvStatus at the break. Field and ID differ here: this ImageView is found
            // under accbook_member_head_shadow_iv.
            id = R.id.accbook_member_head_shadow_iv;
            ImageView headShadowIv = ViewBindings.findChildViewById(rootView, id);
            if (headShadowIv == null) {
                break missingId;
            }

            id = R.id.actionbar_ly;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            // The nested bind runs only after the action bar view was found. Anything it throws
            // about its own children leaves this method directly and does not go through the
            // missingId path.
            ViewHomeActionBarBinding binding_actionBar = ViewHomeActionBarBinding.bind(actionBar);

            id = R.id.bananaAmountTv;
            TextView bananaAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (bananaAmountTv == null) {
                break missingId;
            }

            // Field and ID differ here as well: the LinearLayout stored as bananaRechargeLayout is
            // looked up as bananaRechargeCl.
            id = R.id.bananaRechargeCl;
            LinearLayout bananaRechargeLayout = ViewBindings.findChildViewById(rootView, id);
            if (bananaRechargeLayout == null) {
                break missingId;
            }

            id = R.id.bananaSubTitle;
            TextView bananaSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (bananaSubTitle == null) {
                break missingId;
            }

            id = R.id.bananaTitle;
            TextView bananaTitle = ViewBindings.findChildViewById(rootView, id);
            if (bananaTitle == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.monthCardLl;
            LinearLayout monthCardLl = ViewBindings.findChildViewById(rootView, id);
            if (monthCardLl == null) {
                break missingId;
            }

            id = R.id.monthCardTip;
            TextView monthCardTip = ViewBindings.findChildViewById(rootView, id);
            if (monthCardTip == null) {
                break missingId;
            }

            id = R.id.monthCardTitleTv;
            TextView monthCardTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (monthCardTitleTv == null) {
                break missingId;
            }

            id = R.id.not_bind_phone_warn_iv;
            ImageView notBindPhoneWarnIv = ViewBindings.findChildViewById(rootView, id);
            if (notBindPhoneWarnIv == null) {
                break missingId;
            }

            id = R.id.notice_content_tv;
            TextView noticeContentTv = ViewBindings.findChildViewById(rootView, id);
            if (noticeContentTv == null) {
                break missingId;
            }

            id = R.id.notice_ly;
            LinearLayout noticeLy = ViewBindings.findChildViewById(rootView, id);
            if (noticeLy == null) {
                break missingId;
            }

            id = R.id.pc_account_tv;
            TextView pcAccountTv = ViewBindings.findChildViewById(rootView, id);
            if (pcAccountTv == null) {
                break missingId;
            }

            id = R.id.pc_head_icon_iv;
            // findChildViewById casts its result to the variable's declared type. A view with this
            // ID that is not a CircleImageView therefore raises a ClassCastException instead of
            // the missing-view message.
            CircleImageView pcHeadIconIv = ViewBindings.findChildViewById(rootView, id);
            if (pcHeadIconIv == null) {
                break missingId;
            }

            id = R.id.pc_nickname_tv;
            TextView pcNicknameTv = ViewBindings.findChildViewById(rootView, id);
            if (pcNicknameTv == null) {
                break missingId;
            }

            id = R.id.pc_personal_info_ll;
            LinearLayout pcPersonalInfoLl = ViewBindings.findChildViewById(rootView, id);
            if (pcPersonalInfoLl == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toRechargeTv;
            TextView toRechargeTv = ViewBindings.findChildViewById(rootView, id);
            if (toRechargeTv == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.userBananaCl;
            ConstraintLayout userBananaCl = ViewBindings.findChildViewById(rootView, id);
            if (userBananaCl == null) {
                break missingId;
            }

            id = R.id.validityTv;
            TextView validityTv = ViewBindings.findChildViewById(rootView, id);
            if (validityTv == null) {
                break missingId;
            }

            id = R.id.vip_icon_iv;
            ImageView vipIconIv = ViewBindings.findChildViewById(rootView, id);
            if (vipIconIv == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast assumes the layout's root is a
            // LinearLayout; any other root type throws a ClassCastException here, after all the
            // children were found.
            return new FragmentUserBinding((LinearLayout) rootView, headShadowIv, binding_actionBar,
                    bananaAmountTv, bananaRechargeLayout, bananaSubTitle, bananaTitle, imageView3,
                    linearLayout2, monthCardLl, monthCardTip, monthCardTitleTv, notBindPhoneWarnIv,
                    noticeContentTv, noticeLy, pcAccountTv, pcHeadIconIv, pcNicknameTv,
                    pcPersonalInfoLl, recyclerView, toRechargeTv, tvStatus, userBananaCl,
                    validityTv, vipIconIv);
        }
        // getResourceName gives a "package:type/entry" form, for example "com.beltezo:id/tvStatus"
        // when tvStatus is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of building a binding with a null field, so a layout that lacks a
        // required child fails at bind time rather than at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
