/*
 * Draws overscroll glow on two edges of a RecyclerView as an item decoration. attach reads both
 * edge directions from the subclass's getEdgeDirection and registers the decoration. onPullStart
 * and onPullEnd lazily create and size each EdgeEffectCompat and feed it pull distances.
 * onDrawOver paints unfinished effects and keeps requesting frames while they animate, and
 * releaseEdges and detach let the effects fade and unregister the decoration. Directions are set
 * only in attach, so pulls before attach use direction 0 for both edges.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.core.view.ViewCompat;
import androidx.core.widget.EdgeEffectCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EdgeEffectDecoration extends RecyclerView.ItemDecoration {

    public RecyclerView recyclerView;

    public EdgeEffectCompat startEdge;

    public EdgeEffectCompat endEdge;

    public int startDirection;

    public int endDirection;

    /**
     * Guards against double registration; detach and reattach touch the RecyclerView's decoration
     * list only when this is true.
     */
    public boolean attached;

    /**
     * Constructor
     *
     * @param recyclerView RecyclerView to decorate
     */
    public EdgeEffectDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

     /**
      * Rotates and shifts the canvas so the effect, which draws along the top, lands on the
      * requested side, and returns true while it still needs frames. Example for the right edge
      * (2) without clipping: rotating 90 degrees and then translating by minus the width puts the
      * effect's top along the view's right side. Direction 1, or any unmatched value, draws at the
      * top.
      */
     public static boolean drawEdge(Canvas canvas, RecyclerView parent, int edgeEffectDirection, EdgeEffectCompat edge) {
        if (edge.isFinished()) {
            return false;
        }

        // Saved so that the rotation and translation are undone before later drawing.
        int saveCount = canvas.save();
        boolean clipToPadding = isClipToPadding(parent);

        switch (edgeEffectDirection) {
            case 0: // left edge
                canvas.rotate(-90);
                if (clipToPadding) {
                    canvas.translate(-parent.getHeight() + parent.getPaddingTop(), parent.getPaddingLeft());
                } else {
                    canvas.translate(-parent.getHeight(), 0);
                }
                break;
            case 1: // top edge
                if (clipToPadding) {
                    canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop());
                }
                break;
            case 2: // right edge
                canvas.rotate(90);
                if (clipToPadding) {
                    canvas.translate(parent.getPaddingTop(), -parent.getWidth() + parent.getPaddingRight());
                } else {
                    canvas.translate(0, -parent.getWidth());
                }
                break;
            case 3: // bottom edge
                canvas.rotate(180);
                if (clipToPadding) {
                    canvas.translate(-parent.getWidth() + parent.getPaddingRight(),
                            -parent.getHeight() + parent.getPaddingBottom());
                } else {
                    canvas.translate(-parent.getWidth(), -parent.getHeight());
                }
                break;
        }

        boolean withTranslation = edge.draw(canvas);
        canvas.restoreToCount(saveCount);
        return withTranslation;
    }

    public static boolean isClipToPadding(RecyclerView recyclerView) {
        // Needs a layout manager to be set on the view.
        return recyclerView.getLayoutManager().getClipToPadding();
    }

    public static void setEdgeSize(RecyclerView recyclerView, EdgeEffectCompat edge, int edgeEffectDirection) {
        int containerWidth = recyclerView.getMeasuredWidth();
        int containerHeight = recyclerView.getMeasuredHeight();

        if (isClipToPadding(recyclerView)) {
            containerWidth -= recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
            containerHeight -= recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        }

        // Negative sizes left after subtracting padding are clamped to 0. The left and right edges
        // are drawn rotated, so width and height are swapped: a 1080x1920 view with a left edge
        // gets setSize(1920, 1080).
        int topOrBottomWidth = Math.max(0, containerWidth);
        int leftOrRightHeight = Math.max(0, containerHeight);
        switch (edgeEffectDirection) {
            case 0:
            case 2:
                int tmp = topOrBottomWidth;
                topOrBottomWidth = leftOrRightHeight;
                leftOrRightHeight = tmp;
                break;
        }
        edge.setSize(topOrBottomWidth, leftOrRightHeight);
    }

    /**
     * Creates the effect once but resizes it on every call, so it tracks the current measured size
     * and padding.
     */
    public final void ensureStartEdge(RecyclerView parent) {
        if (startEdge == null) {
            startEdge = new EdgeEffectCompat(parent.getContext());
        }

        setEdgeSize(parent, startEdge, startDirection);
    }

    public final void ensureEndEdge(RecyclerView parent) {
        if (endEdge == null) {
            endEdge = new EdgeEffectCompat(parent.getContext());
        }

        setEdgeSize(parent, endEdge, endDirection);
    }

    /**
     * Releases the edges before clearing recyclerView because releaseEdges may post an invalidate
     * on it.
     */
    public void detach() {
        if (attached) {
            recyclerView.removeItemDecoration(this);
        }
        releaseEdges();
        recyclerView = null;
        attached = false;
    }

    public void onPullStart(float deltaDistance) {
        ensureStartEdge(recyclerView);
        // 0.5f places the pull at the middle of the edge; an invalidate is posted only when onPull
        // reports that a redraw is needed.
        if (startEdge.onPull(deltaDistance, 0.5f)) {
            ViewCompat.postInvalidateOnAnimation(recyclerView);
        }
    }


    public void onPullEnd(float deltaDistance) {
        ensureEndEdge(recyclerView);
        if (endEdge.onPull(deltaDistance, 0.5f)) {
            ViewCompat.postInvalidateOnAnimation(recyclerView);
        }
    }


    /**
     * Uses |= so both effects get onRelease even when the first one already asked for a redraw.
     */
    public void releaseEdges() {
        boolean needsInvalidate = false;
        if (startEdge != null) {
            needsInvalidate |= startEdge.onRelease();
        }
        if (endEdge != null) {
            needsInvalidate |= endEdge.onRelease();
        }
        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(recyclerView);
        }
    }


    /**
     * Removing and re-adding moves this decoration to the end of the list, so it draws after the
     * others.
     */
    public void reattach() {
        if (attached) {
            recyclerView.removeItemDecoration(this);
            recyclerView.addItemDecoration(this);
        }
    }


    public void attach() {
        if (attached) {
            return;
        }


        // The directions are read once here and are not re-read on later draws.
        startDirection = getEdgeDirection(0);
        endDirection = getEdgeDirection(1);

        recyclerView.addItemDecoration(this);
        attached = true;
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean needsInvalidate = false;
        if (startEdge != null) {
            needsInvalidate |= drawEdge(c, parent, startDirection, startEdge);
        }
        if (endEdge != null) {
            needsInvalidate |= drawEdge(c, parent, endDirection, endEdge);
        }
        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(parent);
        }
    }

    /**
     * Defines the drawing direction of the edge effects
     *
     * @param edge Either the start edge (0) or the end edge (1)
     * @return the edge to draw on: 0 left, 1 top, 2 right, 3 bottom
     */
    public abstract int getEdgeDirection(int edge);

}
