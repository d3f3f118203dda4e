/*
 * Loads top board templates and applies them to an account book, moving cover image files around
 * along the way.
 */
package unnamed;

import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;

import android.text.TextUtils;

import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.IOException;

public final class TemplateHelper {

    public static void clearCache(String templateName) {
        TemplateCoverHelper.coverTemplate(templateName);
    }

    /**
     * Tries the file at SuiteTemplateManager's database path first. If the name or path is empty,
     * or the file yields null, it falls back to loadByName with the same name.
     */
    public static MainTopBoardTemplateVo loadTemplate(String name) {
        MainTopBoardTemplateVo template = null;
        if (!TextUtils.isEmpty(name)) {
            String path = SuiteTemplateManager.getInstance().getDatabasePath(name);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                template = TopBoardTemplateManager.getInstance().loadFromFile(file);
            }
        }
        if (template == null) {
            template = TopBoardTemplateManager.getInstance().loadByName(name);
        }
        return template;
    }

    /**
     * 应用模板
     */
    public static boolean saveTemplate(String name, AccountBookVo vo) {
        MainTopBoardTemplateVo template = loadTemplate(name);
        if (template != null) {
            if (template.getBackgroundVo() != null) {
                //复制备份封面
                if ("custom".equals(template.getBackgroundVo().getType())) {
                    final String coverName = template.getBackgroundVo().getCustomImgName();
                    File backupCover = new File(PhotoFileManager.getBackupPath(coverName));
                    File realCover = new File(PhotoFileManager.getInstance(vo).getCoverDir(coverName));
                    if (backupCover.exists() && !realCover.exists()) {
                        try {
                            FileUtils3.copyFile(backupCover, realCover);
                        } catch (IOException e) {
                            LogHelper.logCaught("", "MyMoney", "TemplateCreateHelper", e);
                        }
                    }
                }
                //删除账本当前的封面
                String realName = ServiceRegistry.getInstance(vo).getPreferenceService()
                        .getValue("AccountBookCoverName");
                if (!TextUtils.isEmpty(realName)) {
                    File coverFile = new File(PhotoFileManager.getInstance(vo).getCoverDir(realName));
                    if (coverFile.exists()) {
                        coverFile.delete();
                    }
                }
            }
            // Returns whatever applyTemplate reports. A template that could not be loaded returns
            // false.
            return TopBoardTemplateManager.getInstance().applyTemplate(vo, template);
        } else {
            return false;
        }
    }

}
