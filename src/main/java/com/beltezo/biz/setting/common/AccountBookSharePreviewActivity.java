/*
 * Builds a scrollable share poster for the current account book and shares it either as a
 * screenshot or as a web link. setupPlatforms attaches PreviewAdapter to itemList and calls
 * refreshPreview. refreshPreview runs buildPreviewItems on the IO scheduler, which appends a
 * header, one section per trade date with its transaction rows, and a QR item to itemList, and
 * also fills linkTitle2 and linkContent2. Back on the main thread it copies those strings into the
 * link views and redraws the list. createScreenshotBitmap later renders the same list into one
 * bitmap, and shareLinkContent sends the stored link strings through shareService.
 */
package com.beltezo.biz.setting.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.beltezo.base.provider.MainProvider;
import com.beltezo.biz.main.accountbook.share.BookShareMainService;
import com.beltezo.biz.setting.bean.AccountBookShareProvider;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity;
import com.beltezo.vendor.socialshare.ShareType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookSharedPreferences;
import unnamed.AccountManager;
import unnamed.AccountInfoPrefs;
import unnamed.AppContextHolder;
import unnamed.WidgetManager;
import unnamed.DateUtil;
import unnamed.ChinaTimeUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.MoneyFormatUtil;
import unnamed.MultiTypeItem;
import io.reactivex.Observable;
import unnamed.AccountBookManager;
import io.reactivex.functions.Consumer;
import unnamed.ContextDimensionsKt;
import unnamed.StringArrayCallback;
import unnamed.ResourceUtils;
import unnamed.QrCodeUtils;
import unnamed.ScreenshotUtils;
import unnamed.IoSchedulerProvider;
import unnamed.StoragePermissions;
import unnamed.ToastUtil;
import unnamed.TransactionItem;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;

/**
 * 账本分享
 */
public class AccountBookSharePreviewActivity extends BaseSharePreviewActivity {
    /**
     * Backing list for PreviewAdapter; buildPreviewItems appends to this same instance on the IO
     * thread, and the adapter only sees the changes after notifyDataSetChanged runs on the main
     * thread.
     */
    public List<MultiItemEntity> itemList = new ArrayList<>();
    /**
     * Created in onCreate for the current book. Both sharing paths and the QR link in bindQrCode
     * read from it.
     */
    public BookShareMainService shareService;
    public RecyclerView recyclerView;
    public PreviewAdapter adapter;
    /**
     * Link title and text written by buildPreviewItems; they stay null until that work has run, so
     * shareLinkContent called earlier would pass nulls.
     */
    public String linkTitle2;
    public String linkContent2;
    /**
     * Pixel sizes converted from 2 and 9 dips in onCreate and passed to
     * setAccountBookCoverThumbnail when the preview refreshes.
     */
    public int coverMarginPx;
    public int coverRadiusPx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // shareService is built and loaded before the permission request, because the success
        // callback below uses it.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        shareService = new BookShareMainService(this, accountBookVo);
        shareService.loadData();

        // On legacy storage permission grant, the service immediately shares to WEIXIN_FRIEND with
        // the flag true. On refusal, only a toast explaining the missing storage permission is
        // shown.
        StoragePermissions.requestWriteStorageLegacy(this, new StringArrayCallback() {
            @Override
            public void onSucceed(@NonNull String[] permissions) {
                shareService.share(ShareType.WEIXIN_FRIEND, true);
            }

            @Override
            public void onFailed(@NonNull String[] permissions) {
                ToastUtil.show(AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
            }
        });

        coverMarginPx = ContextDimensionsKt.dipToPx(activity, 2);
        coverRadiusPx = ContextDimensionsKt.dipToPx(activity, 9);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Bitmap createScreenshotBitmap() {
        // The list is measured at the exact width of contentLayout with an unspecified height, so
        // it takes the full height of all its rows rather than the visible area. It is then laid
        // out at that size before capture.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentLayout.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
        recyclerView.layout(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());

        // Capture relies on the measure and layout above; without them the list could have no size
        // or only part of its rows when it is drawn into the bitmap.
        return ScreenshotUtils.captureRecyclerList(recyclerView);
    }

    @Override
    public void shareLinkContent(ShareType shareType) {
        // The web page content uses the strings built in buildPreviewItems, so the shared link
        // text matches the preview shown in linkTitle and linkContent.
        ShareContentWebPage shareContentWebPage = new ShareContentWebPage();
        shareContentWebPage.setTitle(linkTitle2);
        shareContentWebPage.setContent(linkContent2);
        shareService.shareWebPage(shareType, shareContentWebPage);
    }

    @SuppressLint("CheckResult")
    public final void refreshPreview() {
        // buildPreviewItems appends to itemList and never clears it, so each call of
        // refreshPreview adds another full set of header, sections and QR item to the list.
        buildPreviewItems()
                .subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Logger2.logDebug("AccountBookSharePreviewActivity", itemList.toString());

                        // 设置封面
                        WidgetManager.getMainProvider().setAccountBookCoverThumbnail(
                                AccountBookManager.getInstance().getCurrentBook(),
                                coverMarginPx, coverRadiusPx, linkIcon);
                        // 设置链接的标题
                        linkTitle.setText(linkTitle2);
                        // 设置链接内容
                        linkContent.setText(linkContent2);
                        // 刷新预览界面
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown while building items reaches this callback through
                        // Observable.create and is only logged, leaving the preview views
                        // unchanged.
                        Logger2.logCaught("", "bookop", "AccountBookSharePreviewActivity", throwable);
                    }
                });
    }

    @Override
    public void setupPlatforms() {
        super.setupPlatforms();

        // The content layout is inflated without a parent; only its RecyclerView is kept and wired
        // to the adapter before refreshPreview starts filling the list.
        View rootView = View.inflate(this, R.layout.account_book_share_preview_content, null);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter wraps itemList itself, not a copy, which is why later additions show up
        // after a notify.
        adapter = new PreviewAdapter(itemList);
        recyclerView.setAdapter(adapter);

        refreshPreview();
    }

    /**
     * Maps the four item type ids to layouts and binds each item by casting it to the class that
     * buildPreviewItems stores for that type.
     */
    public class PreviewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public PreviewAdapter(@Nullable List<MultiItemEntity> data) {
            super(data);

            // Ids 0 to 3 are header, date section, transaction row and QR footer;
            // buildPreviewItems must create items whose getItemType matches these ids.
            addItemType(0, R.layout.account_book_share_preview_header_layout);
            addItemType(1, R.layout.account_book_share_preview_section_layout);
            addItemType(2, R.layout.account_book_share_preview_trans_layout);
            addItemType(3, com.zenlanix.lib.base.R.layout.layout_screenshot_share_qr);
        }

        @Override
        public void convert(BaseViewHolder holder, MultiItemEntity item) {
            // An item type outside 0 to 3 falls through the switch without a case, so its row
            // keeps whatever its layout shows by default.
            switch (item.getItemType()) {
                case 0:
                    bindHeader(holder, (AccountBookShareProvider.ShareHeader) item);
                    break;

                case 1:
                    bindSection(holder, (AccountBookShareProvider.ShareSectionData) item);
                    break;

                case 2:
                    bindTransaction(holder, (TransactionItem) item);
                    break;

                case 3:
                    bindQrCode(holder, (MultiTypeItem) item);
                    break;
            }
        }

        public final void bindHeader(BaseViewHolder holder, AccountBookShareProvider.ShareHeader item) {
            holder.setImageDrawable(R.id.photo_iv, item.photoDrawable);
            holder.setText(R.id.share_title_tv, item.title);
            // Each amount string is split into two text sizes by formatAmountText, so these fields
            // must hold at least two characters.
            holder.setText(R.id.total_payout_amount_tv, formatAmountText(item.payoutAmount));
            holder.setText(R.id.total_income_amount_tv, formatAmountText(item.incomeAmount));
            holder.setText(R.id.total_balance_amount_tv, formatAmountText(item.balanceAmount));
            holder.setText(R.id.share_desc_tv, item.desc);
        }

        public final void bindQrCode(BaseViewHolder holder, MultiTypeItem item) {
            holder.setText(com.zenlanix.lib.base.R.id.tv_qr_code, item.label);
            // The divider is shown only when the item is expanded and hidden otherwise.
            if (item.expanded) {
                holder.setVisible(com.zenlanix.lib.base.R.id.divider_qr_code, true);
            } else {
                holder.setVisible(com.zenlanix.lib.base.R.id.divider_qr_code, false);
            }

            // The QR image is generated from the share link only when that link is non-empty, and
            // it is set only if createQrCode returned a bitmap; otherwise the layout's image view
            // is left as it was.
            if (!TextUtils.isEmpty(shareService.getShareLink())) {
                Bitmap bitmap = QrCodeUtils.createQrCode(shareService.getShareLink());
                if (bitmap != null) {
                    holder.setImageBitmap(com.zenlanix.lib.base.R.id.iv_qr_code, bitmap);
                }
            }
        }

        public final void bindSection(BaseViewHolder holder, AccountBookShareProvider.ShareSectionData item) {
            holder.setText(R.id.trans_group_title_tv, item.sectionTitle);
            holder.setText(R.id.trans_group_desc_tv, item.sectionSubtitle);
        }

        public final void bindTransaction(BaseViewHolder holder, TransactionItem item) {
            holder.setImageDrawable(R.id.trans_icon_iv, item.icon);
            holder.setText(R.id.title, item.title);
            holder.setText(R.id.subtitle, item.subtitle);
            holder.setText(R.id.amount_tv, item.amount);
        }
    }

    public final Bitmap loadBitmapFromPath(String photoPath) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
        // which makes loadBackgroundBitmap fall back to a resource.
        return BitmapFactory.decodeFile(photoPath);
    }

    /**
     * 加载背景图片
     */
    public final Bitmap loadBackgroundBitmap() {
        Bitmap bitmap = null;

        int photoResId = 0;
        // Reads a JSON string from the main provider; photoPath is tried first, and photoResId is
        // read only when no bitmap came from the path. optInt yields 0 when the key is absent.
        MainProvider commonService = WidgetManager.getMainProvider();
        if (commonService != null) {
            String bgBitmapJson = commonService.getBgPhotoBitmap();
            try {
                final JSONObject object = new JSONObject(bgBitmapJson);
                String photoPath = object.optString("photoPath");
                if (!TextUtils.isEmpty(photoPath)) {
                    bitmap = loadBitmapFromPath(photoPath);
                }
                if (bitmap == null) {
                    photoResId = object.optInt("photoResId");
                }
            } catch (JSONException e) {
                Logger2.logCaught("", "bookop", "AccountBookSharePreviewActivity", e);
            }
        }

        if (bitmap == null) {
            // A resource id of 0, or the month report background, is swapped for one of the five
            // random share photos. Any other stored resource id is decoded as is. Example: JSON
            // with an empty photoPath and no photoResId gives 0, so a random photo is used.
            if (photoResId == 0 || photoResId == com.beltezo.book.R.drawable.main_top_month_report_bg) {
                photoResId = randomBackgroundResId();
            }
            bitmap = loadBitmapFromResource(photoResId);
        }
        return bitmap;
    }

    public final Bitmap loadBitmapFromResource(int resId) {
        // BitmapFactory.decodeResource returns null if the resource cannot be decoded, and that
        // null becomes the result of loadBackgroundBitmap.
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * 随机生成一个图片id
     */
    public final int randomBackgroundResId() {
        int[] resIds = {
                com.beltezo.book.R.drawable.trans_share_bg_photo_1,
                com.beltezo.book.R.drawable.trans_share_bg_photo_2,
                com.beltezo.book.R.drawable.trans_share_bg_photo_3,
                com.beltezo.book.R.drawable.trans_share_bg_photo_4,
                com.beltezo.book.R.drawable.trans_share_bg_photo_5
        };
        int imageId = com.beltezo.book.R.drawable.trans_share_bg_photo_1;

        Random random = new Random();
        // nextInt(5) gives 0 to 4, and each of those indices has a case below, so the photo_1
        // default is replaced on every path.
        int index = random.nextInt(resIds.length);
        switch (index) {
            case 0:
                imageId = com.beltezo.book.R.drawable.trans_share_bg_photo_1;
                break;

            case 1:
                imageId = com.beltezo.book.R.drawable.trans_share_bg_photo_2;
                break;

            case 2:
                imageId = com.beltezo.book.R.drawable.trans_share_bg_photo_3;
                break;

            case 3:
                imageId = com.beltezo.book.R.drawable.trans_share_bg_photo_4;
                break;

            case 4:
                imageId = com.beltezo.book.R.drawable.trans_share_bg_photo_5;
                break;
        }
        return imageId;
    }

    public final SpannableStringBuilder formatAmountText(String content) {

        // Two text sizes come from dimensionToPx for 28 and 14. The last two characters get the
        // smaller size and everything before them the larger.
        int integral = ContextDimensionsKt.dimensionToPx(this, 28);
        int decimal = ContextDimensionsKt.dimensionToPx(this, 14);
        // The variable named dot is the string length. Example: "379.50" has length 6, so indices
        // 0 to 4 ("379.") are large and 4 to 6 ("50") small. A string shorter than two characters
        // gives a negative span start, which setSpan rejects.
        int dot = content.length();
        SpannableStringBuilder amountSpan = new SpannableStringBuilder(content);
        amountSpan.setSpan(new AbsoluteSizeSpan(integral), 0, dot - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountSpan.setSpan(new AbsoluteSizeSpan(decimal), dot - 2, dot, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return amountSpan;
    }

    public final Observable<Integer> buildPreviewItems() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                TransactionQuery transactionOps = ServiceRegistry.getDefault().getTransactionService();
                // The start bound comes from getLatestBookId and the end bound from
                // getLatestTransactionTime, as the transaction service returns them.
                long startTimeL = transactionOps.getLatestBookId();
                // Both bounds pass through ChinaTimeUtils.chinaToLocalMillis before they are formatted
                // for the header and used in every query below, so the text and the totals cover
                // the same range.
                startTimeL = ChinaTimeUtils.chinaToLocalMillis(startTimeL);
                long endTimeL = transactionOps.getLatestTransactionTime();
                endTimeL = ChinaTimeUtils.chinaToLocalMillis(endTimeL);

                // The count from getTransactionTypeCount fills both the header description and the
                // link title.
                int validDaysOfBook = transactionOps.getTransactionTypeCount();

                String start = DateUtil.formatDate(startTimeL, "yyyy年M月d日");
                String end = DateUtil.formatDate(endTimeL, "yyyy年M月d日");
                String desc = getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_header_des, start, end,
                        Integer.valueOf(validDaysOfBook));

                AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
                // Decoding the background runs here on the IO thread; a null bitmap still produces
                // a BitmapDrawable.
                Bitmap bitmap = loadBackgroundBitmap();
                BitmapDrawable photoDrawable = new BitmapDrawable(getResources(), bitmap);

                // Payout is the plain sumAmount over the range and income is sumAmountByCategory
                // over the same range; these two values feed the balance, the link text and the
                // header.
                final double totalPayoutAmount = transactionOps.sumAmount(startTimeL, endTimeL);
                double rawIncome = transactionOps.sumAmountByCategory(startTimeL, endTimeL);
                final double totalIncomeAmount = rawIncome;

                linkTitle2 = getString(com.zenlanix.lib.base.R.string.account_book_share_preview_link_title,
                        AccountInfoPrefs.getDisplayName(AccountManager.getCurrentAccount()), accountBookVo.getName(),
                        Integer.valueOf(validDaysOfBook));
                // Balance is income minus payout. For example, income 500.00 and payout 120.50
                // give 379.50. All three values go through MoneyFormatUtil both in the link text
                // and in the header.
                final double totalBalanceAmount = totalIncomeAmount - totalPayoutAmount;
                linkContent2 = getString(com.zenlanix.lib.base.R.string.account_book_share_preview_link_content,
                        MoneyFormatUtil.formatAmount(totalPayoutAmount),
                        MoneyFormatUtil.formatAmount(totalIncomeAmount),
                        MoneyFormatUtil.formatAmount(totalBalanceAmount));

                // 分享海报里的头部
                AccountBookShareProvider.ShareHeader shareHeader = new AccountBookShareProvider.ShareHeader();
                shareHeader.photoDrawable = photoDrawable;
                shareHeader.title = accountBookVo.getName();
                shareHeader.desc = desc;
                shareHeader.payoutAmount = MoneyFormatUtil.formatAmount(totalPayoutAmount);
                shareHeader.incomeAmount = MoneyFormatUtil.formatAmount(totalIncomeAmount);
                shareHeader.balanceAmount = MoneyFormatUtil.formatAmount(totalBalanceAmount);
                itemList.add(shareHeader);

                // Dates come back in the order groupTransactionsByDate first saw them, so sections
                // appear in query order.
                LinkedHashMap<String, ArrayList<Long>> datedTransMap = groupTransactionsByDate(startTimeL, endTimeL);
                for (String date : datedTransMap.keySet()) {
                    ArrayList<Long> transIdList = datedTransMap.get(date);
                    int transSize = transIdList.size();
                    // The boxed id list is copied into a primitive long array because both the
                    // transaction query and getShowTransDataList take long arrays.
                    long[] ids = new long[transSize];
                    for (int i = 0; i < transSize; i++) {
                        ids[i] = transIdList.get(i);
                    }
                    List<TransactionVo> transactionVoList = transactionOps.queryTransactionsByIdArray(ids);
                    int incomeCount = 0;
                    int payoutCount = 0;
                    for (TransactionVo transactionVo : transactionVoList) {
                        // Type 0 is counted as income and type 1 as payout. Other types count only
                        // toward the section total, so the two parts can add up to less than the
                        // total.
                        if (transactionVo.getType() == 0) {
                            incomeCount += 1;
                        } else if (transactionVo.getType() == 1) {
                            payoutCount += 1;
                        }
                    }
                    // The subtitle is des1, the total count, then des2, followed by an income part
                    // and a payout part only when their counts are above zero. Example: 2 of type
                    // 0 and 1 of type 1 gives des1 3 des2 des3 2 unit des4 1 unit.
                    StringBuilder descTextBuilder = new StringBuilder(16);
                    descTextBuilder.append(ResourceUtils.getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des1));
                    descTextBuilder.append(transactionVoList.size());
                    descTextBuilder.append(ResourceUtils.getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des2));
                    if (incomeCount > 0) {
                        descTextBuilder.append(ResourceUtils.getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des3));
                        descTextBuilder.append(incomeCount);
                        descTextBuilder.append(ResourceUtils.getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_unit));
                    }
                    if (payoutCount > 0) {
                        descTextBuilder.append(ResourceUtils.getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_des4));
                        descTextBuilder.append(payoutCount);
                        descTextBuilder.append(ResourceUtils.getString(com.zenlanix.lib.base.R.string.account_trans_share_preview_section_unit));
                    }
                    AccountBookShareProvider.ShareSectionData sectionItem = new AccountBookShareProvider.ShareSectionData();
                    sectionItem.sectionTitle = date;
                    sectionItem.sectionSubtitle = descTextBuilder.toString();
                    itemList.add(sectionItem);

                    String accountTemplate = AccountBookManager.getInstance().getCurrentBook().getAccountBookTemplate();
                    // Rows for the same ids are added right after their section item, which keeps
                    // each date's transactions under their header in the list.
                    itemList.addAll(WidgetManager.getTransProvider()
                            .getShowTransDataList(AccountBookSharePreviewActivity.this, accountTemplate, ids));
                }

                // 海报底部显示二维码
                MultiTypeItem qrItem = new MultiTypeItem();
                // The QR footer is added last, after every date section, so it ends the poster.
                qrItem.label = getString(com.zenlanix.lib.base.R.string.base_share_preview_qr_des_trans);
                itemList.add(qrItem);

                // Exactly one value is emitted and the stream then completes, so the success
                // consumer runs once per subscription.
                emitter.onNext(1);
                emitter.onComplete();
            }
        });
    }

    /**
     * Groups transaction ids by their formatted trade date, keeping query order.
     */
    public LinkedHashMap<String, ArrayList<Long>> groupTransactionsByDate(long originalStartTime, long originalEndTime) {
        // Results come from a single queryPage call with the fixed arguments 36 and 0 over the
        // given time range; only what that one call returns is grouped.
        TransactionQuery transactionOps = ServiceRegistry.getDefault().getTransactionService();
        TransFilterParams params = new TransFilterParams();
        params.setBeginTime(originalStartTime);
        params.setEndTime(originalEndTime);
        List<TransactionVo> transactionVoList = transactionOps.queryPage(params, 36, 0);

        LinkedHashMap<String, ArrayList<Long>> datedTransMap = new LinkedHashMap<>();
        for (TransactionVo transactionVo : transactionVoList) {
            // The date key pattern is read from a string resource and formatted in simplified
            // Chinese. Trades that format to the same text share a key, even if their times
            // differ.
            String keyDate = new SimpleDateFormat(AppContextHolder.application.getString(R.string.trans_common_res_id_456),
                    Locale.SIMPLIFIED_CHINESE).format(new Date(transactionVo.getTradeTime()));
            // LinkedHashMap keeps the order in which each date key first appears. Example: trades
            // on days A, A and B give {A: [id1, id2], B: [id3]}. An empty result gives an empty
            // map and therefore no sections.
            if (datedTransMap.containsKey(keyDate)) {
                datedTransMap.get(keyDate).add(transactionVo.getId());
            } else {
                ArrayList<Long> dateTransList = new ArrayList<>();
                dateTransList.add(transactionVo.getId());
                datedTransMap.put(keyDate, dateTransList);
            }
        }
        return datedTransMap;
    }
}
