package unnamed;

import com.beltezo.widget.wheelview.WheelView;

/**
 * Wheel scrolling listener interface
 */
public interface WheelScrollListener {

    /**
     * 在滚动开始时调用
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动完成时调用
     */
    void onScrollingFinished(WheelView wheel);
}
