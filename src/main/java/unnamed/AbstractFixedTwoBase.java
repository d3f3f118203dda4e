package unnamed;


import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
public abstract class AbstractFixedTwoBase extends SwipeResultAction {
    public AbstractFixedTwoBase() {
        // Fixes the SwipeResultAction argument at 2 for all subclasses.
        super(2);
    }
}
