package unnamed;


import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
/**
 * Passes 0 to SwipeResultAction and adds nothing else.
 */
public class DefaultDelegate extends SwipeResultAction {

    public DefaultDelegate() {
        super(0);
    }
}
