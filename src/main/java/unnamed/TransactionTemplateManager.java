/*
 * Lazily creates a single manager that keeps the context from its first creation and reloads
 * transaction list templates from the registered template service into templates.
 */
package unnamed;

import android.content.Context;

import com.beltezo.book.db.model.TransactionListTemplateVo;

import java.util.List;

public class TransactionTemplateManager {
    public static volatile TransactionTemplateManager instance;
    public Context context;
    public List<TransactionListTemplateVo> templates;

    public TransactionTemplateManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static TransactionTemplateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TransactionTemplateManager.class) {
                if (instance == null) {
                    instance = new TransactionTemplateManager(context);
                }
            }
        }
        return instance;
    }

    public void loadTemplates() {
        SuperTransTemplateStore dao = ServiceRegistry.getDefault().getSuperTransactionTemplateService();
        // Existing templates are cleared; otherwise sync is switched on. In both cases templates
        // is then filled from getAllTemplates().
        if (dao.hasTemplates()) {
            dao.clearTemplates();
        } else {
            dao.setSyncEnabled(true);
        }
        templates = dao.getAllTemplates();
    }
}
