/*
 * Declares storage for RecurringTransaction records selected by type, a start and end time and an
 * archive flag. It covers insert, list, lookup by fields or id, delete, summing amounts and
 * updating status by time.
 */
package unnamed;

import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface BudgetRecordRepository {

    long insertRecord(RecurringTransaction record) throws BudgetException;

    List<RecurringTransaction> listRecords(int type, long startTime, long endTime, int archive);

    long findRecordId(RecurringTransaction record);

    boolean deleteRecord(RecurringTransaction record);

    RecurringTransaction findRecord(int type, long startTime, long endTime, int archive);

    boolean deleteRecordById(long recordId);
    
    double sumAmount(int type, int parentId, boolean isSum);
    
    void updateRecordStatus(int type, long transTime);
}
