/*
 * Mutable holder for template data, with getters and setters for each field, a completeness check
 * and a conversion into the template-market TemplateVo model. isComplete requires six text fields
 * plus two values read from the AccountBookSeed. toTemplateVo copies some of the fields onto a new
 * TemplateVo and onto a nested DownloadVo, so both carry the same template id, title, tag, share
 * code, book id and book cover.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;

public class TemplateDraft {
    //编号
    public String templateId;
    //状态
    public int status;
    //标签
    public String tag;
    //标题
    public String title;
    //备注
    public String remark;
    //分类键值
    public int occasion;
    //作者
    public String author;
    //描述
    public String description;
    //账本数据
    public AccountBookSeed seed;
    //账本Id
    public String bookId;
    //分享码
    public String shareCode;
    public String tagLine;
    //封面图片
    public String coverUrl;
    public String region;
    public String icon;
    //排序序号
    public int sortOrder;
    //扩展字段
    public String extra;
    //账本图标
    public String accountBookCover;

    public AccountBookSeed getSeed() {
        return seed;
    }

    public void setSeed(AccountBookSeed accountBookSeed) {
        this.seed = accountBookSeed;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Getter with a side effect: a null or empty remark is replaced by an empty string and stored,
     * so the field then holds an empty string rather than null until setRemark changes it.
     */
    public String getRemark(){
        if(TextUtils.isEmpty(remark)){
            remark = "";
        }
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOccasion() {
        return occasion;
    }

    public void setOccasion(int occasion) {
        this.occasion = occasion;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getAccountBookCover() {
        return accountBookCover;
    }

    public void setAccountBookCover(String accountBookCover) {
        this.accountBookCover = accountBookCover;
    }

    /**
     * Each of the six strings must be non-empty. The checks short-circuit, so seed is dereferenced
     * only when they all pass, and at that point it must be non-null. remark, description, status
     * and the other fields play no part.
     */
    public boolean isComplete(){
        return !TextUtils.isEmpty(templateId)
                && !TextUtils.isEmpty(bookId)
                && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(shareCode)
                && !TextUtils.isEmpty(tag)
                && !TextUtils.isEmpty(author)
                && !TextUtils.isEmpty(seed.getAccountBookType())
                && !TextUtils.isEmpty(seed.getDataURL());
    }

    /**
     * The tag fills simpleMemo and simpleMen as well as tag, and the title becomes the
     * DownloadVo's name. status, remark, author, description, seed, tagLine, coverUrl, region,
     * icon, sortOrder and extra are not carried over.
     */
    public TemplateVo toTemplateVo(){
        // A new TemplateVo is built on every call, so later edits to this object do not reach an
        // earlier result.
        TemplateVo templateVo = new TemplateVo(getTemplateId(),false);
        templateVo.title = getTitle();
        templateVo.shareCode = getShareCode();
        templateVo.bookId = getBookId();
        templateVo.tag = getTag();
        templateVo.accountBookCover = getAccountBookCover();

        templateVo.simpleMemo = getTag();
        templateVo.occasion = getOccasion();
        DownloadVo downloadVo = new DownloadVo();
        downloadVo.templateId = getTemplateId();
        downloadVo.name = getTitle();
        downloadVo.accountBookCover = getAccountBookCover();
        downloadVo.simpleMen = getTag();
        downloadVo.shareCode = getShareCode();
        downloadVo.bookId = getBookId();
        templateVo.templateVo = downloadVo;
        return templateVo;
    }
}
