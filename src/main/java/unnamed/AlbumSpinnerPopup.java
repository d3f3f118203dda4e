/*
 * Shows a modal popup list of albums that is anchored to a label. attachTo hides the label and
 * makes a tap or a drag on it open the popup, and setAlbumAdapter supplies the album rows. Picking
 * a row, or calling setSelection, runs selectAlbum: it dismisses the popup, reads the album from
 * the adapter's cursor and shows the album's name on the label. attachTo and setAlbumAdapter must
 * both run before the label is tapped or a row is selected.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;

public class AlbumSpinnerPopup {
    public CursorAdapter albumAdapter;
    public ListPopupWindow popup;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public TextView albumLabel;

    public AlbumSpinnerPopup(@NonNull Context context) {
        // The theme's listPopupWindowStyle attribute styles the popup. Because the popup is modal,
        // it takes touches until it is dismissed.
        popup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle);
        popup.setModal(true);

        // Sizes are in dp multiplied by density. At density 3 the popup is 648 px wide and sits 48
        // px to the right of and 144 px above the anchor's default position.
        final float density = context.getResources().getDisplayMetrics().density;
        popup.setContentWidth((int) (216 * density));
        popup.setHorizontalOffset((int) (16 * density));
        popup.setVerticalOffset((int) (-48 * density));
        popup.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAlbum(parent.getContext(), position);
                // The internal selection runs first, so the label already shows the new name when
                // the optional outside listener is called.
                if(itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    /**
     * Needs albumAdapter and albumLabel to be set. It moves the adapter's shared cursor to
     * position, so any later reader of that cursor sees this row. The first selection fades the
     * hidden label in over the platform's long animation time where animation is possible. Later
     * selections only swap the text.
     */
    public final void selectAlbum(Context context, int position) {
        popup.dismiss();

        Cursor cursor = albumAdapter.getCursor();
        cursor.moveToPosition(position);
        Album albumSelected = Album.valueOf(cursor);
        String displayName = albumSelected.getDisplayName(context);
        if(albumLabel.getVisibility() == View.VISIBLE) {
            albumLabel.setText(displayName);
        } else {
            if(PickerPlatform.canAnimate()) {
                // Alpha is zeroed before the label becomes visible, so it does not flash fully
                // opaque before the fade starts.
                albumLabel.setAlpha(0);
                albumLabel.setVisibility(View.VISIBLE);
                albumLabel.setText(displayName);
                albumLabel.animate().alpha(1).setDuration(
                        context.getResources().getInteger(android.R.integer.config_longAnimTime)).start();
            } else {
                albumLabel.setVisibility(View.VISIBLE);
                albumLabel.setText(displayName);
            }
        }
    }

    public void setAlbumAdapter(CursorAdapter albumAdapter) {
        popup.setAdapter(albumAdapter);
        this.albumAdapter = albumAdapter;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setAnchorView(View anchorView) {
        popup.setAnchorView(anchorView);
    }

    /**
     * The label needs a drawable in slot 2 of its compound drawables (the right-hand one).
     * Otherwise icon is null and setColorFilter throws. The label stays GONE until the first
     * selection.
     */
    public void attachTo(TextView albumLabel) {
        this.albumLabel = albumLabel;
        Drawable icon = albumLabel.getCompoundDrawables()[2];
        int elementColor;
        // Tint drawable
        TypedArray ta = albumLabel.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.album_element_color});
        // If the theme lacks album_element_color, the color falls back to 0, which is fully
        // transparent.
        elementColor = ta.getColor(0, 0);
        ta.recycle();
        icon.setColorFilter(elementColor, PorterDuff.Mode.SRC_IN);

        albumLabel.setVisibility(View.GONE);
        albumLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int itemHeight = v.getResources().getDimensionPixelSize(R.dimen.album_item_height);
                // Caps the popup at six rows. With ten albums and 60 px rows it is 360 px tall and
                // scrolls; with three albums it is 180 px tall.
                popup.setHeight(albumAdapter.getCount() > 6 ? itemHeight * 6 : itemHeight * albumAdapter.getCount());
                popup.show();
            }
        });
        // Lets a press-and-drag on the label open the popup and choose a row in a single gesture.
        albumLabel.setOnTouchListener(popup.createDragToOpenListener (albumLabel));
    }

    /**
     * Marks the row in the popup's list and updates the label without opening the popup.
     * itemSelectedListener is not called on this path.
     */
    public void setSelection(Context context, int selection) {
        popup.setSelection(selection);
        //no need trigger popup.show(), just select album
        selectAlbum(context, selection);
    }
}
