/*
 * Shows template photos from a list of image URL strings, loading each into its row's ImageView
 * through the shared image loader. Tapping a photo opens WebImageShowActivity with the whole URL
 * list and the tapped position.
 */
package com.beltezo.biz.main.templatemarket.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.widget.imageviewpager.WebImageShowActivity;

import java.util.ArrayList;

import unnamed.ImageLoaderProvider;

public class TemplatePhotoWallAdapter extends RecyclerView.Adapter<TemplatePhotoWallAdapter.TemplatePhotoWallViewHolder>{

    /**
     * Kept as an ArrayList because the same list is passed whole as a string-array-list extra on
     * click; its size is the item count.
     */
    public ArrayList<String> imageUrls;
    public Context context;

    public TemplatePhotoWallAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public void onBindViewHolder(TemplatePhotoWallAdapter.TemplatePhotoWallViewHolder holder, int position) {
        String url = imageUrls.get(position);
        // Empty or null URLs replace any earlier load and clear the image. The click listener is
        // still attached.
        ImageLoaderProvider.get(holder.imageView.getContext())
                .enqueue(new ImageRequest.Builder(holder.imageView.getContext())
                        .data(TextUtils.isEmpty(url) ? null : url)
                        .target(holder.imageView)
                        .build());
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageDrawable(null);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time with getAdapterPosition, so it matches the
                // tapped row even after the list has changed. The viewer receives it under
                // "position", with the URLs under "imgUrlInfos".
                Intent intent = new Intent(context, WebImageShowActivity.class);
                intent.putStringArrayListExtra("imgUrlInfos", imageUrls);
                intent.putExtra("position", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public TemplatePhotoWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.template_photo_wall_item_layout, parent, false);
        return new TemplatePhotoWallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    /**
     * Holds only the photo view, found once when the row is inflated.
     */
    public static class TemplatePhotoWallViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public TemplatePhotoWallViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.template_photo_iv);
        }
    }
}
