/*
 * Fetches the data behind an account-book share on background tasks and hands it to two listeners.
 * loadShareData runs DataLoader, which sums the book's report record amounts and reads its
 * transaction count, then builds a QQ share text and a WeChat title for the ShareContentListener.
 * startShare runs ShareTask, which writes the default share icon as a JPEG under
 * AccountBookShareManager.baseDir and asks AccountBookShareManager to create the share. A
 * successful ShareResult goes to the ShareResultListener. Both listeners must be set through the
 * setters before a task finishes, or its output is lost.
 */
package com.beltezo.biz.main.accountbook.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.bookop.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.ShareType;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.AccountBookShareManager;
import unnamed.AccountBookShareManager.ShareResult;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ProgressDialog2;
import unnamed.ResourceUtils;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TradeRecord3;

/**
 * 
 * 账本分享的信息获取服务
 * 
 */
public class BookShareInfoService {
    /**
     * Read from resources once, when the class loads, through BaseApplication.context. It serves
     * as the share description and as the QQ text when building content fails.
     */
    public static final String defaultShareContent = BaseApplication.context.getString(R.string.BookShareInfoService_res_id_0); // 默认分享内容
    public Context context; // 上下文
    public AccountBookVo accountBook; // 要分享的账本对象
    public ShareResultListener shareListener;

    public ShareContentListener contentListener;

    public BookShareInfoService(Context context, AccountBookVo accountBook) {
        this.context = context;
        this.accountBook = accountBook;

    }

    /**
     * 发起分享
     */
    public void startShare(ShareType shareType, boolean showPreviewTip) {
        // The empty argument array is never read by doInBackground.
        new ShareTask(shareType, showPreviewTip).execute(new String[] {});
    }
    
    /**
     * 异步加载分享数据
     */
    public void loadShareData() {
        new DataLoader().execute(new Void[] {});
    }
    
    public final void buildShareContent(double amount, int transTotalCount) {
        String qqShareText = null;
        String wxShareTitle = null;
        
        try {
            String moneyStr = MoneyFormatUtil.formatTwoDecimal(amount);
            
            // The template is chosen by the length of the formatted amount: a 7-character string
            // uses the first, an 8-character one the second.
            if(moneyStr.length() <= 7) {
                qqShareText = BaseApplication.context.getString(R.string.BookShareInfoService_qq_share_content, transTotalCount, moneyStr);
            }else {
                qqShareText = BaseApplication.context.getString(R.string.BookShareInfoService_qq_share_content_2, transTotalCount, moneyStr);
            }
            
            String accountBookName = accountBook.getAccountBookName();
            wxShareTitle = BaseApplication.context.getString(R.string.BookShareInfoService_wx_share_title, accountBookName, transTotalCount, MoneyFormatUtil.formatCurrency(amount, null));
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "BookShareInfoService", e);
            qqShareText = defaultShareContent;
        }
        
        // Without a content listener, the built strings are discarded.
        if(contentListener != null) {
            contentListener.onContentReady(qqShareText, wxShareTitle);
        }
    }
    
    /**
     * 设置分享结果监听
     */
    public void setShareResultListener(ShareResultListener shareResultListener) {
        this.shareListener = shareResultListener;
    }
    
    public void setShareContentListener(ShareContentListener listener) {
        this.contentListener = listener;
    }

    /**
     * 分享任务
     *
     */
    public class ShareTask extends IOAsyncTask<String, Integer, ShareResult> {
        public ShareType shareType; // 要分享的平台的类型
        public ProgressDialog2 progressDialog;
        public boolean showPreviewTip;

        public ShareTask(ShareType shareType, boolean showPreviewTip) {
            this.shareType = shareType;
            this.showPreviewTip = showPreviewTip;
        }

        @Override
        public void onPreExecute() {
            if(!showPreviewTip){
                // showPreviewTip only chooses the dialog message; both branches create a dialog.
                progressDialog = ProgressDialog2.createWithMessage(context, ResourceUtils.getString3(R.string.mymoney_common_res_id_40));
            }else{
                progressDialog = ProgressDialog2.createWithMessage(context, ResourceUtils.getString3(com.zenlanix.lib.base.R.string.base_share_preview_progress_dialog_tip));
            }
        }

        @Override
        public ShareResult doInBackground(String... params) {
            String accountBookName = accountBook.getAccountBookName();
            String shareDesc = BookShareInfoService.defaultShareContent;

            // The icon file is a side step: an IOException is only logged, and the share request
            // below still runs.
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_accbook_share_default);
                
                File file = new File(AccountBookShareManager.baseDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                
                // The current millisecond count is appended straight to baseDir as the file name,
                // so each run writes a new file. The path is saved to preferences only when
                // decoding gave a bitmap.
                String screenshotPath = AccountBookShareManager.baseDir + System.currentTimeMillis();
                file = new File(screenshotPath);
                if(bitmap != null) {
                    ImageUtils.saveBitmapAsJpeg(bitmap, file);
                    AppPreferences.setShareAccbookScreenShotPath(screenshotPath);
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "bookop", "BookShareInfoService", e);
            }

            String Url = URLConfig.accountBookShareUrl;
            AccountBookShareManager shareManager = AccountBookShareManager.forAccountBook(accountBook);
            // Always sends the default description, not the text built by buildShareContent.
            return shareManager.shareAccountBook(Url, accountBookName, shareDesc);
        }

        @Override
        public void onPostExecute(ShareResult v) {
            // The dialog is dismissed even when the task failed, and then cleared.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            
            // A null result, a failed one and a successful one with no listener all end in the
            // same error toast.
            if(v != null && v.isSuccess() && shareListener != null) { // 分享前数据已准备好
                shareListener.onShareResult(v, shareType);
            }else {
                ToastUtils.show(com.zenlanix.lib.base.R.string.base_share_preview_load_info_error);
            }
        }
    }

    /**
     * 数据加载任务
     *
     */
    public class DataLoader extends AsyncBackgroundTask<Void, Integer, Void> {
        /**
         * Both stay 0 when the clone fails, so the content is then built for zero transactions and
         * a zero amount.
         */
        public double totalAmount = 0;
        public int transactionCount = 0;
        
        public List<TradeRecord3> items;
        
        /*
         * 计算总金额
         */
        public double sumAmounts(List<TradeRecord3> items) {
            // A null list sums to 0. Each amount is converted with doubleValue, so amounts of 10.5
            // and 4.25 give 14.75.
            double amounts = 0;
            if(items != null){
                for(TradeRecord3 item : items){
                    amounts += item.getAmount().doubleValue();
                }
            }
            return amounts;
        }
        
        @Override
        public Void doInBackground(Void... params) {
            // 加载分享数据
            TransFilterParams filterParams = new TransFilterParams();
            filterParams.setBeginTime(-1L);
            filterParams.setEndTime(-1L);

            try {
                // reset and the setters below act on the object that clone returned, not on the
                // one getInstance returns.
                ReportFilterVo mReportFilterVo = ReportFilterVo.getInstance().clone();
                mReportFilterVo.reset();
                mReportFilterVo.setReportType(1);
                mReportFilterVo.setBeginTime(-1L); // 起始时间
                mReportFilterVo.setEndTime(-1L); // 结束时间

                items = ServiceRegistry.getInstance(accountBook).getReportService().getReportRecords(mReportFilterVo);
                totalAmount = sumAmounts(items);
                // The count comes from the transaction service, separate from the report records
                // summed above, and it is narrowed from long to int.
                transactionCount = (int) ServiceRegistry.getInstance(accountBook).getTransactionService().getTransactionCount();
            } catch (CloneNotSupportedException e) {
                LogHelper.logCaught("", "bookop", "BookShareInfoService", e);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs after doInBackground, including when it caught an exception.
            buildShareContent(totalAmount, transactionCount);
        }
    }

    /**
     * 分享结果监听器
     *
     */
    public interface ShareResultListener {
        void onShareResult(ShareResult result, ShareType shareType);
    }
    
    public interface ShareContentListener {
        /**
         * Called with the QQ share text first and the WeChat title second, whatever the parameter
         * names say.
         */
        void onContentReady(String title, String content);
    }

}
