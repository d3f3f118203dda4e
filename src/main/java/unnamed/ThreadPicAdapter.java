/*
 * Adapter for a list of picture strings shown as grid cells: an empty or null item shows the
 * add-picture background, and any other item loads into an image view with a placeholder and shows
 * a remove button. Tapping remove calls remove2 with that item and then the optional listener's
 * onRemove.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltezo.bbs.R;
import com.beltezo.bbs.widget.AddPicView;

import coil.request.ImageRequest;

/**
 * 帖子回复添加图片adapter
 */
public class ThreadPicAdapter extends BaseListAdapter<String> {

    public Context context;
    public int picWidth;
    public PicRemoveListener clickListener;

    public ThreadPicAdapter(Context changeFilterActivity) {
        super(changeFilterActivity, R.layout.thread_pic_item);
        context = changeFilterActivity;
        // One third of the screen's short side after subtracting 32 and 10 dimension units; if
        // those convert to 96 and 30 pixels, a 1080-pixel side gives (1080 - 96 - 30) / 3 = 318,
        // truncated.
        picWidth = (ContextDimensionsKt.getScreenShortSide(changeFilterActivity)
                - ContextDimensionsKt.dimensionToPx(changeFilterActivity, 32.0F)
                - ContextDimensionsKt.dimensionToPx(changeFilterActivity, 10.0F)) / 3;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int resource) {
        ViewHolder viewHolder;
        final String item = getItem(position);
        if (convertView == null) {
            convertView = getInflater().inflate(resource, parent, false);
            // The height is set once at inflation and kept by recycled views.
            convertView.getLayoutParams().height = picWidth;
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebound on each call so that a recycled view removes the item it now shows, captured in
        // the final local.
        viewHolder.removeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove2(item);
                if (clickListener != null) {
                    clickListener.onRemove();
                }
            }
        });


        if (TextUtils.isEmpty(item)) {
            viewHolder.removeIv.setVisibility(View.GONE);
            viewHolder.picIv.setVisibility(View.GONE);
            viewHolder.addPicBg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addPicBg.setVisibility(View.GONE);
            viewHolder.picIv.setVisibility(View.VISIBLE);
            viewHolder.removeIv.setVisibility(View.VISIBLE);
            // Each bind enqueues a fresh request aimed at this view.
            ImageLoaderProvider.imageLoader(context).enqueue(new ImageRequest.Builder(context)
                    .target(viewHolder.picIv)
                    .data(item)
                    .placeholder(R.drawable.load_photo_placeholder)
                    .build());
        }

        return convertView;
    }

    public void setClickListener(PicRemoveListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface PicRemoveListener {
        void onRemove();
    }

    public static final class ViewHolder {
        public ImageView removeIv;
        public ImageView picIv;
        public AddPicView addPicBg;

        public ViewHolder(View view) {
            // Each lookup is cast, so a layout with other view types at these ids throws
            // ClassCastException.
            removeIv = (ImageView) view.findViewById(R.id.remove_pic_iv);
            picIv = (ImageView) view.findViewById(R.id.forum_pic_iv);
            addPicBg = (AddPicView) view.findViewById(R.id.add_pic_bg);
        }
    }
}
