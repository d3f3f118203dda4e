/*
 * EdgeEffectDecoration for a RecyclerView that maps edge 0 to direction 0 and edge 1 to direction
 * 2.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpanLookup extends EdgeEffectDecoration {

    public GridSpanLookup(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getEdgeDirection(int edge) {
        final int result;
        switch (edge){
            case 0:
                result = 0;
                break;
            case 1:
                result = 2;
                break;
            default:
                // Only edges 0 and 1 are supported; any other value throws
                // IllegalArgumentException.
                throw new IllegalArgumentException();
        }
        return result;
    }
}
