/*
 * Shows a bottom-anchored, full-width dialog that lists strings in a RecyclerView under an
 * optional title, with a separate cancel view. The constructors only store the context, title and
 * items; onCreate inflates the layout, builds ItemAdapter from items and sets up the window, so
 * title and items must be set before the dialog is first shown. A row click goes from ItemAdapter
 * to itemListener, which passes position and text to the caller's ItemSelectListener and then
 * dismisses. The cancel view goes through cancelClickListener to the CancelListener and also
 * dismisses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;
import com.beltezo.widget.FixLinearLayoutManager;

/**
 * Description : 通用的底部列表类型选择器
 */

public class BottomListDialog extends TrackedAlertDialog {
    public Context context9;
    public LinearLayout rootLayout;
    public TextView      titleView;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public String        title;
    public String[]      items;

    /**
     * Caller-supplied callbacks; either may stay null, and the click then only dismisses the
     * dialog.
     */
    public ItemSelectListener selectionListener;
    public CancelListener     cancelListener;

    /**
     * Handed to every adapter row. The caller's listener runs first, and dismiss follows whether
     * or not a listener is set.
     */
    public ItemSelectListener itemListener       = new ItemSelectListener() {
        @Override
        public void onItemSelected(int pos, String item) {
            if (selectionListener != null) {
                selectionListener.onItemSelected(pos, item);
            }

            BottomListDialog.this.dismiss();
        }
    };
    /**
     * Same order for the cancel view: the listener is told if present, then the dialog always
     * dismisses.
     */
    public View.OnClickListener      cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            BottomListDialog.this.dismiss();
        }
    };

    public BottomListDialog(Context context) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_Dialog_Alert);
        this.context9 = context;
    }

    /**
     * The title may be null or empty to hide the title view.
     */
    public BottomListDialog(Context context, String title, String[] items) {
        this(context);
        this.title = title;
        this.items = items;
    }

    public void setSelectionListener(ItemSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this.context9);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.list_style_dialog_layout, null);
        titleView = rootLayout.findViewById(R.id.dialog_title_tv);
        recyclerView = rootLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        // The adapter keeps this array reference, so the list shows the items set at the time
        // onCreate runs.
        adapter = new ItemAdapter(items, itemListener);
        recyclerView.setAdapter(adapter);

        // A null or empty title removes the title view from the layout (GONE) rather than leaving
        // a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        View cancelView = rootLayout.findViewById(R.id.cancel);
        cancelView.setOnClickListener(cancelClickListener);

        this.setContentView(rootLayout);

        // Back press and outside touches also close the dialog, but those paths do not go through
        // cancelClickListener, so CancelListener is not called.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        // Bottom gravity, zero decor padding and MATCH_PARENT width together let the sheet span
        // the screen edge to edge at the bottom; the height wraps the list.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(com.zenlanix.lib.base.R.style.PopupAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public ItemViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
        }
    }

    public static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public final String[]          items;
        public final ItemSelectListener listener;

        public ItemAdapter(String[] items, ItemSelectListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                                   .inflate(R.layout.list_style_dialog_item_layout, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // position is captured when the row is bound, so a click reports that index together
            // with the text shown in the row.
            final String item = items[position];
            holder.contentView.setText(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per array element, in array order.
            return items.length;
        }
    }

    public interface CancelListener {
        void onClick(View v);
    }

    public interface ItemSelectListener {
        void onItemSelected(int pos, String item);
    }
}
