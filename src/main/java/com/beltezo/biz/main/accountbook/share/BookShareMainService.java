/*
 * Drives sharing an account book to social platforms, with BookShareInfoService supplying the
 * data. The constructor registers this object as both of that service's listeners. loadData then
 * fills the QQ text and WeChat title, and a ShareTask result fills the share URL, code, token,
 * sign and link. share reuses those cached values when all four are set; otherwise it fetches
 * them, and onShareResult then calls doShare. doShare assembles web page or mini-program content,
 * hands it to ShareHelper with toast callbacks and starts a statistics report, while a silent
 * share stops at fetching and caching.
 */
package com.beltezo.biz.main.accountbook.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.MiniProgramConfig;
import com.beltezo.vendor.socialshare.MiniProgramHelper;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountBookShareManager;
import unnamed.AccountBookShareManager.ShareResult;
import unnamed.BaseApplication;
import unnamed.EventBus;
import unnamed.ImageUtils;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.ServiceRegistry;
import unnamed.ShareHelper;
import unnamed.ShareInfoStore;
import unnamed.SuiteBgHelper;
import unnamed.ToastUtils;
import unnamed.WidgetManager;

/**
 * 
 * 账本分享的主服务
 * 
 */
public class BookShareMainService implements BookShareInfoService.ShareContentListener, BookShareInfoService.ShareResultListener {
    public static final String defaultShareDescription = BaseApplication.context.getString(R.string.BookShareMainService_res_id_0); // 默认分享描述文本

    public Context context; // 上下文
    public AccountBookVo accountBook; // 要分享的账本对象
    /**
     * The four fields that share checks stay null until a successful result. onShareResult then
     * stores "none" for any empty entry, so they are never empty again and later shares skip the
     * fetch.
     */
    public String shareUrl = null;
    public String shareCode = null;
    public String shareToken = null;
    public String shareSign = null;
    public String shareLink = null;
    /**
     * Both start empty and are replaced by onContentReady. The builders fall back to templates
     * while they are empty or null.
     */
    public String qqShareText = "";
    public String wxShareTitle = "";
    public boolean pending = false;
    /**
     * Set by shareWebPage. Once set, every later doShare uses it in place of a built title and
     * content.
     */
    public ShareContentWebPage webPageContent;

    public BookShareInfoService infoService;
    /**
     * Also passed to startShare as showPreviewTip, so a silent fetch shows the preview message in
     * its dialog.
     */
    public boolean silentShare;

    public BookShareMainService(Context context, AccountBookVo accountBook) {
        this.context = context;
        this.accountBook = accountBook;
        
        infoService = new BookShareInfoService(context, accountBook);
        infoService.setShareResultListener(this);
        infoService.setShareContentListener(this);
    }

    @Override
    public void onShareResult(ShareResult result, ShareType shareType) {
        if (result.isSuccess()) {
            String[] localResult = result.getResult();

            // At least four entries are required, in this order: URL, code, token and sign. A
            // fifth entry, the link, is optional.
            if (localResult == null || localResult.length < 4) {
                ToastUtils.show(BaseApplication.context.getString(com.beltezo.book.R.string.ShareAccountBookManager_res_id_4));
                return;
            }

            if (!TextUtils.isEmpty(localResult[0])) {
                shareUrl = localResult[0];
            } else {
                shareUrl = "none";
            }

            if (!TextUtils.isEmpty(localResult[1])) {
                shareCode = localResult[1];
            } else {
                // A placeholder instead of an empty value: ["u", "", "t", "s"] leaves shareCode as
                // "none". The emptiness test in share accepts it, and it flows into the SMS text,
                // mini-program path and statistics.
                shareCode = "none";
            }

            if (!TextUtils.isEmpty(localResult[2])) {
                shareToken = localResult[2];
            } else {
                shareToken = "none";
            }

            if (!TextUtils.isEmpty(localResult[3])) {
                shareSign = localResult[3];
            } else {
                shareSign = "none";
            }

            if (localResult.length > 4 && !TextUtils.isEmpty(localResult[4])) {
                shareLink = localResult[4];
            }

            // doShare returns at once for a silent share, yet the success event below is still
            // posted.
            doShare(shareType);

            EventBus.post("share_accbook_success");

        } else {
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.show(result.getMessage());
            }
        }

    }

    @Override
    public void onContentReady(String title, String content) {
        qqShareText = title;
        wxShareTitle = content;
    }
    
    public void shareWebPage(ShareType type, ShareContentWebPage content) {
        webPageContent = content;
        // The content is stored before the network check, so it stays set even when the toast ends
        // this call.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_38));
            return;
        }

        shareNormally(type);
    }

    public void loadData() {
        infoService.loadShareData();
    }

    public final void shareNormally(ShareType type) {
        share(type, false);
    }

    public void share(ShareType type, boolean silent) {
        silentShare = silent;

        // All four values being present means an earlier fetch succeeded, so the share runs
        // without another request.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareCode) && !TextUtils.isEmpty(shareToken) && !TextUtils.isEmpty(shareSign)) {
            doShare(type);
        } else {
            // Asynchronous: the share continues in onShareResult once the task finishes.
            infoService.startShare(type, silentShare);
        }
    }

    public final void doShare(final ShareType type) {
        if(silentShare) return;
        
        ShareContentWebPage webPage = webPageContent;
        BaseShareContent shareContent = webPage;
        // The title is left unset when the book name is empty; the content is always set.
        if(shareContent == null) {
            webPage = new ShareContentWebPage();
            shareContent = webPage;
            String accountBookName = accountBook.getAccountBookName();

            if(!TextUtils.isEmpty(accountBookName)) {
                shareContent.setTitle(buildShareTitle(type));
            }
            shareContent.setContent(buildShareContent(type));
        }
        
        
        // The URL goes through two steps: its sf parameter is set to the platform type, then the
        // check-page option is added or removed.
        if(!TextUtils.isEmpty(shareUrl)) {
            String modifiedUrl = replaceSfParam(shareUrl, type.getType());
            if(!TextUtils.isEmpty(modifiedUrl)) {
                // 根据分享的目标平台，对分享的链接进行适当的处理
                shareContent.setTargetUrl(buildCheckPageUrl(type, modifiedUrl));
            }
        }

        // The thumbnail falls back from the book's custom thumbnail, to its suite skin drawable,
        // to the default share icon.
        Bitmap icon = WidgetManager.getInstance().getAccBookThumbIfUseCustom(accountBook);
        if(icon == null){
            int skin = SuiteBgHelper.getSuiteDrawableFallback(accountBook);
            icon = BitmapFactory.decodeResource(context.getResources(), skin);
        }

        if (null == icon) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_accbook_share_default);
        }


        ShareImage shareImage = new ShareImage(ImageUtils.flattenAlpha(icon));
        // The thumb is set on webPage, which is either the stored web page content or the newly
        // built one. The mini-program branch copies the thumb from there.
        webPage.setThumb(shareImage);
        if(type == ShareType.WEIXIN_FRIEND){
            MiniProgramConfig.MiniProgram miniProgram = MiniProgramHelper.getAccountBookMiniProgram();
            if(miniProgram != null ){
                // Only WeChat friend shares whose config has status equal to 1 and a non-empty id
                // switch to mini-program content; all other cases share the web page.
                if(miniProgram.status == 1 && !TextUtils.isEmpty(miniProgram.miniProgramId)){
                    ShareContentMiniProgram shareContentMiniProgram = new ShareContentMiniProgram();
                    shareContentMiniProgram.setTitle(shareContent.getTitle());
                    shareContentMiniProgram.setContent(shareContent.getContent());
                    shareContentMiniProgram.setTargetUrl(shareContent.getTargetUrl());
                    shareContentMiniProgram.setThumb(webPage.getThumb());
                    shareContentMiniProgram.setUserName(miniProgram.miniProgramId);
                    // The path is the configured prefix followed directly by the query. A prefix
                    // "p?" with code "abc" gives
                    // "p?shareCode=abc&filterType=all&shareFrom=MiniProgram".
                    shareContentMiniProgram.setPath(miniProgram.miniProgramPath + "shareCode=" + shareCode + "&filterType=all&shareFrom=MiniProgram");
                    shareContentMiniProgram.setType(miniProgram.type);
                    shareContent = shareContentMiniProgram;
                }
            }
        }
        
        // context must be an Activity; any other Context throws a ClassCastException here.
        ShareHelper.shareWithContent((Activity)context, type.getPlatformType(), shareContent, new MyMoneyShareListener(){
            @Override
            public void onCancel(String tag) {
                // The "copy_link" tag gets its own toast in each callback.
                if("copy_link".equals(tag)){
                    ToastUtils.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_47));
                }else{
                    ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_cancel));
                }
            }

            @Override
            public void onError(String tag, ShareException e) {
                String message = e.getMessage();
                if("copy_link".equals(tag)){
                    ToastUtils.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_45));
                }else if(TextUtils.isEmpty(message)){
                    ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_error));
                }else{
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onSuccess(String tag) {
                if("copy_link".equals(tag)){
                    ToastUtils.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_43));
                }else {
                    ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_success));
                    // Only a successful share through a platform other than copy link records the
                    // share time.
                    ShareInfoStore.forBook(accountBook).setLastShareTime(System.currentTimeMillis());
                }
            }
        });

        // 更新分享统计
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            // This runs regardless of which callback fires, so a cancelled share is reported too.
            if (!TextUtils.isEmpty(shareCode) && !TextUtils.isEmpty(type.getType())) {
                StatisticTask task = new StatisticTask();
                task.execute(type.getType());
            }
        }
    }

    /**
     * 获取当前账本分享链接
     */
    public String getShareLink() {
        return shareLink;
    }

    public final String buildShareContent(ShareType type) {
        String content = defaultShareDescription;

        String accountBookName = accountBook.getAccountBookName();
        // QZONE keeps the default description, and SMS embeds shareCode, which can be "none".
        switch (type) {
            case WEIXIN_FRIEND:
                content = BaseApplication.context.getString(R.string.BookShareMainService_res_id_19);
                break;
            case QQ:
                if (!TextUtils.isEmpty(qqShareText)) {
                    content = qqShareText;
                } else {
                    content = defaultShareDescription;
                }
                break;
            case QZONE:
                break;
            case SINA_WEIBO:
                content = BaseApplication.context.getString(R.string.BookShareMainService_sina_weibo_share_content, accountBookName, defaultShareDescription);
                break;
            case SMS:
                content = BaseApplication.context.getString(R.string.BookShareMainService_sms_share_content, accountBookName, shareCode);
                break;
            default:
                content = BaseApplication.context.getString(R.string.BookShareMainService_default_share_content, accountBookName, defaultShareDescription);
                break;
        }

        return content;
    }
    
    public final String buildCheckPageUrl(ShareType shareType, String shareTargetUrl) {
        String targerUrl = shareTargetUrl;
        
        switch (shareType) {
            case SMS:
            case QQ:
                {
                    // For SMS and QQ the option is appended once: "a?id=1" becomes
                    // "a?id=1&opt=checkpage", and a URL that already has it is left as is. Every
                    // other type has all occurrences removed.
                    if (!shareTargetUrl.contains("&opt=checkpage")) {
                        targerUrl += "&opt=checkpage";
                    }
                }
                break;
            default:
                {
                    targerUrl = shareTargetUrl.replaceAll("&opt=checkpage", "");
                }
                break;
        }
        
        return targerUrl;
    }

    public final String buildShareTitle(ShareType shareType) {
        String accountBookName = accountBook.getAccountBookName();
        String shareTitle = BaseApplication.context.getString(R.string.BookShareMainService_share_title, accountBookName);
        
        switch (shareType) {
            case QQ:
                shareTitle = BaseApplication.context.getString(R.string.BookShareMainService_qq_share_title, accountBookName);
                break;
            case BBS:
                {
                    // For BBS the title sums amounts on the calling thread through the transaction
                    // service.
                    Double totalExpense = ServiceRegistry.getInstance(accountBook).getTransactionService().sumAmount(-1L, -1L);
                    shareTitle = BaseApplication.context.getString(R.string.BookShareMainService_bbs_share_title, accountBookName, MoneyFormatUtil.formatWithCurrency(totalExpense.doubleValue(), null));
                }
                break;
            case WEIXIN_TIMELINE:
            case WEIXIN_FRIEND:
                // wxShareTitle is empty or null until loadData delivers a title, and until then
                // the WeChat template is used.
                if(TextUtils.isEmpty(wxShareTitle)) {
                    shareTitle = BaseApplication.context.getString(R.string.BookShareMainService_wx_share_title, accountBookName);
                }else {
                    shareTitle = wxShareTitle;
                }
                
                break;
            default:
                break;
        }
        
        return shareTitle;
    }
    
    public final String replaceSfParam(String url, String sf) {
        String content = null;
        Pattern pattern = Pattern.compile("sf=[a-zA-Z]*");
        // The match runs on the shareUrl field, not on url. doShare passes shareUrl, so both are
        // the same there.
        Matcher matcher = pattern.matcher(shareUrl);
        
        if(matcher.find()) {
            // Only the letters after "sf=" are replaced. With sf "qq", "a?sf=web&x=1" becomes
            // "a?sf=qq&x=1", while "sf=ab1" becomes "sf=qq1".
            content = matcher.replaceAll("sf=" + sf);
        }else {
            content = url;
        }
        
        return content;
    }
    
    public class StatisticTask extends AsyncBackgroundTask<String, Integer, ShareResult> {

        @Override
        public ShareResult doInBackground(String... strings) {
            String shareType = strings[0];
            // Returns null without a request when either value is empty. The result is not used
            // either way, since the task defines no onPostExecute.
            if (!TextUtils.isEmpty(shareType) && !TextUtils.isEmpty(shareCode)) {
                return AccountBookShareManager.forAccountBook(accountBook).shareToPlatform(shareCode, shareType, "all");
            }

            return null;
        }

    }

}
