/*
 * A singleton over TemplateService for suite templates that checks inputs, posts EventBus notices
 * on add and delete, and builds file paths from the directory that holds a template's icon file.
 * The hide and show calls each write a flag only when it is not already 1.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 *
 * 套账模板管理
 *
 */

public class SuiteTemplateManager {
    /**
     * Fetched from ServiceManager once, when the singleton is built.
     */
    public TemplateService dao = ServiceManager.getInstance().getTemplateService();

    public SuiteTemplateManager() {
    }

    public static SuiteTemplateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the single instance is
     * created at that point.
     */
    public static class InstanceHolder {
        public static SuiteTemplateManager INSTANCE = new SuiteTemplateManager();
    }

    //添加模板
    public long addTemplate(TemplateDraft template) {
        // An incomplete draft returns -1 without posting an event or reaching storage; otherwise
        // the event is posted before the insert runs.
        if (!template.isComplete()) {
            return -1;
        }
        EventBus.post("suite_template_add");
        return dao.addTemplate(template);
    }
    //保存模板
    public boolean saveTemplates(List<TemplateDraft> templates) {
        return dao.updateTemplates(templates);
    }

    /**
     * 是否存在套账模板
     */
    public boolean hasTemplates() {
        return dao.hasTemplates();
    }

    //删除模板
    public boolean deleteTemplate(String uuid) {
        if (uuid != null) {
            EventBus.post("suite_template_delete");
            return dao.deleteTemplate(uuid);
        }

        return false;
    }

    public List<TemplateDraft> listTemplates() {
        return dao.listTemplates();
    }

    /**
     * Returns null when the template, its icon file or that file's parent directory is missing;
     * otherwise returns a database file path inside the icon's directory.
     */
    public String getDatabasePath(String uuid) {
        TemplateDraft template = findTemplate(uuid);
        if (template != null) {
            String path = template.getIcon();
            File file = new File(path);

            if (file.exists()) {

                String parentPath = file.getParent();
                File parentDir = new File(parentPath);
                if (parentDir.exists()) {
                    return parentDir + File.separator + "mymoney.sqlite";
                }
            }
        }

        return null;
    }

    public String getCoverPath(String uuid) {
        TemplateDraft template = findTemplate(uuid);
        if (template != null) {
            String path = template.getIcon();
            File file = new File(path);

            if (file.exists()) {

                String parentPath = file.getParent();
                File parentDir = new File(parentPath);
                if (parentDir.exists()) {
                    // Same lookup as getDatabasePath, but returns the AccountbookCover
                    // subdirectory path with a trailing separator.
                    return String.valueOf(parentDir) + File.separator + "AccountbookCover" + File.separator;
                }
            }
        }

        return null;
    }

    public void clearCache(String uuid) {
        TemplateFileUtil.deleteTemplate(uuid);
    }

    public boolean deleteWithCleanup(String uuid) {
        // Files are removed first, and the record delete then applies deleteTemplate's null check
        // and event.
        TemplateFileUtil.deleteTemplate(uuid);
        return deleteTemplate(uuid);
    }

    public TemplateDraft findTemplate(String uuid) {

        if (uuid != null) {
            return dao.getTemplate(uuid);
        }

        return null;
    }

    public List<TemplateDraft> listTemplatesReversed() {
        List<TemplateDraft> templates = dao.listTemplates();
        // Reverses, in place, the list object that the service returned.
        Collections.reverse(templates);
        return templates;
    }

    public Boolean hideTemplate(String uuid) {
        TemplateDraft template = dao.getTemplate(uuid);

        if (template != null) {
            // Returns false both when the template is missing and when the sort order is already
            // 1.
            boolean hidden = template.getSortOrder() == 1;

            if (!hidden) {
                template.setSortOrder(1);

                return dao.updateSortOrder(template);
            }
        }


        return false;
    }

    public Boolean showTemplate(String uuid) {
        TemplateDraft template = dao.getTemplate(uuid);

        if (template != null) {
            boolean shown = template.getStatus() == 1;

            if (!shown) {
                template.setStatus(1);
                return dao.updateStatus(template);
            }
        }

        return false;
    }
}
