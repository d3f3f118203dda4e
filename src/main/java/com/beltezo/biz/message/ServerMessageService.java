/*
 * Fetches server messages for the open account book, stores the new ones in that book's message
 * store, and sends read receipts back to the server. A push lookup or a full fetch goes through
 * requestMessages, which builds and encrypts a JSON request, sends it through MessageApi, and
 * passes the reply to handleMessageResponse. That method parses each entry with parseMessage,
 * drops expired, disabled or already stored messages, saves the rest, and returns a MessageHolder
 * with a count and one chosen message. Instances are cached per book path in a shared map, and
 * each one keeps the message store of the book it was built for. Static helpers remove stored
 * messages from one sender and cancel a notification when a message from the fixed news sender
 * arrives.
 */
package com.beltezo.biz.message;

import com.beltezo.utils.AppInfoUtil;
import android.content.Context;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.api.FeedbackApi;
import com.beltezo.api.MessageApi;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.exception.BaseException;
import com.beltezo.exception.NetworkException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;

import java.util.Collections;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.PushPreferenceStore;
import unnamed.MessageHolder;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NamedRecord;
import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.ServiceContext;
import unnamed.CipherUtils;
import unnamed.DeviceInfo3;
import unnamed.ToastMessageManager;
import unnamed.ServiceManager;
import unnamed.DebugConfig;
import unnamed.UserRecordService;
import unnamed.MessageTitleHelper;
import unnamed.MessageDao3;
import unnamed.MessageNotificationManager;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.CommonUtil;
import unnamed.ApiUrlConfig;

/**
 * 服务器消息服务
 */
public class ServerMessageService {

    /**
     * Cache of services keyed by the path that getOpenOptions().getPath2() returns for the current
     * book. The map is synchronized, so each single get or put locks it.
     */
    public static final Map<String, ServerMessageService> instances = Collections.synchronizedMap(new HashMap<>());

    /**
     * Reads the current book on every call, so the result is bound to whichever book is open now.
     * The first call for a path builds and stores an instance, and later calls for that path reuse
     * it.
     */
    public static ServerMessageService getInstance() {
        ServiceContext bg = AccountBookManager.getInstance().getCurrentBook();
        String bookPath = bg.getOpenOptions().getPath2();
        ServerMessageService instance = instances.get(bookPath);
        if (instance == null) {
            instance = new ServerMessageService(bg);
            instances.put(bookPath, instance);
        }
        return instance;
    }

    /**
     * 消息处理入口
     *
     * @param context Context
     * @param message 消息对象
     */
    public static void handleIncomingMessage(Context context, Message message) {
        // Only messages from the fixed news sender trigger cleanup; any other message returns with
        // no effect.
        if (isNewsMessage(message)) {
            // Removes every stored message with the same sender name. handleMessageResponse calls
            // this before it inserts the new message, so afterwards the just-saved message is the
            // only one left from that sender.
            deleteMessagesOfType(message.getSenderName());
            // 隐藏通知
            long notificationId = PushPreferenceStore.getDayNewsLastSendNotificationId();
            // Zero means no notification id was stored, so there is nothing to cancel. The stored
            // long is narrowed to int for the notification call.
            if (notificationId != 0) {
                MessageNotificationManager.getInstance().cancelNotification(context, (int) notificationId);
            }
        }
    }

    /**
     * 判断是否为资讯消息
     */
    public static boolean isNewsMessage(Message message) {
        if (message == null) {
            return false;
        }
        String sender = message.getSenderName();
        return "SSJ-NEWSSLCRB".equals(sender);
    }

    /**
     * A null or empty type, or no current book, returns without changing anything. Matches are
     * gathered in a first loop and removed in a second, so removal never happens while the DAO's
     * list is being walked.
     */
    public static void deleteMessagesOfType(String type) {
        if (TextUtils.isEmpty(type)) return;
        AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
        if (bookVo == null) return;
        MessageDao3 msgDao = BookServiceHolder.forBook(bookVo).getMessageService();
        List<Message> msgList = msgDao.getAllMessages();
        List<Message> deletedList = new ArrayList<>();

        for (Message msg : msgList) {
            // Skips null entries and messages with no sender name, so the equals check never sees
            // a null name.
            if (msg == null || TextUtils.isEmpty(msg.getSenderName())) continue;
            if (type.equals(msg.getSenderName())) {
                deletedList.add(msg);
            }
        }
        for (Message message : deletedList) {
            msgDao.removeMessage(message, "com.beltezo.ui.appwidget.action.MsgNumChanged");
        }
    }

    /**
     * Message store of the book passed to the constructor; every instance method reads and writes
     * this one book.
     */
    public MessageDao3 messageDao;

    public ServerMessageService(ServiceContext bg) {
        messageDao = BookServiceHolder.forBook(bg).getMessageService();
    }

    /**
     * 根据消息ID和产品名称取得消息。
     */
    public MessageHolder fetchMessageByPush(Context context, String messageId, String tag1, String productName) throws Exception {
        // Tries the local store first. A numeric id that matches a stored message with scope 1
        // comes back in a holder with count 1 and no network call. Otherwise the server is asked
        // with api 10001 and msgClient 1.
        LogHelper.logDebug("ServerMessageService", "fetchAllMessagesByPush");

        // 如果消息ID不为空，先查询数据库是否存在对应的消息
        if (!TextUtils.isEmpty(messageId)) {
            // -1 marks an id that could not be parsed: "abc" leaves -1 and skips the database
            // lookup. An id of literally "-1" is skipped the same way.
            long numMessageId = -1;
            try {
                numMessageId = Long.valueOf(messageId);
            } catch (NumberFormatException ex) {
                LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", ex);
            }
            Message oldMessage = null;
            if (numMessageId != -1) {
                oldMessage = messageDao.getMessageByKey(numMessageId, 1);
            }
            if (oldMessage != null) {
                if (DebugConfig.isDebugEnabled()) {
                    LogHelper.logDebug("ServerMessageService", " ==== fetchAllMessagesByPush from db: " + messageId);
                }
                MessageHolder holder = new MessageHolder();
                holder.setCount(1);
                holder.setMessage(oldMessage);
                return holder;
            }
        }
        if (DebugConfig.isDebugEnabled()) {
            if (TextUtils.isEmpty(messageId)) {
                LogHelper.logDebug("ServerMessageService", " ==== fetchAllMessagesByPush from server without id");
            } else {
                LogHelper.logDebug("ServerMessageService", " ==== fetchAllMessagesByPush from server " + messageId);
            }
        }
        // A null id becomes an empty string, so it can be put into the JSON and compared with
        // equals in handleMessageResponse.
        return requestMessages(context, TextUtils.isEmpty(messageId) ? "" : messageId, 10001, tag1, productName, 1);
    }

    /**
     * 获得所有的消息
     */
    public final MessageHolder requestMessages(Context context, String serverMessageId, int api, String tag1, String productName, int msgCient) throws Exception {
        // Builds the request from device, product, account and push-token fields. The JSON text is
        // encrypted and sent with the "list" command, and the reply body goes to
        // handleMessageResponse. If encryption yields an empty string, no request is sent and null
        // is returned.
        JSONObject json = new JSONObject();
        json.put("SystemName", CommonUtil.getOsName());
        json.put("SystemVersion", DeviceInfo3.getOsVersion());
        json.put("ProductName", productName);
        json.put("ProductVersion", AppInfoUtil.getVersionName(BaseApplication.application));
        json.put("UDID", CommonUtil.getUuid());
        String account = AccountManager.getAccountName();
        if (!TextUtils.isEmpty(account)) {
            try {
                // The account name is encrypted on its own before being added, and the whole
                // payload is encrypted again below. A failure in either step becomes a
                // MessageException with localized text that wraps the cause.
                json.put("UserName", CipherUtils.encryptDefault(account));
            } catch (Exception e) {
                LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
                throw new MessageException(BaseApplication.application.getString(R.string.ServerMessageService_res_id_0), e);
            }
        }
        json.put("MessageID", serverMessageId);
        String token = AppPreferences.getLastSyncSignPushToken();
        // A null token is sent as an empty string, so the "Token" key is always present.
        json.put("Token", token == null ? "" : token);

        String jsonString = json.toString();
        String encryptXXX = null;
        try {
            encryptXXX = CipherUtils.encryptDefault(jsonString);
        } catch (Exception e) {
            LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
            throw new MessageException(BaseApplication.application.getString(R.string.ServerMessageService_res_id_1), e);
        }
        if (!TextUtils.isEmpty(encryptXXX)) {
            // blockingFirst holds the calling thread until the response arrives, so callers must
            // run this off the UI thread.
            String resStr = MessageApi.Companion.create().messageService("list", encryptXXX).blockingFirst().string();
            LogHelper.logDebug("ServerMessageService", "getAllMessages, response: " + resStr);

            return handleMessageResponse(context, resStr, serverMessageId, api, tag1, msgCient);
        }
        return null;
    }

    /**
     * 去服务器获取反馈信息的回复
     *
     * @param serverMsgId 消息服务器ID
     * @param tag1        记账本标识
     * @return 回复消息，失败时为null
     */
    public Message fetchFeedbackReply(int serverMsgId, String tag1) {
        // Every exception is caught and logged, so a failure returns null. A missing "content"
        // becomes empty text, but a missing "oldContent" or "feedbackType" throws JSONException,
        // which also ends in null.
        Message msg = null;
        try {
            String responseStr = FeedbackApi.Companion.create().fetchReply(serverMsgId).b0().string();
            LogHelper.logDebug("ServerMessageService", "responseStr:" + responseStr);
            JSONObject res = new JSONObject(responseStr);
            String newContent = res.has("content") ? res.getString("content") : "";
            String oldContent = res.getString("oldContent");
            int messageType = res.getInt("feedbackType");
            String type = MessageTitleHelper.getTitleByType(messageType);
            // The localized template takes three values in this order: the new reply text, the
            // title for the feedback type, then the original feedback text.
            String msgContent = BaseApplication.application.getString(R.string.ServerMessageService_feedback_msg_content_text, newContent, type, oldContent);
            Message reply = new Message();
            reply.setType(1100);
            reply.setTitle(BaseApplication.application.getString(R.string.ServerMessageService_res_id_14));
            reply.setContent(msgContent);
            // The server "date" is used as-is as milliseconds; without it, the reply is stamped
            // with the current time.
            if (res.has("date")) {
                reply.setCreatedTime(res.getLong("date"));
            } else {
                reply.setCreatedTime(System.currentTimeMillis());
            }
            reply.setLevel(1);
            reply.setRead(0);
            reply.setScope(1);
            // Saved under tag1, and the generated id is copied back so the caller gets the stored
            // id.
            long msgId = messageDao.saveMessageWithTag(reply, tag1);
            reply.setId(msgId);
            msg = reply;
        } catch (JSONException e) {
            LogHelper.logCaughtE("", "MyMoney", "ServerMessageService", "Parse fetch replymessage e: " + e.getMessage(), e);
        } catch (NetworkException e) {
            LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
        } catch (Exception e) {
            LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
        }
        return msg;
    }

    /**
     * 从服务器获取所有的消息
     *
     * @return MessageHolder对象，包含获取的消息
     * @throws Exception
     */
    public MessageHolder fetchAllMessages(Context context, String tag1, String productName, int type) throws Exception {
        LogHelper.logDebug("ServerMessageService", "getAllMessages");
        // Sends an empty server id with api 10002. In handleMessageResponse this keeps the first
        // saved message as the returned one, and only a later message whose own id is also empty
        // replaces it. The notify id in preferences is not updated.
        return requestMessages(context, "", 10002, tag1, productName, type);
    }

    /**
     * 添加获取或标记已读时的公共参数
     */
    public final void addCommonParams(String account, List<HttpClientHelper.NameValuePair> params, String productName) throws MessageException {
        // Appends form fields in a fixed order, with the same encrypted UserName as
        // requestMessages. No token is added here; callers that need one add it themselves. An
        // encryption failure throws MessageException.
        params.add(new HttpClientHelper.NameValuePair("SystemName", CommonUtil.getOsName()));
        params.add(new HttpClientHelper.NameValuePair("SystemVersion", DeviceInfo3.getOsVersion()));
        params.add(new HttpClientHelper.NameValuePair("ProductName", productName));
        params.add(new HttpClientHelper.NameValuePair("ProductVersion", AppInfoUtil.getVersionName(BaseApplication.application)));
        if (!TextUtils.isEmpty(account)) {
            try {
                params.add(new HttpClientHelper.NameValuePair("UserName", CipherUtils.encryptDefault(account)));
            } catch (Exception e) {
                LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
                throw new MessageException(BaseApplication.application.getString(R.string.ServerMessageService_res_id_7), e);
            }
        }
        params.add(new HttpClientHelper.NameValuePair("UDID", CommonUtil.getUuid()));
    }

    /**
     * Empty input gives null. Otherwise the user service builds a record from the name, and if
     * that returns null, a new NamedRecord with the same name is wrapped instead.
     */
    public final NamedRecord getLoginAccount(String jsonLoginAccount) {
        LogHelper.logDebug("ServerMessageService", "getLoginAccount, account: " + jsonLoginAccount);
        NamedRecord acc = null;
        if (!TextUtils.isEmpty(jsonLoginAccount)) {
            UserRecordService userService = ServiceManager.getInstance().getUserService();
            acc = userService.createRequest(jsonLoginAccount);
            if (acc == null) {
                acc = userService.wrapRequest(new NamedRecord(jsonLoginAccount));
            }
        }
        return acc;
    }

    /**
     * 把客户端账号对象转换为{@link NamedRecord}对象
     *
     * @param jsonLoginAccount 服务器返回的账号对象
     * @return {@link NamedRecord}对象
     */
    public final NamedRecord parseLoginAccount(JSONObject jsonLoginAccount) throws JSONException {
        // Returns null for a null object, an empty UserName, or a name that matches neither the
        // email nor the phone pattern. parseMessage therefore sets sender and receiver only for
        // names shaped like an email address or phone number.
        if (jsonLoginAccount == null) {
            LogHelper.logDebug("ServerMessageService", "invalid jsonLoginAccount: null");
            return null;
        }
        String username = this.getUserName(jsonLoginAccount);
        LogHelper.logDebug("ServerMessageService", "username: " + username);
        if (TextUtils.isEmpty(username)) {
            LogHelper.logDebug("ServerMessageService", "'UserName' is empty");
            return null;
        }
        if (isNotEmailOrPhone(username)) {
            LogHelper.logDebug("ServerMessageService", "sender is: " + username + ", ignore...");
            return null;
        }
        return this.getLoginAccount(username);
    }

    /**
     * A null object gives an empty string, and optString also returns an empty string when the
     * "UserName" key is absent.
     */
    public final String getUserName(JSONObject jsonLoginAccount) throws JSONException {
        String username = "";
        if (jsonLoginAccount == null) {
            return username;
        }
        return jsonLoginAccount.optString("UserName");
    }

    /**
     * 解析从服务器获取的消息
     *
     * @param context         Application Context
     * @param response        服务器返回的字符串
     * @param serverMessageId 服务器消息ID
     * @param api             调用的消息API
     * @param tag             记账本标识
     * @param msgClient       为2时不加入提示列表
     * @return {@link MessageHolder}对象
     * @throws Exception
     */
    public final MessageHolder handleMessageResponse(Context context, String response, String serverMessageId, int api, String tag, int msgClient) throws Exception {
        // An empty response gives null. A non-zero ResCode throws with the server's ResMsg. A
        // missing ResCode or Messages key, or bad JSON, is rethrown below as a generic localized
        // Exception.
        LogHelper.logDebug("ServerMessageService", response);
        if (TextUtils.isEmpty(response)) {
            LogHelper.logDetailed("", "MyMoney", "ServerMessageService", "handleGetAllMessageResp, response is null or empty");
            return null;
        }
        try {
            JSONObject resObj = new JSONObject(response);
            int errorCode = resObj.getInt("ResCode");
            if (errorCode != 0) {
                LogHelper.logDetailed("", "MyMoney", "ServerMessageService", "handleGetAllMessageResp, e: " + resObj.getString("ResMsg"));
                throw new Exception(resObj.getString("ResMsg"));
            }
            JSONArray array = resObj.getJSONArray("Messages");
            List<Message> messages = new ArrayList<>();
            // 最近收到的Message对象
            Message nearestMessage = null;

            if (array == null) {
                LogHelper.logDetailed("", "MyMoney", "ServerMessageService", "handleGetAllMessageResp, e: no message found");
                return null;
            }
            int length = array.length();
            // An empty array returns null, not a holder. If every entry is filtered out, the
            // caller instead gets a holder whose count and message were never set.
            if (length <= 0) {
                return null;
            }
            MessageHolder messageHolder = new MessageHolder();
            long messageId;
            Message msg;
            // Counts only the messages actually saved in this call, not the entries received.
            int cont = 0;
            for (int i = 0; i < length; ++i) {
                msg = parseMessage(array.getJSONObject(i));
                // 跳过空消息和过期消息
                if (msg == null || isExpired(msg)) {
                    continue;
                }
                // 判断信息类型消息设置是否开启，如果关闭则不收信息
                if (!AppPreferences.isReceiveInfoOrNot() && msg.getType() == 103) {
                    LogHelper.logDebug("ServerMessageService", "handleGetAllMessageResp, info message is filtered by message setting");
                    continue;
                }
                // 只保存没有存储过的消息
                Message m = null;
                // An id that is not numeric is logged and leaves m null, so the message is treated
                // as new and no stored copy is looked up.
                try {
                    long msgId = Long.parseLong(msg.getServerMessageId());
                    m = messageDao.getMessageByKey(msgId, 1);
                } catch (Exception e) {
                    LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
                }
                // Skips messages already stored. Because of short-circuit evaluation,
                // handleShareBookMessage runs only for new messages of type 120, and the message
                // is skipped when it returns false.
                if (m != null || (msg.getType() == 120 && !RssAccountBookHelper.handleShareBookMessage(msg))) {
                    continue;
                }
                LogHelper.logDebug("ServerMessageService", "New message: " + msg.toString());
                // Runs before the insert, so news cleanup cannot delete the message being saved.
                handleIncomingMessage(context, msg);
                // Only the entry at the last array index is saved with the tag. If that entry is
                // skipped, no message from the batch gets the tag: with three entries and index 2
                // expired, indexes 0 and 1 are saved through insertMessage only.
                if (i < length - 1) {
                    // 消息不是最后一条消息时，不需要返回消息Server端ID
                    messageId = messageDao.insertMessage(msg);
                } else {
                    // 获取最后一条消息的serverMessagId返回
                    messageId = messageDao.saveMessageWithTag(msg, tag);
                }
                int scope = msg.getScope();
                // With api 10001, the returned message is set only when its server id equals the
                // requested one, so a push fetch returns that message or none. For other api
                // values, the first saved message is kept unless a later one's id matches
                // serverMessageId. For example, with api 10002, ids "5","7","9" and an empty
                // request id, the result is message 5.
                if (api == 10001) {
                    if (serverMessageId.equals(String.valueOf(msg.getServerMessageId()))) {
                        nearestMessage = messageDao.getMessageById(messageId, scope);
                    }
                } else if (nearestMessage == null) {
                    nearestMessage = messageDao.getMessageById(messageId, scope);
                } else if (serverMessageId.equals(String.valueOf(msg.getServerMessageId()))) {
                    nearestMessage = messageDao.getMessageById(messageId, scope);
                }
                cont += 1;
                messageHolder.setCount(cont);
                // The holder is updated on each saved message, so at the end it holds the final
                // count and the last chosen message.
                messageHolder.setMessage(nearestMessage);
                // With msgClient 2, nothing is collected for ToastMessageManager.
                if (msgClient != 2 && nearestMessage != null) {
                    messages.add(nearestMessage);
                }
            }

            // For any api other than 10002, the chosen message's server id is stored as the id to
            // notify about. An id that is not numeric is logged and not stored.
            if (nearestMessage != null && api != 10002) {
                try {
                    PushPreferenceStore.setNeedNotifyMsgId(Long.parseLong(nearestMessage.getServerMessageId()));
                } catch (NumberFormatException e) {
                    LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
                }
            }

            if (!messages.isEmpty()) {
                ToastMessageManager.getInstance().sortAndSelect(messages, false);
                ToastMessageManager.getInstance().showDebugToast();
            }
            return messageHolder;
        } catch (JSONException e) {
            LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
            // The original JSONException is only logged; the thrown Exception carries just the
            // localized text, not the cause.
            throw new Exception(BaseApplication.application.getString(R.string.mymoney_common_res_id_101));
        }
    }

    /**
     * A client expiry of 0 means the message never expires. Otherwise it expires once the current
     * time reaches the expiry: with expiry 1000 and now 1000, it counts as expired.
     */
    public final boolean isExpired(Message msg) {
        return !(msg.getClientExpiredTime() == 0 || System.currentTimeMillis() < msg.getClientExpiredTime());

    }

    /**
     * 如果是非邮箱或手机号码结构
     *
     * @param str 字符串
     * @return 如果不是手机或邮箱则为true，反之为false
     */
    public final boolean isNotEmailOrPhone(String str) {
        // Empty or null text counts as neither an email address nor a phone number.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        // Local part made of letters, digits, underscore, hyphen or dot. The domain is either a
        // bracketed prefix of three dotted 1–3 digit groups or one or more dotted labels, followed
        // by 2–4 letters or 1–3 digits and an optional closing bracket.
        String emailRegEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern emailPattern = Pattern.compile(emailRegEx);
        Matcher matcher = emailPattern.matcher(str);
        // Exactly 11 digits starting with 1: "10000000000" matches, while anything with a "+"
        // prefix or spaces does not.
        String phoneRegEx = "^[1][0-9]{10}$";
        Pattern phonePattern = Pattern.compile(phoneRegEx);
        Matcher matcher2 = phonePattern.matcher(str);
        // Both patterns are compiled again on every call, and a match on either one returns false.
        if (matcher.matches() || matcher2.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 通过类型设置消息已读
     *
     * @param messageId   消息ID
     * @param messageType 消息
     * @param productName 产品名称
     * @throws MessageException
     * @throws NetworkException
     */
    public void markMessageReadByType(String messageId, String messageType, String productName) throws MessageException, NetworkException {
        // If messageId or messageType is null, nothing is sent and no exception is thrown.
        // Otherwise a read command goes out with id, type and push token, followed by the common
        // fields. The token is added as read, while requestMessages replaces a null token with an
        // empty string.
        String account = AccountManager.getAccountName();

        List<HttpClientHelper.NameValuePair> requestParams = new ArrayList<HttpClientHelper.NameValuePair>();
        if (messageId != null && messageType != null) {
            requestParams.add(new HttpClientHelper.NameValuePair("Cmd", "read"));
            requestParams.add(new HttpClientHelper.NameValuePair("MessageID", messageId));
            requestParams.add(new HttpClientHelper.NameValuePair("Type", messageType));
            requestParams.add(new HttpClientHelper.NameValuePair("Token", AppPreferences.getLastSyncSignPushToken()));
            addCommonParams(account, requestParams, productName);

            HttpClientHelper.getInstance().getForString(ApiUrlConfig.getInstance().getMessageUrl(), requestParams);
        }
    }

    /**
     * 把消息标记为已读（同步操作）
     *
     * @param messageId   消息ID
     * @param productName 产品名称
     * @throws MessageException
     * @throws NetworkException
     */
    public void markMessageRead(String messageId, String productName) throws MessageException, NetworkException {
        // Sends the read command without type or token and without a null check on messageId.
        String account = AccountManager.getAccountName();

        List<HttpClientHelper.NameValuePair> requestParams = new ArrayList<HttpClientHelper.NameValuePair>();
        requestParams.add(new HttpClientHelper.NameValuePair("Cmd", "read"));
        requestParams.add(new HttpClientHelper.NameValuePair("MessageID", messageId));
        addCommonParams(account, requestParams, productName);

        // Synchronous GET to the message URL; a NetworkException from the helper reaches the
        // caller.
        HttpClientHelper.getInstance().getForString(ApiUrlConfig.getInstance().getMessageUrl(), requestParams);
    }

    /**
     * @param timeStr 以 yyyy-MM-dd HH:mm:ss 的时间字符串
     * @return 时间字符串所代表的时间值(单位:毫秒), 同时, 如果时间字符串解析出错, 返回0
     */
    public final long parseTime(String timeStr) {
        // Returns 0 for empty input or any parse failure, so 0 doubles as both the error value and
        // "not given". A new formatter is made per call and uses the device's default locale and
        // time zone.
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(timeStr).getTime();
        } catch (Exception e) {
            LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", e);
            return 0;
        }
    }

    /**
     * 把从服务器端获取的Json对象转换为{@link Message}对象
     *
     * @param msgJson 服务器端的消息
     * @return Message对象
     */
    public Message parseMessage(JSONObject msgJson) {
        // A null input gives null, and any exception while building the message is logged and also
        // gives null.
        if (msgJson == null) {
            return null;
        }
        try {
            Message message = new Message();
            JSONObject temp = msgJson.optJSONObject("Sender");
            if (temp != null) {
                NamedRecord sender = parseLoginAccount(temp);
                if (sender != null) {
                    message.setSender(sender);
                }
            }
            JSONObject receiverJson = msgJson.optJSONObject("Receiver");
            // Scope starts at 1 and becomes 2 only when the receiver parses to an account that
            // passes the email/phone check.
            int scope = 1;
            if (receiverJson != null) {
                NamedRecord receiver = parseLoginAccount(receiverJson);
                if (receiver != null) {
                    scope = 2;
                    message.setReceiver(receiver);
                }
            }
            // 消息作用域：有接收者时为2，否则为1
            message.setScope(scope);
            message.setType(msgJson.optInt("Type"));
            message.setLevel(msgJson.optInt("Level"));
            message.setTitle(msgJson.optString("Title"));
            message.setContent(msgJson.optString("Content"));
            message.setServerMessageId(msgJson.optString("MessageID"));
            // A missing or unparseable InformTime falls back to the current time.
            long time = parseTime(msgJson.optString("InformTime"));
            if (time == 0) {
                time = System.currentTimeMillis();
            }
            message.setCreatedTime(time);
            JSONObject extraParams = msgJson.optJSONObject("ExtraParams");
            message.setExtraParams(extraParams);
            String categoryControlConfig = "system_message";
            // The CategoryControlConfigID value that marks an activity message depends on
            // BaseApplication.sInitialized: 16 when it is true, 10 when it is false.
            if (BaseApplication.sInitialized) {
                if (msgJson.optInt("CategoryControlConfigID") == 16) {
                    categoryControlConfig = "activity_message";
                }
            } else {
                if (msgJson.optInt("CategoryControlConfigID") == 10) {
                    categoryControlConfig = "activity_message";
                }
            }

            // A non-empty BookId in ExtraParams makes it a book message, overriding both activity
            // checks above.
            if ((extraParams != null) && (!extraParams.optString("BookId").isEmpty())) {
                categoryControlConfig = "book_message";
            }
            message.setCategoryControlConfig(categoryControlConfig);
            // The sender name is taken from the raw UserName even when parseLoginAccount rejected
            // it. This is what lets isNewsMessage match a sender name that is not an email address
            // or phone number.
            if (temp != null) {
                String userName = getUserName(temp);
                if (!TextUtils.isEmpty(userName)) {
                    message.setSenderName(userName);
                }
            }
            // A missing ClientExpiredTime stays 0, which isExpired treats as never expiring.
            time = parseTime(msgJson.optString("ClientExpiredTime"));
            if (time == 0) {
                time = 0;
            }
            message.setClientExpiredTime(time);
            // A missing ExpiredTime falls back to the current time, unlike the client expiry
            // above.
            time = parseTime(msgJson.optString("ExpiredTime"));
            if (time == 0) {
                time = System.currentTimeMillis();
            }
            message.setExpiredTime(time);

            message.setMessageClassId(msgJson.optString("MessageClassID"));
            message.setFromServerMessage(true);
            message.setRead(0);
            message.setMessageClassId(msgJson.optString("MessageClassID"));
            message.setFromServerMessage(true);
            // The top flag comes from the message's operation object when there is one, and a
            // missing "top" key reads as false.
            JSONObject operationJson = message.getOperation();
            if (operationJson != null) {
                boolean isTop = operationJson.optBoolean("top");
                message.setTop(isTop);
            }
            return message;
        } catch (Exception ex) {
            LogHelper.logCaughtI("", "MyMoney", "ServerMessageService", ex);
            return null;
        }
    }

    /**
     * 如果发生异常而抛出的异常
     */
    public static class MessageException extends BaseException {
        /**
         * Error codes for callers. Only the constructor that takes an int sets one; the Throwable
         * constructor leaves errorCode at its default 0, the same value as ERROR_SUCCESS.
         */
        public static final int ERROR_SUCCESS = 0;
        public static final int ERROR_NOT_SIGNED = 1;
        public static final int ERROR_NOT_REGISTERED = 2;
        public static final int ERROR_OTHER_ERROR = 3;
        public static final int ERROR_NETWORK_ERROR = 4;

        private static final long serialVersionUID = 1L;

        private int errorCode;

        /**
         * @return 错误代码
         */
        public int getErrorCode() {
            return errorCode;
        }

        /**
         * 设置错误代码
         *
         * @param errorCode
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public MessageException(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        /**
         * Used by every throw in this class; the error code stays 0 and the cause is kept.
         */
        public MessageException(String message, Throwable e) {
            super(message, e);
        }
    }
}
