/*
 * Builds an ordered list of adapter path segments, each pairing a RecyclerView adapter with an
 * optional tag object. addPair and addAdapterItem wrap their arguments in a new segment and pass
 * it to addItem, which appends it. Every mutator returns this, so calls can be chained. The public
 * items field and getItems expose the live list itself.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.AdapterPathSegment;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemList
{
    public List<AdapterPathSegment> items = new ArrayList<>();

    public AdapterItemList addItem( @NonNull final AdapterPathSegment item )
    {
        this.items.add( item );
        return this;
    }

    public AdapterItemList addPair( @NonNull final AdapterBinding pair )
    {
        return this.addAdapterItem( pair.adapter, pair.tag );
    }

    public AdapterItemList addAdapterItem( @NonNull final RecyclerView.Adapter adapter, @Nullable final Object object )
    {
        final AdapterPathSegment item = new AdapterPathSegment( adapter, object );
        return this.addItem( item );
    }

    public AdapterItemList clear()
    {
        this.items.clear();
        return this;
    }

    /**
     * Returns null for an empty list instead of throwing, so callers must check before using the
     * result.
     */
    public AdapterPathSegment getLast()
    {
        AdapterPathSegment last = null;

        if( !this.items.isEmpty() )
        {
            last = this.items.get( this.items.size() - 1 );
        }

        return last;
    }

    public List<AdapterPathSegment> getItems()
    {
        return this.items;
    }
}
