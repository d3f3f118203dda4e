/*
 * Keeps the view holder for one remove animation until clearHolder releases it.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimationInfo  extends AnimationInfo
{
    public RecyclerView.ViewHolder holder;

    public RemoveAnimationInfo(RecyclerView.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public RecyclerView.ViewHolder getHolder()
    {
        return holder;
    }
    @Override
    public void clearHolder(RecyclerView.ViewHolder holder)
    {
        // Compares by identity, so a call with a different holder instance keeps the stored one.
        if (this.holder == holder)
        {
            this.holder = null;
        }
    }

    @Override
    public String toString()
    {
        return "RemoveAnimationInfo{" +
                "holder=" + holder +
                '}';
    }
}
