/*
 * Process-wide in-memory registry of SuiteInfo and TemplateVo objects, each kept in its own
 * HashMap keyed by id. parseTemplate turns a JSON string into a SuiteInfo with rank 1 and
 * registers it under its id, and getTemplates returns every registered SuiteInfo after setting its
 * sort index. Nothing is persisted, and the maps are plain HashMaps with no locking.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedTemplateManager {

    public Map<String, SuiteInfo> sharedTemplates = new HashMap<String, SuiteInfo>();
    /**
     * Created eagerly when the class loads; getInstance returns this field.
     */
    public static SharedTemplateManager INSTANCE = new SharedTemplateManager();
    public Map<String, TemplateVo> templateVos = new HashMap<>();

    public static SharedTemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * A duplicate key replaces the earlier SuiteInfo.
     */
    public void putTemplate(String key,SuiteInfo suiteInfo) {
        sharedTemplates.put(key,suiteInfo);
    }

    public void putTemplateVo(String key,TemplateVo templateVo) {
        templateVos.put(key,templateVo);
    }

    /**
     * Returns null for a null or empty response or for invalid JSON; missing keys become empty
     * strings through optString rather than causing a failure. For example, {"id":"7","name":"X"}
     * gives id 7, name and display name X, empty simpleMem, suiteTemplateName and thumbnail, and
     * the result is stored under "7".
     */
    public SuiteInfo parseTemplate(String response) {
        SuiteInfo info = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject description;

            try {
                description = new JSONObject(response);


                String id = description.optString("id");
                String name = description.optString("name");
                // This reads the same name key, so the display name always equals the name.
                String displayName = description.optString("name");
                String simpleMem = description.optString("simpleMem");
                String suiteTemplateName = description.optString("suiteTemplateName");
                String thumbnail = description.optString("thumbnail");

                info = new SuiteInfo(id, name, displayName, simpleMem, 0, suiteTemplateName, false, thumbnail);
                info.setRank(1);

                putTemplate(id,info);
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", "SharedTemplateManager", e);
            }
        }
        return info;
    }

    /**
     * Returns null rather than an empty list when nothing is registered. Otherwise it sets sort
     * index 1 when isNeedShow is true and 4 when it is false, on the stored objects themselves, so
     * getTemplate sees the change too. The order follows HashMap iteration and is unspecified.
     */
    public List<SuiteInfo> getTemplates(boolean isNeedShow) {
        List<SuiteInfo> VoList = new ArrayList<SuiteInfo>();
        if (sharedTemplates.size() > 0) {
            for (SuiteInfo Vo : sharedTemplates.values()) {
                if (isNeedShow) {
                    Vo.setSortIndex(1);
                } else {
                    Vo.setSortIndex(4);
                }
                VoList.add(Vo);
            }
            return VoList;
        } else {
            return null;
        }
    }

    public SuiteInfo getTemplate(String id) {
        return sharedTemplates.get(id);
    }

    public TemplateVo getTemplateVo(String id) {
        return templateVos.get(id);
    }

    /**
     * Removes only from sharedTemplates; a TemplateVo stored under the same id stays in
     * templateVos.
     */
    public void removeTemplate(String id) {
        sharedTemplates.remove(id);
    }


}
