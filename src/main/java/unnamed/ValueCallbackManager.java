/*
 * Records float values per target name while enabled, keeping one FloatAccumulator per name and
 * creating it on first use. Values for the target "__container" are also passed to every
 * registered listener. While disabled, setValue drops values without recording or notifying.
 */
package unnamed;

import androidx.collection.ArraySet;
import androidx.core.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数值回调器
 */

public class ValueCallbackManager {

    public boolean enabled = false;

    public final Set<ValueChangeListener> listeners = new ArraySet<>();
    public final Map<String, FloatAccumulator> valueCallbacks = new HashMap<>();

    /**
     * Orders pairs by their float in descending order, e.g. (a,2) and (b,5) puts b first; a null
     * float throws on unboxing.
     */
    public final Comparator<Pair<String, Float>> pairComparator = new Comparator<Pair<String, Float>>() {
        @Override
        public int compare(Pair<String, Float> o1, Pair<String, Float> o2) {
            float f1 = o1.second;
            float f2 = o2.second;

            if (f2 > f1) {
                return 1;
            } else if (f1 > f2) {
                return -1;
            }
            return 0;
        }
    };

    public void setValue(String target, float value) {
        // enabled starts false, so nothing is recorded until setEnabled(true).
        if (!enabled) {
            return;
        }

        FloatAccumulator fa = valueCallbacks.get(target);
        if (fa == null) {
            fa = new FloatAccumulator();
            valueCallbacks.put(target, fa);
        }

        fa.add(value);

        if (target.equals("__container")) {
            for (ValueChangeListener listener : listeners) {
                listener.onValueChanged(value);
            }
        }
    }

    /**
     * 设置是否开启记录与回调
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface ValueChangeListener {
        void onValueChanged(float newValue);
    }
}
