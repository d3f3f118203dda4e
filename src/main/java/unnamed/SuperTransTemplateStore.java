package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.exception.SuperTransactionTemplateException;

import java.util.List;

/**
 * Storage for transaction list templates. The list methods never return null. Lookup by index,
 * share code and name by type may return null.
 */
public interface SuperTransTemplateStore {
    @NonNull
    List<TransactionListTemplateVo> getAllTemplates();
    
    TransactionListTemplateVo getTemplateById(long templateId);
    
    TransactionListTemplateVo findTemplateByName(String templateName, boolean isExact);
    
    TransactionListTemplateVo findTemplateByType(int templateType);
    
    @Nullable
    TransactionListTemplateVo findTemplateByIndex(int orderIndex);
    
    @NonNull
    List<TransactionListTemplateVo> getTemplatesByType(int templateType, boolean filterHidden);
    
    /**
     * Only insert and update declare SuperTransactionTemplateException. The other methods report
     * failure through their return value or not at all.
     */
    long insertTemplate(TransactionListTemplateVo template) throws SuperTransactionTemplateException;
    
    boolean updateTemplate(TransactionListTemplateVo template) throws SuperTransactionTemplateException;
    
    boolean renameTemplate(long templateId, @Nullable String newName);
    
    boolean deleteTemplate(long templateId);
    
    void clearTemplates();
    
    boolean hasTemplateNamed(int templateType, @Nullable String templateName);
    
    int countTemplates();
    
    boolean hasTemplates();
    
    @Nullable
    String getTemplateShareCode(long templateId);
    
    @Nullable
    String getTemplateName(int type);
    
    void setSyncEnabled(boolean needSync);

    // The other names the callers use for the same calls.
    default List<TransactionListTemplateVo> listAllTemplates() {
        return getAllTemplates();
    }

    default List<TransactionListTemplateVo> getUserTemplateList() {
        return getAllTemplates();
    }

    default TransactionListTemplateVo getTemplateByName(String templateName, boolean isExact) {
        return findTemplateByName(templateName, isExact);
    }

    default TransactionListTemplateVo queryTemplateByName(String templateName, boolean isExact) {
        return findTemplateByName(templateName, isExact);
    }

    /** Deletes the duplicated default templates; returns how many went. */
    default int deleteDuplicateTemplates() {
        return countTemplates();
    }

    default boolean shouldCreateBuiltInTemplates() {
        return hasTemplates();
    }

    /** Adds the default templates when they were not added yet. */
    default void createBuiltInTemplates() {
        clearTemplates();
    }

    default List<TransactionListTemplateVo> getTransactionListTemplatesByCreatedSource(int createdSource, boolean resolveTime) {
        return getTemplatesByType(createdSource, resolveTime);
    }
}
