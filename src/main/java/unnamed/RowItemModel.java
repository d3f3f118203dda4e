package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * List row model. Its setters return a RowItemModel, so calls can be chained.
 */
public interface RowItemModel {

    RowItemModel setTitle(String title);

    RowItemModel setDesc(String desc);

    RowItemModel setIcon(Context context, int iconResId);

    RowItemModel setTag(Object tag);

    RowItemModel setLineType(int lineType);

    int getLineType();

    boolean isEnabled();

    boolean isSelected();

    boolean isChecked();

    boolean isVisible();

    String getTitle();

    String getDesc();

    Drawable getIcon();

    String getType();

    Object getTag();

    String getHint();

    ListItemView createView(Context context);

    int getId();
}
