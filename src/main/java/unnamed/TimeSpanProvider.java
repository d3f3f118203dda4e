/*
 * Lazily creates one shared instance and supplies bottom-board entries of type time_span, one for
 * each id from 0 to 3.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import java.util.ArrayList;
import java.util.List;

public class TimeSpanProvider {
    public static volatile TimeSpanProvider sInstance = null;

    public static TimeSpanProvider getInstance() {
        // Double-checked locking: the volatile field lets the second null check inside the lock
        // see an instance written by another thread.
        if (sInstance == null) {
            synchronized (TimeSpanProvider.class) {
                if (sInstance == null) {
                    sInstance = new TimeSpanProvider();
                }
            }
        }

        return sInstance;
    }

    public List<BottomBoardBean> getTimeSpanItems() {
        List<BottomBoardBean> result = new ArrayList<>();
        // A new list is returned on every call; it stays empty when isEnabled returns false, which
        // this class never does but a subclass could.
        if (!isEnabled()) {
            return result;
        }

        for (int i = 0; i < 4; ++i) {
            BottomBoardBean trans = new BottomBoardBean();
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
