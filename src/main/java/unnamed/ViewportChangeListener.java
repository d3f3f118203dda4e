package unnamed;

import com.beltezo.widget.chart.model.Viewport;

/**
 * 视图区域改变监听器
 * 
 */
public interface ViewportChangeListener {

    /**
     * 视图区域改变回调方法
     * 
     * @param newViewport 回调返回新视图对象，
     */
    void onViewportChanged(Viewport newViewport);

}
