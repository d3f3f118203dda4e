package unnamed;

/**
 * A list row that slides aside to show its action buttons (SlideActionCallback).
 */
public interface SwipeHolder {
    /** How far the row slides: the width of its action buttons, in px. */
    float getSwipeWidth();
}
