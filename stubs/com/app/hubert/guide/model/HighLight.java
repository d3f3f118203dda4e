// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: a highlighted area of the guide mask.
package com.app.hubert.guide.model;

import android.graphics.RectF;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    RectF getRectF();

    Shape getShape();

    int getRound();

    HighlightOptions getOptions();
}
