/*
 * Represents one market category and its templates, converted from an AccountBookMarket. On
 * conversion, any template already in the download manager's downloaded list is marked done.
 * isSuccess checks the resCode of a raw JSON response. handleTemplateDownload recomputes download
 * state for a list from the locally stored template drafts.
 */
package com.beltezo.book.templatemarket.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.TemplateDraft;
import unnamed.SuiteTemplateManager;
import unnamed.TemplateDownloadManager;

public class TemplateIndexVo {

    private static final String TAG = "TemplateVo";

    public String category;
    public List<TemplateVo> template;

    /**
     * Returns true only when the text parses as a JSON object whose "resCode" reads as "0". Empty
     * or null input, unparsable text or a missing key all give false, and parse errors are logged.
     */
    public static boolean isSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                return "0".equals(json.getString("resCode"));
            } catch (JSONException e) {
                LogHelper.logCaught("", "book", TAG, e);
            }
        }
        return false;
    }

    public static TemplateIndexVo convertFromAccountBookMarket(AccountBookMarket accountBookMarket) {
        TemplateIndexVo vo = new TemplateIndexVo();
        vo.category = accountBookMarket.getCategory();
        List<AccountBookMarketInfo> infoList = accountBookMarket.getTemplateList();
        // When the market has no templates, template stays null rather than an empty list.
        if (infoList != null && !infoList.isEmpty()) {
            vo.template = new ArrayList<>();
            for (AccountBookMarketInfo info : infoList) {
                vo.template.add(TemplateVo.convertFromAccountBookMarketInfo(info));
            }
            // Download state is filled in only after every entry has been converted.
            handleTemplate(vo.template);
        }
        return vo;
    }

    /**
     * 数据填充
     */
    private static void handleTemplate(List<TemplateVo> list) {
        // Every downloaded template with a matching templateId marks the market entry done at 100%
        // and copies its isNeedShowView. Each entry's templateVo must be non-null, which the
        // market-info converter ensures.
        List<TemplateVo> tmpList = TemplateDownloadManager.getInstance().getDownloadedTemplates();
        for (TemplateVo vo : tmpList) {
            for (TemplateVo template : list) {
                if (template.templateId != null && template.templateId.equals(vo.templateId)) {
                    template.templateVo.setDone();
                    template.isNeedShowView = vo.isNeedShowView;
                }
            }
        }
    }

    /**
     * 处理模板下载信息
     */
    public static void handleTemplateDownload(List<TemplateVo> list) {
        // First resets every entry to idle, 0% and hidden. An entry is then marked done, 100% and
        // shown when any local draft has the same templateId, and the first match stops the
        // search. Every entry needs a non-null templateVo.
        List<TemplateDraft> localTemplateList = SuiteTemplateManager.getInstance().listTemplates();
        for (TemplateVo vo : list) {
            vo.templateVo.status = DownloadVo.DOWNLOAD_STATUS_IDLE;
            vo.templateVo.percent = 0;
            vo.isNeedShowView = false;
            for (TemplateDraft local : localTemplateList) {
                if (vo.templateId != null && vo.templateId.equals(local.getTemplateId())) {
                    vo.templateVo.status = DownloadVo.DOWNLOAD_STATUS_DONE;
                    vo.templateVo.percent = 100;
                    vo.isNeedShowView = true;
                    break;
                }
            }
        }
    }
}
