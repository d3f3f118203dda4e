package unnamed;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.book.db.model.TransactionListTemplateVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom-board items of the current book's super transaction templates: one "super_transaction"
 * item per template, its id and create time as decimal strings.
 */
public class ShortcutItemProvider {
    public static volatile ShortcutItemProvider sInstance;

    public static ShortcutItemProvider getInstance() {
        if (sInstance == null) {
            synchronized (ShortcutItemProvider.class) {
                if (sInstance == null) {
                    sInstance = new ShortcutItemProvider();
                }
            }
        }
        return sInstance;
    }

    public List<BottomBoardBean> getShortcutItems() {
        List<BottomBoardBean> items = new ArrayList<>();
        // The same reload-or-enable step as BoardItemFactory.loadTemplates before listing.
        SuperTransTemplateStore templateService = ServiceRegistry.getInstance().getSuperTransactionTemplateService();
        if (templateService.hasTemplates()) {
            templateService.clearTemplates();
        } else {
            templateService.setSyncEnabled(true);
        }
        List<TransactionListTemplateVo> templates = templateService.getAllTemplates();
        if (templates != null) {
            for (TransactionListTemplateVo template : templates) {
                BottomBoardBean item = new BottomBoardBean();
                item.setType("super_transaction");
                item.setId(String.valueOf(template.getId()));
                item.setName(template.getName());
                item.setCreateTime(String.valueOf(template.getCreateTime()));
                items.add(item);
            }
        }
        return items;
    }
}
