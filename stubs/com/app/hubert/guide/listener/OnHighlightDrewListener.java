// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: lets the app draw over a highlight after the mask is cut.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
