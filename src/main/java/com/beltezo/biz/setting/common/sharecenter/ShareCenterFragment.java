/*
 * Shows the members of a shared account book and the actions around them: adding or deleting
 * members, opening permission and sharing screens, and leaving the book. On creation it reads its
 * arguments, binds views, makes sure a book and its book key are set, then shows cached member
 * JSON from ShareInfoStore before fetching fresh data in LoadMemberInfoTask when online and signed
 * in. applyShareInfo turns a MemberListResult into quota fields, owner status and the grid
 * contents, and both the cache path and a changed network result end there. Deleting a member and
 * exiting the book run in IOAsyncTask subclasses that report back on the main thread through
 * progress dialogs and toasts.
 */
package com.beltezo.biz.setting.common.sharecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.beltezo.R;
import com.beltezo.account.biz.personalcenter.activity.EditEmailBindingActivity;
import com.beltezo.account.biz.personalcenter.activity.MemberPrivilegeDetailActivity;
import com.beltezo.account.biz.personalcenter.activity.SettingPwdActivity;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.setting.SettingInviteFragment;
import com.beltezo.biz.setting.common.AccountBookShareActivity;
import com.beltezo.biz.setting.common.TransactionShareActivity;
import com.beltezo.biz.setting.common.sharecenter.acl.AclBrowseOwnPermissionActivity;
import com.beltezo.biz.setting.common.sharecenter.acl.AclRoleListActivity;
import com.beltezo.biz.setting.common.sharecenter.template.ShareAccountTemplateActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.exception.NetworkException;
import com.beltezo.exception.SocketCloseException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.GridViewWithHeaderAndFooter;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.ixterio.worker.IOAsyncTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

import unnamed.AccountBookInviteHelper;
import unnamed.AccountBookManager;
import unnamed.BookSharedPreferences;
import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.AclPermissionService;
import unnamed.MainActivityNavigator;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.InvitePreferences;
import unnamed.BookTemplateKeys;
import unnamed.BookMemberInfo;
import unnamed.LogHelper;
import unnamed.MemberListResult;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import unnamed.PasswordCheckHelper;
import unnamed.ProgressDialog2;
import unnamed.SchedulerProvider;
import unnamed.ShareInfoStore;
import unnamed.StringUtils5;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import io.reactivex.ObservableEmitter;
import unnamed.VipMemberDialog;

public class ShareCenterFragment extends BaseObserverFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Both labels are resolved from resources in the static initializer, so
     * BaseApplication.context must already be set when this class is first loaded; applyShareInfo
     * uses them as the ACL row title for the owner and for other members respectively.
     */
    public static final String ownerLabel = BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_0);
    public static final String memberLabel = BaseApplication.context.getString(R.string.mymoney_common_res_id_460);

    public static final String ARG_ACCOUNT_BOOK_VO = "accountBookVo";
    private static final String ARG_SHOW_TITLE_TAG = "showTitle";
    private static final String ARG_IN_DELETE_MODE = "inDeleteMode";
    private static final String ARG_FROM_ACCOUNT = "isFromAccounter";

    /**
     * These four fields hold counters copied from the last MemberListResult in applyShareInfo:
     * share quota, used share, invitation quota and used invitation, in that order. The value -1
     * means no result has been applied yet and makes getPermissionLevel skip the matching check.
     */
    public int minRoleRank = -1;

    public int myRole = -1;

    public int rangeStart = -1;
    public int rangeEnd = -1;

    /**
     * showTitle, fromAccounter and inDeleteMode are set only by readArguments from the bundle
     * built in newInstance.
     */
    public boolean showTitle;

    public boolean fromAccounter;

    /**
     * May be null until ensureAccountBook falls back to the current book; most methods here
     * dereference it without checks, so it must be set before any load starts.
     */
    public AccountBookVo accountBookVo;

    /**
     * hasMultipleMembers is recomputed in updateMemberList; memberChanged is recomputed on each
     * onResume from the store's member-change count.
     */
    public boolean hasMultipleMembers = false;
    public boolean memberChanged = false;
    /**
     * Holds the raw member JSON last read from ShareInfoStore by loadLocalMemberInfo; both load
     * tasks compare a fresh result's raw JSON against it to decide whether anything changed.
     */
    public String groupId;

    public GridViewWithHeaderAndFooter memberGridView;
    public TextView titleTv;
    public LinearLayout container1;
    public RelativeLayout modifyRecordLayout;
    public RelativeLayout aclLayout;
    public TextView aclTitleTv;
    public View shareRecordLayout;
    public View shareTransactionLayout;
    public View shareTemplateLayout;
    public LinearLayout shareContainer;
    public RelativeLayout exitLayout;

    /**
     * Created lazily on the first non-empty updateMemberList call, so it stays null until members
     * have been shown; the final check in onClick tests for that before touching edit mode.
     */
    public MemberAdapter memberAdapter;

    public boolean inDeleteMode;

    /**
     * Set in applyShareInfo from isCurrentUserInList; it decides which ACL screen opens, the
     * tracked page name, whether the exit row is shown and whether updateMemberList computes an
     * owner mode type.
     */
    public boolean isMainUser;

    public TextView loadInfoTipsTv;

    /**
     * Created once in showInviteFragment and reused on later calls.
     */
    public SettingInviteFragment inviteFragment;

    /**
     * Guards applyShareInfo so the quota fields, member list and views are updated as one step.
     */
    public final Object lock = new Object();

    /**
     * Treats the first member whose isTypeZero is true as the book owner and compares that
     * account, ignoring case, with the signed-in account; for example an owner entry "ABC" matches
     * a current account "abc". Returns false when no member is type zero or the accounts differ,
     * including when the current account is null.
     */
    public final boolean isCurrentUserInList(List<BookMemberInfo> masterList) {
        String masterAccount = null;
        for (BookMemberInfo bean : masterList) {
            if (bean.isTypeZero()) {
                masterAccount = bean.getAccount();
                break;
            }
        }

        String account = AccountManager.getCurrentAccount();

        return !(masterAccount == null || !masterAccount.equalsIgnoreCase(account));
    }

    /**
     * Copies the four arguments written by newInstance into fields; with no bundle every field
     * keeps its default, leaving accountBookVo null for ensureAccountBook to fill.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            accountBookVo = args.getParcelable(ARG_ACCOUNT_BOOK_VO);
            showTitle = args.getBoolean(ARG_SHOW_TITLE_TAG);
            fromAccounter = args.getBoolean(ARG_FROM_ACCOUNT, false);
            inDeleteMode = args.getBoolean(ARG_IN_DELETE_MODE, false);
        }
    }

    /**
     * Packs the book and three flags under the keys readArguments reads back; values set as
     * fragment arguments are restored by the framework when the fragment is re-created.
     */
    public static ShareCenterFragment newInstance(
            AccountBookVo mAccountBookVo,
            boolean showTitle,
            boolean isFromAccounter,
            boolean inDeleteMode
    ) {
        ShareCenterFragment fragment = new ShareCenterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ShareCenterFragment.ARG_ACCOUNT_BOOK_VO, mAccountBookVo);
        args.putBoolean(ShareCenterFragment.ARG_SHOW_TITLE_TAG, showTitle);
        args.putBoolean(ShareCenterFragment.ARG_FROM_ACCOUNT, isFromAccounter);
        args.putBoolean(ShareCenterFragment.ARG_IN_DELETE_MODE, inDeleteMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Orders members in place: an enabled entry goes first, then a type-zero entry, then the rest
     * by account name using case-sensitive String.compareTo. applyShareInfo enables only the
     * signed-in user's entry, so that member leads the grid. Null lists and lists with one entry
     * are left untouched.
     */
    public final void sortMembers(List<BookMemberInfo> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<BookMemberInfo>() {
                @Override
                public int compare(BookMemberInfo o1, BookMemberInfo o2) {
                    if (o1.isEnabled()) {
                        return -1;
                    }
                    if (o2.isEnabled()) {
                        return 1;
                    }
                    if (o1.isTypeZero()) {
                        return -1;
                    }
                    if (o2.isTypeZero()) {
                        return 1;
                    }
                    String name1 = o1.getAccount();
                    String name2 = o2.getAccount();
                    return name1.compareTo(name2);
                }
            });
        }
    }

    /**
     * Builds the callback given to the password check helpers: success starts ExitShareTask for
     * the book, failure shows a toast. A null book yields a null callback.
     */
    public final PasswordCheckHelper.PasswordCheckCallback createExitCallback(final AccountBookVo vo) {
        if (vo == null) {
            return null;
        }
        return new PasswordCheckHelper.PasswordCheckCallback() {
            @Override
            public void onError2() {
                ToastUtils.show(BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_15));
            }

            @Override
            public void onSuccess() {
                new ExitShareTask().execute(vo);
            }
        };
    }

    /**
     * loadMemberInfo may apply cached data synchronously, while the share-permission check
     * finishes later on the main thread.
     */
    public final void loadShareData() {
        loadMemberInfo();
        checkSharePermission();
    }

    /**
     * Must run before applyTitleVisibility, bindListeners and any load, all of which dereference
     * these view fields.
     */
    public final void initViews() {
        titleTv = (TextView) findView(R.id.title_tv);
        memberGridView = (GridViewWithHeaderAndFooter) findView(R.id.account_book_member_gv);
        container1 = (LinearLayout) findView(R.id.container1_ly);
        modifyRecordLayout = (RelativeLayout) findView(R.id.modify_record_rl);
        aclLayout = (RelativeLayout) findView(R.id.acl_rl);
        aclTitleTv = (TextView) findView(R.id.acl_title_tv);
        shareRecordLayout = findView(R.id.share_record_ly);
        shareContainer = (LinearLayout) findView(R.id.share_container_ly);
        shareTransactionLayout = findView(R.id.share_transaction_ly);
        shareTemplateLayout = findView(R.id.share_template_ly);
        exitLayout = (RelativeLayout) findView(R.id.exit_aacbook_ly);
        loadInfoTipsTv = (TextView) findView(R.id.load_information_tips_tv);
    }

    /**
     * The title is only ever switched on here, never hidden. When opened from the accounter entry
     * the first container and the modification-record row are hidden, though updateMemberList can
     * show them again once two or more members are listed.
     */
    public final void applyTitleVisibility() {
        if (showTitle) {
            titleTv.setVisibility(View.VISIBLE);
        }

        if (fromAccounter) {
            container1.setVisibility(View.GONE);
            modifyRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The ACL row is not bound here; applyShareInfo attaches its listener only when that row is
     * made visible.
     */
    public final void bindListeners() {
        memberGridView.setOnItemClickListener(this);
        modifyRecordLayout.setOnClickListener(this);
        shareRecordLayout.setOnClickListener(this);
        shareTransactionLayout.setOnClickListener(this);
        shareTemplateLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The upgrade and manage-member ids come from another module's resources and are not bound
        // in bindListeners; this fragment is passed to the dialogs created in showAddFriendDialog.
        int id = view.getId();
        if (id == R.id.modify_record_rl) {
            EventTracker6.logClickEvent("记账人页_账单修改记录");
            AccountBookInviteHelper.openInvitePage(hostActivity, accountBookVo);

        } else if (id == R.id.acl_rl) {
            // Which screen opens depends on isMainUser from the last applyShareInfo, which is also
            // the only place the ACL row gets this listener.
            if (isMainUser) {
                EventTracker6.logClickEvent("记账人页_权限管理");
                Intent i = new Intent(getActivity(), AclRoleListActivity.class);
                i.putExtra("accountBookVo", accountBookVo);
                startActivity(i);
            } else {
                EventTracker6.logClickEvent("记账人页_我的权限");
                Intent i = new Intent(getActivity(), AclBrowseOwnPermissionActivity.class);
                i.putExtra("accountBookVo", accountBookVo);
                startActivity(i);
            }

        } else if (id == R.id.share_record_ly) {
            EventTracker6.logClickEvent("记账人页_分享账本");
            Intent intent1 = new Intent(getActivity(), AccountBookShareActivity.class);
            // The sharing screens receive the book under the extra "accountBook", unlike the ACL
            // screens above, which use "accountBookVo".
            intent1.putExtra("accountBook", accountBookVo);
            startActivity(intent1);
        } else if (id == R.id.share_transaction_ly) {
            EventTracker6.logClickEvent("记账人页_分享流水");
            Intent intent = new Intent(getActivity(), TransactionShareActivity.class);
            intent.putExtra("accountBook", accountBookVo);
            startActivity(intent);
        } else if (id == R.id.share_template_ly) {
            EventTracker6.logClickEvent("分享模板");
            Intent i = new Intent(getActivity(), ShareAccountTemplateActivity.class);
            i.putExtra("accountBook", accountBookVo);
            startActivity(i);

        } else if (id == com.beltezo.bookop.R.id.upgrade_vip_btn) {
            Intent intent = new Intent(getActivity(), MemberPrivilegeDetailActivity.class);
            // Request code 2 is handled in onActivityResult, which reloads members and shows a
            // success dialog on RESULT_OK.
            startActivityForResult(intent, 2);

        } else if (id == com.beltezo.bookop.R.id.manage_member_btn) {
            memberAdapter.setEditMode(true);

        } else if (id == R.id.exit_aacbook_ly) {
            EventTracker6.logClickEvent("记账非主人页_退出删除账本");
            onExitClick();
        }

        // Any click other than the manage-member button leaves edit mode, so tapping elsewhere
        // cancels member deletion; the manage button is excluded because it has just switched edit
        // mode on.
        if (memberAdapter != null && memberAdapter.isEditMode() && id != com.beltezo.bookop.R.id.manage_member_btn) {
            memberAdapter.setEditMode(false);
        }
    }

    /**
     * Accounts with a name but no bound phone or email are first offered email binding before
     * leaving; everyone else goes to the delete confirmation.
     */
    public final void onExitClick() {
        AccountBookVo vo = accountBookVo;
        if (!TextUtils.isEmpty(AccountManager.getAccountName()) && !AppPreferences.hasPhoneOrEmailBinding()) {
            showEmailBindDialog(vo);
        } else {
            showDeleteSuiteDialog(vo);
        }
    }

    /**
     * Builds a custom three-button dialog. Binding email starts EditEmailBindingActivity with
     * request code 1, whose success path in onActivityResult asks for the password before exiting;
     * the delete button starts ExitShareTask at once without a password check. Each button
     * dismisses the dialog only while the activity is not finishing.
     */
    public final void showEmailBindDialog(final AccountBookVo vo) {
        View layout = View.inflate(getActivity(), com.beltezo.bookop.R.layout.delete_share_center_suite_book_dialog_layout, null);
        Button bindEmailButton = (Button) layout.findViewById(com.beltezo.bookop.R.id.bind_email_btn);
        Button deleteBookButton = (Button) layout.findViewById(com.beltezo.bookop.R.id.delete_book_btn);
        Button cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        final AlertDialog2 mDialog = new AlertDialog2.Builder2(hostActivity).setView(layout).create();

        bindEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditEmailBindingActivity.class);
                intent.putExtra("email_mode", 2);
                intent.putExtra("need_bind_result", true);
                startActivityForResult(intent, 1);

                if (!getActivity().isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        });

        deleteBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExitShareTask().execute(vo);

                if (!getActivity().isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getActivity().isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        });

        mDialog.show();
    }

    /**
     * Fast-registered or one-click accounts get a custom dialog offering to set a password, exit
     * directly or cancel, each tracked with the same extra label. Other accounts get a standard
     * confirm dialog naming the book; its delete button exits directly for third-party,
     * fast-register and one-click logins and otherwise verifies the password, whose success
     * callback runs ExitShareTask.
     */
    public final void showDeleteSuiteDialog(final AccountBookVo vo) {
        if ((AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin())) {
            EventTracker6.logViewWithExtra("YD登录密码补全弹窗", "退出共享账本");
            View layout = View.inflate(hostActivity, com.beltezo.bookop.R.layout.delete_suite_book_dialog_layout, null);
            TextView msgTv = (TextView) layout.findViewById(R.id.message_tv);
            msgTv.setText(R.string.delete_suite_book_dialog_layout_msg_set_pwd_2);
            Button bindEmailButton = (Button) layout.findViewById(com.beltezo.bookop.R.id.bind_email_btn);
            bindEmailButton.setText(R.string.delete_suite_book_dialog_layout_btn_text_set_pwd);
            Button deleteBookButton = (Button) layout.findViewById(com.beltezo.bookop.R.id.delete_book_btn);
            Button cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
            final AlertDialog2 mDialog = new AlertDialog2.Builder2(hostActivity).setView(layout).create();

            bindEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker6.logClickWithExtra("YD登录密码补全弹窗_设置密码", "退出共享账本");
                    // SettingPwdActivity is started from the host without a request code, so
                    // nothing in this fragment resumes the exit once the password is set.
                    Intent intent = new Intent(hostActivity, SettingPwdActivity.class);
                    intent.putExtra("fromMainActivity", true);
                    hostActivity.startActivity(intent);

                    if (!hostActivity.isFinishing()) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            });

            deleteBookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker6.logClickWithExtra("YD登录密码补全弹窗_删除账本", "退出共享账本");
                    new ExitShareTask().execute(accountBookVo);
                    if (!hostActivity.isFinishing()) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker6.logClickWithExtra("YD登录密码补全弹窗_取消", "退出共享账本");
                    if (!hostActivity.isFinishing()) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            });

            mDialog.show();
        } else {
            String title = BaseApplication.context.getString(R.string.mymoney_common_res_id_470);
            String msg = BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_13, vo.getAccountBookName());

            AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(hostActivity);
            builder.setTitle2(title);
            builder.setMessage(msg);
            builder.setPositiveButton(com.beltezo.cloud.R.string.action_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (AppPreferences.isThirdPartyLogin()
                            || (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin())) {
                        new ExitShareTask().execute(accountBookVo);
                    } else {
                        PasswordCheckHelper.verifyPasswordWithHint(hostActivity, createExitCallback(vo), vo.getAccountBookName());
                    }
                }
            });
            builder.setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
            builder.create();
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns from the email binding screen; on success the exit continues with a
        // password check whose callback starts ExitShareTask. Nothing happens when the book is
        // null.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AccountBookVo vo = accountBookVo;
            if (vo != null) {
                PasswordCheckHelper.verifyPassword(hostActivity, createExitCallback(vo));
            }

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Request 2 returns from the membership upgrade; members are reloaded so the new
            // quotas reach getPermissionLevel.
            reloadMemberInfo();
            new AlertDialog2.Builder2(hostActivity)
                    .setTitle2("恭喜")
                    .setMessage("会员认证成功")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventTracker6.logClickEvent("评论弹窗_认证成功");
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Runs a fresh LoadMemberInfoTask without the lifecycle binding used in loadMemberInfo and
     * without reading the cache first.
     */
    public final void reloadMemberInfo() {
        new LoadMemberInfoTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched with the row id cast to int, not with position. Outside edit mode a
        // type-four entry starts the add-friend flow and a type-five entry enters edit mode. In
        // edit mode those entries and the type-zero entry only leave edit mode, and any other
        // entry is offered for deletion.
        final BookMemberInfo member = memberAdapter.getItem((int) id);
        if (!memberAdapter.isEditMode()) {
            if (member.isTypeFour()) {
                showAddFriendDialog();
            } else if (member.isTypeFive()) {
                memberAdapter.setEditMode(true);
            }

        } else {
            if (member.isTypeFour() || member.isTypeFive() || member.isTypeZero()) {
                memberAdapter.setEditMode(false);
            } else {
                confirmDeleteMember(member);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void checkSharePermission() {
        // Probes the SHARE permission on the IO scheduler. The call counts as granted unless it
        // throws AclPermissionException, and the result shows or hides the sharing rows on the
        // main scheduler.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean hasPermission = true;
                try {
                    BookServiceHolder.forBook(accountBookVo).getAclService().revokePermission(accountBookVo, AclPermission.SHARE);
                } catch (AclPermissionException e) {
                    hasPermission = false;
                }
                emitter.onNext(hasPermission);
                emitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if (result) {
                    shareContainer.setVisibility(View.VISIBLE);
                } else {
                    shareContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Falls back to the current book when no argument supplied one, then makes sure the book's
     * preferences hold a book key, fetching it from MyMoneyAccountBookManager only when it is
     * empty.
     */
    public final void ensureAccountBook() {
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        }
        BookSharedPreferences prefs = BookSharedPreferences.getInstance(accountBookVo);
        if (TextUtils.isEmpty(prefs.getBookKey())) {
            // The key lookup throws a checked AccountBookException; it is logged and the key stays
            // unset.
            try {
                prefs.setBookKey(MyMoneyAccountBookManager.getInstance().getBookKey(accountBookVo));
            } catch (com.beltezo.exception.AccountBookException e) {
                LogHelper.error("", "MyMoney", "ShareCenterFragment", e);
            }
        }
    }

    /**
     * 0: ShareFriendDialog, 1: VipMemberDialog, 2: invite fragment.
     */
    public final int getPermissionLevel() {
        // With the fields filled by applyShareInfo, level 0 needs both invitation counters known,
        // used invitations at or above the invitation quota, and myRole (used shares) exactly 0;
        // quota 5, used 5 and used shares 0 give 0. Otherwise level 1 needs used shares at or
        // above the share quota, such as quota 3 and used 3. Anything else, including the unset -1
        // values, gives 2.
        if (rangeStart != -1
                && rangeEnd != -1
                && rangeEnd >= rangeStart
                && myRole == 0) {
            return 0;
        }
        if (minRoleRank != -1
                && myRole != -1
                && myRole >= minRoleRank) {
            return 1;
        }
        return 2;
    }

    public final void showAddFriendDialog() {
        EventTracker6.logClickEvent("记账主人页_添加好友");
        // Level 0 and level 1 each open a dialog that is given this fragment; level 1 also clears
        // the shared setting-changed flag first.
        if (getPermissionLevel() == 0) {
            new AccountBookFullDialog(hostActivity, com.beltezo.bookop.R.style.AccountBookFullDialogStyle, this).show();

        } else if (getPermissionLevel() == 1) {
            boolean settingChanged = ShareInfoStore.getDefault().isSettingChanged();
            if (settingChanged) {
                ShareInfoStore.getDefault().setSettingChanged(false);
            }
            new VipMemberDialog(hostActivity, com.beltezo.bookop.R.style.AccountBookFullDialogStyle, this).show();

        } else {
            showInviteFragment();
        }
    }

    /**
     * Reuses the headless invite fragment after the first call. The first time, the fragment is
     * added by tag, and commit() only schedules the transaction, so showInviteDialog runs before
     * the transaction has executed.
     */
    public final void showInviteFragment() {
        if (inviteFragment != null) {
            inviteFragment.showInviteDialog();
            return;
        }
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        inviteFragment = SettingInviteFragment.newInstance();
        fragmentManager.beginTransaction().add(inviteFragment, "SettingInviteFragment").commit();
        inviteFragment.showInviteDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments come first so ensureAccountBook only fills a missing book,
        // views are bound before anything touches them, and the book and its key are set up before
        // loading.
        readArguments();
        initViews();
        applyTitleVisibility();
        bindListeners();
        ensureAccountBook();
        loadShareData();
    }

    @Override
    public String[] getSupportedKeys() {
        // Subscribes to a single event key, which onReceive2 handles by reloading member data from
        // cache and network.
        return new String[]{"accounter.info.refresh"};
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_center_fragment, container, false);
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {
        if (key.equals("accounter.info.refresh")){
            loadMemberInfo();
        }
    }

    /**
     * Removes one invited member remotely, then resyncs the member list and, when it changed,
     * rebuilds the ACL entries from the book's members. The progress dialog is created in
     * onPreExecute and dismissed in onPostExecute; any exception's message becomes the toast text.
     */
    public class DeleteMemberTask extends IOAsyncTask<BookMemberInfo, Integer, Boolean> {
        public ProgressDialog2 progressDialog;
        public BookMemberInfo member;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.context.getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public Boolean doInBackground(BookMemberInfo... items) {
            member = items[0];
            try {
                AccountBookVo vo = accountBookVo;
                MainAccountBookManager.getInstance().removeInvitedUser(vo, member.getAccount());
                // ACL entries are refreshed only when syncMemberInfo stored new member JSON; a
                // failed or unchanged sync still reports the deletion as successful.
                if (syncMemberInfo()) {
                    AclPermissionService aclService = BookServiceHolder.forBook(accountBookVo).getAclService();
                    aclService.refreshEntries(accountBookVo, MainAccountBookManager.parseMembers(accountBookVo));
                }
                return true;
            } catch (Exception e) {
                errorMessage = e.getMessage();
                LogHelper.error("", "MyMoney", "ShareCenterFragment", e);
            }
            return false;
        }

        /**
         * When online, fetches the member list and, if its raw JSON is non-empty and differs from
         * groupId, stores it and broadcasts "shareAccMemberChange" for the book's group. Returns
         * true only in that case. Offline, unchanged or failing fetches return false, and
         * exceptions are only logged at debug level.
         */
        public final boolean syncMemberInfo() {
            ShareInfoStore store = ShareInfoStore.forBook(accountBookVo);
            boolean refreshed = false;

            try {
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                    MemberListResult result = fetchMemberInfo();
                    String newGroupId = result != null ? result.getRawJson() : null;
                    if (!TextUtils.isEmpty(newGroupId) && !TextUtils.equals(newGroupId, groupId)) {
                        store.setShareMembers(newGroupId);

                        Bundle payload = new Bundle();
                        payload.putParcelable(ShareCenterFragment.ARG_ACCOUNT_BOOK_VO, accountBookVo);
                        EventBus.notifyEvent(accountBookVo.getGroup(), "shareAccMemberChange", payload);

                        refreshed = true;
                    }
                }
            } catch (Exception e) {
                LogHelper.debug("ShareCenterFragment", "refreshMemberInfo() : exception : " + e);
            }

            return refreshed;
        }

        public final MemberListResult fetchMemberInfo() throws Exception{
            return MainAccountBookManager.getInstance().loadInviteInfoWithMembers(accountBookVo);
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null
                    && progressDialog.isShowing()
                    && !getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (result) {
                // myRole holds the used-share count, so one deletion lowers it; when it reaches 0
                // the used-invitation counter also drops by one, which can move getPermissionLevel
                // to another level.
                myRole--;
                if (myRole == 0) {
                    rangeEnd--;
                }

                List<BookMemberInfo> members = memberAdapter.getData();
                members.remove(member);

                // After the member is removed, a list of exactly three entries loses the entry at
                // index 1 and then the new index 1 (formerly 2), leaving only the first entry, and
                // edit mode ends: [first, x, y] becomes [first].
                if (members.size() == 3) {
                    members.remove(1);
                    members.remove(1);
                    memberAdapter.setEditMode(false);
                }

                // updateMemberList recomputes the mode type and rebinds the adapter with the
                // trimmed list.
                updateMemberList(members);
            } else {
                ToastUtils.show(errorMessage);
            }
        }
    }

    /**
     * When online, fetches the member list and stores its raw JSON when it is non-empty and
     * differs from groupId. shouldNotify starts true and is set false for an unchanged or empty
     * result, which makes onPostExecute skip both the broadcast and applyShareInfo. Failures
     * return null: a closed socket leaves no message, a network error uses a fixed string
     * resource, and any other exception supplies its own message.
     */
    public class LoadMemberInfoTask extends IOAsyncTask<Void, Void, MemberListResult> {
        public String errorMessage;
        public boolean shouldNotify = true;

        @Override
        public MemberListResult doInBackground(Void... params) {
            AccountBookVo mAccountBookVo = accountBookVo;
            ShareInfoStore store = ShareInfoStore.forBook(mAccountBookVo);
            try {
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                    MemberListResult result = MainAccountBookManager.getInstance().loadInviteInfoWithMembers(mAccountBookVo);
                    if (result != null) {
                        String newGroupId = result.getRawJson();
                        if (!TextUtils.isEmpty(newGroupId) && !TextUtils.equals(newGroupId, groupId)) {
                            shouldNotify = true;
                            store.setShareMembers(result.getRawJson());
                        } else {
                            shouldNotify = false;
                        }
                    }
                    // When offline the method falls through and returns null with no message.
                    return result;
                }
            } catch (SocketCloseException e) {
                LogHelper.error("", "MyMoney", "ShareCenterFragment", e);
            } catch (NetworkException e) {
                errorMessage = BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_11);
                LogHelper.error("", "MyMoney", "ShareCenterFragment", e);
            } catch (Exception e) {
                errorMessage = e.getMessage();
                LogHelper.error("", "MyMoney", "ShareCenterFragment", e);
            }

            return null;
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onPostExecute(MemberListResult result) {
            if (result != null) {
                if (!shouldNotify) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable(ARG_ACCOUNT_BOOK_VO, accountBookVo);
                if (result.getMembers() != null && result.getMembers().size() > 0) {
                    // A non-empty member list marks the book as shared.
                    accountBookVo.setType(BookTemplateKeys.ACCOUNT_TYPE_SHARE);
                }
                EventBus.notifyEvent(accountBookVo.getGroup(), "shareAccMemberChange", bundle);

                applyShareInfo(result);
            } else {
                // On failure the loading tip is hidden, leaving any cached grid in place; a toast
                // appears only when a message was recorded.
                loadInfoTipsTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }

            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void updateMemberList(List<BookMemberInfo> dataList) {
        // Null or empty lists change nothing. The modification-record row shows for two or more
        // members and reopens its container if that was hidden. A mode type is then chosen and
        // passed to AccountBookInviteHelper.updateItemsForMode before the list goes to the
        // adapter, and delete mode from the arguments switches editing on after each rebind.
        if (CollectionUtilsKt.isEmptyCollection(dataList)) {
            return;
        }

        hasMultipleMembers = dataList.size() >= 2;

        modifyRecordLayout.setVisibility(hasMultipleMembers ? View.VISIBLE : View.GONE);

        if (modifyRecordLayout.getVisibility() == View.VISIBLE && container1.getVisibility() == View.GONE) {
            container1.setVisibility(View.VISIBLE);
        }

        // Non-owners always use type 3. For owners, level 0 gives 3 with a new invitation and 0
        // without; level 1 gives 1 with a new invitation and 2 without; level 2 gives 0 for a
        // single-member list and 2 otherwise. For example, an owner alone in the book at level 2
        // gets 0.
        int type = 3;

        if (isMainUser) {
            boolean hasNewInvitation = InvitePreferences.hasNewInvitation(AccountManager.getCurrentAccount());

            switch (getPermissionLevel()) {
                case 0:
                    type = hasNewInvitation ? 3 : 0;
                    break;
                case 1:
                    type = hasNewInvitation ? 1 : 2;
                    break;
                case 2:
                default:
                    type = dataList.size() == 1 ? 0 : 2;
                    break;
            }
        }

        AccountBookInviteHelper.updateItemsForMode(dataList, type);

        if (memberAdapter == null) {
            memberAdapter = new MemberAdapter(getActivity());
            memberGridView.setAdapter(memberAdapter);
        }
        memberAdapter.setData(dataList);

        if (inDeleteMode) {
            memberAdapter.setEditMode(true);
        }
    }

    public final void confirmDeleteMember(final BookMemberInfo member) {
        // Silently refuses to delete the signed-in account. The confirmation names the book and
        // the member's nickname, falling back to the account when the nickname is empty;
        // confirming starts DeleteMemberTask.
        EventTracker6.logClickEvent("记账主人页_删除好友");

        String account = AccountManager.getCurrentAccount();
        if (account.equals(member.getAccount())) {
            return;
        }

        final AccountBookVo vo = accountBookVo;

        String nickName = member.getNickname();
        if (TextUtils.isEmpty(nickName)) {
            nickName = member.getAccount();
        }
        new AlertDialog2.Builder2(getActivity()).setTitle2(BaseApplication.context.getString(com.beltezo.cloud.R.string.action_tip))
                .setMessage(String.format(BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_4), vo.getAccountBookName(), nickName))
                .setPositiveButton(BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_6), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteMemberTask().execute(member);
                    }
                }).setNegativeButton(BaseApplication.context.getString(com.beltezo.cloud.R.string.action_cancel), null).create().show();
    }

    /**
     * Removes the current account from the book remotely, then needs another book to switch to.
     * With one, it switches to it and removes the local copy of the book being left. Without one,
     * it fails with a fixed message after the remote removal has already happened. The book comes
     * from the field, not from the execute argument, and success sends the user to the main
     * screen.
     */
    public class ExitShareTask extends IOAsyncTask<AccountBookVo, Integer, Boolean> {
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.context.getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public Boolean doInBackground(AccountBookVo... params) {
            String account = AccountManager.getCurrentAccount();
            try {
                AccountBookVo vo = accountBookVo;
                MainAccountBookManager.getInstance().removeInvitedUserById(account, vo);
                AccountBookVo targetVo = AccountBookService.getNextAccountBook();
                if (targetVo != null) {
                    AccountBookManager.getInstance().switchAccountBook(targetVo);
                    MyMoneyAccountBookManager.getInstance().removeAccountBook(vo, false);
                    return true;
                }
                errorMessage = BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_10);
            } catch (Exception e) {
                errorMessage = e.getMessage();
                LogHelper.error("", "MyMoney", "ShareCenterFragment", e);
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null
                    && progressDialog.isShowing()
                    && !getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (result) {
                navigateAfterExit();
            } else {
                ToastUtils.show(errorMessage);
            }
        }

        public final void navigateAfterExit() {
            // Starts the intent built by MainActivityNavigator through the outer fragment rather
            // than through the task.
            Intent intent = MainActivityNavigator.createMainIntent(hostActivity);
            ShareCenterFragment.this.startActivity(intent);
        }
    }

    /**
     * Reads cached member JSON and records it in groupId for later change checks, even when it is
     * empty. It then parses the JSON, tags the result with load type 1 and passes it to
     * applyShareInfo. Returns false with nothing applied when the cache is empty or the JSON fails
     * to parse.
     */
    public final boolean loadLocalMemberInfo() {
        ShareInfoStore store = ShareInfoStore.forBook(accountBookVo);
        MemberListResult result = null;
        try {
            String stashedGroupId = store.getShareMembers();
            groupId = stashedGroupId;
            if (!StringUtils5.isEmpty(stashedGroupId)) {
                result = MainAccountBookManager.getInstance().parseInviteInfoResponse(groupId);
                result.setLoadType(1);
            }

            if (result == null) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        applyShareInfo(result);
        return true;
    }

    public void loadMemberInfo() {
        // Shows cached members first and hides the loading tip when they exist. Offline or
        // signed-out users get an explanatory tip only if no cache was shown; otherwise a
        // lifecycle-bound LoadMemberInfoTask fetches fresh data.
        boolean hasCache = loadLocalMemberInfo();
        if (hasCache) {
            loadInfoTipsTv.setVisibility(View.GONE);
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            if (!hasCache) {
                loadInfoTipsTv.setText(BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_2));
            }
            return;
        }

        boolean isMember = AccountManager.isLoggedIn();
        if (isMember) {
            new LoadMemberInfoTask().bindLifecycle(this).execute();
        } else {
            if (!hasCache) {
                loadInfoTipsTv.setText(BaseApplication.context.getString(R.string.ShareCenterFragment_res_id_3));
            }
        }
    }

    public final void applyShareInfo(MemberListResult result) {
        // Copies the four quota counters, marks the book as shared when it has members, enables
        // only the signed-in user's entry and sorts so that entry comes first. Owner status is
        // then derived, the exit row is shown only to non-owners, and the ACL row is shown, titled
        // and made clickable when shouldShowAclEntry allows. The method touches views, and its
        // callers, the cache path and onPostExecute, run on the main thread.
        synchronized (lock) {
            minRoleRank = result.getShareQuota();
            myRole = result.getUsedShare();
            rangeStart = result.getInvitationQuota();
            rangeEnd = result.getUsedInvitation();

            List<BookMemberInfo> list = result.getMembers();
            if (list.size() > 0) {
                accountBookVo.setType(BookTemplateKeys.ACCOUNT_TYPE_SHARE);
            }

            String account = AccountManager.getCurrentAccount();

            for (BookMemberInfo bean : list) {
                if (TextUtils.equals(account, bean.getAccount())) {
                    bean.setEnabled(true);
                } else {
                    bean.setEnabled(false);
                }
            }

            sortMembers(list);

            isMainUser = isCurrentUserInList(list);
            if (isMainUser) {
                EventTracker6.logView("记账主人页");
            } else {
                EventTracker6.logView("记账非主人页");
            }

            exitLayout.setVisibility(isMainUser ? View.GONE : View.VISIBLE);

            loadInfoTipsTv.setVisibility(View.GONE);
            if (shouldShowAclEntry()) {
                container1.setVisibility(View.VISIBLE);
                aclLayout.setVisibility(View.VISIBLE);
                if (isMainUser) {
                    aclTitleTv.setText(ownerLabel);
                } else {
                    aclTitleTv.setText(memberLabel);
                }
                aclLayout.setOnClickListener(this);
            }

            updateMemberList(list);
        }
    }

    /**
     * Owners see the ACL entry when the book is shared; other members see it only when the ACL
     * service has at least one entry.
     */
    public final boolean shouldShowAclEntry() {
        AccountBookVo vo = accountBookVo;
        AclPermissionService aclService = BookServiceHolder.forBook(vo).getAclService();
        boolean shared = aclService.isShared(vo);
        return isMainUser ? shared : aclService.countEntries() > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // memberChanged is reset on each resume and set when the store's member-change count is
        // non-zero; with no book it keeps its previous value.
        if (accountBookVo != null) {
            AccountBookVo vo = accountBookVo;
            long count = ShareInfoStore.forBook(vo).getMemberChangeCount();
            memberChanged = false;
            if (count != 0) {
                memberChanged = true;
            }
        }
    }
}
