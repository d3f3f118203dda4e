/*
 * Manages the main page top-board templates. A bundled raw JSON resource supplies the preset
 * templates. Each account book stores its choice in its preference service under
 * "accountBookConfiguration", as a JSON object holding "currentConfigurationId" and a
 * "configurations" array. Reads parse that array into a SparseArray keyed by template id, check
 * the id against the preset ids gathered into nameToId at construction, fall back to presets, and
 * then align the result with the book's cover name and top-board background. saveTemplate writes a
 * template back, refreshes the cover thumbnail and posts "topBoardTemplateUpdate"; the preset JSON
 * is held only weakly, so it may be read from the resource again.
 */
package com.beltezo.biz.main.maintopboard;

import unnamed.AccountBookManager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.book.asynctask.ClipAccBookThumbnailTaskV12;
import unnamed.AccountBookConfig;
import unnamed.ServiceRegistry;
import unnamed.TopBoardHelper;
import unnamed.TopBoardBackground;
import com.beltezo.book.data.SyncedBookConfig;
import unnamed.PhotoFileManager;
import com.beltezo.helper.ReadPreferenceHelper;
import unnamed.ClipThumbnailCallback;
import com.beltezo.model.AccountBookVo;
import unnamed.BookTemplateKeys;
import com.ixterio.event.NotificationCenter;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面 topboard 模板管理，处于获取、切换 topboard 配置、管理底层配置等作用
 */
public final class TopBoardTemplateManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile TopBoardTemplateManager INSTANCE;

    /**
     * Once the garbage collector clears this, loadPresetJson reads and parses the raw resource
     * again.
     */
    public WeakReference<JSONObject> cachedConfig; // 预置默认配置的缓存
    /**
     * Filled once at construction from the preset JSON; validateTemplate uses only its values, as
     * the set of preset ids. If two presets share a name, only one of their ids is kept.
     */
    public HashMap<String, Integer> nameToId = new HashMap<>();

    /**
     * 判断模板所属分库 type 下标的方法
     */
    public static int getTemplateIndex(String type) {
        int templateIndex;
        // Any other value, null included, selects 1, because equals(null) is false.
        if (!BookTemplateKeys.TEMPLATE_STANDARD.equals(type)) {
            templateIndex = 1;
        } else {
            templateIndex = 0;
        }
        return templateIndex;
    }

    /**
     * sharedInstance 方法,得到单例对象
     */
    public static TopBoardTemplateManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TopBoardTemplateManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TopBoardTemplateManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 构造时建立内置模板名称与 ID 的对应关系映射，不缓存 vo
     */
    public TopBoardTemplateManager() {
        // The first getInstance call therefore reads the preset resource. If it cannot be read,
        // nameToId stays empty and validateTemplate replaces every template with a default.
        buildNameToIdMap();
    }

    /**
     * Walks every entry of the preset "configurations" object, not only keys "0" and "1". A
     * missing "name" maps to "" and a missing "id" maps to 0, through optString and optInt.
     */
    public final void buildNameToIdMap() {
        JSONObject presetConfig = loadPresetJson();
        if (presetConfig != null) {
            JSONObject configurations = presetConfig.optJSONObject("configurations");
            if (configurations != null) {
                Iterator<String> iterator = configurations.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    JSONObject object = configurations.optJSONObject(name);
                    if (object != null) {
                        nameToId.put(object.optString("name"), object.optInt("id"));
                    }
                }
            }
        }
    }

    /**
     * 获取用户当前选择的模板
     * 如果无保存有效的模板信息，会返回与 currentConfigurationId 对应的预置模板，
     * 如果连预置数据文件都损坏了，则返回 null
     */
    public MainTopBoardTemplateVo getCurrentTemplate(AccountBookVo accountBookVo) {
        MainTopBoardTemplateVo template = null;
        try { // 这里有解析 Json 的操作，进行保护
            // The resolved book is also used after the try block, for the cover-name and
            // background steps.
            if (accountBookVo == null) {
                accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
            }
            JSONObject jo = loadAccountBookConfig(accountBookVo);
            // -1 remains only when the stored value is not valid JSON. The preset lookup then
            // misses, and preset 1 is used.
            int currentId = -1;
            if (jo != null) {
                // An empty stored value gives an empty object, so the id reads as 0. For example,
                // an empty config gives id 0 and an empty template array, which leads to preset 0
                // below.
                currentId = jo.optInt("currentConfigurationId");
                SparseArray<MainTopBoardTemplateVo> templates = parseTemplates(jo.optJSONArray("configurations"));
                // SparseArray.get returns null when no stored template has this id.
                template = templates.get(currentId);
            }

            // A stored template whose id is not a preset id is swapped for the default preset of
            // its type.
            template = validateTemplate(template);

            if (template == null) { // 保护
                SparseArray<MainTopBoardTemplateVo> presets = loadPresetTemplates();
                if (presets != null) {
                    template = presets.get(currentId);
                    if (template == null) { // 还为空，给个 1 的默认值
                        template = presets.get(1);
                    }
                }
            }
        } catch (Exception e) {
            // After a failure the template is kept as it stood, possibly null, and the cover and
            // background steps still run.
            TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
        }

        // 自定义背景时，保持封面名称与账本配置一致
        if (template != null && template.getBackgroundVo() != null && "custom".equals(template.getBackgroundVo().getType())) {
            // For a custom background, a non-empty "AccountBookCoverName" in the book's
            // preferences overrides the image name inside the template. The returned object is
            // changed in place.
            AccountBookConfig pService = ServiceRegistry.getInstance(accountBookVo).getPreferenceService();
            String bookCoverName = pService.getValue("AccountBookCoverName");
            if (!TextUtils.isEmpty(bookCoverName) && !bookCoverName.equals(template.getBackgroundVo().getCustomImgName())) {
                template.getBackgroundVo().setCustomImgName(bookCoverName);
            }
        }

        // A book with its own top-board background has that background put on the template, so
        // callers see the same background the top board shows.
        if (template != null && !usesTemplateCover(accountBookVo)) {
            // 保持模板背景和主页 topboard 背景一致
            TopBoardBackground topBoardBackgroundVo = TopBoardHelper.getTopBoardBackground(accountBookVo);
            if (!topBoardBackgroundVo.equals(template.getBackgroundVo())) {
                template.setBackgroundVo(topBoardBackgroundVo);
            }
        }
        return template;
    }

    /** A book shows its template's background while it has no top-board background of its own. */
    private static boolean usesTemplateCover(AccountBookVo accountBookVo) {
        // A null or empty stored top-board background counts as none.
        return TextUtils.isEmpty(SyncedBookConfig.getInstance(accountBookVo).getTopBoardBackground());
    }

    /**
     * 获取当前的 topboard 背景
     * 使用此方法需注意如果无保存有效的模板信息，会返回与 currentConfigurationId 对应的预置模板，
     * 如果连预置数据文件都损坏了，则返回 null
     */
    public TopBoardBackground getCurrentBackground(AccountBookVo accountBookVo) {
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        }
        // A book-level background wins outright, and no template is read. Otherwise the template's
        // background is returned, or null when no template resolves.
        if (!usesTemplateCover(accountBookVo)) {
            return TopBoardHelper.getTopBoardBackground(accountBookVo);
        } else {
            MainTopBoardTemplateVo vo = getCurrentTemplate(accountBookVo);
            if (vo != null) {
                return vo.getBackgroundVo();
            }
        }
        return null;
    }

    /**
     * 根据模板分类返回相应的预置模板，不返回任何定制模板
     *
     * @param bookType 模板分类
     */
    public MainTopBoardTemplateVo getTemplateByType(String bookType) {
        String defaultProperName;
        //根据模板分库
        defaultProperName = getTemplateIndex(bookType) + "";
        SparseArray<MainTopBoardTemplateVo> templates = loadPresetTemplates();

        // Returns null when the presets failed to load or are empty. Key 0 is the fallback when
        // the chosen key is absent.
        if (templates != null && templates.size() > 0) {
            MainTopBoardTemplateVo template = templates.get(Integer.parseInt(defaultProperName));
            if (template == null) { // 非法保护
                template = templates.get(0);
            }
            return template;
        }
        return null;
    }

    /**
     * 通过名字查询 topboard 模板, 则从预置数据文件中查询，查询不到返回 null
     */
    public MainTopBoardTemplateVo findTemplateByName(String tName) {
        SparseArray<MainTopBoardTemplateVo> templates = loadPresetTemplates();
        if (templates != null) {
            MainTopBoardTemplateVo vo;
            // get(i) looks up by key, not by position, so the loop checks the templates whose ids
            // are 0 through size-1.
            for (int i = 0; i < templates.size(); i++) {
                vo = templates.get(i);
                // A null or empty name never matches.
                if (vo != null && !TextUtils.isEmpty(tName) && tName.equals(vo.getName())) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * 获得默认模板, 对应预置模板库中id为0与1的模板
     */
    public final MainTopBoardTemplateVo getDefaultTemplate(String type) {
        int defaultProperName;//根据模板分库type
        // Only "customize" selects preset 1. Every other value, null included, selects preset 0,
        // and key 0 is also the fallback.
        if ("customize".equals(type)) {
            defaultProperName = Integer.parseInt("1");
        } else {
            defaultProperName = Integer.parseInt("0");
        }
        SparseArray<MainTopBoardTemplateVo> templates = loadPresetTemplates();
        if (templates != null && templates.size() > 0) {
            MainTopBoardTemplateVo template = templates.get(defaultProperName);
            if (template == null) { // 非法值保护
                template = templates.get(0);
            }
            return template;
        }
        return null;
    }

    /**
     * 读取 topboard 解析模板
     * parseTemplate 与 loadTemplateFromFile 的区别：
     * 1、loadTemplateFromFile 和 parseTemplate 都是根据 topboard 数据获取相应的模板，
     * loadTemplateFromFile 使用 File，输入为 null 或文件不存在时返回 null
     * parseTemplate 使用 String，输入为空时返回 null
     * 2、loadTemplateFromFile 比 parseTemplate 多一个从其他字段获取 coverName 的操作
     */
    public MainTopBoardTemplateVo loadTemplateFromFile(File f) {
        MainTopBoardTemplateVo template = null;
        if (f != null && f.exists()) {
            try {
                // The newer key is read first. When it is empty, the "MainPageStyleConfig" value
                // is parsed instead, and when both are empty the result is null.
                String config = ReadPreferenceHelper.readValue(f, "accountBookConfiguration");
                String coverName = ReadPreferenceHelper.readValue(f, "AccountBookCoverName");

                if (TextUtils.isEmpty(config)) {
                    config = ReadPreferenceHelper.readValue(f, "MainPageStyleConfig");
                    if (!TextUtils.isEmpty(config)) { // 老版本数据不为空就尝试构造，无法构造出来返回 null
                        template = getInstance().parseTemplate(config);
                    }
                } else {
                    template = getInstance().parseTemplate(config);
                }

                // The file's cover name replaces the template's image name whatever the background
                // type. An exception thrown here is logged, and the already parsed template is
                // still returned.
                if (template != null && !TextUtils.isEmpty(coverName)) {
                    template.getBackgroundVo().setCustomImgName(coverName);
                }
            } catch (Exception e) {
                TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
            }
        }
        return template;
    }

    /**
     * 如果配置信息无效，会从预置的配置数据中获取模板
     *
     * @param templateJson 模板配置
     * @return 成功则返回解析出来的配置对象，输入为空或解析失败均返回 null
     */
    public MainTopBoardTemplateVo parseTemplate(String templateJson) {
        // Follows the same lookup as getCurrentTemplate but applies no cover or background
        // alignment. A missing "currentConfigurationId" reads as 0.
        if (TextUtils.isEmpty(templateJson)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(templateJson);
            int currentId = jo.optInt("currentConfigurationId");
            SparseArray<MainTopBoardTemplateVo> tempArray = parseTemplates(jo.optJSONArray("configurations"));
            // An id absent from the array gives null, and validateTemplate passes null through,
            // which sends control to the preset fallback.
            MainTopBoardTemplateVo template = validateTemplate(tempArray.get(currentId));

            if (template == null) { // 配置数据存在问题，从预置的配置数据中获取
                SparseArray<MainTopBoardTemplateVo> presets = loadPresetTemplates();
                if (presets != null) {
                    template = presets.get(currentId);
                    if (template == null) { // 处于安全保护
                        // When the stored id is not a preset key either, preset 1 is returned.
                        return presets.get(1);
                    }
                    return template;
                }
            }
            // Null here means the presets could not be loaded.
            return template;
        } catch (JSONException e) {
            TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
        }
        return null;
    }


    /**
     * 同步封面配置
     */
    public final void syncCoverImage(final AccountBookVo actbook, MainTopBoardTemplateVo newTemplate, final AccountBookConfig preferenceService) {
        // Does nothing for a null template or a null book.
        if (newTemplate == null || actbook == null) {
            return;
        }

        //和原来的主页面样式对比是否一致
        MainTopBoardTemplateVo originTemplate = getCurrentTemplate(actbook);
        // Nothing happens when the current template cannot be resolved or the background is
        // unchanged.
        if (originTemplate == null || newTemplate.getBackgroundVo().equals(originTemplate.getBackgroundVo())) {
            return;
        }
        if ("custom".equals(newTemplate.getBackgroundVo().getType())) {
            // A custom cover is clipped to a thumbnail by an async task run on the custom image
            // name. The callback reads the old path before storing the new one, deletes the old
            // file, and then asks the home page to refresh.
            new ClipAccBookThumbnailTaskV12(actbook, new ClipThumbnailCallback() {
                @Override
                public void onResult(String thumbnailPath) {
                    String oldThumbnailPath = preferenceService.getAccountBookThumbnail();
                    preferenceService.setAccountBookThumbnail(thumbnailPath);
                    if (!TextUtils.isEmpty(oldThumbnailPath)) {//清空上一个截图文件
                        PhotoFileManager.getInstance(actbook).deleteThumbnail(oldThumbnailPath); // 删除原来的封面截图
                    }
                    // 通知刷新首页
                    NotificationCenter.post(AccountBookManager.getCurrentGroup(), "topBoardTemplateUpdate");
                }
            }).execute(newTemplate.getBackgroundVo().getCustomImgName());
        } else {
            //清除封面地址
            String oldThumbnailPath = preferenceService.getAccountBookThumbnail();
            if (!TextUtils.isEmpty(oldThumbnailPath)) {//清空上一个截图文件
                PhotoFileManager.getInstance(actbook).deleteThumbnail(oldThumbnailPath);
            }
            preferenceService.setAccountBookThumbnail("");
        }
    }

    /**
     * 检查模板的 id 是否属于预置模板
     * 如果模板没问题则返回模板对象，否则返回同类型的默认模板
     */
    public final MainTopBoardTemplateVo validateTemplate(MainTopBoardTemplateVo tvo) {
        // Null input returns null.
        if (tvo == null) {
            return null;
        }
        Collection<Integer> ids = nameToId.values();// 预置配置的 ID
        // The id is boxed for contains. For example, a template with id 7, absent from the preset
        // ids, becomes preset 1 when its type is "customize" and preset 0 otherwise. The preset
        // object is returned in place of the one passed in.
        if (!ids.contains(tvo.getId())) {
            tvo = getDefaultTemplate(tvo.getType());
        }
        return tvo;
    }

    /**
     * 加载预置的 topboard 模板，读取预置配置中 "0", "1" 两个配置
     *
     * @return 预置配置无效时返回 null
     */
    public SparseArray<MainTopBoardTemplateVo> loadPresetTemplates() {
        // Returns null only when the preset JSON itself cannot be loaded.
        SparseArray<MainTopBoardTemplateVo> templates = null;
        try {
            JSONObject config = loadPresetJson();
            if (config != null) {
                templates = new SparseArray<>();
                // A preset file without "configurations" throws here. The exception is caught, and
                // the empty array created above is returned rather than null.
                JSONObject configurations = config.optJSONObject("configurations");
                JSONObject personal = configurations.optJSONObject("0");
                if (personal != null) {
                    // Templates are read from keys "0" and "1" but stored under their own "id"
                    // values. New objects are built on each call.
                    MainTopBoardTemplateVo vo = new MainTopBoardTemplateVo(personal);
                    templates.put(vo.getId(), vo);
                }

                JSONObject buss = configurations.optJSONObject("1");
                if (buss != null) {
                    MainTopBoardTemplateVo vo = new MainTopBoardTemplateVo(buss);
                    templates.put(vo.getId(), vo);
                }
            }
        } catch (Exception e) {
            TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
        }
        return templates;
    }

    /**
     * 使用弱引用缓存，并非直接每次都加载预置文件
     */
    public final JSONObject loadPresetJson() {
        JSONObject config = null;
        if (cachedConfig != null) {
            config = cachedConfig.get();
        }
        if (config == null) {
            try {
                InputStream is = BaseApplication.context.getResources().openRawResource(R.raw.preset_main_board_template);
                // The buffer is sized from available() and filled by a single read call.
                byte[] buffer = new byte[is.available()];
                int len = is.read(buffer);
                is.close();
                // A read that returns no bytes leaves config null.
                if (len > 0) {
                    String content = new String(buffer, "UTF-8");
                    if (!TextUtils.isEmpty(content)) {
                        config = new JSONObject(content);
                    }
                }
            } catch (Exception e) {
                TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
            }
        }
        // The reference is replaced on every call, even when it wraps null after a failed load, so
        // the next call tries the resource again.
        cachedConfig = new WeakReference<JSONObject>(config);
        return config;
    }

    /**
     * 获取当前账本 preference 配置内容中的 json 数据
     * accountBookConfiguration 不存在时返回空的 json 对象，
     * accountBookConfiguration 的 value 字段不是合法 json 时返回 null
     */
    public final JSONObject loadAccountBookConfig(AccountBookVo actBook) {
        if (actBook == null) {
            actBook = AccountBookManager.getInstance().getCurrentAccountBook();
        }
        AccountBookConfig preferenceService = ServiceRegistry.getInstance(actBook).getPreferenceService();
        String config = preferenceService.getValue("accountBookConfiguration");
        JSONObject obj = null;
        try {
            // A missing value gives an empty object, so callers read id 0 through optInt. Invalid
            // JSON is logged, and null is returned.
            if (TextUtils.isEmpty(config)) {
                obj = new JSONObject();
            } else {
                obj = new JSONObject(config);
            }
        } catch (JSONException e) {
            TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
        }
        return obj;
    }

    /**
     * MainTopBoardTemplateVo sparse array ----> json array,如果失败则返回空数组
     */
    public final JSONArray toJsonArray(SparseArray<MainTopBoardTemplateVo> templates) {
        JSONArray array = new JSONArray();
        if (templates != null) {
            MainTopBoardTemplateVo template;
            JSONObject obj;
            for (int i = 0; i < templates.size(); i++) {
                // valueAt walks the entries in ascending id order. Null templates and null toJson
                // results are skipped.
                template = templates.valueAt(i);
                if (template != null) {
                    obj = template.toJson();
                    if (obj != null) {
                        array.put(obj);
                    }
                }
            }
        }
        return array;
    }

    /**
     * 解析已存在的 cover 配置信息，解析失败会返回空列表，不会返回 null
     */
    public final SparseArray<MainTopBoardTemplateVo> parseTemplates(JSONArray array) {
        // Never returns null.
        SparseArray<MainTopBoardTemplateVo> arr = new SparseArray<>();
        if (array != null && array.length() > 0) {
            JSONObject object;
            MainTopBoardTemplateVo tVo;
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Each element is parsed on its own. A non-object element is logged and
                    // skipped, and a later element with a duplicate id replaces the earlier one.
                    object = array.getJSONObject(i);
                    if (object != null) {
                        tVo = new MainTopBoardTemplateVo(object);
                        arr.put(tVo.getId(), tVo);
                    }
                } catch (JSONException e) {
                    TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
                }
            }
        }
        return arr;
    }

    /**
     * Returns false only for a null template or a JSON failure. True is also returned when nothing
     * changed and nothing was written.
     */
    public boolean saveTemplate(AccountBookVo accountBookVo, MainTopBoardTemplateVo template) {
        if (template == null) {
            return false;
        }
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        }
        AccountBookConfig pService = ServiceRegistry.getInstance(accountBookVo).getPreferenceService();

        //加载配置
        JSONObject jObject;
        // Parses the raw string rather than calling loadAccountBookConfig, so malformed stored
        // JSON throws and the method returns false without writing anything.
        String oldTemplateStr = pService.getValue("accountBookConfiguration");
        boolean changed = false;
        try {
            if (TextUtils.isEmpty(oldTemplateStr)) {
                jObject = new JSONObject();
            } else {
                jObject = new JSONObject(oldTemplateStr);
            }
            // The default of -1 makes a missing id always count as a change. For example, stored
            // id 0 and a new template with id 1 update the id and set changed.
            int coverId = jObject.optInt("currentConfigurationId", -1);

            // 更新 currentConfigurationId
            if (coverId != template.getId()) {
                coverId = template.getId();
                jObject.put("currentConfigurationId", coverId);
                changed = true;
            }

            // 读取所有 templates
            JSONArray jArray = jObject.optJSONArray("configurations"); // 从配置字符串中获取 templates
            if (jArray == null) { // templates 不存在的时候赋予一个空的 Array
                jArray = new JSONArray();
            }
            SparseArray<MainTopBoardTemplateVo> templates = parseTemplates(jArray);
            if (templates != null) { // 不会为空
                // coverId now equals the new template's id. The comparison is therefore with the
                // stored or preset template that has the same id.
                MainTopBoardTemplateVo oldTemplate = templates.get(coverId); // 老的模板
                if (oldTemplate == null) { //没有模板则从预置中查找
                    SparseArray<MainTopBoardTemplateVo> presets = loadPresetTemplates();
                    if (presets != null && presets.size() > 0) {
                        oldTemplate = presets.get(coverId);
                    }
                }
                // A null old template never equals the new one, so it is stored. The whole array
                // is rebuilt from the parsed entries, which drops elements that could not be
                // parsed.
                if (!template.equals(oldTemplate)) {
                    templates.put(template.getId(), template);
                    jObject.put("configurations", toJsonArray(templates));
                    changed = true;
                }
            }

            if (changed) {
                // Must come before the configuration is written at the end, because syncCoverImage
                // reads the stored template to detect a background change.
                syncCoverImage(accountBookVo, template, pService); // 同步封面截图
                if ("custom".equals(template.getBackgroundVo().getType())) {
                    // Keeps the book-level cover name that getCurrentTemplate reads back for
                    // custom backgrounds. Non-custom templates clear it.
                    pService.putString("AccountBookCoverName", template.getBackgroundVo().getCustomImgName()); // 修改名字字段
                } else {
                    pService.putString("AccountBookCoverName", ""); // 把封面图的配置删掉
                }
                pService.putString("accountBookConfiguration", jObject.toString());

                // Posted only when something was written. The custom thumbnail task posts again
                // once its clip completes.
                NotificationCenter.post(AccountBookManager.getCurrentGroup(), "topBoardTemplateUpdate");
            }
        } catch (JSONException e) {
            TLog.error("", "MyMoney", "TopBoardTemplateManager", e);
            return false;
        }
        return true;
    }

    // The other names callers use for the members above (the class also stood as TemplateManager2).

    public MainTopBoardTemplateVo getTemplate(AccountBookVo accountBookVo) {
        return getCurrentTemplate(accountBookVo);
    }

    public MainTopBoardTemplateVo getTopBoardTemplate(AccountBookVo accountBookVo) {
        return getCurrentTemplate(accountBookVo);
    }

    /**
     * This String overload searches presets by name. The AccountBookVo overload reads the book's
     * stored template.
     */
    public MainTopBoardTemplateVo getTemplate(String name) {
        return findTemplateByName(name);
    }

    /**
     * The argument is treated as a template type: the standard type gives preset 0, and anything
     * else gives preset 1.
     */
    public MainTopBoardTemplateVo loadByName(String occasion) {
        return getTemplateByType(occasion);
    }

    public TopBoardBackground getBackground(AccountBookVo accountBookVo) {
        return getCurrentBackground(accountBookVo);
    }

    public MainTopBoardTemplateVo getTemplateByOccasion(String occasion) {
        return getTemplateByType(occasion);
    }

    public MainTopBoardTemplateVo loadTemplate(String occasion) {
        return getTemplateByType(occasion);
    }

    /**
     * Reads the given preference file through loadTemplateFromFile, including its fallback key and
     * cover-name override.
     */
    public MainTopBoardTemplateVo loadTemplateFromDb(File f) {
        return loadTemplateFromFile(f);
    }

    public MainTopBoardTemplateVo loadFromFile(File f) {
        return loadTemplateFromFile(f);
    }

    public MainTopBoardTemplateVo readTemplate(File f) {
        return loadTemplateFromFile(f);
    }

    /**
     * Unlike the String overload, this one reads a file and also applies the file's stored cover
     * name.
     */
    public MainTopBoardTemplateVo parseTemplate(File f) {
        return loadTemplateFromFile(f);
    }

    public boolean updateTemplate(AccountBookVo accountBookVo, MainTopBoardTemplateVo template) {
        // Same result and side effects as saveTemplate, including the thumbnail sync and the
        // notification.
        return saveTemplate(accountBookVo, template);
    }

    public boolean applyTemplate(AccountBookVo accountBookVo, MainTopBoardTemplateVo template) {
        // Same result and side effects as saveTemplate.
        return saveTemplate(accountBookVo, template);
    }
}
