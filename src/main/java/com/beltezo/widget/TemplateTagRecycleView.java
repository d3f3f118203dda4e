/*
 * Shows a template's configuration tags in a three-column grid, each as a name with an optional
 * remote icon. init creates one list and hands that same instance to the adapter. setData then
 * refills it in place and tells the adapter to rebind everything. The adapter aligns each cell by
 * its column and loads icons through the shared image loader.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.book.templatemarket.model.AccountBookTemplate;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderProvider;

public class TemplateTagRecycleView extends RecyclerView {

    public List<AccountBookTemplate.TemplateConfigTag> tags;
    public TemplateTagAdapter adapter;
    public TemplateTagRecycleView(@NonNull Context context) {
        // Passes null attributes. Both constructors end in init, which must run before setData
        // because it creates the list and the adapter.
        super(context,null);

        init(context);
    }

    public final void init(Context context) {
        tags = new ArrayList<>();
        adapter = new TemplateTagAdapter(context,tags);
        // Three spans, matching the position % 3 alignment in onBindViewHolder.
        setLayoutManager(new GridLayoutManager(context, 3));
        setHasFixedSize(true);
        setAdapter(adapter);

    }

    /**
     * Copies the items into the shared list instead of replacing the reference, because the
     * adapter holds the original list. notifyDataSetChanged then rebinds every cell.
     */
    public void setData(List<AccountBookTemplate.TemplateConfigTag> tags){
        this.tags.clear();
        this.tags.addAll(tags);
        adapter.notifyDataSetChanged();
    }

    public TemplateTagRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static class TemplateTagAdapter extends RecyclerView.Adapter<TemplateTagAdapter.TemplateTagViewHolder>{

        public List<AccountBookTemplate.TemplateConfigTag> tags;
        public Context context;
        public TemplateTagAdapter(Context context, List<AccountBookTemplate.TemplateConfigTag> tags) {
            this.context = context;
            this.tags = tags;
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateTagViewHolder holder, int position) {
            // Aligns each cell's content to its column: index 0 left, 1 center, 2 right. For
            // example, position 4 gives 4 % 3 = 1, the middle column, so that cell is centered.
            int num = position % 3;
            if (num == 0) {
                TemplateTagViewHolder.getLayout(holder).setGravity(Gravity.LEFT);
            }else if (num == 1){
                TemplateTagViewHolder.getLayout(holder).setGravity(Gravity.CENTER);
            } else{
                TemplateTagViewHolder.getLayout(holder).setGravity(Gravity.RIGHT);
            }
            TemplateTagViewHolder.getNameView(holder).setText(tags.get(position).getName());
            // Visibility is set on both branches because holders are recycled. Without this, a
            // cell reused for a tag with no icon would keep the previous icon visible.
            if (tags.get(position).getIconUrl() != null){
                TemplateTagViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
                // The Coil request targets the ImageView directly, so the loaded image is set on
                // that view when the request completes.
                ImageLoaderProvider.imageLoader(TemplateTagViewHolder.getIconView(holder).getContext())
                        .enqueue(new coil.request.ImageRequest.Builder(TemplateTagViewHolder.getIconView(holder).getContext()).data(tags.get(position).getIconUrl()).target(TemplateTagViewHolder.getIconView(holder)).build());
            }else {
                TemplateTagViewHolder.getIconView(holder).setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public TemplateTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent to get layout params, without attaching; RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.market_detail_tag_adapter, parent, false);
            return new TemplateTagViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public static class TemplateTagViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout layout;
            public TextView nameView;
            public ImageView iconView;

            public TemplateTagViewHolder(@NonNull View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.ll_tag_layout);
                nameView = itemView.findViewById(R.id.tv_tag_name);
                iconView = itemView.findViewById(R.id.iv_tag_icon);
            }

            public static ImageView getIconView(TemplateTagViewHolder vh){
                return vh.iconView;
            }

            public static LinearLayout getLayout(TemplateTagViewHolder vh){
                return vh.layout;
            }

            public static TextView getNameView(TemplateTagViewHolder vh){
                return  vh.nameView;
            }
        }
    }
}
