/*
 * Shows a chooser of invite channels for an account book and forwards the chosen channel to
 * AccountBookInvitePresenter. It also implements the view callbacks the presenter reports through:
 * toasts, a progress dialog and activity launches. showInviteDialog may be called before the host
 * activity exists; it then sets needShowInviteDialog, and onActivityCreated replays the call once
 * the presenter is built. Depending on the current book, the login state and a guide-entrance
 * switch, it shows either AccountBookInviteDialog, routed through dispatchInviteAction, or a
 * QuickDialog, routed through onDialogAction. Both map the same item ids to the same presenter
 * calls. Invites use the "acc_book_vo" argument, or the current book when that argument is absent.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beltezo.biz.main.accountbook.multiaccount.ui.MultiAccountActivity;
import com.beltezo.biz.setting.common.AccountInviteActivity;
import com.beltezo.biz.setting.common.sharecenter.AccountBookInviteDialog;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.quickdialog.QuickDialog;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookInvitePresenter;
import unnamed.AccountBookInviteView;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.EventTracker6;
import unnamed.GuideEntranceCache;
import unnamed.MenuItemInfo;
import unnamed.PackageGate;
import unnamed.ProgressDialog2;
import unnamed.QuickDialogBuilder;
import unnamed.QuickDialogListener;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.WidgetManager;

/*
多账本邀请Dialog。区分多账本邀请Dialog和底部弹窗式Dialog
 */
public class SettingInviteFragment extends Fragment implements AccountBookInviteView, QuickDialogListener {
    /**
     * Created in onActivityCreated and disposed in onDestroy. It is null before onActivityCreated,
     * so both click handlers rely on showInviteDialog deferring until then.
     */
    public AccountBookInvitePresenter presenter;

    public QuickDialog quickDialog;
    /**
     * The book passed to every presenter invite call. It is resolved once in onCreate.
     */
    public AccountBookVo accountBookVo;

    public ProgressDialog2 loadingDialog;

    public AccountBookInviteDialog inviteDialog;
    /**
     * Set true in onActivityCreated and false in onDestroy. showInviteDialog checks it to decide
     * whether to show now or defer.
     */
    public boolean isViewCreated = false;
    /**
     * Records a showInviteDialog call made too early, so that onActivityCreated can replay it
     * exactly once.
     */
    public boolean needShowInviteDialog = false;

    /**
     * 返回主入口创建邀请Dialog默认实现
     *
     * @return 邀请Dialog
     */
    public static SettingInviteFragment newInstance() {
        return new SettingInviteFragment();
    }

    /**
     * 返回指定入口创建邀请Dialog默认实现
     *
     * @param flag 入口标识
     * @return 特定入口邀请Dialog
     */
    public static SettingInviteFragment newInstanceWithFlag(String flag) {
        // No "acc_book_vo" is set here, so onCreate falls back to the current book. A flag of
        // "grow" turns on click logging in onDialogAction.
        SettingInviteFragment fragment = new SettingInviteFragment();
        Bundle args = new Bundle();
        args.putString("extra_flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishView() {
        ToastUtils.show(getString(R.string.MultiAccountPresenter_res_id_1_6));
    }

    @Override
    public void finishSms() {

    }

    @Override
    public void showMessage(String content) {
        ToastUtils.show(content);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void finishQqInvite() {

    }

    @Override
    public void showRandomInvite(AccountBookVo selectedAccount) {
        // The selected book is not passed in the intent. Both invite dialogs are dismissed after
        // the launch.
        Intent intent = new Intent(getActivity(), AccountInviteActivity.class);
        getActivity().startActivity(intent);
        dismissDialogs();
    }

    @Override
    public void showQrInvite(AccountBookVo selectedAccount) {
        // Opens the multi-account screen with a refresh extra set to true. Unlike
        // showRandomInvite, this does not dismiss the dialogs.
        Intent intent = new Intent(getActivity(), MultiAccountActivity.class);
        intent.putExtra("notify_accounter_info_refresh", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void finishWeixinInvite() {

    }

    @Override
    public void showProgress(String content) {
        // A null message falls back to the default loading tip.
        if (content == null) {
            content = getString(R.string.multi_account_invite_loading_tips);
        }
        // Each call replaces the stored reference, so dismissProgress only reaches the most
        // recently created dialog.
        loadingDialog = ProgressDialog2.createWithMessage(getActivity(), content);
    }

    @Override
    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before the pending dialog is replayed, because item clicks call
        // it.
        presenter = new AccountBookInvitePresenter(this);
        isViewCreated = true;
        if (needShowInviteDialog) {
            needShowInviteDialog = false;
            showInviteDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // An argument bundle without this key leaves the field null, which the next check
            // handles.
            accountBookVo = args.getParcelable("acc_book_vo");
        }
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isViewCreated = false;
        // The presenter exists only if onActivityCreated has run.
        presenter.dispose();
    }

    public void showInviteDialog() {
        if (!isViewCreated) {
            needShowInviteDialog = true;
            return;
        }
        needShowInviteDialog = false;
        // The choice of dialog is based on the current book, which may differ from accountBookVo
        // when one was passed in arguments.
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
        //是否是多账本升级用户
        boolean canMigrateToMultiBook = WidgetManager.getInstance().getBookCanMigrate(String.valueOf(accountBook.getSyncAccountBookID()));
        // 是否是登录用户
        boolean hasUserAccount = AccountManager.hasUserAccount();
        // 是否是共享账本
        boolean isInvalidType = Objects.equals(accountBook.getType(), "share");
        // A store ID of "84" also rules out the invite dialog, just as a shared book, a missing
        // login or a book that cannot migrate do.
        boolean isPublicAccountBookType = Objects.equals(accountBook.getStoreID(), "84");
        // 是否展示邀请弹窗
        boolean isDisplayInviteDialog = canMigrateToMultiBook && hasUserAccount && !isInvalidType && !isPublicAccountBookType;

        // The invite dialog needs both the book conditions and this switch for
        // "member_invite_dialog". Otherwise the QuickDialog fallback below is used.
        boolean isFunctionEnabled = GuideEntranceCache.INSTANCE.isGuideEntranceEnabled("member_invite_dialog");

        if (isDisplayInviteDialog && isFunctionEnabled) {
            inviteDialog = new AccountBookInviteDialog(getInviteItems(), menuItemInfo -> {
                return dispatchInviteAction(menuItemInfo);
            });
            FragmentManager fm = getParentFragmentManager();
            // If the fragment manager is destroyed or its state is already saved, nothing is
            // shown, and no fallback dialog is built either.
            if (!fm.isDestroyed() && !fm.isStateSaved()) {
                inviteDialog.show(fm, "AccountBookInviteDialog");
            }
        } else {
            // Passing this as the item listener routes clicks to onDialogAction.
            quickDialog = new QuickDialogBuilder(getActivity())
                    .setMessageRes(R.string.setting_invite)
                    .setItems(getDefaultShareItems())
                    .setItemClickListener(this).build();
            quickDialog.show();
        }
    }


    /**
     * Dismisses whichever dialogs have been created. The fields are not cleared afterwards.
     */
    public void dismissDialogs() {
        if (quickDialog != null) {
            quickDialog.dismiss();
        }
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }

    /**
     * Ids map 1 to the in-app invite, 2 WeChat, 3 QQ, 4 SMS, 5 QR code and 6 copy link. They must
     * match the ids built in getInviteItems and getDefaultShareItems, and the switch in
     * onDialogAction. Unknown ids do nothing. Unit.INSTANCE is returned as the callback's
     * result.
     */
    private Unit dispatchInviteAction(MenuItemInfo menuItemInfo) {
        switch (menuItemInfo.getId()) {
            case 1:
                presenter.inviteByAccount(accountBookVo);
                break;
            case 2:
                presenter.inviteByWeixin(accountBookVo);
                //微信
                break;
            case 3:
                //qq邀请
                presenter.inviteByQq(accountBookVo);
                break;
            case 4:
                //短信邀请
                presenter.inviteBySms(accountBookVo);
                break;
            case 5:
                presenter.inviteByQrCode(accountBookVo); //二维码邀请
                break;
            case 6:
                presenter.inviteByCopyLink(accountBookVo);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }


    @Override
    public void onDialogAction(@NonNull QuickDialog dialog, @NonNull MenuItemInfo menuItem) {
        // The dialog is dismissed before the invite action starts.
        dialog.dismiss();
        if (getArguments() != null) {
            // Click logging happens only for the "grow" entry. The event name embeds the title of
            // the tapped item.
            if (getArguments().getString("extra_flag", "").equals("grow")) {
                EventTracker6.logClickEvent(String.format("首页_生活动态_%s邀请", getString(menuItem.getTitleRes())));
            }
        }
        switch (menuItem.getId()) {
            case 1:
                presenter.inviteByAccount(accountBookVo);
                break;
            case 2:
                presenter.inviteByWeixin(accountBookVo);
                //微信
                break;
            case 3:
                //qq邀请
                presenter.inviteByQq(accountBookVo);
                break;
            case 4:
                //短信邀请
                presenter.inviteBySms(accountBookVo);
                break;
            case 5:
                presenter.inviteByQrCode(accountBookVo); //二维码邀请
                break;
            case 6:
                presenter.inviteByCopyLink(accountBookVo);
                break;
            default:
                break;
        }
    }

    /**
     * Items are added in the order 1, then 3 if isRestrictedForAdFeature is true, then 2 if
     * isInSupportedPackages is true, then 5, 6 and 4. For example, with both gates false the list
     * is 1, 5, 6, 4: four items.
     */
    private List<MenuItemInfo> getInviteItems() {
        List<MenuItemInfo> items = new ArrayList<>();
        items.add(new MenuItemInfo(1, com.zenlanix.lib.base.R.string.quick_dialog_title_ssj, com.zenlanix.lib.base.R.drawable.ic_invite_ssj));
        if (PackageGate.isRestrictedForAdFeature()) {
            items.add(new MenuItemInfo(3, com.zenlanix.lib.base.R.string.quick_dialog_title_qq, com.zenlanix.lib.base.R.drawable.ic_qq));
        }
        if (PackageGate.isInSupportedPackages()) {
            items.add(new MenuItemInfo(2, com.zenlanix.lib.base.R.string.quick_dialog_title_wechat, com.zenlanix.lib.base.R.drawable.ic_wechat));
        }
        items.add(new MenuItemInfo(5, com.zenlanix.lib.base.R.string.quick_dialog_title_qrcode, com.zenlanix.lib.base.R.drawable.ic_invite_qr));
        items.add(new MenuItemInfo(6, com.zenlanix.lib.base.R.string.quick_dialog_title_copy_link, com.zenlanix.lib.base.R.drawable.ic_invite_link));
        items.add(new MenuItemInfo(4, com.zenlanix.lib.base.R.string.quick_dialog_title_sms, com.zenlanix.lib.base.R.drawable.ic_invite_msg));
        return items;
    }

    /**
     * Uses the same ids, gates and order as getInviteItems, with QuickDialog icons. Keep the two
     * lists in step when adding a channel.
     */
    public final List<MenuItemInfo> getDefaultShareItems() {
        List<MenuItemInfo> items = new ArrayList<>();
        items.add(new MenuItemInfo(1, com.zenlanix.lib.base.R.string.quick_dialog_title_ssj, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_ssj));
        if (PackageGate.isRestrictedForAdFeature()) {
            items.add(new MenuItemInfo(3, com.zenlanix.lib.base.R.string.quick_dialog_title_qq, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_qq));
        }
        if (PackageGate.isInSupportedPackages()) {
            items.add(new MenuItemInfo(2, com.zenlanix.lib.base.R.string.quick_dialog_title_wechat, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_wx));
        }
        items.add(new MenuItemInfo(5, com.zenlanix.lib.base.R.string.quick_dialog_title_qrcode, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_qrcode));
        items.add(new MenuItemInfo(6, com.zenlanix.lib.base.R.string.quick_dialog_title_copy_link, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_copy_link));
        items.add(new MenuItemInfo(4, com.zenlanix.lib.base.R.string.quick_dialog_title_sms, com.zenlanix.lib.base.R.drawable.icon_quick_dialog_sms));
        return items;
    }
}
