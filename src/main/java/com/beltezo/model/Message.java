/*
 * Holds one message: fixed fields such as id, type, title, content and times, plus two JSON
 * objects where most optional attributes are kept under named keys. Many getters and setters are
 * thin views over extraParams. Readers return a default when it is null, and writers create it on
 * first use, so callers can set any keyed value in any order. The message can cross process
 * boundaries as a Parcelable, and writeToParcel and CREATOR must keep one identical field order.
 * Sorting with compareTo puts newer messages first, while equality and hashing use the id alone.
 */
package com.beltezo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenlanix.lib.base.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.MessageClassTypes;
import unnamed.NamedRecord;

public class Message implements Parcelable, Comparable<Message> {

    // Parcelable.Creator
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, so scope begins at 3 and handleResult at 0
            // before the parcel values overwrite them.
            Message m = new Message();
            m.setId(in.readLong());
            m.setType(in.readInt());
            m.setLevel(in.readInt());
            m.setTitle(in.readString());
            m.setContent(in.readString());
            m.setCreatedTime(in.readLong());
            m.setRead(in.readInt());
            m.setThumbnailUrl(in.readString());
            m.setIsNotifcationBar(in.readInt());
            // A null JSON object was written as an empty string, so an empty value leaves
            // extraParams null instead of creating an empty object. Text that fails to parse is
            // logged and also leaves it null, and the remaining reads carry on in order.
            String jsonExtra = in.readString();
            if (!TextUtils.isEmpty(jsonExtra)) {
                try {
                    m.setExtraParams(new JSONObject(jsonExtra));
                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", "Message", e);
                }
            }
            // The next string in the parcel is userDefinedParams, handled the same way: empty
            // stays null and malformed text is logged.
            jsonExtra = in.readString();
            if (!TextUtils.isEmpty(jsonExtra)) {
                try {
                    m.setUserDefinedParams(new JSONObject(jsonExtra));
                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", "Message", e);
                }
            }
            // Only the values in this sequence travel through the parcel; sender, receiver,
            // categoryControlConfig, status, deleteStatus and sourceType come back at their
            // defaults on the rebuilt copy.
            m.setScope(in.readInt());
            m.setHandleResult(in.readInt());
            m.setServerMessageId(in.readString());
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_SENDER_NAME = "SenderName";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_MESSAGE_CLASS_ID = "MessageClassID";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_BOOK_ID = "BookId";
    /**
     * 消息扩展参数中的key
     */
    public static final String IS_FROM_SERVER = "fromServerMessage";
    /**
     * 消息扩展参数中的key
     */
    public static final String HAS_MESSAGE_TOAST_SHOW = "hasMessageToastShow";
    /**
     * 消息扩展参数中的key<br>
     * 值得类型应为Long
     */
    public static final String KEY_EXPIRED_TIME = "ExpiredTime";
    /**
     * 消息扩展参数中的key<br>
     * 值得类型应为Long
     */
    public static final String KEY_CLIENT_EXPIRED_TIME = "ClientExpiredTime";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_CUSTOM_ARGS = "customArgs";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_BIZ_TYPE = "bizType";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_PIC_LOCAL_PATH = "pic_local_path";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_ICON = "icon";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_ICON_NAME = "iconName";
    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_IS_TOP = "top";

    /**
     * 消息扩展参数中的key
     */
    public static final String KEY_EXTERNAL_KEY = "extraKey";
    /**
     * 未确定
     */
    public static final int HANDLE_RESULT_NOT_KNOWN = 0;

    /**
     * 消息类型名称
     */
    public static final String typeNameFirst = BaseApplication.application.getString(
            R.string.Message_res_id_0);
    /**
     * 消息类型名称
     */
    public static final String typeNameSecond = BaseApplication.application.getString(
            R.string.Message_res_id_1);
    /**
     * 默认的消息类型名称
     */
    public static final String typeNameDefault = BaseApplication.application.getString(
            R.string.Message_res_id_2);
    /**
     * 消息类型对应的类型名称
     */
    public static SparseArray<String> typeNames = new SparseArray<>();
    /**
     * 全部类型名称
     */
    public static final String[] allTypeNames = {typeNameFirst, typeNameSecond, typeNameDefault};

    static {
        // Types 103 and 1 share the first name and 113 gets the second. These names are loaded
        // from resources through BaseApplication.application while the class initializes, so that
        // field must already be set before Message is first used.
        typeNames.put(103, typeNameFirst);
        typeNames.put(1, typeNameFirst);
        typeNames.put(113, typeNameSecond);
    }

    /**
     * Identity of the message: equals and hashCode read only this field, so two instances with the
     * same id but different content count as equal.
     */
    private long id;
    /**
     * Key passed to getTypeName to pick a display name; separate from the bizType value stored
     * inside extraParams.
     */
    private int type;
    private int level;
    private String title;
    private String content;
    // 创建时间
    private long createdTime;
    //是否已读
    private int read;

    /**
     * 扩展参数，以JSON保存
     */
    private JSONObject extraParams;
    /**
     * 用户扩展参数，如：<br>
     * 1、pic_local_path：消息的图片存放地址;<br>
     */
    private JSONObject userDefinedParams;
    /**
     * 消息范围，默认3
     */
    private int scope = 3;
    /**
     * 处理结果，默认0
     */
    private int handleResult = HANDLE_RESULT_NOT_KNOWN;
    /**
     * 发送者
     */
    private NamedRecord sender;
    /**
     * 接收者
     */
    private NamedRecord receiver;
    /**
     * 缩略图地址
     */
    private String thumbnailURL;
    /**
     * 是否是状态栏消息
     */
    private int isNotifcationBar;
    /**
     * 服务器端id
     */
    private String serverMessageId;

    /**
     * 分类控制配置
     */
    private String categoryControlConfig;

    /**
     * Display status (1: shown as the home toast), delete status and source type: plain fields,
     * t_message has no columns for them.
     */
    private int status;
    /**
     * Like status, these are held only in memory and are not written by writeToParcel.
     */
    private int deleteStatus;
    private int sourceType;

    /**
     * Looks the type up in typeNames and falls back to the default name for any unmapped type; for
     * example 113 yields the second name and 2 yields typeNameDefault.
     */
    public static String getTypeName(int type) {
        String typeName = typeNames.get(type);
        if (typeName != null) {
            return typeName;
        }
        return typeNameDefault;
    }

    /**
     * 获取消息扩展参数
     *
     * @return 消息扩展参数
     */
    public JSONObject getExtraParams() {
        // Returns the live object, so changes a caller makes through it are seen by every getter
        // that reads extraParams.
        return extraParams;
    }

    public int getHandleResult() {
        return handleResult;
    }

    /**
     * 获取图标名称
     *
     * @return 图标名称
     */
    public String getIconName() {
        // optString gives an empty string when the key is absent, so callers see null only when
        // extraParams itself is null.
        return extraParams != null ? extraParams.optString(KEY_ICON_NAME) : null;
    }

    /**
     * 获取图标地址
     *
     * @return 图标地址
     */
    public String getIcon() {
        return extraParams != null ? extraParams.optString(KEY_ICON) : null;
    }

    /**
     * 消息编号
     *
     * @return 消息编号
     */
    public long getId() {
        return id;
    }

    /**
     * 获取operation节点中style节点的img
     */
    public String getOperationImg() {
        // Walks operation, then style, then img; a missing level at either step yields an empty
        // string rather than null.
        JSONObject operation = getOperation();
        if (operation == null) {
            return "";
        }
        JSONObject style = operation.optJSONObject("style");
        if (style == null) {
            return "";
        }

        return style.optString("img");
    }

    public int getIsNotifcationBar() {
        return isNotifcationBar;
    }

    /**
     * 获取消息的等级
     *
     * @return 等级
     */
    public int getLevel() {
        return level;
    }


    /**
     * extraParams json串 中的键值常量，类型分类
     */
    public String getMessageClassId() {
        // Returns an empty string, not null, when extraParams is missing, so isBookMessage can
        // call equals on the result directly.
        return extraParams != null ? extraParams.optString(Message.KEY_MESSAGE_CLASS_ID) : "";
    }

    public JSONObject getOperation() {
        // Null both when extraParams is null and when the operation key is missing or not an
        // object; getOperationImg and getDefinition branch on this.
        return extraParams != null ? extraParams.optJSONObject("operation") : null;
    }

    public String getUserDefinedPicLocalPath() {
        // Reads from userDefinedParams, not extraParams; null only when that object is absent,
        // otherwise an empty string for a missing key.
        return userDefinedParams != null ? userDefinedParams.optString(KEY_PIC_LOCAL_PATH) : null;
    }

    public int getRead() {
        return read;
    }

    public NamedRecord getReceiver() {
        return receiver;
    }

    public int getScope() {
        return scope;
    }

    public NamedRecord getSender() {
        return sender;
    }

    public String getSenderName() {
        // Unlike the icon getters, this returns an empty string rather than null when extraParams
        // is missing, and getName passes that value on unchanged.
        return extraParams != null ? extraParams.optString(KEY_SENDER_NAME) : "";
    }

    public String getServerMessageId() {
        return serverMessageId;
    }

    /**
     * 获取当前消息的缩略图:当缩略图为空时将返回userDefindedPath
     */
    public String getThumbnailOrLocalPath() {
        // Prefers the remote thumbnail, including the pic fallback inside getThumbnailUrl, and
        // uses the locally stored picture path only when that result is null or empty.
        String thumnailURL = getThumbnailUrl();
        if (TextUtils.isEmpty(thumnailURL)) {
            return getUserDefinedPicLocalPath();
        } else {
            return thumnailURL;
        }
    }

    public String getThumbnailUrl() {
        // The explicit thumbnailURL field wins; when it is null or empty the pic key of
        // extraParams is used, and null comes back only if extraParams is missing too.
        if (TextUtils.isEmpty(thumbnailURL)) {
            return extraParams != null ? extraParams.optString("pic") : null;
        } else {
            return thumbnailURL;
        }

    }

    /**
     * 消息标题
     *
     * @return 消息标题
     */
    public String getTitle() {
        return title;
    }

    public JSONObject getUserDefinedParams() {
        return userDefinedParams;
    }

    public boolean hasToastShown() {
        if (extraParams == null) {
            return false;
        }
        // A missing key and a missing extraParams both count as not shown.
        return extraParams.optBoolean(Message.HAS_MESSAGE_TOAST_SHOW, false);
    }

    public boolean isFromServerMessage() {
        return extraParams != null ? extraParams.optBoolean(Message.IS_FROM_SERVER) : false;
    }

    /** The name the subscribe menu shows for this kind of message: its sender's. */
    public String getName() {
        return getSenderName();
    }

    /** Only server messages can be unsubscribed: the server keeps the subscriptions. */
    public boolean isUnsubscribable() {
        return isFromServerMessage();
    }

    /** The class id that the unsubscribe requests and lists name: the message's class. */
    public String getUnsubscribeClassId() {
        return getMessageClassId();
    }

    public boolean isTop() {
        // A missing extraParams or a missing top key both read as not pinned.
        if (extraParams == null) {
            return false;
        }
        return extraParams.optBoolean(Message.KEY_IS_TOP);
    }

    public boolean isBookMessage() {
        // Both conditions must hold: the class id equals BOOK_MESSAGE and the book id is
        // non-empty. Because getMessageClassId never returns null, the equals call cannot fail on
        // a missing value.
        return getMessageClassId().equals(MessageClassTypes.BOOK_MESSAGE)
                && !TextUtils.isEmpty(getBookId());
    }

    /**
     * Like every extraParams writer here, creates the JSON object on first use and logs a failed
     * put instead of throwing.
     */
    public void setBizType(int bizDefine) {
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(Message.KEY_BIZ_TYPE, bizDefine);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    @Override
    public int compareTo(Message another) {
        // Orders by createdTime descending. A message created at 200 compares as -1 against one at
        // 100, so sorted lists show the newest first. Equal times give 0 even for different ids,
        // while equals compares ids.
        if (this.createdTime > another.createdTime) {
            return -1;
        } else if (this.createdTime < another.createdTime) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setCategoryControlConfig(String categoryControlConfig) {
        this.categoryControlConfig = categoryControlConfig;
    }

    public void setClientExpiredTime(long time) {
        // Stored as a long under ClientExpiredTime; getClientExpiredTime reads it back and gives 0
        // when it was never set.
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(Message.KEY_CLIENT_EXPIRED_TIME, time);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    public int getBizType() {
        // Gives 0 both when extraParams is null and when the bizType key is missing.
        return extraParams != null ? extraParams.optInt(Message.KEY_BIZ_TYPE) : 0;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取Json中的Book id
     */
    public String getBookId() {
        // Null only when extraParams is null; a missing key gives an empty string, which
        // isBookMessage treats as no book.
        return extraParams != null ? extraParams.optString(Message.KEY_BOOK_ID) : null;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public int describeContents() {
        // writeToParcel writes only primitives and strings, so no special content flags are
        // reported.
        return 0;
    }

    /**
     * 获取分类控制配置
     *
     * @return 分类控制配置
     */
    public String getCategoryControlConfig() {
        return categoryControlConfig;
    }

    /**
     * 设定过期时间
     */
    public void setExpiredTime(long time) {
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(Message.KEY_EXPIRED_TIME, time);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The runtime class must match exactly, so a subclass instance never equals a plain
        // Message even when the ids agree.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Message other = (Message) obj;
        return id == other.id;
    }

    /**
     * 获取客户端弹窗消息的过期时间
     */
    public long getClientExpiredTime() {
        return extraParams != null ? extraParams.optLong(Message.KEY_CLIENT_EXPIRED_TIME) : 0;
    }

    public void setExtraParams(JSONObject json) {
        // Replaces the whole object, dropping every key set earlier through the individual
        // setters, and keeps the reference exactly as passed.
        this.extraParams = json;
    }

    /**
     * 消息内容
     *
     * @return 消息内容
     */
    public String getContent() {
        return content;
    }

    public void setFromServerMessage(boolean bSuc) {
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(Message.IS_FROM_SERVER, bSuc);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    /**
     * 获取消息类别
     *
     * @return 消息类别
     */
    public int getType() {
        return this.type;
    }

    /**
     * 获得自定义参数
     *
     * @return 自定义参数
     */
    public String getCustomArgs() {
        return extraParams != null ? extraParams.optString(Message.KEY_CUSTOM_ARGS) : null;
    }

    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, consistent with
        // equals using only id. For id 0x100000002 the halves 1 and 2 give 3.
        return (int) (id ^ (id >>> 32));
    }

    public String getUrl() {
        return extraParams != null ? extraParams.optString("url") : null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsNotifcationBar(int isNotifcationBar) {
        this.isNotifcationBar = isNotifcationBar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 保存在key为MessageClassID的字段<br>
     * extraParams json串 中的键值常量
     */
    public void setMessageClassId(String classId) {
        // Writes the key that getMessageClassId, getUnsubscribeClassId and isBookMessage read
        // back.
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(KEY_MESSAGE_CLASS_ID, classId);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setReceiver(NamedRecord receiver) {
        this.receiver = receiver;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getDefinition() {
        // Reads definition from the operation object and returns 0 both when the operation is
        // missing and when it has no definition.
        JSONObject jsonOperation = getOperation();
        if (jsonOperation == null) {
            return 0;
        }
        return jsonOperation.optInt("definition", 0);

    }

    public void setSender(NamedRecord sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        // Writes the key read by getSenderName and therefore by getName.
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(KEY_SENDER_NAME, senderName);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    public long getExpiredTime() {
        // Returns 0 when nothing was stored, the same default as getClientExpiredTime.
        return extraParams != null ? extraParams.optLong(KEY_EXPIRED_TIME) : 0;
    }

    public void setServerMessageId(String messageId) {
        this.serverMessageId = messageId;
    }

    public void setThumbnailUrl(String url) {
        // Only this explicit value is parceled directly; the pic fallback used by getThumbnailUrl
        // travels inside the serialized extraParams.
        thumbnailURL = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Covers most fields, then appends Object's default toString. thumbnailURL,
        // serverMessageId, categoryControlConfig and the status fields are left out.
        return "Message [id=" + id + ", type=" + type + ", level=" + level + ", title=" + title +
                ", content=" + content + ", createdTime=" + createdTime + ", read=" + read +
                ", extraParams=" + extraParams + ", userDefinedParams=" + userDefinedParams +
                ",isNotifcation" + isNotifcationBar + ", scope=" + scope + ", sender=" + sender +
                ", receiver=" + receiver + ", handleResult=" + handleResult + ", toString()=" +
                super.toString() + "]";
    }

    public void setTop(boolean isTop) {
        // Writes the key that isTop reads, creating extraParams if needed.
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put(Message.KEY_IS_TOP, isTop);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Message", e);
        }
    }

    /**
     * 获取消息的外部关联标识
     *
     * @return 外部关联标识
     */
    public String getExtraKey() {
        return extraParams != null ? extraParams.optString(Message.KEY_EXTERNAL_KEY) : null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserDefinedParams(JSONObject userDefinedParams) {
        this.userDefinedParams = userDefinedParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror createFromParcel field for field. Null JSON objects are
        // written as empty strings, which the reader turns back into null.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(createdTime);
        dest.writeInt(read);
        dest.writeString(thumbnailURL);
        dest.writeInt(isNotifcationBar);
        dest.writeString(extraParams == null ? "" : extraParams.toString());
        dest.writeString(userDefinedParams == null ? "" : userDefinedParams.toString());
        dest.writeInt(scope);
        dest.writeInt(handleResult);
        dest.writeString(serverMessageId);
    }

    public int getStatus() {
        return status;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
