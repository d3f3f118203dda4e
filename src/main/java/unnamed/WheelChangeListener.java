package unnamed;

import com.beltezo.widget.wheelview.WheelView;

/**
 * Receives the wheel itself and the index now selected on it.
 */
public interface WheelChangeListener {

    /**
     * @param wheel wheel view
     * @param index current selected index
     */
    void onChanged(WheelView wheel, int index);

}
