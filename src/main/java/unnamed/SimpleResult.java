/*
 * PrecisionAdItem that reports success every time, with a fixed code and no extras. getSource
 * builds a fresh event from an empty TransactionVo, 0 and null, so its result never depends on
 * this object's fields.
 */
package unnamed;

import com.beltezo.book.db.model.TransactionVo;

import java.util.List;
import java.util.Map;

public class SimpleResult extends PrecisionAdItem {
    public final int code;

    public SimpleResult(int code) {
        this.code = code;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Extras are null, not an empty map, so callers must check before reading them.
        return null;
    }

    /**
     * The user's constraint tags that SimpleTriggerChecker checks, set as the add-transaction
     * event sets them (PrecisionAdRegistry.TransactionProcessor.buildEvent).
     */
    public List<String> getSource() {
        return PrecisionAdRegistry.TransactionProcessor.buildEvent(new TransactionVo(), 0, null).getConstraints();
    }
}
