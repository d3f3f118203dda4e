/*
 * Routes binding of a RecyclerView holder to the adapter's group or child bind method, choosing by
 * whether childPosition is -1, and returns that method's result.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderBinder {

    public static ChildBindResult bindViewHolder(ExpandableAdapter<?, ?> adapter,
                                                 RecyclerView.ViewHolder holder,
                                                 int groupPosition, int childPosition, int flatPosition){

        // childPosition -1 marks a group row
        if(childPosition == -1){
            // The cast throws ClassCastException if the adapter does not implement
            // ExpandableBinder.
            return ((ExpandableBinder)adapter).bindGroupViewHolder(holder, groupPosition, flatPosition);
        }else{
            return ((ExpandableBinder)adapter).bindChildViewHolder(
                    holder, groupPosition, childPosition, flatPosition);
        }
    }

}
