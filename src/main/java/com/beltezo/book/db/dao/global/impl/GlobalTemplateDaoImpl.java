package com.beltezo.book.db.dao.global.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.book.db.model.AccountBookSeed;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDao;
import unnamed.SQLiteManager;
import unnamed.TemplateDraft;
import unnamed.TemplateService;

/**
 * The account book templates of the global database (t_template), one row per template, keyed by
 * templateId (the suite uuid SuiteTemplateManager looks them up by). The global schema is not in the
 * first commit: the columns are TemplateDraft's fields (its tag in the known column "tags") and its
 * seed's fields flattened (configURL and configSize are known columns).
 */
public class GlobalTemplateDaoImpl extends BaseDao implements TemplateService {

    public GlobalTemplateDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /** Writes the template's fields over its row. */
    @Override
    public boolean update(TemplateDraft template) {
        return template != null && update("t_template", toValues(template), "templateId = ?", new String[] { template.getTemplateId()}) > 0;
    }

    /** Removes the template of the uuid (SuiteTemplateManager.deleteTemplate). */
    @Override
    public boolean containsCode(String templateId) {
        return delete("t_template", "templateId = ?", new String[] { templateId}) > 0;
    }

    @Override
    public boolean remove(TemplateDraft template) {
        return template != null && containsCode(template.getTemplateId());
    }

    @Override
    public long insert(TemplateDraft template) {
        return template == null ? 0 : insert("t_template", null, toValues(template));
    }

    /** Saves each template: its row is updated, or added when it has none. */
    @Override
    public boolean saveAll(List<TemplateDraft> templates) {
        beginTransaction();
        try {
            for (TemplateDraft template : templates) {
                if (!update(template) && insert(template) <= 0) {
                    return false;
                }
            }
            setTransactionSuccessful();
            return true;
        } finally {
            endTransaction();
        }
    }

    /** Whether any template is stored (SuiteTemplateManager.hasTemplates). */
    @Override
    public boolean isEmpty() {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(1) from t_template", null);
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<TemplateDraft> getAll() {
        return query("select * from t_template order by sortOrder", null);
    }

    @Override
    public TemplateDraft findByCode(String templateId) {
        List<TemplateDraft> templates = query("select * from t_template where templateId = ?", new String[] { templateId});
        return templates.isEmpty() ? null : templates.get(0);
    }

    public final List<TemplateDraft> query(String sql, String[] args) {
        List<TemplateDraft> templates = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                templates.add(readTemplate(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return templates;
    }

    public final ContentValues toValues(TemplateDraft template) {
        ContentValues values = new ContentValues();
        values.put("templateId", template.getTemplateId());
        values.put("status", template.getStatus());
        values.put("tags", template.getTag());
        values.put("title", template.getTitle());
        values.put("remark", template.getRemark());
        values.put("occasion", template.getOccasion());
        values.put("author", template.getAuthor());
        values.put("description", template.getDescription());
        values.put("bookId", template.getBookId());
        values.put("shareCode", template.getShareCode());
        values.put("tagLine", template.getTagLine());
        values.put("coverUrl", template.getCoverUrl());
        values.put("region", template.getRegion());
        values.put("icon", template.getIcon());
        values.put("sortOrder", template.getSortOrder());
        values.put("extra", template.getExtra());
        values.put("accountBookCover", template.getAccountBookCover());
        AccountBookSeed seed = template.getSeed();
        if (seed != null) {
            values.put("accountBookDescription", seed.getAccountBookDescription());
            values.put("accountBookName", seed.getAccountBookName());
            values.put("accountBookType", seed.getAccountBookType());
            values.put("configSize", seed.getConfigSize());
            values.put("configURL", seed.getConfigURL());
            values.put("createdTime", seed.getCreatedTime());
            values.put("creatorAccount", seed.getCreatorAccount());
            values.put("creatorNickName", seed.getCreatorNickName());
            values.put("dataSize", seed.getDataSize());
            values.put("dataURL", seed.getDataURL());
            values.put("model", seed.getModel());
            values.put("productName", seed.getProductName());
            values.put("productVersion", seed.getProductVersion());
            values.put("resourceSize", seed.getResourceSize());
            values.put("resourceURL", seed.getResourceURL());
            values.put("syncProtocolVersion", seed.getSyncProtocolVersion());
            values.put("themeId", seed.getThemeId());
            values.put("udid", seed.getUdid());
            values.put("version", seed.getVersion());
        }
        return values;
    }

    public final TemplateDraft readTemplate(Cursor cursor) {
        TemplateDraft template = new TemplateDraft();
        template.setTemplateId(cursor.getString(cursor.getColumnIndex("templateId")));
        template.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        template.setTag(cursor.getString(cursor.getColumnIndex("tags")));
        template.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        template.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        template.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
        template.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        template.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        template.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
        template.setShareCode(cursor.getString(cursor.getColumnIndex("shareCode")));
        template.setTagLine(cursor.getString(cursor.getColumnIndex("tagLine")));
        template.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverUrl")));
        template.setRegion(cursor.getString(cursor.getColumnIndex("region")));
        template.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        template.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
        template.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        template.setAccountBookCover(cursor.getString(cursor.getColumnIndex("accountBookCover")));
        // Every complete template's seed has a book type (TemplateDraft.isComplete); a bundled one has no config URL.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("accountBookType")))) {
            AccountBookSeed seed = new AccountBookSeed();
            AccountBookSeed.setAccountBookDescription(seed, cursor.getString(cursor.getColumnIndex("accountBookDescription")));
            AccountBookSeed.setAccountBookName(seed, cursor.getString(cursor.getColumnIndex("accountBookName")));
            AccountBookSeed.setAccountBookType(seed, cursor.getString(cursor.getColumnIndex("accountBookType")));
            AccountBookSeed.setConfigSize(seed, cursor.getLong(cursor.getColumnIndex("configSize")));
            AccountBookSeed.setConfigURL(seed, cursor.getString(cursor.getColumnIndex("configURL")));
            AccountBookSeed.setCreatedTime(seed, cursor.getLong(cursor.getColumnIndex("createdTime")));
            AccountBookSeed.setCreatorAccount(seed, cursor.getString(cursor.getColumnIndex("creatorAccount")));
            AccountBookSeed.setCreatorNickName(seed, cursor.getString(cursor.getColumnIndex("creatorNickName")));
            AccountBookSeed.setDataSize(seed, cursor.getLong(cursor.getColumnIndex("dataSize")));
            AccountBookSeed.setDataURL(seed, cursor.getString(cursor.getColumnIndex("dataURL")));
            AccountBookSeed.setModel(seed, cursor.getString(cursor.getColumnIndex("model")));
            AccountBookSeed.setProductName(seed, cursor.getString(cursor.getColumnIndex("productName")));
            AccountBookSeed.setProductVersion(seed, cursor.getString(cursor.getColumnIndex("productVersion")));
            AccountBookSeed.setResourceSize(seed, cursor.getLong(cursor.getColumnIndex("resourceSize")));
            AccountBookSeed.setResourceURL(seed, cursor.getString(cursor.getColumnIndex("resourceURL")));
            AccountBookSeed.setSyncProtocolVersion(seed, cursor.getString(cursor.getColumnIndex("syncProtocolVersion")));
            AccountBookSeed.setThemeId(seed, cursor.getString(cursor.getColumnIndex("themeId")));
            AccountBookSeed.setUdid(seed, cursor.getString(cursor.getColumnIndex("udid")));
            AccountBookSeed.setVersion(seed, cursor.getString(cursor.getColumnIndex("version")));
            template.setSeed(seed);
        }
        return template;
    }
}
