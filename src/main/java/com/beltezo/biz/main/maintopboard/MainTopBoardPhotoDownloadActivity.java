/*
 * Shows board background photos in a two-column grid grouped by category, with a horizontal
 * channel bar that both follows and drives the grid's position. Photo groups arrive either as an
 * intent extra or from GetAllTopBoardPhotosTask. buildItemsFromGroups flattens them into one list
 * of items, each group a header followed by its photos, plus a parallel channels list with one
 * entry per header. Tapping a channel scrolls the grid to that header through
 * scrollToPhotoPosition, and scrolling the grid selects the channel whose header is first visible;
 * autoScrolling keeps the two from overriding each other. Tapping a photo opens its cached file in
 * the clip screen or downloads it first with DownloadTask, and a clip result carrying a path
 * becomes this activity's own result.
 */
package com.beltezo.biz.main.maintopboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.biz.toutiao.model.ChannelItem;
import com.beltezo.bbs.biz.toutiao.model.ChannelVo;
import com.beltezo.biz.main.MainTopBoardBgClipActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import unnamed.AppContextHolder;
import unnamed.ActivityUtil;
import unnamed.CollectionUtils;
import unnamed.ContextDimensionsKt;
import unnamed.ImageLoaderProvider;
import unnamed.ItemBinder2;
import unnamed.OnSelectListener;
import unnamed.StringArrayCallback;
import unnamed.ProgressDialog2;
import unnamed.RefreshLayout;
import unnamed.NetworkUtils2;
import unnamed.StoragePermissions;
import com.zenlanix.tlog.TLog;
import unnamed.ToastUtil;
import unnamed.TopBoardPhotoDownloadService;

/**
 * onItemChanged fulfils OnSelectListener and is the pull-to-refresh entry point; onClick handles
 * the reload button of the no-network view.
 */
public class MainTopBoardPhotoDownloadActivity extends BaseToolBarActivity implements OnSelectListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView photoRecyclerView;
    public RecyclerView navRecyclerView;
    /**
     * Used for both ways of opening the clip screen, the cached-file tap and the finished
     * download, so onActivityResult treats them alike.
     */
    private static final int REQUEST_CODE_CLIP_PHOTO = 1;

    public TopBoardPhotoWrapper photoWrapper;
    public NavChannelAdapter navAdapter;

    /**
     * Set once DownloadTask opens the clip screen and cleared in onResume, so several downloads
     * finishing before the user returns open only one clip screen.
     */
    public boolean clipLaunched;
    /**
     * One flat list shared by the photo adapter, the span lookup, the scroll listener and the
     * channel selector; grid positions index straight into it.
     */
    public Items items = new Items();
    /**
     * Index i here matches the position field of the i-th PhotoGroupHeader in items, which is how
     * the grid and the channel bar map to each other.
     */
    public List<ChannelItem> channels;
    public SpaceItemDecoration spaceDecoration;
    public int itemSpacing;
    /**
     * True while a scroll started by code runs, so onScrolled does not reselect channels for the
     * headers it passes on the way.
     */
    public boolean autoScrolling;
    /**
     * A target below the visible range is only scrolled into view at first, so a second step is
     * stored here and run when the scroll goes idle.
     */
    public boolean pendingScroll;
    public int pendingScrollPosition;
    public ChannelVo channelVo;


    public GridLayoutManager gridLayoutManager;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle the programmatic scroll is over; running the pending step calls
            // scrollToPhotoPosition, which sets autoScrolling again for the alignment scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoScrolling = false;
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToPhotoPosition(pendingScrollPosition);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The channel follows the first visible grid item; when that item is a photo and the
            // end is not reached, position stays -1 and the current selection is kept.
            int firstVCPosition = gridLayoutManager.findFirstVisibleItemPosition();
            Object item = items.get(firstVCPosition);

            int position = -1;
            // The last group can be too short for its header to reach the top, so reaching the end
            // selects the last channel. A header check follows and wins: with 3 channels at the
            // bottom, a photo first selects channel 2, while header 1 first selects channel 1.
            if (gridLayoutManager.findLastVisibleItemPosition() == gridLayoutManager.getItemCount() - 1) {
                //control the nav bar to scroll to end
                position = channelVo.userChannels.size() - 1;
            }

            if (item instanceof PhotoGroupHeader) {
                //The group header decides which nav item is selected
                position = ((PhotoGroupHeader) item).position;
            }

            // Skipped while autoScrolling so a channel tap's own selection is not replaced
            // mid-scroll.
            if (position != -1 && !autoScrolling) {
                for (int i = 0; i < channelVo.userChannels.size(); i++) {
                    ChannelItem curr = channelVo.userChannels.get(i);
                    curr.isSelected = (i == position);
                }
                navAdapter.notifyDataSetChanged();
            }
        }
    };


    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.photos_lv);
        refreshLayout.i(this);
        photoRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        navRecyclerView = (RecyclerView) findViewById(R.id.nav_group_recyclerview);
        photoRecyclerView.setClipToPadding(false);
        // Links grid scrolling to channel selection; photoRecyclerView's layout manager is set
        // later in onCreate.
        photoRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Does nothing when the wrapper has no group list, keeping the old items. Groups whose photo
     * list is null get neither a channel nor a header, so header positions stay contiguous: groups
     * A, null, B give headers 0 and 1. A group with an empty photo list still gets both.
     */
    public final void buildItemsFromGroups() {
        List<TopBoardPhotoGroup> groups = photoWrapper.getTopBoardPhotoGroups();
        if (groups != null) {
            items.clear();
            // A new list replaces channels; the old nav adapter still holds the previous list
            // until setupAdapters builds a new ChannelVo.
            channels = new ArrayList<>();

            int position = 0;
            for (TopBoardPhotoGroup photoGroup : groups) {
                if (photoGroup.getTopBoardPhotos() != null) {
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.name = photoGroup.getCategory();
                    channels.add(channelItem);

                    PhotoGroupHeader header = new PhotoGroupHeader(photoGroup.getCategory(), position++);
                    items.add(header);

                    for (TopBoardPhoto topBoardPhoto : photoGroup.getTopBoardPhotos()) {
                        items.add(topBoardPhoto);
                    }
                }
            }
        }
    }

    /**
     * Builds fresh adapters for both lists from the current photoWrapper, and is run on first load
     * and again after each successful refresh. When no group has photos nothing is built and the
     * grid keeps any earlier adapter.
     */
    public final void setupAdapters() {
        findViewById(R.id.content_ly).setVisibility(View.VISIBLE);
        buildItemsFromGroups();
        // Non-empty items means at least one header, hence at least one channel for get(0) below;
        // the first channel starts selected to match the grid's top.
        if (CollectionUtils.isNotEmptyCollection(items)) {
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(TopBoardPhoto.class, new PhotoProvider());
            adapter.register(PhotoGroupHeader.class, new PhotoHeaderProvider());
            photoRecyclerView.setAdapter(adapter);
            channelVo = new ChannelVo();
            channels.get(0).isSelected = true;
            channelVo.userChannels = channels;

            navAdapter = new NavChannelAdapter(this, channelVo, new ChannelSelectorImpl());
            navRecyclerView.setAdapter(navAdapter);
            int screenWidth = ContextDimensionsKt.getScreenShortSide(this);
            int groupCount = channels.size();
            // Spreads the nav items across the short screen side, less 20 and 48 per group
            // converted to pixels. For example, with 1080 px, 60 px, 144 px and 4 groups: (1080 -
            // 60 - 4 * 144) / 3 = 148 px between items. A single group gets 0, which also avoids
            // dividing by zero. groupCount counts only the groups shown as nav channels.
            itemSpacing = groupCount > 1 ? (screenWidth - ContextDimensionsKt.dimensionToPx(this, 20.0F) - groupCount * ContextDimensionsKt.dimensionToPx(this, 48.0F)) / (groupCount - 1) : 0;
            // The null check lets only the first setup add a decoration, so setups after a refresh
            // do not stack extra gaps.
            if (spaceDecoration == null) {
                spaceDecoration = new SpaceItemDecoration();
                navRecyclerView.addItemDecoration(new SpaceItemDecoration());
            }
            navAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Takes an index into items, not a channel index, and moves that item toward the top of the
     * grid, choosing by where it lies among the laid-out children. Example: children cover
     * positions 10 to 17 and the target is 13, so diff is 3 and the grid scrolls by child 3's top,
     * bringing the header to the top.
     */
    public final void scrollToPhotoPosition(int navPosition) {
        // Cleared by scrollListener once the scroll goes idle.
        autoScrolling = true;
        int firstItem = photoRecyclerView.getChildLayoutPosition(photoRecyclerView.getChildAt(0));
        int lastItem = photoRecyclerView.getChildLayoutPosition(photoRecyclerView.getChildAt(photoRecyclerView.getChildCount() - 1));

        if (navPosition < firstItem) {
            // If it was before first shown item, but should be shown before
            photoRecyclerView.smoothScrollToPosition(navPosition);
        } else if (navPosition <= lastItem) {
            // If start group is after first item but before end
            int diff = navPosition - firstItem;
            // getChildAt(diff) assumes children sit in adapter order from firstItem; the bound
            // check keeps it within the child count.
            if (diff >= 0 && diff < photoRecyclerView.getChildCount()) {
                int startGroupItemTop = photoRecyclerView.getChildAt(diff).getTop();
                photoRecyclerView.smoothScrollBy(0, startGroupItemTop);
            }
        } else {
            // If it is after the last visible item
            photoRecyclerView.smoothScrollToPosition(navPosition);
            // smoothScrollToPosition here only brings the target into view, so alignment is
            // finished by the idle handler.
            pendingScroll = true;
            pendingScrollPosition = navPosition;
        }
    }

    /**
     * Only a successful clip with a non-empty path closes this screen, passing the path back under
     * the same key; a cancel or empty path leaves the user on the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CLIP_PHOTO) {
            String path = data.getStringExtra("image_path");
            if (TextUtils.isEmpty(path)) {
                return;
            } else {
                Intent result = new Intent();
                result.putExtra("image_path", path);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    @Override
    public void onItemChanged(RefreshLayout layout) {
        new GetAllTopBoardPhotosTask(true).execute();

    }

    public void hideNoNetwork() {
        View noNetworkView = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    /**
     * inflate runs only the first time, since an inflated ViewStub is removed and the lookup then
     * returns null; later calls just show the inflated layout again.
     */
    public void showNoNetwork() {
        ViewStub stub = (ViewStub) findViewById(com.beltezo.bbs.R.id.no_network_vs);
        if (stub != null) {
            stub.inflate();
        }
        findViewById(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
        findViewById(com.zenlanix.lib.base.R.id.reload_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A manual reload is not silent, so it shows the progress dialog and falls back to the
        // no-network view on failure.
        if (v.getId() == R.id.reload_tv) {
            new GetAllTopBoardPhotosTask(false).execute();
        }
    }

    public class GetAllTopBoardPhotosTask extends IOAsyncTask<Void, Void, TopBoardPhotoWrapper> {

        public ProgressDialog2 progressDialog;
        public boolean silent;

        public GetAllTopBoardPhotosTask(boolean silent) {
            this.silent = silent;
        }

        @Override
        public TopBoardPhotoWrapper doInBackground(Void... voids) {
            // No network and any thrown exception both yield null, which onPostExecute treats as
            // failure.
            if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
                return null;
            }
            try {
                return TopBoardPhotoDownloadService.getInstance().fetchTopBoardPhotos();
            } catch (Exception e) {
                TLog.e("", "MyMoney", "MainTopBoardPhotoDownloadActivity", e);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // Pull-to-refresh already shows its own indicator, so only non-silent loads create a
            // dialog.
            if (!silent && !isFinishing()) {
                progressDialog = ProgressDialog2.createWithMessage(MainTopBoardPhotoDownloadActivity.this, getString(R.string.mymoney_common_res_id_205));
            }
        }

        @Override
        public void onPostExecute(TopBoardPhotoWrapper topBoardPhotoWrapper) {
            // Dismissed only while shown and while the activity is not finishing; the field is
            // cleared either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
            if (topBoardPhotoWrapper != null) {
                photoWrapper = topBoardPhotoWrapper;
                hideNoNetwork();
                setupAdapters();
            } else if (!silent) {
                showNoNetwork();
            }
            // Silent loads come from pull-to-refresh, so its indicator is ended whether the load
            // worked or not; the content area is shown in every case.
            if (silent) {
                refreshLayout.finishRefresh();
            }
            findViewById(R.id.content_ly).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity and callback only through weak references, so a pending download does not
     * keep them in memory; the view holder stores the callback in a field so it stays reachable
     * while the holder lives.
     */
    public static final class DownloadTask extends IOAsyncTask<String, Void, String> {
        public WeakReference<MainTopBoardPhotoDownloadActivity> activityRef;
        public WeakReference<OnDownloadedListener> callbackRef;

        public DownloadTask(MainTopBoardPhotoDownloadActivity activity, OnDownloadedListener callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public String doInBackground(String... imageUrls) {
            // Only the first URL is used; an empty URL or no network returns null without calling
            // the service.
            String imageUrl = imageUrls[0];
            if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application) || TextUtils.isEmpty(imageUrl)) {
                return null;
            } else {
                return TopBoardPhotoDownloadService.getInstance().downloadCover(imageUrl);
            }
        }

        @Override
        public void onPostExecute(String localImagePath) {
            MainTopBoardPhotoDownloadActivity activity = activityRef.get();
            // Nothing is done once the activity is gone.
            if (!ActivityUtil.isActivityAlive(activity)) {
                return;
            }
            // A non-empty path means the file was saved; the callback hides the progress bar and
            // the clip screen opens unless one was already opened.
            if (!TextUtils.isEmpty(localImagePath)) {
                if (callbackRef.get() != null) {
                    callbackRef.get().onDownloaded();
                }
                if (!activity.clipLaunched) {
                    Intent launchIntent = new Intent(activity, MainTopBoardBgClipActivity.class);
                    launchIntent.setData(Uri.fromFile(new File(localImagePath)));
                    activity.startActivityForResult(launchIntent, REQUEST_CODE_CLIP_PHOTO);
                    activity.clipLaunched = true;
                }
            } else {
                // For a failed download, the toast appears only when the network is unavailable at
                // that moment.
                if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
                    ToastUtil.show(AppContextHolder.application.getString(R.string.mymoney_common_res_id_206));
                }
            }
        }
    }

    /**
     * Puts itemSpacing to the left of every nav item except the first, so n items get n - 1 gaps,
     * matching the divisor in setupAdapters.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public SpaceItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.left = itemSpacing;
            }
        }
    }

    /**
     * Every photo cell gets spacing on all four sides except the top of the first item; together
     * with the grid's padding this forms the margins around the grid.
     */
    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public PhotoItemDecoration(int spacing) {
            this.spacing = spacing;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    public class PhotoGroupHeader {
        public String title;
        /**
         * The channel index for this group, not the header's index in items.
         */
        public int position;

        public PhotoGroupHeader(@NonNull String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    /**
     * Binds each photo cell: loads the thumbnail into the cell and shows the download icon only
     * when the full cover is not yet cached.
     */
    public class PhotoProvider extends ItemBinder2<TopBoardPhoto, PhotoProvider.PhotoViewHolder> {

        @Override
        public void bind(@NonNull PhotoViewHolder holder, @NonNull TopBoardPhoto photo) {
            // Kept on the holder because holders are reused; the click handler reads this field so
            // it always acts on the photo bound at click time.
            holder.photo = photo;
            ImageLoaderProvider.get(holder.photoView.getContext()).enqueue(
                    new ImageRequest.Builder(holder.photoView.getContext())
                            .data(photo.getThumbnailUrl())
                            .target(holder.photoView)
                            .build());
            String url = photo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // getCoverFile gives the local path for the URL; its existence is what separates
                // cached photos from ones still to download.
                File cachedFile = TopBoardPhotoDownloadService.getInstance().getCoverFile(url);
                if (cachedFile.exists()) {
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        @NonNull
        public PhotoViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new PhotoViewHolder(inflater.inflate(R.layout.top_board_photo_items_layout, parent, false));
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView photoView;
            public ProgressBar progressBar;
            public TopBoardPhoto photo;
            public ImageView downloadIcon;
            /**
             * Holds the download callback strongly, since DownloadTask keeps only a weak reference
             * to it.
             */
            private OnDownloadedListener downloadListener;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.photo_iv);
                downloadIcon = itemView.findViewById(R.id.download_icon);
                progressBar = itemView.findViewById(R.id.download_progress);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startDownloadOrOpen(photo, progressBar, downloadIcon);
                    }
                });
            }

            /**
             * A cached cover opens the clip screen at once; otherwise the network check comes
             * first, then the storage permission, and only after the permission is granted does
             * the download start. A photo without a URL is ignored.
             */
            public final void startDownloadOrOpen(final TopBoardPhoto photo, final ProgressBar progressBar, final ImageView downloadIcon) {
                if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
                    return;
                }
                String url = photo.getUrl();
                File cachedFile = TopBoardPhotoDownloadService.getInstance().getCoverFile(url);
                if (cachedFile.exists()) {
                    Intent intent = new Intent(MainTopBoardPhotoDownloadActivity.this, MainTopBoardBgClipActivity.class);
                    intent.setData(Uri.fromFile(cachedFile));
                    // This path opens the clip screen directly and does not touch clipLaunched,
                    // which guards only the download path.
                    startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
                } else {
                    if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
                        // Checked before asking for permission so the user is not asked when the
                        // download could not run.
                        ToastUtil.show(getString(R.string.mymoney_common_res_id_206));
                        return;
                    }
                    //request the storage permission before downloading
                    StoragePermissions.requestWriteStorageLegacy(MainTopBoardPhotoDownloadActivity.this, new StringArrayCallback() {
                        @Override
                        public void onSucceed(@NonNull String[] permissions) {
                            //hide the download icon, show the progress bar and start the download
                            downloadIcon.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            // Hides the progress bar when DownloadTask reports a saved file.
                            downloadListener = new OnDownloadedListener() {
                                @Override
                                public void onDownloaded() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            };
                            new DownloadTask(MainTopBoardPhotoDownloadActivity.this, downloadListener).execute(photo.getUrl());
                        }

                        @Override
                        public void onFailed(@NonNull String[] permissions) {
                            // A denied permission only shows a toast; the icon and progress bar
                            // keep their state.
                            ToastUtil.show(AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds the category headers, which span both grid columns through the span lookup in
     * onCreate.
     */
    public class PhotoHeaderProvider extends ItemBinder2<PhotoGroupHeader, PhotoHeaderProvider.HeaderViewHolder> {

        @Override
        public void bind(@NonNull HeaderViewHolder holder, @NonNull PhotoGroupHeader photoGroupHeader) {
            holder.titleView.setText(photoGroupHeader.title);
        }

        @NonNull
        @Override
        public HeaderViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new HeaderViewHolder(inflater.inflate(R.layout.top_board_photo_header_item_layout, parent, false));
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            @NonNull
            public final TextView titleView;


            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.header_tv);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on each resume lets the next finished download open the clip screen
        // again.
        clipLaunched = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_top_board_phtot_download);
        setBackTitle2(getString(R.string.MainTopBoardPhotoDownloadActivity_res_id_0));
        initViews();
        LinearLayoutManager navLayoutManager = new LinearLayoutManager(this);
        navLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        navRecyclerView.setLayoutManager(navLayoutManager);
        // A wrapper passed by the caller skips the network load below.
        photoWrapper = (TopBoardPhotoWrapper) getIntent().getSerializableExtra("top_board_photos_wrapper");
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Headers take both columns and photos one each. Example: items header, photo, photo,
        // photo, header give rows of header, two photos, one photo, then the next header.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final Object item = items.get(position);
                if (item instanceof PhotoGroupHeader) {
                    return 2;
                }
                return 1;
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        // Converts 4 and 12 display units to pixels: 4 around each cell and for the vertical
        // padding, 12 for the horizontal padding.
        int itemSpace = ContextDimensionsKt.dimensionToPx(this, 4.0F);
        photoRecyclerView.addItemDecoration(new PhotoItemDecoration(itemSpace));
        int halfItemSpace = ContextDimensionsKt.dimensionToPx(this, 12.0F);
        photoRecyclerView.setPadding(halfItemSpace, itemSpace, halfItemSpace, itemSpace);
        photoRecyclerView.setClipToPadding(false);

        // With no wrapper, a load starts only when a network is available; otherwise the
        // no-network view with its reload button is shown at once.
        if (photoWrapper == null) {
            if (NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
                new GetAllTopBoardPhotosTask(false).execute();
            } else {
                showNoNetwork();
            }
        } else {
            setupAdapters();
        }
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(int position);
    }

    /**
     * Tapping the already selected channel returns early without scrolling. Otherwise it marks
     * only the tapped channel, scrolls the channel bar to it, finds that channel's header in items
     * and scrolls the grid there.
     */
    public class ChannelSelectorImpl implements OnChannelSelectedListener {

        @Override
        public void onChannelSelected(int position) {
            int j = 0;
            // Only one channel is ever selected, so channels before position are already false
            // when the early return happens.
            for (; j < channels.size(); j++) {
                ChannelItem c = channels.get(j);
                if (j == position) {
                    if (c.isSelected) {
                        return;
                    }
                    c.isSelected = true;
                } else {
                    c.isSelected = false;
                }
            }
            navAdapter.notifyDataSetChanged();
            navRecyclerView.smoothScrollToPosition(position);

            // Defaults to 0, the top of the grid, when no header carries this channel position.
            int target = 0;
            for (j = 0; j < items.size(); j++) {
                final Object o = items.get(j);
                if (o instanceof PhotoGroupHeader && ((PhotoGroupHeader) o).position == position) {
                    target = j;
                    break;
                }
            }
            scrollToPhotoPosition(target);
        }
    }


    public interface OnDownloadedListener {
        void onDownloaded();
    }

    /**
     * Shares the same list as the activity's channels through ChannelVo, so selection flags
     * changed elsewhere show up after notifyDataSetChanged.
     */
    public class NavChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<ChannelItem> channels;
        public OnChannelSelectedListener listener;

        public NavChannelAdapter(Context context, ChannelVo channelVo, OnChannelSelectedListener onChannelSelectedListener) {
            this.context = context;
            this.channels = channelVo.userChannels;
            this.listener = onChannelSelectedListener;
        }

        @Override
        public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.top_board_photo_download_nav_item, parent, false);
            NavViewHolder holder = new NavViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            NavViewHolder navHolder = (NavViewHolder) holder;
            navHolder.nameTextView.setText(channels.get(position).name);
            if (channels.get(position).isSelected) {
                navHolder.nameTextView.setTextColor(ContextCompat.getColor(MainTopBoardPhotoDownloadActivity.this, com.zenlanix.lib.base.R.color.new_color_text_c10));
                navHolder.indicatorLine.setVisibility(View.VISIBLE);
            } else {
                navHolder.nameTextView.setTextColor(ContextCompat.getColor(MainTopBoardPhotoDownloadActivity.this, com.zenlanix.lib.base.R.color.new_color_text_c6));
                navHolder.indicatorLine.setVisibility(View.GONE);
            }

            navHolder.nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChannelSelected(position);

                }
            });
        }

        public class NavViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTextView;
            public View indicatorLine;

            public NavViewHolder(View itemView) {
                super(itemView);
                nameTextView = itemView.findViewById(R.id.nav_channel_name_tv);
                indicatorLine = itemView.findViewById(R.id.indicator_line);
            }
        }
    }


}
