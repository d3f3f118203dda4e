/*
 * Holds one template's display data and a nested DownloadVo, templateVo, that is used for
 * downloading it. Factories build it from market info, a template record, a local draft or raw
 * JSON. Each one copies id, bookId, shareCode, a description and the cover into both objects, so
 * the DownloadVo can stand alone. Equality and hashing rest on templateId. The Parcelable round
 * trip includes the nested DownloadVo but not isNeedShowView.
 */
package com.beltezo.book.templatemarket.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.TemplateDraft;
import unnamed.JsonUtils3;

public class TemplateVo implements Parcelable {

    private static final String TAG = "Template";

    public String title;               // 标题
    public String accountBookCover;    // 封面
    public String templateCoverThumbnail;    // 模板封面缩略图
    public String templateId;          // 模板或共享账本id
    public int occasion;            // 模板使用场景
    public String bookId;              // 账本数据id
    public boolean isCreateVisitorBook; // 是否基于游客账本的分享
    public String tag;
    public String tags;                // 详情新tags字段
    public String shareCode;           // 分享码
    public String userCount;           // 下载用户数量
    public boolean isNeedShowView = false;  // 是否需要内容遮罩以及下载、取消等按钮
    /**
     * Non-null after the no-arg constructor. The two-arg constructor leaves it null until a caller
     * assigns it.
     */
    public DownloadVo templateVo;
    public String simpleMemo;
    public String recommenderId;
    public String categoryNames;
    /**
     * Defaults to an empty string, not null, and is parcelled as is.
     */
    public String dfrom = "";

    /**
     * Creating the DownloadVo here lets the factories write to templateVo fields directly.
     */
    public TemplateVo() {
        templateVo = new DownloadVo();
    }

    // 此构造方法不创建 templateVo
    public TemplateVo(String id, boolean flag) {
        this.templateId = id;
        this.isNeedShowView = flag;
    }


    /**
     * Ids and the download count pass through String.valueOf, so a numeric id such as 42 is stored
     * as "42". The nested DownloadVo gets the same templateId, bookId and shareCode.
     */
    public static TemplateVo convertFromAccountBookMarketInfo(AccountBookMarketInfo info) {
        TemplateVo vo = new TemplateVo();
        vo.templateId = String.valueOf(info.getTemplateId());
        vo.occasion = info.getOccasion();
        vo.bookId = String.valueOf(info.getAccountBookId());
        vo.title = info.getName();
        vo.templateCoverThumbnail = info.getCoverUrl();
        vo.accountBookCover = info.getCoverCode();
        vo.shareCode = info.getShareCode();
        vo.userCount = String.valueOf(info.getRealDownloadCount());
        vo.simpleMemo = info.getDescription();
        // If tags cannot be converted, the error is only logged. tags stays null and the rest of
        // the conversion continues.
        try {
            vo.tags = JsonUtils3.toJsonString(info.getTags());
        } catch (Exception e) {
            LogHelper.logDetailed("", "book", TAG, "账本市场tags转换出错");
        }
        // Giving the DownloadVo the same shareCode makes its equals and hashCode line up with this
        // entry.
        vo.templateVo.shareCode = info.getShareCode();
        vo.templateVo.templateId = String.valueOf(info.getTemplateId());
        vo.templateVo.bookId = String.valueOf(info.getAccountBookId());
        vo.templateVo.simpleMen = info.getDescription();
        vo.templateVo.accountBookCover = info.getCoverCode();
        return vo;
    }

    /**
     * Unlike the market-info path, ids are used as returned and categoryNames is filled. The
     * nested simpleMen comes from getSimpleDescription, while simpleMemo comes from
     * getDescription.
     */
    public static TemplateVo convertFromAccountBookTemplate(AccountBookTemplate template) {
        TemplateVo vo = new TemplateVo();
        vo.title = template.getAccountBookTemplateName();
        vo.templateId = template.getAccountBookTemplateId();
        vo.occasion = template.getAccountBookOccasion();
        vo.bookId = template.getAccountBookId();
        vo.accountBookCover = template.getAccountBookCoverCode();
        vo.templateCoverThumbnail = template.getAccountBookTemplateCoverUrl();
        vo.shareCode = template.getShareCode();
        vo.userCount = String.valueOf(template.getRealDownloadCount());
        vo.simpleMemo = template.getDescription();
        vo.categoryNames = template.getCategoryNames();
        try {
            vo.tags = JsonUtils3.toJsonString(template.getTags());
        } catch (Exception e) {
            LogHelper.logDetailed("", "book", TAG, "账本市场tags转换出错");
        }
        vo.templateVo.shareCode = template.getShareCode();
        vo.templateVo.templateId = template.getAccountBookTemplateId();
        vo.templateVo.bookId = template.getAccountBookId();
        vo.templateVo.simpleMen = template.getSimpleDescription();
        vo.templateVo.accountBookCover = template.getAccountBookCoverCode();
        return vo;
    }

    /**
     * Returns null for a null draft. The two-arg constructor leaves templateVo null, so a fresh
     * DownloadVo is built and attached, and isNeedShowView starts false. Both tag and simpleMemo
     * take the draft's tag, categoryNames takes its remark, and the DownloadVo's name takes the
     * title.
     */
    public static TemplateVo covert(TemplateDraft draft) {
        if (draft == null) {
            return null;
        }
        TemplateVo vo = new TemplateVo(draft.getTemplateId(), false);
        vo.title = draft.getTitle();
        vo.shareCode = draft.getShareCode();
        vo.bookId = draft.getBookId();
        vo.occasion = draft.getOccasion();
        vo.tag = draft.getTag();
        vo.accountBookCover = draft.getAccountBookCover();
        vo.simpleMemo = draft.getTag();
        vo.categoryNames = draft.getRemark();
        DownloadVo dVo = new DownloadVo();
        dVo.templateId = draft.getTemplateId();
        dVo.name = draft.getTitle();
        dVo.accountBookCover = draft.getAccountBookCover();
        dVo.simpleMen = draft.getTag();
        dVo.shareCode = draft.getShareCode();
        dVo.bookId = draft.getBookId();
        vo.templateVo = dVo;
        return vo;
    }

    /**
     * 封装模板
     */
    public static TemplateVo handleTemplate(String json) {
        // Always returns a non-null object. getString throws on a missing key, which ends parsing
        // at that point: fields set earlier keep their values and later ones keep defaults. For
        // example, JSON without "tag" still fills title through simpleMemo, but occasion stays 0
        // and the nested DownloadVo fields stay null.
        TemplateVo vo = new TemplateVo();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            vo.title = jsonObject.getString("name");
            vo.templateId = jsonObject.getString("id");
            vo.bookId = jsonObject.getString("bookId");
            vo.accountBookCover = jsonObject.getString("imgCode");
            // optString returns an empty string when the key is absent, so a missing thumbnail
            // does not stop parsing.
            vo.templateCoverThumbnail = jsonObject.optString("thumbnail");
            vo.shareCode = jsonObject.getString("shareCode");
            vo.userCount = jsonObject.getString("currentCount");
            vo.simpleMemo = jsonObject.getString("simpleMem");
            vo.tag = jsonObject.getString("tag");
            // Falls back to occasion 1 only when parsing reaches this line and the key is absent.
            vo.occasion = jsonObject.optInt("accoccasionId", 1);
            vo.templateVo.shareCode = jsonObject.getString("shareCode");
            vo.templateVo.templateId = jsonObject.getString("id");
            vo.templateVo.bookId = jsonObject.getString("bookId");
            vo.templateVo.simpleMen = jsonObject.optString("simpleMem");
            vo.templateVo.accountBookCover = jsonObject.getString("imgCode");
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return vo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only when templateId matches. With a null templateId, an object equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof TemplateVo && this.templateId != null
                && this.templateId.equals(((TemplateVo) obj).templateId));
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when templateId is null, matching the identity-only
        // equality in that case.
        if (this.templateId != null) {
            return this.templateId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        // The nested DownloadVo prints through its own toString, which shows its status label and
        // percent.
        return "TemplateVo{" +
                "accountBookCover='" + accountBookCover + '\'' +
                ", templateCoverThumbnail='" + templateCoverThumbnail + '\'' +
                ", templateId='" + templateId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", tag='" + tag + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", simpleMemo='" + simpleMemo + '\'' +
                ", userCount='" + userCount + '\'' +
                ", isNeedShowView=" + isNeedShowView +
                ", templateVo=" + templateVo +
                '}';
    }

    /**
     * Write order must match createFromParcel exactly. isNeedShowView is not written, so an
     * unparcelled copy has it false. The boolean travels as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(accountBookCover);
        parcel.writeString(templateCoverThumbnail);
        parcel.writeString(templateId);
        parcel.writeInt(occasion);
        parcel.writeString(bookId);
        parcel.writeByte((byte) (isCreateVisitorBook ? 1 : 0));
        parcel.writeString(tag);
        parcel.writeString(tags);
        parcel.writeString(shareCode);
        parcel.writeString(userCount);
        parcel.writeString(simpleMemo);
        // Written as a nested Parcelable, and a null templateVo from the two-arg constructor is
        // allowed.
        parcel.writeParcelable(templateVo, i);
        parcel.writeString(recommenderId);
        parcel.writeString(categoryNames);
        parcel.writeString(dfrom);

    }

    public static final Creator<TemplateVo> CREATOR = new Creator<TemplateVo>() {
        @Override
        public TemplateVo createFromParcel(Parcel parcel) {
            // The DownloadVo created by the no-arg constructor is replaced by whatever is read
            // below, which may be null.
            TemplateVo vo = new TemplateVo();
            vo.title = parcel.readString();
            vo.accountBookCover = parcel.readString();
            vo.templateCoverThumbnail = parcel.readString();
            vo.templateId = parcel.readString();
            vo.occasion = parcel.readInt();
            vo.bookId = parcel.readString();
            vo.isCreateVisitorBook = (parcel.readByte() == 1);
            vo.tag = parcel.readString();
            vo.tags = parcel.readString();
            vo.shareCode = parcel.readString();
            vo.userCount = parcel.readString();
            vo.simpleMemo = parcel.readString();
            // DownloadVo's class loader lets the parcel find its CREATOR when unmarshalling the
            // nested object.
            vo.templateVo = parcel.readParcelable(DownloadVo.class.getClassLoader());
            vo.recommenderId = parcel.readString();
            vo.categoryNames = parcel.readString();
            vo.dfrom = parcel.readString();
            return vo;
        }

        @Override
        public TemplateVo[] newArray(int i) {
            return new TemplateVo[i];
        }
    };
}
