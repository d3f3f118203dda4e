package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of the debt lists (LoanTransListActivity, LendDetailActivity): a row of
 * items (icon above title) shown in a popup over the pressed row. Each item view carries the id
 * it was added with, so the listener tells the items apart by {@link View#getId()}.
 */
public class SlidingContextMenu {

    public interface MenuClickListener {
        boolean onMenuClicked(View menuView);
    }

    private final Context context;
    private final List<Object[]> items = new ArrayList<>();
    private MenuClickListener listener;
    private PopupWindow popupWindow;

    public SlidingContextMenu(Context context) {
        this.context = context;
    }

    public void setMenuListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(int id, String title, int iconRes) {
        items.add(new Object[]{id, title, iconRes});
    }

    public void show(View anchor) {
        dismiss();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(0xFFFFFFFF);
        int padding = ContextDimensionsKt.dipToPx(context, 12.0F);
        for (Object[] item : items) {
            TextView itemView = new TextView(context);
            itemView.setId((Integer) item[0]);
            itemView.setText((String) item[1]);
            itemView.setGravity(Gravity.CENTER);
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) item[2], 0, 0);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onMenuClicked(v);
                    }
                }
            });
            row.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        popupWindow = new PopupWindow(row, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
