/*
 * Builds and shows a bottom-sheet menu. Builder2 collects the activity, entries, optional custom
 * view, red-dot flag and listener, and createAndShow passes itself to the constructor, which
 * copies those values and sets the layout. When the sheet is first created, onCreate finds the
 * views, makes the sheet container transparent, puts the custom view into its slot, and sets up a
 * four-column grid of MainPopMenuAdapter whose taps reach OnItemSelectListener together with this
 * dialog. The close label dismisses the sheet.
 */
package com.beltezo.biz.main.v12.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.quickdialog.FixedBottomSheetDialog;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.MenuItemInfo;

public class MainPopMenuDialogV12 extends FixedBottomSheetDialog {
    public Context context;

    public boolean showRedPoint;

    public View rootView;
    public RecyclerView recyclerView;
    public TextView cancelView;
    public FrameLayout customContainer;

    public List<MenuItemInfo> items;

    public View customView;
    public OnItemSelectListener listener;

    public ExtraCallback extraCallback;

    public MainPopMenuDialogV12(Builder2 builder) {
        super(builder.activity, 0);
        setOwnerActivity(builder.activity);
        // The layout is set here in the constructor, so the views that onCreate looks up already
        // exist when show runs it.
        setContentView(R.layout.main_pop_menu_layout_v12);
        this.context = builder.activity;
        this.items = builder.items;
        this.customView = builder.customView;
        this.listener = builder.listener;
        this.extraCallback = builder.extraCallback;
        this.showRedPoint = builder.showRedPoint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root id comes from the sheet library's resources, not from this module's.
        rootView = findViewById(com.beltezo.quickdialog.R.id.root);

        View parent = (View) rootView.getParent();
        // This makes the sheet's container transparent, so only the layout's own
        // background shows.
        parent.setBackgroundColor(Color.TRANSPARENT);

        cancelView = rootView.findViewById(R.id.cancel_tv);
        cancelView.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_close));
        customContainer = rootView.findViewById(R.id.custom_container);

        // Existing children are cleared first so that only the caller's view sits in the slot;
        // with no custom view, the layout's own content stays.
        if (customView != null) {
            customContainer.removeAllViews();
            customContainer.addView(customView);
        }

        MainPopMenuAdapter adapter = new MainPopMenuAdapter(items);
        adapter.setShowRedPoint(showRedPoint);
        adapter.setItemClickListener(new MainPopMenuAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(@NonNull MenuItemInfo item) {
                if (listener != null) {
                    // Passes this dialog along with the item; a selection does not dismiss the
                    // sheet, so closing is left to the listener or the close label.
                    listener.onSelect(MainPopMenuDialogV12.this, item);
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // With no item animator, updates to the grid redraw without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 菜单点击事件
     */
    public interface OnItemSelectListener {
        void onSelect(@NonNull MainPopMenuDialogV12 dialog, @NonNull MenuItemInfo item);
    }

    /**
     * Declares no methods; the dialog only stores the instance it gets from the builder.
     */
    public interface ExtraCallback{

    }

    public static final class Builder2 {

        @NonNull
        public Activity activity;
        @NonNull
        public List<MenuItemInfo> items;
        public View customView;
        public boolean showRedPoint;
        public OnItemSelectListener listener;
        public ExtraCallback extraCallback;

        public Builder2(@NonNull Activity activity) {
            this.activity = activity;
        }

        /**
         *自定义View
         */
        public Builder2 setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder2 setCallback(ExtraCallback callback){
            this.extraCallback = callback;
            return  this;
        }


        /**
         * 设置菜单项
         */
        public Builder2 setItems(@NonNull List<MenuItemInfo> items) {
            // Must be called before createAndShow, because the adapter takes this list as it is
            // and reads its size when the grid lays out.
            this.items = items;
            return this;
        }

        /**
         * 设置监听器
         */
        public Builder2 setListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 是否显示消息红点
         */
        public Builder2 setShowRedPoint(boolean show) {
            this.showRedPoint = show;
            return this;
        }

        /**
         * Each call builds a new dialog and shows it at once; calling show is what runs onCreate.
         */
        public MainPopMenuDialogV12 createAndShow() {
            MainPopMenuDialogV12 popMenuDialog = new MainPopMenuDialogV12(this);
            popMenuDialog.show();
            return popMenuDialog;
        }
    }
}
