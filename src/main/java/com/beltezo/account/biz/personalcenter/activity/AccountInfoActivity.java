/*
 * Shows the signed-in account's profile (avatar, nickname, phone, linked logins, gender, birthday,
 * membership) and lets the user edit parts of it. onCreate wires the views and fills them from the
 * per-account values cached in AccountInfoPrefs. Each onResume then fetches fresh data in
 * background tasks, which write those caches before the views are redrawn from them. Gender and
 * birthday edits are sent through Oauth2Manager and cached only when the server accepts them. A
 * new avatar goes from the picker or camera, usually through a crop step, into the bitmap field,
 * and SavePhotoTask uploads it; logoff runs in LogoffTask.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableKt;

import coil.request.ImageRequest;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltezo.account.R;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.account.data.api.UserVipManager;
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.common.url.URLConfig;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.BindInfo;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.pay.HwPay;
import com.beltezo.vendor.push.PushException;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.dialog.WheelDatePickerV12Panel;
import com.beltezo.widget.imageview.CircleImageView;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountAvatarInfo;
import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.ActivityUtil;
import com.beltezo.http.ApiCall;
import unnamed.ApiUrlConfig;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import kotlin.jvm.functions.Function2;
import unnamed.ChannelManager;
import unnamed.CollectionUtilsKt;
import unnamed.CompositeDisposable2;
import unnamed.ContextDimensionsKt;
import unnamed.CropImageKt;
import unnamed.DateUtil;
import unnamed.DebugConfig;
import unnamed.CommonUtil;
import unnamed.DrawableCallbacks;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.ImageLoaderProvider;
import unnamed.ImagePicker;
import unnamed.ImageUtils;
import coil.target.Target;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PackageGate;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import unnamed.PushLogoffHelper;
import kotlin.jvm.functions.Function0;
import unnamed.SafeCall;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ShareParams;
import unnamed.SuiMemberInfo;
import unnamed.TextContentDialog;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.UserApi;
import unnamed.UserEditInfo;
import unnamed.WidgetManager;
import unnamed.CipherUtils;

/**
 * 基本信息页面
 */
public class AccountInfoActivity extends BaseToolBarActivity {

    /**
     * These views are looked up in initViews, which must run before bindListeners and any refresh
     * method, because those use the views without null checks.
     */
    public View accountInfoFrame;
    public RelativeLayout nicknameLayout;
    public RelativeLayout phoneLayout;
    public RelativeLayout accountBindingLayout;
    public RelativeLayout genderLayout;
    public RelativeLayout birthdayLayout;
    public TextView phoneText;
    public TextView nicknameText;
    public TextView genderText;
    public TextView birthdayText;
    /**
     * Created in bindListeners rather than initViews. onClick calls hide on it for every click, so
     * it must exist before any listener can fire.
     */
    public WheelDatePickerV12Panel mDatePicker;
    public CircleImageView headIcon;

    /**
     * Selected when AccountManager holds a non-empty nickname, as set in refreshBindStatus.
     */
    public ImageView emailBindIcon;
    public ImageView weixinBindIcon;
    public ImageView qqBindIcon;
    public ImageView weiboBindIcon;
    /**
     * Assigned only when initFlymeIcon finds a smart-bar device. Otherwise it stays null, and
     * setBindSelected checks for that before using it.
     */
    public ImageView flymeBindIcon;
    public View memberPrivilegeLayout;
    public ImageView vipIcon;
    public TextView logoutButton;
    public TextView rightTopText1;
    public TextView rightTopText2;
    public TextView rightBottomText;
    public ConstraintLayout vipLayout;
    public View cancelAccountText;

    /**
     * Starts empty. It is filled from the cache in initData and replaced by the editor result
     * under request code 4 or by loadNickname.
     */
    public String nickname = "";
    /**
     * Built by initAlertDialog, which runs through initVipEntry inside onCreate, so it exists
     * before any broadcast or upload result can show it. Each use overwrites its content text.
     */
    public TextContentDialog.Builder alertDialog;
    /**
     * Holds yyyy-MM-dd text. The picker writes it as soon as a date is chosen, but the cache is
     * updated only after the server accepts it when the panel hides.
     */
    public String birthday;          //生日
    /**
     * Used both to format the picker's date and to parse the stored birthday back when the picker
     * opens, so both sides share the yyyy-MM-dd pattern.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Set by setPicToView or setBitmap. uploadAvatar starts an upload only when this is non-null,
     * and SavePhotoTask writes it out as a JPEG.
     */
    public Bitmap bitmap;                //用户选择的图片
    /**
     * Set in takePhoto before the camera opens, so the camera branch (code 7708) of
     * onActivityResult can read the photo from it.
     */
    public Uri tempUri;                //拍照后闪存
    /**
     * Output location of the crop step. It survives recreation through onSaveInstanceState and is
     * cleared once its image has been decoded and uploaded.
     */
    public Uri cropImageUri;            // 裁剪后的图片
    public String accountName;

    /**
     * Built lazily on first use by showGenderDialog and then reused.
     */
    public BottomSheetDialog genderDialog;    //编辑性别dialog

    // 启动本页面时，携带此参数，则进入此页面后，会打开头像选择（拍照、手机）
    public boolean requestChangeAvatar;
    /**
     * Set true after an upload succeeds. onDestroy reports it only when the page was opened with
     * the avatar-change extra.
     */
    public boolean avatarChanged;

    /**
     * Collects the membership-info subscription made in loadVipInfo.
     */
    public CompositeDisposable2 disposables = new CompositeDisposable2();

    /**
     * One dispatcher for every view registered in bindListeners. vipLayout and the cancel-account
     * entry have their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        //点击非生日项时，先收起已打开的日期面板
        if (v.getId() != R.id.rl_birthday) {
            mDatePicker.hide();
        }
        if (v.getId() == R.id.account_info_fl || v.getId() == R.id.head_icon_iv) {
            // The avatar edit permission and its message come from the cache that
            // GetInfoStatusTask fills. When editing is not allowed, the server's message is shown
            // instead of the picker.
            boolean isEdit = AccountInfoPrefs.isNickImageEditStatus(AccountManager.getAccountName());
            String message = AccountInfoPrefs.getNickImageEditMessage(AccountManager.getAccountName());
            if (!isEdit) {
                ToastUtils.show(message);
            } else {
                takePhoto();
            }
        } else if (v.getId() == R.id.nickname_ly) {
            // Same permission check as the avatar branch, but using the nickname status and
            // message.
            boolean isEdit = AccountInfoPrefs.isNickNameEditStatus(AccountManager.getAccountName());
            String message = AccountInfoPrefs.getNickNameEditMessage(AccountManager.getAccountName());
            if (!isEdit) {
                ToastUtils.show(message);
            } else {
                openNicknameEditor();
            }
        } else if (v.getId() == R.id.phone_ll) {
            //绑定手机号或者设置密码
            if (!TextUtils.isEmpty(AccountManager.getZenlanixUserId()) && (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin())) {
                // A non-empty user id together with either fast register or one-click login sends
                // the user to password setup. All other cases go to phone binding and log its view
                // event.
                launch2(SettingPwdActivity.class);
            } else {
                launch2(EditPhoneBindingNewActivity.class);
                EventTracker6.logView("我的资料_绑定手机");
            }
        } else if (v.getId() == R.id.account_binding_ll) {
            //绑定方式
            launch2(AccountListActivity.class);
            EventTracker6.logView("我的资料_绑定帐号");
        } else if (v.getId() == R.id.member_privilege_ly) {
            // The page-view event depends on the cached VIP flag. The click event is logged either
            // way, before navigating.
            if (AccountInfoPrefs.isVip(AccountManager.getAccountName())) {
                EventTracker6.logView("会员特权_VIP页");
            } else {
                EventTracker6.logView("会员特权_非VIP页");
            }
            EventTracker6.logClickEvent("我的资料_会员特权");
            launch2(MemberPrivilegeDetailActivity.class);
        } else if (v.getId() == R.id.log_out_btn) {
            showLogoffConfirm();
        } else if (v.getId() == R.id.rl_gender) {
            EventTracker6.logClickEvent("个人中心_我的资料_性别");
            showGenderDialog();
        } else if (v.getId() == R.id.rl_birthday) {
            EventTracker6.logClickEvent("个人中心_我的资料_生日");
            showBirthdayPicker();
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // The action keys this page subscribes to; onReceive2 handles each one.
        return new String[]{"phoneBind", "phoneUnbind", "emailBind", "emailUnbind", "setThirdPartHeadImage", "syncImageToBBs", "changeNickName",
                "com.beltezo.upgradeToVipSuccess"};
    }

    @Override
    public void onReceive2(String action, Bundle data) {
        // Both the phone and the email bind or unbind actions only redraw the phone row.
        if ("phoneBind".equals(action) || "phoneUnbind".equals(action)
                || "emailBind".equals(action) || "emailUnbind".equals(action)) {
            refreshPhoneText();
        } else if ("setThirdPartHeadImage".equals(action)) {
            loadAvatar();
        } else if ("com.beltezo.upgradeToVipSuccess".equals(action)) {
            initVipEntry();
        } else if ("syncImageToBBs".equals(action)) {
            if (data != null) {
                // getInt returns 0 when the key is missing, so the popup appears only when the
                // sender explicitly passes 1.
                int isShow = data.getInt("sync_head_image_to_bbs_result_code");
                if (isShow == 1) {
                    String message = data.getString("sync_head_image_to_bbs_result_msg");
                    showToast(this, new SpannableString(message));
                }
            }
        } else if ("changeNickName".equals(action)) { //用户修改了昵称
            // A nickname change is not shown directly; the user is told it is under review.
            alertDialog.setContent("昵称已提交审核，您修改的昵称将会在审核通过后展示");
            alertDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initVipEntry uses the vip and cancel-account views found by
        // initViews, bindListeners creates mDatePicker, and initData may call finish() when there
        // is no account name.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_activity);
        setBackTitle2(getString(R.string.AccountInfoActivity_res_id_0));
        initViews();
        initVipEntry();
        bindListeners();
        initData();
    }

    public final void initViews() {
        phoneText = findViewById(R.id.phone_tv);
        headIcon = findViewById(R.id.head_icon_iv);

        emailBindIcon = findViewById(R.id.account_binding_email_iv);
        weixinBindIcon = findViewById(R.id.account_binding_weixin_iv);
        qqBindIcon = findViewById(R.id.account_binding_qq_iv);
        weiboBindIcon = findViewById(R.id.account_binding_weibo_iv);

        genderLayout = findViewById(R.id.rl_gender);
        genderText = findViewById(R.id.tv_gender);
        birthdayLayout = findViewById(R.id.rl_birthday);
        birthdayText = findViewById(R.id.tv_birthday);
        rightTopText1 = findViewById(R.id.rightTopTv1);
        rightTopText2 = findViewById(R.id.rightTopTv2);
        rightBottomText = findViewById(R.id.rightBottomTv);
        vipLayout = findViewById(R.id.vip_cl);

        // Icon visibility depends on the PackageGate checks; hidden icons stay hidden for the rest
        // of the page's life.
        if (!PackageGate.isInSupportedPackages()) {
            weixinBindIcon.setVisibility(View.GONE);
        }
        if (!PackageGate.isRestrictedForAdFeature()) {
            qqBindIcon.setVisibility(View.GONE);
            weiboBindIcon.setVisibility(View.GONE);
        }

        //目前把qq图标影藏掉,设置不可见
        qqBindIcon.setVisibility(View.GONE);

        // initFlymeIcon is the left operand of &&, so it always runs and shows its icon before the
        // weibo margin is considered.
        if (!initFlymeIcon() && weiboBindIcon.getVisibility() == View.VISIBLE) { // Flyme 不存在才进行微博绑定view的marginRight设置
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weiboBindIcon.getLayoutParams();
            layoutParams.rightMargin = 0;
            weiboBindIcon.setLayoutParams(layoutParams);
        }

        // These views must be assigned before bindListeners attaches click handlers to them.
        accountInfoFrame = findViewById(R.id.account_info_fl);
        nicknameLayout = findViewById(R.id.nickname_ly);
        nicknameText = findViewById(R.id.nickname_tv);
        phoneLayout = findViewById(R.id.phone_ll);
        accountBindingLayout = findViewById(R.id.account_binding_ll);
        memberPrivilegeLayout = findViewById(R.id.member_privilege_ly);
        vipIcon = findViewById(R.id.vip_icon_iv);

        logoutButton = findViewById(R.id.log_out_btn);
        cancelAccountText = findViewById(R.id.account_cancel_tv);
    }

    /**
     * 打开拍照选择
     */
    public final void takePhoto() {
        //构造临时文件
        File tmpFile = PhotoFileManager.getTempFile();
        // The authority is the package name plus ".provider", which has to match a FileProvider
        // declared for the app. tempUri keeps this content URI for the camera result.
        tempUri = FileProvider.getUriForFile(this, activity.getPackageName() + ".provider", tmpFile);
        //打开拍照选择
        ImagePicker
                .builder(this).setCameraOutput(this, tmpFile).build().show();
    }

    public final void bindListeners() {
        accountInfoFrame.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        accountBindingLayout.setOnClickListener(this);
        memberPrivilegeLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        // The membership card has its own handler and skips onClick, so clicking it does not hide
        // the date picker.
        vipLayout.setOnClickListener(view -> openVipPage(view));
        mDatePicker = new WheelDatePickerV12Panel(this);
        // The wheel offers years 1940 to 2100. Future dates inside that range are rejected in the
        // change callback below.
        mDatePicker.setRange(1940, 2100);
        // Dates after now are rejected with a toast and leave birthday unchanged. The null return
        // only satisfies the callback's Unit result type.
        mDatePicker.setOnDateChange(new Function2<View, Calendar, Unit>() {
            @Override
            public Unit invoke(View view, Calendar calendar) {
                long date = calendar.getTimeInMillis();
                // For example, choosing a day after today shows the toast and leaves birthday and
                // its text unchanged.
                if (date > System.currentTimeMillis()) {
                    ToastUtils.show("请选择正确的时间");
                    return null;
                }
                AccountInfoActivity.this.birthday = dateFormat.format(calendar.getTime());
                AccountInfoActivity.this.birthdayText.setText(AccountInfoActivity.this.birthday);
                return null;
            }
        });

        mDatePicker.setOnPanelHide(new Function0<Unit>() {
            @SuppressLint("CheckResult")
            @Override
            public Unit invoke() {
                // Runs when the panel closes. If the cached birthday equals the field, for example
                // both hold the same yyyy-MM-dd text because the user never changed the wheel, no
                // request is sent.
                String localBirthday = AccountInfoPrefs.getBirthday(AccountManager.getAccountName());
                if (localBirthday.equals(AccountInfoActivity.this.birthday)) {
                    return null;
                }
                // The request runs on the IO scheduler and its result is handled on the main
                // scheduler. The cache is written only on success, so after a failure the next
                // panel close sees a difference and sends the request again.
                Oauth2Manager.getInstance().updateBirthday2(AccountInfoActivity.this.birthday)
                        .subscribeOn(Schedulers.getIo())
                        .observeOn(SchedulerProvider.getMainScheduler())
                        .subscribe(new ThrowingConsumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                                if (success) {
                                    AccountInfoPrefs.setBirthday(AccountManager.getAccountName(), AccountInfoActivity.this.birthday);
                                } else {
                                    ToastUtils.show("保存生日失败");
                                }
                            }
                        }, new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.show("保存生日失败");
                                LogHelper.logCaught("账户", "account", "AccountInfoActivity", throwable);
                            }
                        });

                // The save event with the chosen birthday is logged straight after subscribing,
                // without waiting for the server result.
                JSONObject extra = new JSONObject();
                try {
                    extra.put("birthday", AccountInfoActivity.this.birthday);
                } catch (JSONException e) {
                    //ignore
                }
                EventTracker6.logClickWithExtra("我的tab_我的资料_生日_保存", extra.toString());
                return null;
            }
        });
    }

    /**
     * 构建退出登录的对话框提示
     */
    public final String buildLogoffMessage() {
        // Builds the logoff prompt: a fixed lead string, plus a part chosen by the last login way.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.AccountInfoActivity_res_id_12));

        //根据最后一次登录方式，显示正确的昵称
        int lastLoginWay = AppPreferences.getLastLoginWay();
        // Ways 1 and 9 append the user id, and way 2 appends the nickname. Each of these also
        // stores the shown value as the last login account, and only when it is non-empty. Ways 3,
        // 4, 5 and 10 append fixed strings; any other value adds nothing.
        if (lastLoginWay == 1 || lastLoginWay == 9) {
            if (!TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                sb.append(getString(R.string.AccountInfoActivity_res_id_13, AccountManager.getZenlanixUserId()));
                AppPreferences.setLastLoginAccount(AccountManager.getZenlanixUserId());
            }
        } else if (lastLoginWay == 2) {
            if (!TextUtils.isEmpty(AccountManager.getNickName())) {
                sb.append(getString(R.string.AccountInfoActivity_res_id_14, AccountManager.getNickName()));
                AppPreferences.setLastLoginAccount(AccountManager.getNickName());
            }
        } else if (lastLoginWay == 3) {
            sb.append(getString(R.string.AccountInfoActivity_res_id_15));
        } else if (lastLoginWay == 4) {
            sb.append(getString(R.string.AccountInfoActivity_res_id_16));
        } else if (lastLoginWay == 5) {
            sb.append(getString(R.string.AccountInfoActivity_res_id_17));
        } else if (lastLoginWay == 10) {
            sb.append(getString(R.string.AccountInfoActivity_res_id_18));
        }

        return sb.toString();
    }

    /**
     * 打开昵称编辑
     */
    public final void openNicknameEditor() {
        // Request code 4 matches case 4 in onActivityResult, which reads the edited name from the
        // "nickName" extra.
        ActivityNavHelper.openNicknameEdit(this, nickname, 4);
    }

    /**
     * 初始化注销账号入口
     */
    public final void initCancelAccountEntry() {
        // The "cancel_account" config is JSON. The entry is shown only when "enable" is 1 and
        // "url" is non-empty; a missing config, enable 0, an empty url or unparseable JSON all
        // hide it.
        String cancelAccountValue = WidgetManager.getInstance().getConfig("cancel_account");
        if (DebugConfig.isDebug()) {
            LogHelper.logDebug("AccountInfoActivity", "判断账号注销入口是否显示：" + cancelAccountValue);
        }
        if (cancelAccountValue == null) {
            cancelAccountText.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject cancelAccountJson = new JSONObject(cancelAccountValue);
            int isOpen = cancelAccountJson.optInt("enable");
            final String url = cancelAccountJson.optString("url");
            if (isOpen == 1 && !TextUtils.isEmpty(url)) {
                cancelAccountText.setVisibility(View.VISIBLE);
                cancelAccountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker6.logClickEvent("我的资料_账号注销");
                        // The configured url opens in the /forum/detail route.
                        MRouter.get().build("/forum/detail").withString("url", url).navigation(AccountInfoActivity.this);
                    }
                });
            } else {
                cancelAccountText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            cancelAccountText.setVisibility(View.GONE);
        }
    }

    /**
     * 注销确认对话框
     */
    public final void showLogoffConfirm() {
        // Confirming starts LogoffTask; the cancel button has no listener, so it only closes the
        // dialog.
        TextContentDialog.Builder builder = new TextContentDialog.Builder(activity);
        builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips))
                .setContent(buildLogoffMessage())
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogoffTask().execute(new Void[0]);
                    }
                })
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null);
        builder.create().show();
    }

    public final void initAlertDialog() {
        // Built once per initVipEntry call and kept in a field, so the nickname broadcast and the
        // avatar upload result reuse it with their own content.
        alertDialog = new TextContentDialog.Builder(activity);

        alertDialog.setTextColor(this.getResources().getColor(com.zenlanix.lib.base.R.color.color_22));
        alertDialog.setPositiveButton("我知道了", (dialog, which) -> cancelDialog(dialog, which));
    }

    /**
     * Static helper used by the positive-button lambda; the button simply cancels the dialog.
     */
    public static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public final boolean initFlymeIcon() {
        // Shows the flyme icon as a side effect. The return value tells initViews whether that
        // icon is present.
        boolean hasSmartFlymeBarDevice = CommonUtil.hasSmartBarDevice();
        if (hasSmartFlymeBarDevice) {
            flymeBindIcon = (ImageView) this.findViewById(R.id.account_binding_flyme_iv);
            flymeBindIcon.setVisibility(View.VISIBLE);
        }
        return hasSmartFlymeBarDevice;
    }


    public final void refreshBindStatus() {
        //刷新绑定状态
        setBindSelected("wechat", false);
        setBindSelected("qq", false);
        setBindSelected("sina", false);
        setBindSelected("flyme", false);

        List<BindInfo> bindInfoList = AccountManager.getBindInfoList();
        if (CollectionUtilsKt.isNotEmptyCollection(bindInfoList)) {
            for (BindInfo info : bindInfoList) {
                // The entry's from field is rewritten to "sina" in place, so it matches the key
                // setBindSelected expects. For example, from "sinaWeiBo" selects weiboBindIcon.
                if ("sinaWeiBo".equals(info.from)) {
                    info.from = "sina";
                }

                if (!TextUtils.isEmpty(info.from)) {
                    setBindSelected(info.from, true);
                }
            }
        }

        // 绑定邮箱图标
        if (TextUtils.isEmpty(AccountManager.getNickName())) {
            emailBindIcon.setSelected(false);
        } else {
            emailBindIcon.setSelected(true);
        }
    }

    /**
     * Shows a toast-like Dialog with no title, dim or background, anchored top-center. It opens
     * the credit page when tapped and closes itself after 5 seconds.
     */
    public final void showToast(Context applicationContext, final SpannableString text) {
        final Dialog d = new Dialog(applicationContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tr = inflater.inflate(com.zenlanix.lib.base.R.layout.custom_toast_layout, null);
        TextView tv = (TextView) tr.findViewById(com.zenlanix.lib.base.R.id.toast_tv);
        tv.setText(text);
        d.setContentView(tr);
        Window w = d.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.dimAmount = 0.0f;
        w.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        w.setBackgroundDrawableResource(com.zenlanix.lib.base.R.color.transparent);
        w.setAttributes(lp);
        Display display = ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        WindowManager.LayoutParams wl = w.getAttributes();
        // Height is 35dp rounded to pixels, and width is 95% of the display width. For example, at
        // density 3 on a 1080-pixel-wide display that gives 105 pixels by 1026.
        wl.height = (int) (35 * applicationContext.getResources().getDisplayMetrics().density + 0.5f);
        wl.width = (int) (display.getWidth() * 0.95);
        lp.y = (int) (6.5 * applicationContext.getResources().getDisplayMetrics().density + 0.5f);
        w.setAttributes(wl);
        d.show();
        tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                ActivityNavHelper.openMyCredit(applicationContext);
            }
        });
        // The dismiss is skipped if the Activity is already finishing, and any exception from
        // dismiss is logged instead of thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (applicationContext instanceof Activity) {
                    if (((Activity) applicationContext).isFinishing()) {
                        return;
                    }
                }
                try {
                    d.dismiss();
                } catch (Exception e) {
                    LogHelper.logCaught("", "account", "AccountInfoActivity", e);
                }
            }
        }, 5 * 1000);
    }

    /**
     * Maps a source key to its icon; empty or unknown keys are ignored, and "flyme" is applied
     * only when that icon exists.
     */
    public final void setBindSelected(String source, boolean isSelected) {
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("wechat")) {
                weixinBindIcon.setSelected(isSelected);
            } else if (source.equals("qq")) {
                qqBindIcon.setSelected(isSelected);
            } else if (source.equals("sina")) {
                weiboBindIcon.setSelected(isSelected);
            } else if (flymeBindIcon != null && source.equals("flyme")) {
                flymeBindIcon.setSelected(isSelected);
            }
        }
    }

    public final void initData() {
        // Without an account name the page closes at once and returns before loading anything
        // else.
        accountName = AccountManager.getAccountName();
        if (TextUtils.isEmpty(accountName)) {
            LogHelper.logDetailed("账户", "account", "AccountInfoActivity", "account is null or empty");
            finish();
            return;
        } else {
            refreshPhoneText();
        }

        // Everything below shows cached values. Fresh network data arrives later, when onResume
        // calls loadBindInfo.
        refreshGenderBirthday();

        nickname = AccountInfoPrefs.getNickName(AccountManager.getAccountName());
        nicknameText.setText(nickname);
        loadNickname();
        loadAvatar();
        // The extra "request_change_avatar_token" asks the page to open avatar selection. The
        // posted Runnable clicks the avatar frame, so the permission check in onClick still
        // applies.
        requestChangeAvatar = getIntent().getBooleanExtra("request_change_avatar_token", false);
        if (requestChangeAvatar) {
            themeHelper.post(new Runnable() {
                @Override
                public void run() {
                    //模拟点击头像
                    if (accountInfoFrame != null) {
                        accountInfoFrame.performClick();
                    }
                }
            });
        }
        // Membership info loads asynchronously and updates the card through updateVipStatus.
        loadVipInfo();
    }


    /**
     * Three cases: no user id shows the unbound text in the warning color; fast register or
     * one-click login shows a fixed string; otherwise the user id is shown in the normal color.
     */
    public final void refreshPhoneText() {
        String phoneNumber = AccountManager.getZenlanixUserId();
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin()) {
                // The text color is not set in this branch, so the row keeps whatever color it had
                // before.
                phoneText.setText(getString(R.string.AccountInfoActivity_res_id_1));
            } else {
                phoneText.setTextColor(this.getResources().getColor(com.zenlanix.lib.base.R.color.color_c));
                phoneText.setText(phoneNumber);
            }
        } else {
            phoneText.setTextColor(this.getResources().getColor(R.color.not_bing_phone_warn_color));
            phoneText.setText(getString(com.zenlanix.lib.base.R.string.unbind_text));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page becomes visible, so the profile is fetched again after returning
        // from any of the editing screens.
        loadBindInfo();
    }

    /**
     * 刷新性别与生日
     */
    public final void refreshGenderBirthday() {
        //刷新性别与生日
        birthday = AccountInfoPrefs.getBirthday(AccountManager.getAccountName());
        if (TextUtils.isEmpty(birthday)) {
            birthdayText.setText("去填写");
        } else {
            birthdayText.setText(birthday);
        }

        String gender = AccountInfoPrefs.getGender(AccountManager.getAccountName());
        // The comparison ignores case: "m" or "M" shows 男, "f" or "F" shows 女, and anything else,
        // including an empty string, shows the fill-in prompt.
        if (gender.toLowerCase().equals("m")) {
            genderText.setText("男");
        } else if (gender.toLowerCase().equals("f")) {
            genderText.setText("女");
        } else {
            genderText.setText("去填写");
        }
    }


    /**
     * 加载头像信息
     */
    public final void loadAvatar() {
        // Reads the cached avatar URL and shows a placeholder while Coil loads it.
        String avatarUrl = AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName());
        headIcon.setBackgroundDrawable(null);
        ImageRequest avatarRequest = new ImageRequest.Builder(this)
                .data(avatarUrl)
                .placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                .target(new Target() {
                    @Override
                    public void onSuccess(@NonNull Drawable drawable) {
                        // On success the image is also handed to
                        // ThirdPartLoginManager.uploadHeadImage as a bitmap at the drawable's
                        // intrinsic size, and then shown.
                        ThirdPartLoginManager.getInstance().uploadHeadImage(DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null));
                        headIcon.setImageDrawable(drawable);
                    }

                    @Override
                    public void onError(Drawable drawable) {
                        // Error and start callbacks are passed on to DrawableCallbacks, which
                        // receives the target and the drawable.
                        DrawableCallbacks.onDrawableFailed(this, drawable);
                    }

                    @Override
                    public void onStart(Drawable drawable) {
                        DrawableCallbacks.onDrawableCleared(this, drawable);
                    }
                }).build();

        ImageLoaderProvider.obtain(this).enqueue(avatarRequest);
    }

    /**
     * 加载昵称
     */
    public final void loadNickname() {
        // Only a non-empty value that differs from the current nickname replaces the text, so an
        // empty cached value never blanks the row.
        String serverNickname = AccountInfoPrefs.getNickName(AccountManager.getAccountName());
        // 如果获取的昵称与当前存储的不一样 则更新界面
        if (!TextUtils.isEmpty(serverNickname) && !serverNickname.equals(nickname)) {
            nickname = serverNickname;
            nicknameText.setText(nickname);
        }
    }

    /**
     * 刷新会员信息
     */
    public final void loadVipInfo() {
        // The promotion text is shown at once. The callback later replaces or hides it depending
        // on the member status.
        rightTopText1.setText(WidgetManager.getInstance().getConfig("svip_promotion_text"));
        disposables.insert(UserVipManager.Companion.getInstance().getVipInfo(true)
                .subscribe(memberInfo -> handleVipInfo(memberInfo)));
    }

    private void handleVipInfo(SuiMemberInfo memberInfo) throws Exception {
        updateVipStatus(memberInfo);
    }

    @Override
    public void onDestroy() {
        // Only when the page was opened to change the avatar does it post
        // "request_change_avatar_event", with "result" set to whether an upload succeeded.
        if (requestChangeAvatar) {
            Bundle param = new Bundle();
            // 返回是否修改成功过头像（无论头像修改成功，但是状态为审核，都应该 true）
            param.putBoolean("result", avatarChanged);
            EventBus.post("request_change_avatar_event", param);
        }
        super.onDestroy();
    }

    /**
     * 加载绑定信息
     */
    public final void loadBindInfo() {
        // With no network both tasks are skipped, and the page keeps showing cached values.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        new GetBindInfoTask(this).execute(new Void[0]);

        new GetInfoStatusTask().execute(new Void[0]);
    }

    /**
     * Static, and it holds the page through a WeakReference, so the running task does not keep a
     * destroyed page in memory. onPostExecute uses the page only while it is still alive.
     */
    public static final class GetBindInfoTask extends AsyncBackgroundTask<Void, Void, ShareParams> {
        public WeakReference<AccountInfoActivity> activityRef;

        public GetBindInfoTask(AccountInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public ShareParams doInBackground(Void... voids) {
            try {
                ShareParams shareParams = Oauth2Manager.getInstance().fetchUserInfo(AppPreferences.getZenlanixAuthorization());

                //imageURL 显示在页面上；source - 用于展示性别；linkUrl - 用于展示手机号；platform - 头像链接
                String phone = "";
                if (!TextUtils.isEmpty(shareParams.getLinkUrl())) {
                    // Phone and email are stored encrypted through CipherUtils.encryptDefault. A
                    // missing value is stored as an empty string, not encrypted.
                    phone = CipherUtils.encryptDefault(shareParams.getLinkUrl());
                }
                String email = "";
                if (!TextUtils.isEmpty(shareParams.getDescription())) {
                    email = CipherUtils.encryptDefault(shareParams.getDescription());
                }
                AccountManager.setPhone(phone);
                AccountManager.setEmail(email);
                AccountManager.setAvatarUrl(shareParams.getKey());
                AccountManager.setVerified(shareParams.isEnabled());

                // The caches are written here on the background thread, before onPostExecute. That
                // lets the refresh calls at the end read the new values.
                AccountInfoPrefs.setNickName(AccountManager.getAccountName(), shareParams.getImageUrl());
                AccountInfoPrefs.setAvatarImage(AccountManager.getAccountName(), shareParams.getPlatform());
                AccountInfoPrefs.setBirthday(AccountManager.getAccountName(), shareParams.getTarget());
                AccountInfoPrefs.setGender(AccountManager.getAccountName(), shareParams.getSource());
                return shareParams;
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "AccountInfoActivity", "GetBindInfoTask", e);
                // Any failure is logged and gives null, and onPostExecute then changes nothing.
                return null;
            }
        }

        @Override
        public void onPostExecute(ShareParams ShareParams) {
            final AccountInfoActivity activity = activityRef.get();
            if (!ActivityUtil.isAlive(activity)) {
                return;
            }

            if (ShareParams == null) {
                return;
            }

            // Uses the same image request as loadAvatar, but with the freshly fetched URL instead
            // of the cached one.
            if (ShareParams.getPlatform() != null) {
                //加载头像
                activity.headIcon.setBackgroundDrawable(null);
                ImageRequest avatarRequest = new ImageRequest.Builder(activity.headIcon.getContext())
                        .data(ShareParams.getPlatform())
                        .placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                        .target(new Target() {
                            @Override
                            public void onSuccess(@NonNull Drawable drawable) {
                                ThirdPartLoginManager.getInstance().uploadHeadImage(DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null));
                                activity.headIcon.setImageDrawable(drawable);
                            }

                            @Override
                            public void onError(Drawable drawable) {
                                DrawableCallbacks.onDrawableFailed(this, drawable);
                            }

                            @Override
                            public void onStart(Drawable drawable) {
                                DrawableCallbacks.onDrawableCleared(this, drawable);
                            }
                        }).build();
                ImageLoaderProvider.obtain(activity.headIcon.getContext()).enqueue(avatarRequest);
            }

            if (ShareParams.getImageUrl() != null) {
                //加载昵称
                activity.nicknameText.setText(ShareParams.getImageUrl());
            }
            // These refreshes read the caches written in doInBackground, so they pick up the
            // fetched phone, gender, birthday and bindings.
            activity.refreshPhoneText();
            activity.refreshGenderBirthday();
            activity.refreshBindStatus();
        }
    }

    /**
     * Fetches whether the avatar and nickname may be edited and stores each status with its
     * message for onClick to check. No onPostExecute is defined here, so the returned value only
     * reaches AsyncBackgroundTask itself.
     */
    public static final class GetInfoStatusTask extends AsyncBackgroundTask<Void, Void, UserEditInfo> {

        private GetInfoStatusTask() {
        }

        @Override
        public UserEditInfo doInBackground(Void... voids) {
            try {
                UserEditInfo userEditInfo = Oauth2Manager.getInstance().fetchUserEditInfo(AppPreferences.getZenlanixAuthorization());

                //存储用户信息完善情况：头像、昵称
                AccountInfoPrefs.setNickNameEditStatus(AccountManager.getAccountName(), userEditInfo.getNickNameEditStatus());
                AccountInfoPrefs.setNickNameEditMessage(AccountManager.getAccountName(), userEditInfo.getNickNameEditMessage());
                AccountInfoPrefs.setNickImageEditStatus(AccountManager.getAccountName(), userEditInfo.getNickImageEditStatus());
                AccountInfoPrefs.setNickImageEditMessage(AccountManager.getAccountName(), userEditInfo.getNickImageEditMessage());
                return userEditInfo;
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "AccountInfoActivity", "GetBindInfoTask", e);
                return null;
            }
        }
    }

    /**
     * An inner class, because it uses the page's activity, isFinishing and finish. It is also the
     * logout listener that AccountManager.logout calls with the push alias.
     */
    public class LogoffTask extends AsyncBackgroundTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {

        public ProgressDialog2 loadingDialog;

        @Override
        public void onPreExecute() {
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(com.zenlanix.lib.base.R.string.logoffing_text));
        }

        @Override
        public void onLogout(String pushAlias) throws PushException {
            // A PushException is rethrown to the logout caller; any other exception from the push
            // logoff is logged and swallowed.
            try {
                PushLogoffHelper.logoff(pushAlias);
            } catch (PushException pe) {
                throw pe;
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "AccountInfoActivity", "logOffPush", e);
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            AccountManager accountManager = AccountManager.getInstance();
            // The logout call runs on the background thread, and its boolean result decides
            // navigation in onPostExecute.
            return accountManager.logout(this);
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // If dismissing the loading dialog throws, the method returns early and neither
                // navigation nor the failure toast happens.
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception ex) {
                return;
            }

            // On success the third-party login state is reset, the home route opens with
            // fragmentType 4, and this page closes. On failure only a toast is shown.
            if (result) {
                ThirdPartLoginManager.getInstance().reset();
                MRouter.get().build("/main/home").withInt("fragmentType", 4).navigation(activity);
                finish();
            } else {
                ToastUtils.show(getString(R.string.logoff_failed_text));
            }
        }
    }

    /**
     * Writes the current bitmap to a JPEG file and uploads it as the multipart part "file" to the
     * user API. The result is 0 for success and 1 for failure.
     */
    public class SavePhotoTask extends IOAsyncTask<Void, Void, Integer> {

        public ProgressDialog2 loadingDialog;
        public String errorMessage = "";

        @Override
        public void onPreExecute() {
            // The loading dialog is created only while the activity is alive.
            if (activity != null && !activity.isFinishing()) {
                loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.AccountInfoActivity_res_id_20));
            }
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(Void... voids) {
            // 返回结果：成功-0, 失败-1
            UserApi apiService = Networker.createService(URLConfig.userApiUrl + "/", UserApi.class);
            File avatarFile = saveBitmapToFile();
            if (avatarFile == null) {
                return 1;
            }
            // The file is sent with media type multipart/form-data, and its own name is used as
            // the part filename.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", avatarFile.getName(), requestFile);
            ApiCall<AccountAvatarInfo> apiCall = apiService.uploadAvatar(filePart);
            try {
                AccountAvatarInfo avatarInfo = apiCall.executeOrThrow();
                // The success field is parsed with Boolean.parseBoolean, so only "true", in any
                // letter case, counts as success; null or any other text gives 1.
                boolean success = Boolean.parseBoolean(avatarInfo.getSuccess());
                if (success) {
                    return 0;
                } else {
                    ToastUtils.show(avatarInfo.getMessage());
                    return 1;
                }
            } catch (Exception e) {
                ToastUtils.show("修改失败");
                // Keeps the exception message alongside the failure toast.
                errorMessage = e.getMessage();
                return 1;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 发出changeImage事件
            EventBus.postToGroup("", "changeImage");

            if (activity != null && !activity.isFinishing()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // The profile is fetched again after every attempt, so the avatar and status reflect
            // the server's state.
            AccountInfoActivity.this.loadBindInfo();
            if (result == 0) {
                // On success the avatar-change flag is set for onDestroy, and the review notice is
                // shown.
                avatarChanged = true;
                alertDialog.setContent("头像已提交审核，您修改的头像将会在审核通过后展示");
                alertDialog.show();
            }

            //将成功或失败通知给H5
            WebEventNotifier.getInstance().notifyEvent("changeAvatar", new SafeCall<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    JSONObject json = new JSONObject();
                    json.put("success", result == 0);
                    return json;
                }
            });
        }

        /**
         * Creates the temp directory if it is missing and writes the bitmap there under a new JPEG
         * name at quality 100. An IOException is logged and gives null, which doInBackground turns
         * into result 1.
         */
        public File saveBitmapToFile() {
            try {
                String imgDir = PhotoFileManager.TEMP_DIR;
                String fileName = PhotoFileManager.newJpgName();
                File imgFile = new File(imgDir);

                // 目录不存在时，先创建目录。
                if (!imgFile.exists()) {
                    imgFile.mkdirs();
                }

                String filePathName = imgDir + File.separator + fileName;
                imgFile = new File(filePathName);
                FileOutputStream stream = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                return imgFile;
            } catch (IOException e) {
                LogHelper.logErrorDetailed("账户", "account", "AccountInfoActivity", "bitmap2File", e);
            }
            return null;
        }
    }

    /**
     * 更新会员信息
     */
    public final void updateVipStatus(SuiMemberInfo suiMemberInfo) {
        // A null info is ignored and leaves the card as it was.
        if (suiMemberInfo == null) {
            return;
        }

        // The isShowAdit flag alone decides whether the membership card is visible.
        if (suiMemberInfo.isShowAdit()) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        // Status 2 shows the expiry date, formatted yyyy.MM.dd, and hides the promotion text. Any
        // other status shows the configured promotion text and hides the date line.
        if (suiMemberInfo.getVipStatus() == 2) {
            rightTopText1.setText("");
            String endTime = DateUtil.formatDate(suiMemberInfo.getExpireDate(), "yyyy.MM.dd");
            rightBottomText.setText(String.format("SVIP到期日期：%s", endTime));

            rightTopText1.setVisibility(View.GONE);
            rightBottomText.setVisibility(View.VISIBLE);
        } else {
            rightTopText1.setText(WidgetManager.getInstance().getConfig("svip_promotion_text"));
            rightBottomText.setText("");

            rightTopText1.setVisibility(View.VISIBLE);
            rightBottomText.setVisibility(View.GONE);
        }

        // 显示到期日期时，推广文案使用灰色
        if (rightBottomText.getVisibility() == View.VISIBLE) {
            rightTopText1.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            rightTopText1.setTextColor(Color.parseColor("#F6AE39"));
        }
    }

    private void openVipPage(View v) {
        // Opens the VIP index URL in the /forum/detail route, then calls
        // HwPay.Companion.checkAndQueryOwned with this activity.
        MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getVipIndexUrl()).navigation(activity);
        HwPay.Companion.checkAndQueryOwned(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // If the page was recreated while the crop screen was open, the saved crop URI is
        // processed here: the image is decoded, shown and uploaded.
        super.onRestoreInstanceState(state);

        if (state != null) {
            String uriStr = state.getString("cropImageUri");
            if (!TextUtils.isEmpty(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                if (uri != null) {
                    cropImageUri = uri;
                    setPicToView();
                    uploadAvatar();
                    // The URI is cleared only when decoding produced a bitmap; otherwise it stays
                    // set.
                    if (bitmap != null) {
                        cropImageUri = null;
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pending crop output so a recreated page can still upload the cropped image.
        if (cropImageUri != null) {
            String uriStr = cropImageUri.toString();
            outState.putString("cropImageUri", uriStr);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, redrawing the link icons from the bind list already held by
        // AccountManager, before loadBindInfo refreshes it.
        refreshBindStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logDebug("AccountInfoActivity", "onActivityResult");
        // Only RESULT_OK results are handled, so a cancelled pick, crop or edit changes nothing;
        // super is called in every case.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 3: {
                    // The crop result (code 3) is decoded from cropImageUri, uploaded, and the URI
                    // is cleared so it is not processed again.
                    if (cropImageUri != null) {
                        setPicToView();
                        uploadAvatar();
                        cropImageUri = null;
                    }
                    break;
                }
                case 4: {  // 昵称编辑
                    if (data != null) {
                        // The edited name comes from the "nickName" extra and replaces the field
                        // and the text directly.
                        nickname = data.getStringExtra("nickName");
                        nicknameText.setText(nickname);
                    }
                    break;
                }
                case 5: { //会员开通成功回调
                    // Code 5 shows a confirmation dialog that logs a click event and closes.
                    new TextContentDialog.Builder(activity)
                            .setTitle("恭喜")
                            .setContent("会员认证成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventTracker6.logClickEvent("评论弹窗_认证成功");
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                }
                case 7707:
                    //头像编辑
                    if (data != null) {
                        // Only the first picked URI is used. tempUri is pointed at the temp file,
                        // while the picked URI is what gets decoded or cropped.
                        Uri uri = ImagePicker.getFirstUri(data);
                        if (uri != null) {
                            tempUri = Uri.fromFile(PhotoFileManager.getTempFile());
                            //该渠道不裁剪，直接上传图片
                            if (ChannelManager.isAmazonChannel()) {
                                Bitmap bitmap = decodeBitmap(uri);
                                setBitmap(bitmap);
                                uploadAvatar();
                            } else {
                                cropImageUri = CropImageKt.startImageCrop(this, uri, 3);
                            }
                        }
                    }
                    break;
                case 7708:
                    // The camera result is read from tempUri set in takePhoto, and takes the same
                    // crop-or-upload choice as the gallery branch.
                    if (tempUri != null) {
                        //该渠道不裁剪，直接上传图片
                        if (ChannelManager.isAmazonChannel()) {
                            Bitmap bitmap = decodeBitmap(tempUri);
                            setBitmap(bitmap);
                            uploadAvatar();
                        } else {
                            cropImageUri = CropImageKt.startImageCrop(this, tempUri, 3);
                        }
                    }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void uploadAvatar() {
        // Without a decoded bitmap nothing is uploaded.
        if (bitmap != null) {
            new SavePhotoTask().execute(new Void[0]);
        }
    }

    public final Bitmap decodeBitmap(Uri data) {
        Bitmap bitmap = null;
        if (data != null) {
            // Decodes with the same sampling arguments as setPicToView; a null URI gives null.
            bitmap = ImageUtils.decodeSampledFromUri(150, 2097152, data, getContentResolver());
        }
        return bitmap;
    }

    public final void initVipEntry() {
        // The member-privilege row is shown only when both the CommonUtil device check and the
        // ChannelManager package check pass, and its tag icon follows the cached VIP flag.
        boolean isVip = AccountInfoPrefs.isVip(AccountManager.getAccountName());
        //控制会员特权
        if (CommonUtil.isHuaweiFamily()) {
            if (ChannelManager.isHuaweiProPackage()) {
                memberPrivilegeLayout.setVisibility(View.VISIBLE);
                if (isVip) {
                    vipIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_vip_tag);
                } else {
                    vipIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_no_vip_tag);
                }
            } else {
                memberPrivilegeLayout.setVisibility(View.GONE);
            }
        } else {
            memberPrivilegeLayout.setVisibility(View.GONE);
        }
        // Because these two calls sit here, the upgrade broadcast also rebuilds the cancel-account
        // entry and the alert dialog.
        initCancelAccountEntry();
        initAlertDialog();
    }

    public final void setPicToView() {
        LogHelper.logDebug("AccountInfoActivity", "setPicToView");
        // If decoding fails, bitmap becomes null, the avatar view keeps its old image, and
        // uploadAvatar does nothing.
        bitmap = ImageUtils.decodeSampledFromUri(150, 2097152, cropImageUri, getContentResolver());
        if (bitmap != null) {
            headIcon.setBackgroundDrawable(null);
            // The view shows a circle crop with a 30dp value converted to pixels, while the
            // uncropped bitmap is what gets uploaded.
            headIcon.setImageBitmap(ImageUtils.cropToCircle(bitmap, ContextDimensionsKt.dimensionToPx(activity, 30f)));
        }
    }

    public final void setBitmap(Bitmap data) {
        // A null argument leaves the bitmap field unchanged.
        if (data != null) {
            bitmap = data;
        }
    }

    public final void showBirthdayPicker() {
        // The picker opens at the stored birthday when it parses as yyyy-MM-dd, and at the current
        // time otherwise.
        long lastBirthdayTime = System.currentTimeMillis();
        try {
            lastBirthdayTime = this.dateFormat.parse(birthday).getTime();
        } catch (ParseException e) {
            //nothing
        }
        mDatePicker.show(lastBirthdayTime, null, true);
    }

    public final void showGenderDialog() {
        // The sheet is built on first use only, so its listeners are attached once.
        if (genderDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_account_gender, null);
            genderDialog = new BottomSheetDialog(activity);
            genderDialog.setOwnerActivity(activity);
            genderDialog.setCanceledOnTouchOutside(true);
            genderDialog.setContentView(view);

            ((ViewGroup) view.getParent()).setBackgroundResource(com.zenlanix.lib.base.R.color.transparent);

            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    genderDialog.dismiss();
                    EventTracker6.logClickEvent("个人中心_我的资料_性别_取消");
                }
            });
            view.findViewById(R.id.btn_male).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label changes right away; if the save fails only a toast appears, and
                    // the label stays until the next refresh from the cache.
                    genderText.setText("男");
                    saveGender("m");
                    genderDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_female).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    genderText.setText("女");
                    saveGender("f");
                    genderDialog.dismiss();
                }
            });
        }

        genderDialog.show();
    }

    @SuppressLint("CheckResult")
    public final void saveGender(final String gender) {
        // Follows the birthday pattern: the request runs on IO, the result is handled on main, and
        // the cache is updated only when the server returns true.
        Oauth2Manager.getInstance().updateGender2(gender)
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            AccountInfoPrefs.setGender(AccountManager.getAccountName(), gender);
                        } else {
                            ToastUtils.show("保存性别失败");
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show("保存性别失败");
                        LogHelper.logCaught("账户", "account", "AccountInfoActivity", throwable);
                    }
                });

        JSONObject extra = new JSONObject();
        try {
            // The event records 男 for "m" and 女 for any other value.
            extra.put("sex", gender.equals("m") ? "男" : "女");
        } catch (JSONException e) {
            //ignore
        }
        EventTracker6.logClickWithExtra("个人中心_我的资料_性别选择", extra.toString());
    }

    @Override
    public boolean shouldCount() {
        return true;
    }
}
