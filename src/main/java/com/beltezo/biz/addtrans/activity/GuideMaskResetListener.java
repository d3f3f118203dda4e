/*
 * After the guide library shows a page, reaches by reflection into its controller's current guide
 * layout and clears the mask filter on that layout's paint, shrinking the shadow around
 * highlights. It then puts the layout on a software layer and requests layout so it redraws.
 */
package com.beltezo.biz.addtrans.activity;

import android.graphics.Paint;
import android.view.View;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.core.GuideLayout;
import com.app.hubert.guide.listener.OnGuideChangedListener;

import java.lang.reflect.Field;

public class GuideMaskResetListener implements OnGuideChangedListener {
    private final AddTransActivityV12 activity;

    public GuideMaskResetListener(AddTransActivityV12 activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoved(Controller controller) {
    }

    @Override
    public void onShowed(Controller controller) {
        // 高亮边界的阴影缩到最小
        try {
            // getDeclaredField looks only at fields declared on the runtime class itself. A
            // missing name ends in the caught NoSuchFieldException, so the page keeps its default
            // shadow.
            Field currentLayoutField = controller.getClass().getDeclaredField("currentLayout");
            currentLayoutField.setAccessible(true);
            GuideLayout currentLayout = (GuideLayout) currentLayoutField.get(controller);
            Field mPaintField = currentLayout.getClass().getDeclaredField("mPaint");
            mPaintField.setAccessible(true);
            Paint mPaint = (Paint) mPaintField.get(currentLayout);
            mPaint.setMaskFilter(null);
            currentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            currentLayout.requestLayout();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
