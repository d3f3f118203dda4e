package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TimeSpanProvider {
    /**
     * volatile makes the double-checked locking publish only a fully constructed instance.
     */
    public static volatile TimeSpanProvider sInstance = null;

    public static TimeSpanProvider getInstance() {
        if (sInstance == null) {
            synchronized (TimeSpanProvider.class) {
                if (sInstance == null) {
                    sInstance = new TimeSpanProvider();
                }
            }
        }

        return sInstance;
    }

    public List<TransactionRecord> getTimeSpanItems() {
        List<TransactionRecord> result = new ArrayList<>();
        // Returns an empty list when disabled; otherwise four records with ids "0" to "3".
        if (!isEnabled()) {
            return result;
        }

        for (int i = 0; i < 4; ++i) {
            TransactionRecord trans = new TransactionRecord();
            trans.setType("time_span");
            trans.setId(String.valueOf(i));
            result.add(trans);
        }

        return result;
    }

    public boolean isEnabled() {
        return true;
    }
}
