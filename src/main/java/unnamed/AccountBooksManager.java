/*
 * Keeps an in-memory list of suite templates built from stored template drafts, loaded on a
 * background thread and guarded by this instance's monitor. Construction registers a download
 * observer and starts the first load; startLoading clears the loaded flag and spawns a thread that
 * runs finishLoad, which fills the list and wakes every caller blocked in waitUntilLoaded. Readers
 * such as getAllTemplates and findTemplateByName block until loaded, then read the current list
 * reference. clear, reload and the observer throw the list away and trigger a fresh load.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountBooksManager {
    //单例
    public static volatile AccountBooksManager instance;
    /**
     * Synchronized list created by loadAccountBooks and set to null by clear until the next load
     * recreates it, so readers copy the reference into a local before using it.
     */
    public List<SuiteInfo> templates;
    /**
     * Set true only in finishLoad after the list is filled, and false by clear and startLoading;
     * volatile so the unsynchronized checks in the readers see the change.
     */
    public volatile boolean loaded = false;

    public AccountBooksManager() {
        registerListener();
        startLoading();
    }

    /**
     * Double-checked locking on the volatile field, so getInstance creates at most one instance
     * and later calls skip the lock.
     */
    public static AccountBooksManager getInstance() {
        if (instance == null) {
            synchronized (AccountBooksManager.class) {
                if (instance == null) {
                    instance = new AccountBooksManager();
                }
            }
        }
        return instance;

    }

    /**
     * Builds a fresh built-in template, reading the same index of the StringUtil arrays for id,
     * type, title, description and icon, plus one string resource per key, flagged true. KEY_3,
     * KEY_4, KEY_5, KEY_8 and KEY_9 match ignoring case, the others exactly; any other key, null
     * included, gets index 0, so this never returns null.
     */
    public static SuiteInfo getTemplateByKey(String key) {
        if (StringUtil.KEY_1.equals(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[1],
                    StringUtil.TEMPLATE_KEYS[1],
                    StringUtil.TITLES[1],
                    StringUtil.DESCRIPTIONS[1],
                    StringUtil.ICON_IDS[1],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_32),
                    true);
        } else if (StringUtil.KEY_2.equals(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[2],
                    StringUtil.TEMPLATE_KEYS[2],
                    StringUtil.TITLES[2],
                    StringUtil.DESCRIPTIONS[2],
                    StringUtil.ICON_IDS[2],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_34),
                    true);
        } else if (StringUtil.KEY_3.equalsIgnoreCase(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[3],
                    StringUtil.TEMPLATE_KEYS[3],
                    StringUtil.TITLES[3],
                    StringUtil.DESCRIPTIONS[3],
                    StringUtil.ICON_IDS[3],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_27),
                    true);
        } else if (StringUtil.KEY_4.equalsIgnoreCase(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[4],
                    StringUtil.TEMPLATE_KEYS[4],
                    StringUtil.TITLES[4],
                    StringUtil.DESCRIPTIONS[4],
                    StringUtil.ICON_IDS[4],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_28),
                    true);
        } else if (StringUtil.KEY_5.equalsIgnoreCase(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[5],
                    StringUtil.TEMPLATE_KEYS[5],
                    StringUtil.TITLES[5],
                    StringUtil.DESCRIPTIONS[5],
                    StringUtil.ICON_IDS[5],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_29),
                    true);
        } else if (StringUtil.KEY_6.equals(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[6],
                    StringUtil.TEMPLATE_KEYS[6],
                    StringUtil.TITLES[6],
                    StringUtil.DESCRIPTIONS[6],
                    StringUtil.ICON_IDS[6],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_30),
                    true);
        } else if (StringUtil.KEY_7.equals(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[7],
                    StringUtil.TEMPLATE_KEYS[7],
                    StringUtil.TITLES[7],
                    StringUtil.DESCRIPTIONS[7],
                    StringUtil.ICON_IDS[7],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_31),
                    true);
        } else if (StringUtil.KEY_8.equalsIgnoreCase(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[8],
                    StringUtil.TEMPLATE_KEYS[8],
                    StringUtil.TITLES[8],
                    StringUtil.DESCRIPTIONS[8],
                    StringUtil.ICON_IDS[8],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_33),
                    true);
        } else if (StringUtil.KEY_9.equalsIgnoreCase(key)) {
            return new SuiteInfo(StringUtil.TEMPLATE_KEYS[9],
                    StringUtil.TEMPLATE_KEYS[9],
                    StringUtil.TITLES[9],
                    StringUtil.DESCRIPTIONS[9],
                    StringUtil.ICON_IDS[9],
                    BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_35),
                    true);
        }

        return new SuiteInfo(StringUtil.TEMPLATE_KEYS[0],
                StringUtil.TEMPLATE_KEYS[0],
                StringUtil.TITLES[0],
                StringUtil.DESCRIPTIONS[0],
                StringUtil.ICON_IDS[0],
                BaseApplication.context.getString(R.string.MultiSuiteTemplateUtil_res_id_26),
                true);
    }

    /**
     * Loops on the flag instead of waiting once; an interrupt is swallowed and the thread waits
     * again, so it returns only after finishLoad sets loaded and calls notifyAll.
     */
    public final synchronized void waitUntilLoaded() {
        while (!loaded) {
            try {
                this.wait();
            } catch (InterruptedException e) {

            } catch (Exception e) {
                Logger2.logCaught("", "book", "AccountBooksManager", e);
            }
        }
    }

    /**
     * Returns null when the draft, its seed, its template id or the seed's book type is missing or
     * empty. The cover string is passed through and also picks a drawable id via SuiteBgHelper;
     * the title fills two slots, and the flag is false where built-in templates pass true.
     */
    public final SuiteInfo toTemplate(TemplateDraft draft) {
        if (draft == null) {
            return null;
        }

        AccountBookSeed seed = draft.getSeed();
        if (seed == null) {
            return null;
        }

        String templateId = draft.getTemplateId();
        String accountBookType = seed.getAccountBookType();

        if (TextUtils.isEmpty(templateId) || TextUtils.isEmpty(accountBookType)) {
            return null;
        }


        String title = draft.getTitle();
        String summary = draft.getTag();
        String thumbnail = draft.getAccountBookCover();
        int iconPath = SuiteBgHelper.getDrawableIdOrDefault(thumbnail);

        SuiteInfo template = new SuiteInfo(templateId, accountBookType, title,
                summary, iconPath, title, false, thumbnail);
        template.setName(draft.getTagLine());
        // Status 0 means selected; any other status leaves it unselected.
        template.setSelected(draft.getStatus() == 0);
        template.setCount(draft.getOccasion());
        template.setCover(draft.getRemark());
        return template;
    }

    /**
     * Returns a copy so callers can't change the shared list; if clear ran after loading ended,
     * the list is null and an empty list comes back.
     */
    public List<SuiteInfo> getAllTemplates() {
        if (!loaded) {
            waitUntilLoaded();
        }
        List<SuiteInfo> current = templates;
        if (current == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(current);
        }
    }

    /**
     * Returns the first loaded template whose title equals the given one exactly; an empty or null
     * title never matches. Otherwise falls back to getTemplateByKey with the title as key, so an
     * unknown title yields the index-0 built-in template and the result is never null.
     */
    public SuiteInfo findTemplateByName(String title) {
        if (!loaded) {
            waitUntilLoaded();
        }
        List<SuiteInfo> current = templates;
        if (CollectionUtils.isNotEmptyCollection(current)) {
            int length = current.size();
            for (int i = 0; i < length; i++) {
                SuiteInfo item = current.get(i);
                if (item != null) {
                    String itemTitle = item.getTitle();
                    if (!TextUtils.isEmpty(itemTitle) && !TextUtils.isEmpty(title) && itemTitle.equals(title)) {
                        return item;
                    }
                }
            }
        }

        return getTemplateByKey(title);
    }

    /**
     * Rejects a template with no title or no summary; fillDefaults derives its lookup key from the
     * summary.
     */
    public final boolean isInvalid(SuiteInfo template) {
        if (template == null || TextUtils.isEmpty(template.getTitle()) || TextUtils.isEmpty(template.getSummary())) {
            Logger2.logDebug("AccountBooksManager",
                    BaseApplication.context.getString(com.beltezo.book.R.string.SuiteTemplatesHelper_res_id_0));
            return true;
        }

        return false;
    }

    /**
     * Runs the whole load while holding the monitor, so waiters can't wake mid-load, and a thread
     * arriving after a finished load returns at once. notifyAll wakes every waiter, each of which
     * re-checks loaded.
     */
    public final synchronized void finishLoad() {
        if (loaded) {
            return;
        }
        loadAccountBooks();
        loaded = true;
        // notify后所有waiting状态的线程都会从wait那里继续执行下去
        this.notifyAll();
    }

    /**
     * Rebuilds the shared list from SuiteTemplateManager's drafts, skipping null drafts and drafts
     * that convert to null or fail isInvalid, and applying fillDefaults to the rest. Valid items
     * are gathered first and added with one addAll. Not synchronized itself; finishLoad calls it
     * under the lock.
     */
    public final void loadAccountBooks() {
        if (templates == null) {
            templates = Collections.synchronizedList(new ArrayList<SuiteInfo>());
        }
        // The list object is reused when not null, so leftovers from a previous load are removed.
        templates.clear();

        SuiteTemplateManager templateMgr = SuiteTemplateManager.getInstance();
        List<TemplateDraft> drafts = templateMgr.listTemplates();
        if (CollectionUtils.isNotEmptyCollection(drafts)) {
            Logger2.logDebug("AccountBooksManager",
                    BaseApplication.context.getString(com.beltezo.book.R.string.SuiteTemplatesHelper_res_id_1)
                            + drafts.size());

            List<SuiteInfo> tempTemplates = new ArrayList<>();

            for (TemplateDraft draft : drafts) {
                if (draft == null) {
                    Logger2.logDebug("AccountBooksManager",
                            BaseApplication.context.getString(com.beltezo.book.R.string.SuiteTemplatesHelper_res_id_5));
                    continue;
                }

                SuiteInfo item = toTemplate(draft);
                if (item == null || isInvalid(item)) {
                    Logger2.logDebug("AccountBooksManager",
                            BaseApplication.context.getString(com.beltezo.book.R.string.SuiteTemplatesHelper_res_id_2)
                                    + TemplateDraft.class.getSimpleName()
                                    + BaseApplication.context.getString(com.beltezo.book.R.string.SuiteTemplatesHelper_res_id_3)
                                    + SuiteInfo.class.getSimpleName()
                                    + BaseApplication.context.getString(com.beltezo.book.R.string.SuiteTemplatesHelper_res_id_4));
                    continue;
                }

                fillDefaults(item);
                tempTemplates.add(item);
            }

            if (!tempTemplates.isEmpty()) {
                templates.addAll(tempTemplates);
            }
        }
    }

    /**
     * Does nothing while a load is pending (loaded false); otherwise drops the list and starts a
     * new background load.
     */
    public void reload() {
        if (loaded) {
            clear();
            startLoading();
        }
    }

    /**
     * A template event with status 6 triggers the same drop-and-reload as reload, without its
     * loaded check, then posts a UI event right after the load thread starts, before the new list
     * is ready.
     */
    public void registerListener() {
        TemplateObserver templateObserver = new TemplateObserver() {
            @Override
            public void onTemplateChanged(TemplateVo templateVo) {
                int magicNumber = templateVo.templateVo.status;
                if (magicNumber == 6) {
                    clear();
                    startLoading();
                    EventBus.post("ui.main.templatemarket.userTemplateChanged");
                }
            }
        };
        TemplateDownloadManager.getInstance().addObserver(templateObserver);
    }

    /**
     * Under the monitor so it can't interleave with finishLoad; readers that already copied the
     * old list reference keep using it.
     */
    public void clear() {
        synchronized (this) {
            templates = null;
            loaded = false;
        }
    }

    /**
     * Fills blanks in a loaded template from the built-in tables. The summary is normalized into a
     * key that picks an index into the StringUtil arrays and is written back as the summary.
     * Thumbnail, icon path, remark and background key keep any non-empty value and sort order any
     * non-zero value; each blank takes the default at that index, e.g. sort order 0 becomes
     * ICON_IDS[idx]. A null item or empty summary is left untouched.
     */
    public void fillDefaults(SuiteInfo item) {
        if (item == null) {
            return;
        }

        String summary = item.getSummary();
        if (TextUtils.isEmpty(summary)) {
            return;
        }

        String key = StringUtil.normalizeKey(summary);
        int idx = StringUtil.indexOfKey(key);

        String defaultTitle = StringUtil.TITLES[idx];
        String defaultDescription = StringUtil.DESCRIPTIONS[idx];
        int defaultSortOrder = StringUtil.ICON_IDS[idx];
        String defaultName = StringUtil.toDisplayName(StringUtil.TEMPLATE_KEYS[idx]);
        String defaultBackground = SuiteBgHelper.getSuiteKeyForType(key);

        String title = item.getThumbnail();
        String description = item.getIconPath();
        int background = item.getSortOrder();
        String name = item.getRemark();
        String cover = item.getBackgroundKey();

        title = TextUtils.isEmpty(title) ? defaultTitle : title;
        description = TextUtils.isEmpty(description) ? defaultDescription : description;
        background = background == 0 ? defaultSortOrder : background;
        name = TextUtils.isEmpty(name) ? defaultName : name;
        cover = TextUtils.isEmpty(cover) ? defaultBackground : cover;

        item.setSummary(key);
        item.setThumbnail(title);
        item.setIconPath(description);
        item.setSortOrder(background);
        item.setRemark(name);
        item.setBackgroundKey(cover);
    }

    /**
     * Shares the monitor with finishLoad, so it waits for a running load before clearing the flag;
     * readers arriving afterwards block until the new thread's finishLoad completes.
     */
    public final void startLoading() {
        synchronized (this) {
            loaded = false;
        }
        new Thread() {
            @Override
            public void run() {
                finishLoad();
            }
        }.start();
    }
}
