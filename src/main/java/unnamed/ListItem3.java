package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * List row model. Its setters return a ListItem3, so calls can be chained.
 */
public interface ListItem3 {

    ListItem3 setTitle(String title);

    ListItem3 setDesc(String desc);

    ListItem3 setIcon(Context context, int iconResId);

    ListItem3 setTag(Object tag);

    ListItem3 setLineType(int lineType);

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
