/*
 * Copies a template's custom cover image to the photo backup location. coverTemplate looks up the
 * template's config path, loads it through TopBoardTemplateManager and, for a "custom" background,
 * makes sure the cover directory exists and copies the background file unless the target is
 * already there. Every exception is logged and swallowed, so callers get no signal of failure.
 */
package unnamed;

import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;

import android.text.TextUtils;

import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;

import java.io.File;
import java.io.IOException;

public class TemplateCoverHelper {
    public static void coverTemplate(String templateLink){
        try{
            String configFilePath = SuiteTemplateManager.getInstance().getDatabasePath(templateLink);
            // A null or empty path means there is no template to handle.
            if (!TextUtils.isEmpty(configFilePath)) {
                TopBoardTemplateManager templateManager = TopBoardTemplateManager.getInstance();
                MainTopBoardTemplateVo templateVo = templateManager.loadTemplateFromFile(new File(configFilePath));
                //自定义背景的模版：把封面图片复制到目标路径
                if (templateVo != null && "custom".equals(templateVo.getBackgroundVo().getType())) {
                    String templateLevePath = templateVo.getBackgroundPath();
                    String rootTemplatePath = SuiteTemplateManager.getInstance().getCoverPath(templateLink);
                    // The copy runs only if forceMkdir reports success; the source is the cover
                    // root plus the template's relative background path, and the target is the
                    // backup path for that same relative path.
                    if (FileUtils3.forceMkdir(new File(rootTemplatePath))) {
                        File fromFile = new File(rootTemplatePath + templateLevePath);
                        File toFile = new File(PhotoFileManager.getBackupPath(templateLevePath));
                        // An existing target is kept, so repeated calls do not overwrite it.
                        if (!toFile.exists()) {
                            FileUtils3.copyFile(fromFile, toFile);
                        }
                    }
                }
            }
        }catch(DatabaseDowngradeException dd){
            LogHelper.logCaught("", "MyMoney", "TemplateCoverHelper", dd);
        }catch(IOException ie){
            LogHelper.logCaught("", "MyMoney", "TemplateCoverHelper", ie);
        }catch(Exception e){
            LogHelper.logCaught("", "MyMoney", "TemplateCoverHelper", e);
        }
    }
}
