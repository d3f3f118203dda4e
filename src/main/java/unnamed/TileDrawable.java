/*
 * A tree node that can be laid out in bounds with a transform matrix and drawn on a canvas at a
 * level.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface TileDrawable extends TreeNode {

    void layout(RectF bounds, Matrix transformMatrix, boolean innerAntialiased);

    void draw(Canvas canvas, Matrix matrix, int level);

}
