/*
 * Binds album rows from a Cursor into list items. newView inflates the album_list_item layout.
 * bindView turns the current row into an Album and fills in its display name, media count and
 * cover image. The cover placeholder is resolved from the theme once, in the constructor, and
 * reused for every row.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;

public class AlbumAdapter extends CursorAdapter {
    public final Drawable mPlaceholder;

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Reads the theme's album_thumbnail_placeholder attribute. The TypedArray is recycled
        // right after index 0 is read and is not touched again.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.album_thumbnail_placeholder});
        this.mPlaceholder = ta.getDrawable(0);
        ta.recycle();
    }

    @Override // android.widget.CursorAdapter
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        TextView album_name = (TextView) view.findViewById(R.id.album_name);
        album_name.setText(album.getDisplayName(context));
        TextView album_media_count = (TextView) view.findViewById(R.id.album_media_count);
        album_media_count.setText(String.valueOf(album.getCount()));
        // The cover is requested at the media_grid_size dimension through the shared SelectionSpec
        // image engine, with the cached placeholder passed along.
        SelectionSpec.getInstance().imageEngine.loadWithPlaceholderDrawable(context, context.getResources().getDimensionPixelSize(R.dimen.media_grid_size), this.mPlaceholder, (ImageView) view.findViewById(R.id.album_cover), album.getCoverUri());
    }

    @Override // android.widget.CursorAdapter
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list that owns this adapter attaches the returned view
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false);
    }
}
