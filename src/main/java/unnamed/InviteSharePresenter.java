/*
 * Presents an account-book invite: it fetches an invite link, renders it as a QR code with the
 * book's cover as logo, polls whether the code has expired, and shares the link to WeChat. bind
 * must come first, since it stores the account book and fetcher that every later step reads, and
 * then starts loading and polling. QR work runs on the io scheduler and results reach the view on
 * the main scheduler; inviteUrl, inviteCode and qrBitmap are fields written from those background
 * streams and read by later polls and by sharing. loadQrCode and checkInviteExpire do nothing
 * without a network, while shareInvite reports an error instead.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InviteSharePresenter extends BasePresenter {
    public AccountBookVo accountBook;
    public Context context;
    public String inviteCode;
    public InviteCodeFetcher inviteRepo;
    public String inviteUrl;
    public Bitmap qrBitmap;
    public PhotoView view;
    /**
     * Runs on each subscription: it requests a fresh invite link, takes its inviteCode query
     * parameter for the expiry poll, and builds the QR bitmap. A null bitmap ends the stream with
     * onComplete and no item, so the view gets neither an image nor an error. Both catch branches
     * forward the exception to onError, which loadQrCode turns into an error message.
     */
    public ObservableOnSubscribe<Bitmap> qrBitmapSource = new ObservableOnSubscribe<Bitmap>() {
        @Override
        public void subscribe(ObservableEmitter<Bitmap> observableEmitter) throws Exception {
            IndexedText indexedText = new IndexedText();
            try {
                InviteSharePresenter.this.inviteUrl = MainAccountBookManager.getInstance().requestInviteCode(InviteSharePresenter.this.accountBook);
                InviteSharePresenter.this.inviteCode = Uri.parse(InviteSharePresenter.this.inviteUrl).getQueryParameter("inviteCode");
                indexedText.index = TextUtils.isEmpty(InviteSharePresenter.this.inviteUrl) ? 1 : 0;
                InviteSharePresenter.this.qrBitmap = InviteSharePresenter.this.createInviteBitmap(InviteSharePresenter.this.inviteUrl);
                if (InviteSharePresenter.this.qrBitmap != null) {
                    observableEmitter.onNext(InviteSharePresenter.this.qrBitmap);
                }
                observableEmitter.onComplete();
            } catch (ServerInterfaceException e) {
                observableEmitter.onError(e);
            } catch (Exception e2) {
                observableEmitter.onError(e2);
            }
        }
    };

    /**
     * Frames a logo for the QR centre: the output is the logo size plus padding on every side,
     * with the background drawable stretched over the whole area and the logo scaled into the
     * inset rectangle. Example: a 100 x 130 logo with padding 8 yields a 116 x 146 bitmap, with
     * the logo drawn from (8, 8) to (108, 138).
     */
    public final Bitmap composeQrCode(Bitmap logo, int width, int height, int padding) {
        int outWidth = width + (padding * 2);
        int outHeight = height + (padding * 2);
        Bitmap background = DrawableUtils.toBitmap(ContextCompat.getDrawable(this.context, R.drawable.invite_qrcode_logo_bg));
        Bitmap createBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        RectF outerRect = new RectF(0.0f, 0.0f, (float) outWidth, (float) outHeight);
        RectF innerRect = new RectF((float) padding, (float) padding, (float) (outWidth - padding), (float) (outHeight - padding));
        canvas.drawBitmap(background, null, outerRect, null);
        canvas.drawBitmap(logo, null, innerRect, null);
        return createBitmap;
    }

    public final Bitmap createInviteBitmap(String str) {
        // A non-null thumbnail from WidgetManager is used as the logo; otherwise the suite
        // drawable for the book is decoded.
        Bitmap thumbIfUseCustom = WidgetManager.getInstance().getAccBookThumbIfUseCustom(this.accountBook);
        // Sizes are converted to pixels for this context; the logo box passed on includes padding
        // on both sides, matching the bitmap that composeQrCode returns.
        int logoWidth = ContextDimensionsKt.dimensionToPx(this.context, 44.0f);
        int logoHeight = ContextDimensionsKt.dimensionToPx(this.context, 57.5f);
        int qrSize = ContextDimensionsKt.dimensionToPx(this.context, 197.0f);
        int padding = ContextDimensionsKt.dimensionToPx(this.context, 4.0f);

        if (thumbIfUseCustom != null) {
            this.qrBitmap = QrCodeUtils.createQrWithLogo(str, qrSize, composeQrCode(thumbIfUseCustom, logoWidth, logoHeight, padding), logoWidth + (padding * 2), logoHeight + (padding * 2));
        } else {
            Resources resources = this.context.getResources();
            int accountBookCover = SuiteBgHelper.getSuiteDrawableId(this.accountBook);
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, accountBookCover);
            // If the drawable cannot be decoded, qrBitmap keeps its earlier value, so the method
            // returns the previous bitmap or null.
            if (decodeResource != null) {
                this.qrBitmap = QrCodeUtils.createQrWithLogo(str, qrSize, composeQrCode(decodeResource, logoWidth, logoHeight, padding), logoWidth + (padding * 2), logoHeight + (padding * 2));
            }
        }
        return this.qrBitmap;
    }

    /**
     * The view's context is kept for resources, sizes and sharing; shareToWeixin casts it to
     * Activity, so the view must belong to an Activity.
     */
    public InviteSharePresenter(PhotoView photoView) {
        this.view = photoView;
        this.context = photoView.getContext();
    }

    /**
     * Names longer than 9 characters keep their first 7 plus an ellipsis: a 10-character name
     * becomes 7 characters and the ellipsis, while a 9-character name is unchanged. Callers pass a
     * non-empty name.
     */
    public final String shortenBookName(String str) {
        if (str.length() > 9) {
            return str.substring(0, 7) + "……";
        }
        return str;
    }

    public void onCloseClick() {
        this.view.showLoading();
    }

    /**
     * The title uses one of two formats when the book has a name, chosen by whether the name
     * already contains 账本, and a fixed string otherwise; the page links to the current inviteUrl,
     * so that field must be set before this runs.
     */
    public final void shareToWeixin(ShareListenerAdapter shareListenerAdapter) {
        String str;
        String accountBookName = this.accountBook.getAccountBookName();
        if (!TextUtils.isEmpty(accountBookName)) {
            if (accountBookName.contains("账本")) {
                str = BaseApplication.context.getString(R.string.invite_wechat_title_book_name_not_empty, shortenBookName(accountBookName));
            } else {
                str = BaseApplication.context.getString(R.string.invite_wechat_title_book_name_not_empty_2, shortenBookName(accountBookName));
            }
        } else {
            str = BaseApplication.context.getString(R.string.mymoney_common_res_id_25);
        }
        ShareContentWebPage shareContentWebPage = new ShareContentWebPage();
        shareContentWebPage.setThumb(new ShareImage(R.drawable.share_account_book_icon));
        shareContentWebPage.setTitle(str);
        shareContentWebPage.setContent(BaseApplication.context.getString(R.string.mymoney_common_res_id_26));
        shareContentWebPage.setTargetUrl(this.inviteUrl);
        ShareHelper.shareWithContent((Activity) this.context, "weixin", shareContentWebPage, shareListenerAdapter);
    }

    public void bind(AccountBookVo accountBookVo) {
        // accountBook and inviteRepo are set before the two streams start because both streams
        // read them off the main thread.
        this.view.refresh();
        this.inviteRepo = new InviteCodeFetcher();
        this.accountBook = accountBookVo;
        loadQrCode();
        checkInviteExpire();
    }

    public final void loadQrCode() {
        // Without a network nothing is subscribed and the view is not told; with one, each call
        // adds a new subscription, so a reload runs alongside any load still pending.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            addSubscription(Observable.create(this.qrBitmapSource).subscribeOn(SchedulerProvider.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    InviteSharePresenter.this.view.showImage(bitmap);
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable th) throws Exception {
                    LogHelper.logCaught("", "bookop", "MultiAccountPresenter", th);
                    InviteSharePresenter.this.view.showError(BaseApplication.context.getString(R.string.mymoney_common_res_id_27));
                }
            }));
        }
    }

    public final void checkInviteExpire() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            // Ticks every 3 seconds; the filter passes ticks 0 to 18, so the status is checked 19
            // times, from 3 to 57 seconds after the call. Later ticks still arrive but do nothing
            // until the subscription is disposed.
            addSubscription(Observable.interval(3L, TimeUnit.SECONDS).filter(new ThrowingPredicate<Long>() {
                @Override
                public boolean test(Long l) throws Exception {
                    return l.longValue() < 19;
                }
            }).doOnNext(new ThrowingConsumer<Long>() {
                @Override
                public void accept(Long l) throws Exception {
                    // This runs on the interval's scheduler, which in RxJava is the computation
                    // scheduler by default, so the status fetch happens off the main thread.
                    String fetchInviteCodeStatus = InviteSharePresenter.this.inviteRepo.fetchInviteCodeStatus(InviteSharePresenter.this.inviteCode);
                    LogHelper.logDetailed("", "bookop", "MultiAccountPresenter", fetchInviteCodeStatus);
                    if (!TextUtils.isEmpty(fetchInviteCodeStatus)) {
                        boolean z = true;
                        // The code counts as expired unless is_expire is exactly the string
                        // "false"; a missing key or "true" both trigger a reload. Invalid JSON
                        // throws, which ends the polling stream through the error consumer.
                        if ("false".equals(new JSONObject(fetchInviteCodeStatus).optString("is_expire"))) {
                            z = false;
                        }
                        // A reload also happens when no invite link has been obtained yet, even if
                        // the code is reported valid.
                        if (TextUtils.isEmpty(InviteSharePresenter.this.inviteUrl) || z) {
                            InviteSharePresenter.this.reloadQrCode();
                        }
                    }
                }
            }).subscribe(new ThrowingConsumer<Long>() {
                @Override
                public void accept(Long l) throws Exception {
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable th) throws Exception {
                    LogHelper.logCaught("", "bookop", "MultiAccountPresenter", th);
                }
            }));
        }
    }

    public void reloadQrCode() {
        loadQrCode();
    }

    /**
     * Requests a fresh invite link on the io scheduler, then shares it to WeChat on the main
     * thread. Each outcome emits the same IndexedText, and the subscriber hides loading and passes
     * its text to showError. The stream never completes, so it stays open until its subscription
     * is disposed.
     */
    public void shareInvite() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            this.view.showError(BaseApplication.context.getString(R.string.MultiAccountPresenter_res_id_1));
        } else {
            addSubscription(Observable.create(new ObservableOnSubscribe<IndexedText>() {
                @Override
                public void subscribe(final ObservableEmitter<IndexedText> observableEmitter) throws Exception {
                    final IndexedText indexedText = new IndexedText();
                    // index is set to 1 on every path, and the subscriber reads only text.
                    indexedText.index = 1;
                    try {
                        InviteSharePresenter.this.inviteUrl = MainAccountBookManager.getInstance().requestInviteCode(InviteSharePresenter.this.accountBook);
                        // An empty link means no code was obtained; the share is skipped and a
                        // failure message is emitted.
                        if (TextUtils.isEmpty(InviteSharePresenter.this.inviteUrl)) {
                            indexedText.index = 1;
                            indexedText.text = BaseApplication.context.getString(R.string.mymoney_common_res_id_24);
                            observableEmitter.onNext(indexedText);
                        } else {
                            final MyMoneyShareListener shareListener = new MyMoneyShareListener() {
                                @Override
                                public void onSuccess(String str) {
                                    // On success the item is emitted with its text unset.
                                    observableEmitter.onNext(indexedText);
                                }

                                @Override
                                public void onCancel(String str) {
                                    // A cancelled share only shows a toast; nothing is emitted, so
                                    // the subscriber does not run.
                                    ToastUtils.showToast(InviteSharePresenter.this.context.getString(R.string.WXEntryActivity_res_id_3));
                                }

                                @Override
                                public void onError(String str, ShareException shareException) {
                                    indexedText.index = 1;
                                    indexedText.text = BaseApplication.context.getString(R.string.mymoney_common_res_id_24);
                                    observableEmitter.onNext(indexedText);
                                }
                            };
                            // Sharing registers an observer on the activity's lifecycle, which is
                            // allowed only on the main thread.
                            SchedulerProvider.getMainScheduler().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // inviteUrl was assigned above before this was posted, so
                                        // shareToWeixin links the freshly requested URL.
                                        InviteSharePresenter.this.shareToWeixin(shareListener);
                                    } catch (Exception e) {
                                        indexedText.text = BaseApplication.context.getString(R.string.mymoney_common_res_id_27);
                                        observableEmitter.onNext(indexedText);
                                        LogHelper.logCaught("", "bookop", "MultiAccountPresenter", e);
                                    }
                                }
                            });
                        }
                    } catch (ServerInterfaceException e) {
                        indexedText.index = 1;
                        // Server errors show the exception's own message; any other exception
                        // falls back to a generic string.
                        indexedText.text = e.getMessage();
                        observableEmitter.onNext(indexedText);
                        LogHelper.logCaught("", "bookop", "MultiAccountPresenter", e);
                    } catch (Exception e2) {
                        indexedText.index = 1;
                        indexedText.text = BaseApplication.context.getString(R.string.mymoney_common_res_id_27);
                        observableEmitter.onNext(indexedText);
                        LogHelper.logCaught("", "bookop", "MultiAccountPresenter", e2);
                    }
                }
            }).subscribeOn(SchedulerProvider.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<IndexedText>() {
                @Override
                public void accept(IndexedText availableText) throws Exception {
                    InviteSharePresenter.this.view.hideLoading();
                    InviteSharePresenter.this.view.showError(availableText.text);
                }
            }));
        }
    }
}
