/*
 * Builds a shareable preview of transactions and renders it as one tall image. buildShareData
 * groups transaction ids by formatted trade date. buildSharePreview then re-queries each group on
 * an io thread, totals income and payout, and adds a summary header to a TransactionListBuilder.
 * The loadSharePreview methods store that builder in sharePreview on the main thread, and the
 * render methods read it back, so a load has to deliver before renderPreview or renderTransactions
 * is called. loadSharePreviewWithLink also fetches a share link and pairs it with the preview.
 * Each new load disposes the previous subscription held in disposable.
 */
package unnamed;

import com.beltezo.biz.share.data.TransShareContentInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.base.provider.MainProvider;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePreviewPresenter{
    /**
     * Receives every result and status call, and supplies the Context used for resources, layout
     * inflation and formatting.
     */
    public ImportView view;

    /**
     * Last builder delivered by a load; it stays null until one completes, and the render methods
     * dereference it.
     */
    public TransactionListBuilder sharePreview;
    /**
     * Subscription of the current load; each load disposes it before replacing it, so an earlier
     * load cannot overwrite a later one.
     */
    public Disposable disposable;

    public SharePreviewPresenter(ImportView view) {
        this.view = view;
    }

    /**
     * The -1 times only matter when data is null, because loadSharePreview then builds the groups
     * from that range.
     */
    public void loadShareData(TransShareData data) {
        loadSharePreview(data, -1L, -1L);
    }

    /**
     * When shareData is null, the grouping query runs synchronously on the calling thread before
     * subscription; only the preview building moves to the io scheduler.
     */
    public final void loadSharePreview(TransShareData shareData, long startTime, long endTime) {
        TransShareData data = shareData;
        if (shareData == null) {
            data = buildShareData(startTime, endTime);
        }
        if (disposable != null) {
            disposable.dispose();
        }

        // subscribeOn moves buildSharePreview's work to io, and observeOn brings the result back
        // to the main thread before sharePreview and the view are touched. doOnSubscribe sits
        // downstream of subscribeOn, so its callback runs on the calling thread at subscription
        // time.
        disposable = buildSharePreview(data) 
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.hideProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TransactionListBuilder>() {
                    @Override
                    public void accept(TransactionListBuilder preview) throws Exception {
                        // Stored before showPreview so that render calls triggered by the view see
                        // this same builder.
                        sharePreview = preview;
                        view.showPreview(preview);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showProgress();
                    }
                });
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Buckets ids by the date string of each trade time in the default time zone, using a pattern
     * from a string resource. LinkedHashMap keeps keys in the order the query first returns each
     * date. Example: ids 7 and 9 on one day and id 4 on the next give two keys holding [7, 9] and
     * [4]. Equal dates that are not adjacent still merge into one key. An empty query result
     * yields an empty map.
     */
    public TransShareData buildShareData(long startTime, long endTime) {
        TransactionQuery transactionService = ServiceRegistry.getDefault().getTransactionService();
        List<TransactionVo> trans = transactionService.queryTransactionsInRange(startTime, endTime);
        LinkedHashMap<String, ArrayList<Long>> dataMap = new LinkedHashMap<>();
        for (TransactionVo tran : trans) {
            SimpleDateFormat sdf = new SimpleDateFormat(BaseApplication.application.getString(R.string.trans_common_res_id_456),
                    Locale.SIMPLIFIED_CHINESE);
            String date = sdf.format(new Date(tran.getTradeTime()));
            // An existing key gets the id appended to its list, which keeps query order inside a
            // date group.
            if (dataMap.containsKey(date)) {
                dataMap.get(date).add(tran.getId());
            } else {
                ArrayList<Long> idList = new ArrayList<Long>();
                idList.add(tran.getId());
                dataMap.put(date, idList);
            }
        }
        return new TransShareData(dataMap);
    }

    /**
     * Builds the preview and requests the share link in parallel; zip waits for one value from
     * each. The grouping query in buildShareData runs on the calling thread while the chain is
     * assembled. The link request falls back to an empty TransShareContentInfo on error, so only a
     * preview failure reaches the error consumer.
     */
    public void loadSharePreviewWithLink(long startTime, long endTime, final AccountBookVo accountBookVo) {
        if(disposable != null){
            disposable.dispose();
        }
        // Both sources observe on the main thread, so the zip function below runs there and can
        // safely write sharePreview and call the view.
        disposable = Observable.zip(
                buildSharePreview(buildShareData(startTime, endTime))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                requestShareLink(startTime, endTime, accountBookVo)
                        .onErrorResumeNext(new ObservableSource<TransShareContentInfo>() {
                            // Emits one empty TransShareContentInfo and completes, so the two-argument
                            // function below still receives a second value.
                            @Override
                            public void subscribe(Observer<? super TransShareContentInfo> downstream) {
                                // Fall back to an empty share content
                                TransShareContentInfo content = new TransShareContentInfo();
                                downstream.onNext(content);
                                downstream.onComplete();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()), new BiFunction<TransactionListBuilder, TransShareContentInfo, Boolean>() {
                    @Override
                    public Boolean apply(TransactionListBuilder transactionListBuilder, TransShareContentInfo shareContentInfo) throws Exception {
                        // sharePreview is written inside the zip function rather than in the
                        // subscriber, because the subscriber only receives a Boolean and reads the
                        // field back.
                        sharePreview = transactionListBuilder;
                        view.showResult(shareContentInfo);
                        return true;
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        view.hideProgress();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean shareContentInfo) {
                        // The Boolean is ignored; this relies on the zip function having already
                        // stored the builder.
                        view.showPreview(sharePreview);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showProgress();
                    }
                });
    }

    /**
     * Performs a blocking share request inside Observable.create, so it must be subscribed on a
     * background scheduler, as loadSharePreviewWithLink does. Exceptions thrown inside create are
     * delivered as onError. On success the result array needs at least five entries; only indexes
     * 0, 1 and 4 are read. Example: ["abc", "", x, y, ""] gives id "abc", link "none" and an empty
     * extra string.
     */
    public final Observable<TransShareContentInfo> requestShareLink(final long startTime, final long endTime, final AccountBookVo accountBookVo) {
        return Observable.create(new ObservableOnSubscribe<TransShareContentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TransShareContentInfo> emitter) {
                AccountBookShareManager manager = AccountBookShareManager.forAccountBook(accountBookVo);
                AccountBookShareManager.ShareResult shareResult =
                        manager.shareAccountBookInRange(URLConfig.syncUrl,
                                accountBookVo.getAccountBookName(), "", startTime, endTime);

                if (shareResult != null && shareResult.isSuccess()) {
                    String[] results = shareResult.getResult();
                    if (results != null && results.length >= 5) {
                        String shareLinkId = TextUtils.isEmpty(results[0]) ? "none" : results[0];
                        String shareLink = TextUtils.isEmpty(results[1]) ? "none" : results[1];
                        String extraString = TextUtils.isEmpty(results[4]) ? "" : results[4];
                        TransShareContentInfo info = new TransShareContentInfo(shareLinkId, shareLink, extraString);
                        emitter.onNext(info);
                        emitter.onComplete();
                    } else {
                        // A successful call with a short or null array is treated the same as a
                        // failed call, with a bare Throwable.
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
            }
        });
    }

    /**
     * For each date key this re-queries the transactions by id, adds type 0 to income and type 1
     * to payout, and appends a section with a count description. Other types are counted in the
     * totals of rows but in neither sum. A converted currency cost replaces the cost when one is
     * flagged. Several view calls inside this method run on the subscribing io thread, not the
     * main thread.
     */
    public final Observable<TransactionListBuilder> buildSharePreview(final TransShareData shareData) {
        return Observable.create(new ObservableOnSubscribe<TransactionListBuilder>() {
            @Override
            public void subscribe(ObservableEmitter<TransactionListBuilder> emitter) throws Exception {
                TransactionListBuilder builder = new TransactionListBuilder();
                TransactionQuery transactionService = ServiceRegistry.getDefault().getTransactionService();
                int count = 0;
                double income = 0d;
                double payout = 0d;
                for (String key : shareData.getDataMap().keySet()) {
                    List<Long> idList = shareData.getDataMap().get(key);
                    int inCount = 0;
                    int outCount = 0;
                    long[] ids = new long[idList.size()];

                    // The id service takes a primitive long[], so the boxed list is unboxed
                    // element by element.
                    for (int i = 0; i < idList.size(); i++) {
                        ids[i] = idList.get(i);
                    }
                    List<TransactionVo> trans = transactionService.queryTransactionsByIdArray(ids);
                    for (TransactionVo tran : trans) {
                        // Example: a day with two type 0 rows of 10 and one type 1 row of 4 adds
                        // 20 to income and 4 to payout, with inCount 2 and outCount 1.
                        if (tran.getType() == 0) {
                            inCount ++;
                            if (tran.isHasCurrencyCost()) {
                                income += tran.getCurrencyCost();
                            } else {
                                income += tran.getCost();
                            }
                        } else if (tran.getType() == 1) {
                            outCount ++;
                            if (tran.isHasCurrencyCost()) {
                                payout += tran.getCurrencyCost();
                            } else {
                                payout += tran.getCost();
                            }
                        }
                    }
                    // The section text is the total row count, followed by the income and payout
                    // counts only when they are non-zero. Example: 3 rows with 2 in and 1 out
                    // yields des1 3 des2 des3 2 unit des4 1 unit.
                    StringBuilder sb = new StringBuilder(16);
                    sb.append(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des1))
                            .append(trans.size())
                            .append(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des2));
                    if (inCount > 0) {
                        sb.append(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des3))
                                .append(inCount)
                                .append(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_unit));

                    }
                    if (outCount > 0) {
                        sb.append(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des4))
                                .append(outCount)
                                .append(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_unit));
                    }
                    builder.addTransactions(trans, key, sb.toString());
                    // count sums the rows the id query actually returned, which can differ from
                    // the stored id lists.
                    count += trans.size();
                }
                // Totals use payout minus income as the third figure. Example: income 20 and
                // payout 4 produce a signed -16.
                view.setStep(count);
                String shareContentContent = view.getContext().getString(com.zenlanix.lib.base.R.string.account_book_share_preview_link_content,
                        MoneyFormatUtil.formatMoneySigned(income),
                        MoneyFormatUtil.formatMoneySigned(payout),
                        MoneyFormatUtil.formatMoneySigned(payout - income));
                view.showError(shareContentContent);

                // The header uses the current account book, not any book passed to
                // loadSharePreviewWithLink.
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                Bitmap bgPhotoBitmap = loadBackground();
                BitmapDrawable bgPhotoDrawable = new BitmapDrawable(view.getContext().getResources(), bgPhotoBitmap);
                // The chosen background is written to disk before the header is built, and the
                // path goes to the view through showTitle.
                saveShareImage(bgPhotoBitmap);
                String shareContentTitle = view.getContext().getString(com.zenlanix.lib.base.R.string.account_book_share_preview_link_title,
                        AccountInfoPrefs.getNickName(AccountManager.getAccountName()),
                        accountBook.getAccountBookName(), count);
                view.showMessage(shareContentTitle);
                long latestBookTime = ChinaTimeUtils.chinaToLocalMillis(transactionService.getLatestBookId());
                long latestTransTime = ChinaTimeUtils.chinaToLocalMillis(transactionService.getLatestTransactionTime());
                int tranTypeCount = transactionService.getTransactionTypeCount();
                String headerSubtitle = view.getContext().getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_header_des,
                        DateUtil.formatDate(latestBookTime, "yyyy年M月d日"),
                        DateUtil.formatDate(latestTransTime, "yyyy年M月d日"),
                        tranTypeCount);
                String nickName = AccountInfoPrefs.getNickName(AccountManager.getAccountName());
                String bookName = accountBook.getAccountBookName();
                String transTitle = view.getContext().getString(com.zenlanix.lib.base.R.string.trans_share_preview_header_title,
                        nickName, bookName);
                String headerTitle;
                // Titles longer than 20 characters fall back to the bare book name. Example: a
                // 25-character nickname-plus-book title shows just the book name.
                if (transTitle.length() > 20) {
                    headerTitle = bookName;
                } else {
                    headerTitle = transTitle;
                }
                // Extra holds income, detail holds payout and tag holds payout minus income;
                // renderHeader reads these three getters back.
                TransactionListBuilder.ExtraItem header = new TransactionListBuilder.ExtraItem();
                header.setIcon(bgPhotoDrawable);
                header.setTitle(headerTitle);
                header.setSubtitle(headerSubtitle);
                header.setExtra(MoneyFormatUtil.formatMoneySigned(income));
                header.setDetail(MoneyFormatUtil.formatMoneySigned(payout));
                header.setTag(MoneyFormatUtil.formatMoneySigned(payout - income));
                // Checked mirrors view.isActive(), the same flag renderHeader uses to hide the
                // amount row.
                header.setChecked(view.isActive());
                header.setType(0);
                // renderPreview casts item 0 to ExtraItem, so this header needs to end up first in
                // the builder.
                builder.insertItem(header);
                emitter.onNext(builder);
                emitter.onComplete();

            }
        });

    }

    /**
     * Overwrites the same share_photo.png on each call; the quality value 100 has no effect for
     * PNG, which is lossless. Any exception, including a null bitmap or a missing directory, is
     * logged, and showTitle is then skipped.
     */
    public final void saveShareImage(Bitmap btm) {
        try {
            String sharePhotoPath = getSharePhotoPath();
            if (sharePhotoPath != null) {
                File bitmapFile = new File(sharePhotoPath);
                FileOutputStream bitmapStream = new FileOutputStream(bitmapFile);
                btm.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
                bitmapStream.flush();
                bitmapStream.close();
                view.showTitle(bitmapFile.getAbsolutePath());
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "TransSharePresenter", e);
        }
    }

    /**
     * Tries the provider's photoPath first, then its photoResId, then a random bundled background.
     * A missing provider, bad JSON, a file that fails to decode, a zero id or the month-report
     * drawable all lead to the next step. BitmapFactory returns null rather than throwing when a
     * file cannot be decoded.
     */
    public final Bitmap loadBackground() {
        Bitmap bgPhotoBitmap = null;
        int bgPhotoResId = 0;
        MainProvider mainProvider = WidgetManager.getMainProvider();
        // 如果主流有获取到背景图片，则使用背景图片，否则使用默认图片
        if (mainProvider != null) {
            String photoInfo = mainProvider.getBgPhotoBitmap();
            try {
                JSONObject photoInfoJo = new JSONObject(photoInfo);
                // 尝试根据背景图片路径加载图片
                String photoPath = photoInfoJo.optString("photoPath");
                if (!TextUtils.isEmpty(photoPath)) {
                    bgPhotoBitmap = decodeFile(photoPath);
                }

                // 如果加载背景图片失败，读取背景图片资源id
                if (bgPhotoBitmap == null) {
                    bgPhotoResId = photoInfoJo.optInt("photoResId");
                }
            } catch (JSONException e) {
                LogHelper.logCaught("流水", "trans", "TransSharePresenter", e);
            }
        }

        // 有可用的资源id时根据资源id加载图片，否则使用默认图片
        if (bgPhotoBitmap == null) {
            if (bgPhotoResId != 0 && bgPhotoResId != com.beltezo.book.R.drawable.main_top_month_report_bg) {
                bgPhotoBitmap = decodeResource(bgPhotoResId);
            } else {
                bgPhotoBitmap = decodeResource(randomBackgroundResId());
            }
        }
        return bgPhotoBitmap;
    }

    /**
     * nextInt(5) yields 0 to 4 with equal odds, each mapping to one of five drawables; the default
     * label only shares case 0's branch.
     */
    public final int randomBackgroundResId(){
        Random rd = new Random();
        int bgPhotoRes;
        switch (rd.nextInt(5)) {
            case 1:
                bgPhotoRes = com.beltezo.book.R.drawable.trans_share_bg_photo_2;
                break;
            case 2:
                bgPhotoRes = com.beltezo.book.R.drawable.trans_share_bg_photo_3;
                break;
            case 3:
                bgPhotoRes = com.beltezo.book.R.drawable.trans_share_bg_photo_4;
                break;
            case 4:
                bgPhotoRes = com.beltezo.book.R.drawable.trans_share_bg_photo_5;
                break;
            case 0:
            default:
                bgPhotoRes = com.beltezo.book.R.drawable.trans_share_bg_photo_1;
                break;
        }
        return bgPhotoRes;
    }

    /**
     * @param resId 资源文件id
     * @return 返回解码生成的Bitmap图片对象
     */
    public final Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(view.getContext().getResources(), resId);
    }

    /**
     * @param path 图片路径
     * @return 返回解码生成的Bitmap图片对象
     */
    public final Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Creates the thumbnail directory if needed and returns null when that fails. The file name is
     * appended to THUMB_DIR with no separator added.
     */
    public final String getSharePhotoPath() {
        boolean succeed = FileUtils3.forceMkdir(new File(PhotoFileManager.THUMB_DIR));
        if (succeed) {
            return PhotoFileManager.THUMB_DIR + "share_photo.png";
        } else {
            return null;
        }
    }

    /**
     * Sizes the last two characters at 14 and everything before them at 28, after both pass
     * through dimensionToPx. Example: "1,234.56" has length 8, so "1,234." is large and "56" is
     * small. Text shorter than two characters gives a negative span index, which setSpan rejects.
     */
    public final SpannableStringBuilder buildAmountText(Context context, String text) {
        int bigSize = ContextDimensionsKt.dimensionToPx(context, 28.0F);
        int smallSize = ContextDimensionsKt.dimensionToPx(context, 14.0F);
        int length = text.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new AbsoluteSizeSpan(bigSize), 0, length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(smallSize), length - 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Inflates the header layout without a parent and fills it from the item. It is measured at
     * the exact screen short-side width with unbounded height, laid out, then drawn into an
     * ARGB_8888 bitmap. It returns null when the measured width is not positive.
     */
    public final Bitmap renderHeader(TransactionListBuilder.ExtraItem item) {
        View renderView = view.getContext().getLayoutInflater().inflate(R.layout.trans_share_preview_header_layout, null);
        ImageView ivPhoto = renderView.findViewById(R.id.photo_iv);
        TextView shareTitleTv = renderView.findViewById(R.id.share_title_tv);
        LinearLayout incomePayoutContainer = renderView.findViewById(R.id.total_income_payout_container_ly);
        TextView tvPayout = renderView.findViewById(R.id.total_payout_amount_tv);
        TextView tvIncome = renderView.findViewById(R.id.total_income_amount_tv);
        TextView tvBalance = renderView.findViewById(R.id.total_balance_amount_tv);
        TextView shareDescTv = renderView.findViewById(R.id.share_desc_tv);

        ivPhoto.setImageDrawable(item.getIcon());
        shareTitleTv.setText(item.getTitle());
        shareDescTv.setText(item.getSubtitle());
        // When the view is active the amount row is removed and the typeface asset is not loaded
        // at all.
        if (view.isActive()) {
            incomePayoutContainer.setVisibility(View.GONE);
        } else {
            incomePayoutContainer.setVisibility(View.VISIBLE);
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "Suiguanjia-Medium.otf");
            tvPayout.setTypeface(typeface);
            tvIncome.setTypeface(typeface);
            tvBalance.setTypeface(typeface);
            tvPayout.setText(buildAmountText(view.getContext(), item.getExtra()));
            tvIncome.setText(buildAmountText(view.getContext(), item.getDetail()));
            tvBalance.setText(buildAmountText(view.getContext(), item.getTag()));
        }
        // The view is never attached to a window, so the explicit measure and layout are what give
        // it a size; without them draw would paint nothing.
        renderView.measure(View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.getScreenShortSide(view.getContext()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        renderView.layout(0, 0, renderView.getMeasuredWidth(), renderView.getMeasuredHeight());
        if (renderView.getMeasuredWidth() <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(renderView.getMeasuredWidth(), renderView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        renderView.draw(canvas);
        return bmp;
    }

    /**
     * Walks sharePreview in order, drawing type 1 items as section rows and type 2 items as
     * transaction rows; the header (type 0) and any other type are skipped. It stops after the
     * 36th transaction row, while section rows do not count toward that limit. Example: sections
     * of 20 rows each give section, 20 rows, section, 16 rows.
     */
    public final Bitmap renderTransactions() {
        LinearLayout container = new LinearLayout(view.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        int count = 0;
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int size = sharePreview.getCount();
        for (int i = 0; i < size; i++) {
            TransactionListBuilder.ListItem item = sharePreview.getItem(i);
            if (item.getType() == 1) {
                TransactionListBuilder.HeaderItem sectionItem = (TransactionListBuilder.HeaderItem)item;
                View renderView = view.getContext().getLayoutInflater().
                        inflate(R.layout.trans_share_preview_section_layout, container, false);
                TextView sectionTitleTv = renderView.findViewById(R.id.trans_group_title_tv);
                TextView sectionInfoTv = renderView.findViewById(R.id.trans_group_desc_tv);
                sectionTitleTv.setText(sectionItem.getTitle());
                sectionInfoTv.setText(sectionItem.getSubtitle());
                // Each child is measured unconstrained here, then measured again through the
                // container's exact-width pass below.
                renderView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                renderView.layout(0, 0, renderView.getMeasuredWidth(), renderView.getMeasuredHeight());
                container.addView(renderView);
            } else if (item.getType() == 2) {
                TransactionListBuilder.TransactionItem transactionItem = (TransactionListBuilder.TransactionItem)item;
                View renderView = view.getContext().getLayoutInflater()
                        .inflate(R.layout.trans_share_preview_trans_layout, container, false);
                TextView memoTv = renderView.findViewById(R.id.title);
                TextView categoryTv = renderView.findViewById(R.id.subtitle);
                ImageView icon = renderView.findViewById(R.id.trans_icon_iv);
                TextView amountTv = renderView.findViewById(R.id.amount_tv);
                TextView conversionTv = renderView.findViewById(R.id.conversion_tv);

                memoTv.setText(transactionItem.getMemoText(view.getContext()));
                amountTv.setText(transactionItem.getCategoryText(view.getContext()));
                // Optional lines are hidden when their text is empty, so the row height shrinks
                // instead of leaving blank space.
                if (TextUtils.isEmpty(transactionItem.getTitleText(view.getContext()))) {
                    categoryTv.setVisibility(View.GONE);
                } else {
                    categoryTv.setVisibility(View.VISIBLE);
                    categoryTv.setText(transactionItem.getTitleText(view.getContext()));
                }

                if (TextUtils.isEmpty(transactionItem.getAmountText(view.getContext()))) {
                    conversionTv.setVisibility(View.GONE);
                } else {
                    conversionTv.setVisibility(View.VISIBLE);
                    conversionTv.setText(transactionItem.getAmountText(view.getContext()));
                }

                icon.setImageDrawable(transactionItem.getIcon(view.getContext()));
                renderView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                renderView.layout(0, 0, renderView.getMeasuredWidth(), renderView.getMeasuredHeight());
                // Only transaction rows advance count, so the check below ends the loop right
                // after the 36th one is added.
                count ++;
                container.addView(renderView);
            }
            // Render at most 36 transactions
            if (count >= 36) {
                break;
            }
        }
        container.measure(View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.getScreenShortSide(view.getContext()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        // An empty preview lays out with zero height, and null is returned because createBitmap
        // rejects zero dimensions.
        if (width > 0 && height > 0) {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            container.draw(canvas);
            return bmp;
        }
        return null;
    }

    /**
     * A QR image is set only for a non-empty link that encodes successfully; otherwise the
     * layout's own image stays. The caption is set either way, so this part normally still has
     * height.
     */
    public final Bitmap renderQrCode(String shareLink) {
        View renderView = view.getContext().getLayoutInflater().inflate(com.zenlanix.lib.base.R.layout.layout_screenshot_share_qr, null);
        ImageView qrCodeIv = renderView.findViewById(com.zenlanix.lib.base.R.id.iv_qr_code);

        if (!TextUtils.isEmpty(shareLink)) {
            Bitmap bitmap = QrCodeUtils.createQrCode(shareLink);
            if (bitmap != null) {
                qrCodeIv.setImageBitmap(bitmap);
            }
        }
        renderView.<TextView>findViewById(com.zenlanix.lib.base.R.id.tv_qr_code).setText(com.zenlanix.lib.base.R.string.base_share_preview_qr_des_trans);
        renderView.measure(View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.getScreenShortSide(view.getContext()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        renderView.layout(0, 0, renderView.getMeasuredWidth(), renderView.getMeasuredHeight());
        if (renderView.getMeasuredWidth() <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(renderView.getMeasuredWidth(), renderView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        renderView.draw(canvas);
        return bmp;
    }

    /**
     * Stacks header, transactions and QR bitmaps top to bottom at the screen short-side width; a
     * null part adds no height and is skipped. Example: heights 400, 1200 and 300 give a
     * 1900-pixel bitmap drawn at offsets 0, 400 and 1600. createBitmap needs a positive total
     * height, so at least one part must render.
     */
    public Bitmap renderPreview(String shareLink) {
        TransactionListBuilder.ExtraItem header = (TransactionListBuilder.ExtraItem)sharePreview.getItem(0);
        Bitmap headerBmp = renderHeader(header);
        Bitmap transactionsBmp = renderTransactions();
        Bitmap qrCodeBmp = renderQrCode(shareLink);
        int width =ContextDimensionsKt.getScreenShortSide(view.getContext());
        int headerHeight = headerBmp != null ? headerBmp.getHeight() : 0;
        int transactionsHeight = transactionsBmp != null ? transactionsBmp.getHeight() : 0;
        int qrCodeHeight = qrCodeBmp != null ? qrCodeBmp.getHeight() : 0;
        Bitmap bitmap = Bitmap.createBitmap(width, headerHeight + transactionsHeight + qrCodeHeight, Bitmap.Config.ARGB_8888);
        // Tagging the bitmap with the display density keeps it from being rescaled when later
        // drawn on this device.
        bitmap.setDensity(view.getContext().getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int top = 0;
        if (headerHeight > 0) {
            canvas.drawBitmap(headerBmp, 0, top, paint);
            top += headerHeight;
        }
        if (transactionsHeight > 0) {
            canvas.drawBitmap(transactionsBmp, 0, top, paint);
            top += transactionsHeight;
        }
        if (qrCodeHeight > 0) {
            canvas.drawBitmap(qrCodeBmp, 0, top, paint);
        }
        return bitmap;
    }
}
