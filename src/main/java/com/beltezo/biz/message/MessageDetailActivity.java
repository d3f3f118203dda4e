/*
 * Shows one message passed in the Intent as a Parcelable under "extra_key_message": onCreate finds
 * the views, reads the message, then fills the title, icon and body and sets up the invitation
 * button. A type 20 message with a readable BookId, whose title differs from a given resource
 * string, opens MessageWebViewActivity on a book page and finishes this screen. Type 3 bodies
 * render as HTML in the WebView; others go through linkifyText, which puts an icon before each URL
 * and makes the URL a clickable span that opens ForumDetailActivity. Invitation types 10 to 12
 * show a button whose label and enabled state follow the message's handle result, and
 * InvitationMessageHelper refreshes it through a callback.
 */
package com.beltezo.biz.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.LinkTouchMovementMethod;
import unnamed.LinkIconSpan;
import com.beltezo.widget.textview.TouchableSpan;
import unnamed.BookServiceHolder;
import unnamed.TimeUtil;
import unnamed.ImageLoaderProvider;
import unnamed.ToastUtils;
import unnamed.AccountManager;
import unnamed.ApiUrlConfig;

/**
 * 消息详情页面
 */
public class MessageDetailActivity extends BaseToolBarActivity {
    public static final Pattern urlPattern = Pattern.compile(
            "(http://|ftp://|https://|www\\.|http://www\\.|https://www\\.){1}"
                    + "[-A-Za-z0-9+&@#/%?=~_|!:,.;]*"
                    + "\\.[-A-Za-z0-9+&@#/%?=~_|!:,;]*[-A-Za-z0-9+&@#/%?=~_|]");

    /**
     * Set only by readIntentExtras; when it stays null the activity finishes and onCreate returns
     * before binding.
     */
    public Message message2;//消息对象

    public TextView titleView;//标题TextView
    public ScrollView contentScroll;//消息内容ScrollView
    public TextView contentText;//消息内容TextView
    public WebView webContent;//消息内容WebView
    public ImageView iconView;//图标ImageView
    public TextView timeView;//时间TextView
    public Button applyButton;//按钮Button

    /**
     * Copied from the message in readIntentExtras; only type 20 triggers the book lookup there.
     */
    public int messageType = -1;//消息类型
    /**
     * Stays -1 unless a type 20 message carries a numeric "BookId" in its extra params; -1 means
     * no book page is opened.
     */
    public long bookId = -1;//账本ID, 用于跳转到账本的WebView展示页面

    /**
     * Created for each message in readIntentExtras; its callbacks recompute applyButton after the
     * invitation state changes.
     */
    public InvitationMessageHelper invitationHelper;//邀请信息辅助类对象

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_detail_activity);
        // Views must exist before readIntentExtras, which writes the relative time into timeView.
        initViews();

        readIntentExtras();//读取IntentExtras
        if (message2 == null) {
            return;
        }
        bindMessage();//绑定消息数据
        updateAction();//更新消息Action
    }

    /**
     * 初始化View
     */
    public final void initViews(){
        titleView = (TextView) findViewById(R.id.message_title_tv);
        contentScroll = (ScrollView) findViewById(R.id.message_content_sv);
        contentText = (TextView) findViewById(R.id.message_content_tv);
        webContent =(WebView) findViewById(R.id.web_content_wv);
        iconView = (ImageView) findViewById(R.id.message_icon_iv);
        timeView = (TextView) findViewById(R.id.message_time_tv);
        applyButton = (Button) findViewById(R.id.message_apply_btn);

        setMenuVisible(false);

        // Clicks arrive in onClick, which reacts only to this button.
        applyButton.setOnClickListener(this);
    }

    /**
     * 读取IntentExtras
     */
    public final void readIntentExtras(){
        Intent intent = getIntent();
        //EXTRA_KEY_MESSAGE参数是必须传入的
        message2 = intent.getParcelableExtra("extra_key_message");
        if(message2 == null){
            LogHelper.logDebug("MessageDetailActivity", "EXTRA_KEY_MESSAGE parameter is null");
            finish();
            return;
        }
        //新建邀请信息辅助类对象, 处理账本邀请消息
        invitationHelper = new InvitationMessageHelper(this, message2, new InvitationMessageHelper.InvitationCallback() {
            @Override
            public void onMessageUpdated(Message msg) {
                updateApplyButton();
            }

            @Override
            public void onJoinStatus(String status, String msg) {
                // Status "5" marks the message as handled with result 2, which updateApplyButton
                // shows as a disabled button, and passes the message to the message service.
                if("5".equals(status)){
                    message2.setHandleResult(2);
                    BookServiceHolder.getDefault().getMessageService().isMessageSent(message2);
                    updateApplyButton();
                }
            }
        });
        //获取消息类型
        messageType = message2.getType();
        switch (messageType){
            case 20:
                JSONObject object = message2.getExtraParams();
                if(object != null){
                    try {
                        // A missing or non-numeric "BookId" throws and falls back to -1, so the
                        // book page is skipped.
                        bookId = object.getLong("BookId");
                    } catch (Exception e) {
                        bookId = -1;
                    }
                }
                break;
            default:
                break;
        }
        //如果有bookId, 且标题与MessageDetailActivity_res_id_0不同, 则跳转到账本WebView页面
        if(bookId != -1 && !getString(R.string.MessageDetailActivity_res_id_0).equals(message2.getTitle())){
            openBookPage(bookId);
            finish();
        }
        setBackTitle2("\u6d88\u606f\u8be6\u60c5");
        //设置时间
        timeView.setText(TimeUtil.formatTimeAgo(message2.getCreatedTime()));
    }

    /**
     * 绑定消息数据
     */
    public final void bindMessage(){
        Message message = this.message2;
        String iconName = message.getIconName();
        String iconUrl = message.getIcon();
        // A custom header needs both an icon name and an icon URL; the URL is also stored as the
        // thumbnail, and the image loads asynchronously with the default icon as placeholder and
        // on error. Exceptions thrown while enqueueing are logged.
        if (!TextUtils.isEmpty(iconName) && !TextUtils.isEmpty(iconUrl)) {
            titleView.setText(iconName);
            message.setThumbnailUrl(iconUrl);
            try {
                ImageLoaderProvider.get(iconView.getContext()).enqueue(
                        new ImageRequest.Builder(iconView.getContext()).data(iconUrl).target(iconView).placeholder(R.drawable.icon_message_default).error(R.drawable.icon_message_default).build()
                );
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "MessageDetailActivity", e);
            }
        } else if (message.getScope() == 3 && message.getType() == 113) {
            iconView.setImageResource(R.drawable.icon_message_budget_alert);
            titleView.setText(getString(R.string.mymoney_common_res_id_253));
        } else {
            iconView.setImageResource(R.drawable.icon_message_default);
            titleView.setText(getString(R.string.mymoney_common_res_id_254));
        }

        // Type 3 content is treated as HTML for the WebView with the text scroll hidden; all other
        // types show linkified plain text.
        if (message.getType() == 3) {
            contentScroll.setVisibility(View.GONE);
            webContent.setVisibility(View.VISIBLE);
            webContent.loadData(message.getContent(), "text/html", null);
        } else {
            showContent(message.getContent());
            webContent.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据消息类型更新消息Action
     */
    public final void updateAction() {
        // Only invitation types 10, 11 and 12 show the button; for other types it keeps its layout
        // visibility.
        switch (message2.getType()) {
            case 10:
            case 11:
            case 12:
                updateApplyButton();//更新邀请Button
                break;
            default:
                break;
        }
    }

    /**
     * 更新邀请Button
     */
    public final void updateApplyButton(){
        String strResId;
        // Handle results 1, 2 and 3 each get their own label with the button disabled; any other
        // value shows an enabled button.
        switch (message2.getHandleResult()){
            case 2:
                strResId = getString(R.string.mymoney_common_res_id_247);
                setApplyButton(strResId, false);
                break;
            case 3:
                strResId = getString(R.string.mymoney_common_res_id_246);
                setApplyButton(strResId, false);
                break;
            case 1:
                strResId = getString(R.string.mymoney_common_res_id_245);
                setApplyButton(strResId, false);
                break;
            default:
                strResId = getString(R.string.mymoney_common_res_id_261);
                setApplyButton(strResId, true);
                break;
        }
    }

    /**
     * 设置Button属性
     */
    public final void setApplyButton(String resId, boolean clickable){
        // A null label leaves the button untouched; clickable and enabled are set together so the
        // button both ignores taps and looks disabled.
        if(resId != null){
            applyButton.setText(resId);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setClickable(clickable);
            applyButton.setEnabled(clickable);
        }
    }

    /**
     * 账本邀请处理
     */
    public final void handleInvitation(){
        int type = message2.getType();
        // Only types 10 and 11 accept an invitation; a type 12 message shows the button, but a
        // click on it does nothing here.
        switch (type){
            case 10:
            case 11:
                invitationHelper.acceptInvitation();
                break;
        }
    }

    /**
     * 构建Web链接
     */
    public final String buildWebUrl(long bookId){
        // Example: with bookId 42 and a base URL without a query, the result is the base plus "?"
        // and the query built from bookId=42; if the base already has a query, "&" joins them
        // instead. If building the query throws, paramStr stays empty and the URL ends with the
        // separator alone.
        List<HttpClientHelper.NameValuePair> params = new ArrayList<HttpClientHelper.NameValuePair>();
        params.add(new HttpClientHelper.NameValuePair("bookId", String.valueOf(bookId)));
        String paramStr = "";
        try {
            paramStr = HttpClientHelper.buildQueryString(params);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "MessageDetailActivity", e);
        }
        String tallyRecordUrl = ApiUrlConfig.getInstance().getTallyRecordUrl();
        Uri uri = Uri.parse(tallyRecordUrl);
        String query = uri.getQuery();
        if(TextUtils.isEmpty(query)){
            return tallyRecordUrl + "?" + paramStr;
        }else{
            return tallyRecordUrl + "&" + paramStr;
        }
    }

    /**
     * 打开账本的WebView页面
     */
    public final void openBookPage(long bookId){
        // Requires network and a signed-in account name, toasting a different message for each
        // failure; the "right_menu" value 1 makes MessageWebViewActivity show its sync menu.
        if(NetworkUtils2.isNetworkAvailable(BaseApplication.application)){
            String account = AccountManager.getAccountName();
            if (!TextUtils.isEmpty(account)) {
                String url = buildWebUrl(bookId);
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(activity, MessageWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.mymoney_common_res_id_22));
                    intent.putExtra("right_menu", 1);
                    startActivity(intent);
                }
            } else {
                ToastUtils.show(getString(R.string.MessageDetailActivity_res_id_10));
            }
        }else{
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
        }
    }

    /**
     * 设置消息内容, 带链接的TextView
     */
    public void showContent(String content){
        if(contentText != null){
            // Four leading spaces indent the first line; the text is replaced only when
            // linkifyText returns non-null, and LinkTouchMovementMethod lets the link spans
            // receive taps.
            CharSequence charSequence = linkifyText(this, "    " + content);//文本增加缩进
            if(charSequence != null){
                contentText.setMovementMethod(new LinkTouchMovementMethod(this));
                contentText.setText(charSequence);
            }
        }
    }

    /**
     * 设置消息内容里链接的属性
     */
    public final CharSequence linkifyText(final Context context, String text){
        // Rebuilds the text piece by piece: for each URL match, the plain text since the previous
        // match is copied, then a space if that text was non-empty, a one-character icon span, the
        // URL and a trailing space.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(text)){
            int start = 0;
            int end = 0;
            int lastEnd = 0;//上一个链接的结束位置
            Matcher matcher = urlPattern.matcher(text);
            while(matcher.find()){
                start = matcher.start();
                end = matcher.end();
                final String urlString = matcher.group();
                SpannableString icon = new SpannableString(" ");//链接前的图片
                int color = Color.parseColor("#dfeaf4");//链接的背景色
                icon.setSpan(new LinkIconSpan(context, color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CharSequence subSequence = text.subSequence(lastEnd, start);
                builder.append(subSequence);
                if(!TextUtils.isEmpty(subSequence)){
                    builder.append(" ");
                }
                builder.append(icon);
                builder.append(urlString);
                builder.append(" ");
                setLinkSpan(builder, builder.length() - matcher.group().length() - 1, builder.length(), urlString);
                lastEnd = end;
            }
            // lastEnd is 0 only when nothing matched, since every match ends past position 0.
            if(lastEnd != 0){
                CharSequence subSequence = text.subSequence(lastEnd, text.length());
                builder.append(subSequence);
            }
            // With no match the builder is still empty, so the original text is used unchanged.
            if(builder.length() == 0){
                builder.append(text);
            }
        }
        return builder;
    }

    /**
     * 设置文本中的超链接
     */
    public final void setLinkSpan(SpannableStringBuilder builder, int start, int end, final String url){
        builder.setSpan(new TouchableSpan(Color.parseColor("#2b79c2"), Color.parseColor("#dfeaf4")) {
            @Override
            public void onClick(View widget) {
                try {
                    Uri uri = Uri.parse(url);
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        uri = Uri.parse("http://" + url);
                    }
                    Intent intent = new Intent(MessageDetailActivity.this.activity, ForumDetailActivity.class);
                    intent.putExtra("url", uri.toString());
                    MessageDetailActivity.this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogHelper.logCaught("", "MyMoney", "MessageDetailActivity", e);
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MessageDetailActivity", e);
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Only the apply button is handled; it routes to handleInvitation.
        if(v.getId() == R.id.message_apply_btn){
            handleInvitation();
        }
    }
}
