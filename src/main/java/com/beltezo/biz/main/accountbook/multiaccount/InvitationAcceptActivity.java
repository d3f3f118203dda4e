/*
 * Shows an invitation to a shared account book and lets the user accept it. The invitation arrives
 * as a parcelable extra. Tapping accept syncs at once when an account is signed in; otherwise it
 * goes through login first and resumes in onActivityResult. syncObservable runs on an IO thread:
 * it joins the book by invitation code, adds it locally if needed and passes one sync task to
 * SyncObserver on the main thread. SyncObserver writes this activity's progressDialog and
 * disposable fields, and onDestroy disposes the subscription.
 */
package com.beltezo.biz.main.accountbook.multiaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import coil.request.ImageRequest;

import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.accountbook.multiaccount.data.BookMasterInfo;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.PostcardProxy;
import com.beltezo.widget.imageview.CircleImageView;

import unnamed.BookStorage;
import unnamed.AccountManager;
import unnamed.AccountBookService;
import unnamed.AdSlotInfo;
import unnamed.AppPreferences;
import unnamed.BookConfigSyncManager;
import unnamed.EventTracker6;
import unnamed.ImageLoaderProvider;
import unnamed.ProgressDialog2;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

public class InvitationAcceptActivity extends BaseToolBarActivity {

    /**
     * Waiting dialog that SyncObserver creates when a sync subscribes and sets back to null when
     * the sync completes or fails.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Read from the intent in onCreate; both initViews and the sync step read it, so it must be
     * present before either runs.
     */
    public BookMasterInfo bookMasterInfo;
    /**
     * Subscription handle stored by SyncObserver.onSubscribe and disposed in onDestroy; each new
     * sync overwrites it.
     */
    public Disposable disposable;

    /**
     * Fills in the inviter's nickname and the book name in title marks, loads the avatar, and
     * makes this activity the click handler for the accept button.
     */
    public final void initViews() {
        ((TextView) findViewById(R.id.multi_account_accept_accept_from_who_tv)).setText(bookMasterInfo.getNickName());
        ((TextView) findViewById(R.id.multi_account_invite_accept_book_name)).setText("《" + bookMasterInfo.getAccountBookName() + "》");
        findViewById(R.id.multi_account_invite_accept_btn).setOnClickListener(this);
        CircleImageView imageView = (CircleImageView) findViewById(R.id.multi_account_accept_avatar_civ);
        imageView.setHasWhiteBackground(true);
        ImageRequest.Builder imageBuilder = new ImageRequest.Builder(this);
        // With hardware bitmaps off, the decoded image is an ordinary software bitmap that custom
        // drawing code can read.
        imageBuilder.allowHardware(false);
        // The same default avatar serves as the placeholder while loading and as the image when
        // loading fails.
        ImageRequest request = imageBuilder.data(bookMasterInfo.getIcon())
                .placeholder(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
                .error(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
                .target(imageView)
                .build();
        ImageLoaderProvider.get(this).enqueue(request);
    }

    /**
     * Each call builds a new chain: the join-and-add work runs on the IO scheduler, and the
     * observer callbacks arrive on the main thread.
     */
    public final void syncAccountBook() {
        Observable.create(syncObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(syncObserver);
    }

    /**
     * Without an account, login starts with request code 1, and its callback opens login for a
     * result with that same code. A RESULT_OK return then reaches onActivityResult, which starts
     * the sync.
     */
    public final void loginAndSync() {
        if (AccountManager.hasUserAccount()) {
            syncAccountBook();
        } else {
            AccountProvider.LoginCallback loginCallback = new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginForResult(mContext, 1);
                }
            };
            ActivityNavHelper.goLoginWithCallback(mContext, null, 1, loginCallback);
        }
    }

    public final void navigateToMain(Activity activity) {
        // CLEAR_TOP closes any activities above an existing main screen in the task instead of
        // stacking a new one on top.
        PostcardProxy proxy = MRouter.get().build("/main/v12_main").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (AppPreferences.isFastRegisterEnabled()) {
            proxy.withBoolean("showSetPwdDialog", true);
        }
        proxy.navigation(activity);
    }

    /**
     * Returns the base class's mContext, which SyncObserver uses to build dialogs and to navigate.
     */
    public AppCompatActivity getHostActivity() {
        return mContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login started from loginAndSync
        if (Activity.RESULT_OK == resultCode) {
            // Cancelled results and other request codes do nothing.
            if (1 == requestCode) {
                syncAccountBook();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.multi_account_invite_accept_btn == id) {
            loginAndSync();
            EventTracker6.logClickEvent("随手记扫一扫_共享账本邀请二维码");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_account_invite_accept_activity);
        Intent intent = getIntent();
        // Needs the book_master_info extra; without it bookMasterInfo is null and initViews
        // throws.
        bookMasterInfo = intent.getParcelableExtra("book_master_info");
        setBackTitle2(getString(R.string.InvitationAcceptActivity_res_id_0));
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // Joins the shared book by invitation code, adds it locally if missing and emits a sync task for it
    public ObservableOnSubscribe<AccountBookSyncManager.SyncTask> syncObservable = new ObservableOnSubscribe<AccountBookSyncManager.SyncTask>() {
        @Override
        public void subscribe(ObservableEmitter<AccountBookSyncManager.SyncTask> observableEmitter) throws Exception {
            // The account name is read once, so the book lookup, the new book and the sync task
            // all use the same account.
            String currAccountName = AccountManager.getAccountName();
            try {
                // The join result's slot id is then used as the shared book's sync id when looking
                // for an existing local copy.
                AdSlotInfo adSlotInfo = MainAccountBookManager.getInstance().joinWithCallback(bookMasterInfo.getInvitationCode(), null);
                AccountBookVo accountBookVo = BookStorage.getInstance(currAccountName).getAccountBookById(adSlotInfo.getSlotId());
                if (accountBookVo == null) {
                    MyMoneyAccountBookManager mr = MyMoneyAccountBookManager.getInstance();
                    // A new local record gets a fresh file path and fields copied from the join
                    // result, and it is flagged for download from the server.
                    accountBookVo = new AccountBookVo(adSlotInfo.getFormat(), AccountBookService.INSTANCE.createBookFilePath(false), currAccountName);
                    accountBookVo.setAccountBookCover(adSlotInfo.getSubtitle());
                    accountBookVo.setAccountBookTemplate(adSlotInfo.getSlotName());
                    accountBookVo.setDefaultForShareAccount(adSlotInfo.isVisible());
                    accountBookVo.setShareAccount(adSlotInfo.getExtra());
                    accountBookVo.setSyncAccountBookID(adSlotInfo.getSlotId());
                    accountBookVo.setType(adSlotInfo.getType());
                    accountBookVo.setDownloadFromServer(true);
                    mr.addAccountBook(accountBookVo, false);
                }
                AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
                syncTask.setAccount(currAccountName);
                syncTask.addSyncAccountBook(accountBookVo);
                // Config sync uses the sync manager's current user name, not currAccountName.
                BookConfigSyncManager.syncBook(AccountBookSyncManager.getInstance().getCurrentUserName(), accountBookVo);
                // Exactly one task is emitted, then completion, so SyncObserver shows the sync
                // dialog before it dismisses the waiting one.
                observableEmitter.onNext(syncTask);
                observableEmitter.onComplete();
            } catch (Exception e) {
                // Once the subscription is disposed, for example after onDestroy, the error is
                // dropped rather than passed to RxJava's global error handler.
                if (!observableEmitter.isDisposed()) {
                    observableEmitter.onError(e);
                }
            }
        }
    };

    /**
     * One observer bound to this activity is reused for every sync, giving it access to the
     * dialog, disposable and navigation.
     */
    public Observer<AccountBookSyncManager.SyncTask> syncObserver = new SyncObserver(this);
}
