/*
 * Makes blocking calls through a TemplateMarketApi built by Networker on URLConfig.apiUrl. It
 * fetches one page of templates as TemplateIndexVo, fetches one template's detail as
 * TemplateDetail, and posts a download log. Each call blocks its thread on blockingGet, logs any
 * exception, and returns null or nothing rather than throwing.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.AccountBookMarket;
import com.beltezo.book.templatemarket.model.AccountBookTemplate;
import com.beltezo.book.templatemarket.model.TemplateDetail;
import com.beltezo.book.templatemarket.model.TemplateIndexVo;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import okhttp3.ResponseBody;

/**
 * 模板网络请求服务操作类
 */
public class TemplateListService {
    /**
     * 获取账本模板列表
     */
    public List<TemplateIndexVo> getTemplateList(int page) {
        TemplateMarketApi api =
                Networker
                        .createService(URLConfig.apiUrl, TemplateMarketApi.class);
        // The type filter string is fixed, so every page request asks for the same template types.
        Single<List<AccountBookMarket>> observable = api.getAllAccountBookTemplates(page, "1,2,3,4,5,8,10");
        Object obj = null;
        try {
            obj = observable.blockingGet();
            List<AccountBookMarket> accountBookTemplateList =
                    (List<AccountBookMarket>) obj;
            // An empty page and a failed request both return null, so callers cannot tell the end
            // of the list from an error.
            if (accountBookTemplateList == null || accountBookTemplateList.isEmpty()) {
                return null;
            }
            List<TemplateIndexVo> templateIndexVoList =
                    new ArrayList<TemplateIndexVo>();
            for (AccountBookMarket templateIndex : accountBookTemplateList) {
                templateIndexVoList.add(TemplateIndexVo.convertFromAccountBookMarket(templateIndex));
            }
            return templateIndexVoList;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "TemplateListService", e);
        }
        return null;
    }

    /**
     * 获取单个模板详情
     */
    public TemplateDetail getTemplateDetail(String... param) {
        TemplateMarketApi api =
                Networker
                        .createService(URLConfig.apiUrl, TemplateMarketApi.class);

        // Only param[0] is used as the template id. Calling with no arguments throws
        // ArrayIndexOutOfBoundsException here, outside the try, so it is not caught.
        Single<AccountBookTemplate> observable = api.getAccountBookTemplateDetail(param[0]);
        Object obj = null;
        try {
            obj = observable.blockingGet();
            AccountBookTemplate template = (AccountBookTemplate) obj;
            if (template == null) {
                return null;
            }
            return TemplateDetail.convertFromAccountBookTemplate(template);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "TemplateListService", e);
        }
        return null;
    }

    public void reportDownloadLog(String... params) {
        TemplateMarketApi api =
                Networker.createService(URLConfig.apiUrl, TemplateMarketApi.class);
        ParamMap paramMap = ParamMap.create();
        paramMap.putString("apiVersion", "v1");
        // Only params[0] is sent, as template_id, alongside the fixed apiVersion v1 and
        // device_type android.
        paramMap.putString("template_id", params[0]);
        paramMap.putString("device_type", "android");
        Single<ResponseBody> observable = api.uploadAccountBookMarketDownloadLog(paramMap);
        try {
            // The response body is discarded. A failure is visible only in the log.
            observable.blockingGet();
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "TemplateListService", e);
        }
    }
}
