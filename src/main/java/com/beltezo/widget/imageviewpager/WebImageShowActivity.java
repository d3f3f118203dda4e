/*
 * Shows a full-screen, swipeable gallery of web images and can save the shown image to shared
 * storage. The image URLs and the starting page come from the launching Intent. initViews inflates
 * one page view per URL up front, gives them to ImagePagerAdapter and loads the start page; after
 * that, each page selection calls loadImage, which points the shared view fields at that page and
 * queues an image request. Clicks close the screen on an image tap, reload the selected page on
 * retry, and for download check the network, ask for storage permission and run downloadImage on a
 * background task.
 */
package com.beltezo.widget.imageviewpager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import coil.request.ImageRequest;
import coil.target.Target;
import coil.size.Precision;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseActivity;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.util.ArrayList;

import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.HttpClientHelper;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.StoragePaths;
import unnamed.StoragePermissions;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;

/**
 * The fields are shared by the pager callbacks, the click handler and the download task.
 * fullImageView, loadingProgress and retryView hold the views of the page last passed to
 * loadImage.
 */
public class WebImageShowActivity extends BaseActivity implements View.OnClickListener {
    public ImageShowViewPager viewPager;
    public TextView pageNumberView;
    public ImageView downloadView;
    // 显示图片区域
    public TouchImageView fullImageView;
    public ProgressBar loadingProgress;
    public TextView retryView;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Holds one prebuilt page view per URL, in the same order as imageUrls. It stays null when the
     * list is empty, and getCount then reports zero pages.
     */
    public View[] itemViews;
    public ArrayList<String> imageUrls;
    public int currentIndex = 0;
    /**
     * Index of the page the user last selected. Retry and download copy their target page from
     * here into currentIndex.
     */
    public int savedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enterFullscreen();
        setContentView(R.layout.web_image_show_activity);
        viewPager = findViewById(R.id.image_pager);
        pageNumberView = findViewById(R.id.page_number);
        downloadView = findViewById(R.id.download);
        // initViews uses the three views looked up above, so it has to run after these lookups.
        initViews();
    }

    // 进入全屏模式, 隐藏状态栏
    public final void enterFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 对viewPager的itemView做初始化
    public final void createItemViews() {
        // Each page is inflated once and reused by the adapter for the life of the screen. For an
        // empty list the loop runs zero times, so the null array is never touched.
        for (int i = 0; i < imageUrls.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.web_image_show_item, null);
            itemViews[i] = itemView;
        }
    }

    public final void initViews() {
        // Both indexes start at the requested page. A missing "position" extra gives page 0.
        savedPosition = currentIndex = getIntent().getIntExtra("position", 0);
        // A missing list is replaced by an empty one so later size calls work. The counter then
        // reads 1/0 and no pages are shown.
        imageUrls = getIntent().getStringArrayListExtra("imgUrlInfos");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }

        if (!imageUrls.isEmpty()) {
            itemViews = new View[imageUrls.size()];
        }
        createItemViews();
        // The counter is one-based: for example, index 2 of 5 URLs reads 3/5.
        pageNumberView.setText((currentIndex + 1) + "/" + imageUrls.size());
        if (CollectionUtilsKt.isNotEmptyCollection(imageUrls)) {
            pagerAdapter = new ImagePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // The page change listener is only added below, so this jump fires no onPageSelected.
            // That is why the start page is loaded by the explicit call that follows.
            viewPager.setCurrentItem(currentIndex);
            // 设置可显示的缓存页数
            viewPager.setOffscreenPageLimit(3);
            loadImage(currentIndex);
        }
        downloadView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Every selection starts a new request, including a return to a page that has
                // already loaded.
                loadImage(i);
                savedPosition = i;
                pageNumberView.setText((i + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // 加载图片
    public final void loadImage(int position) {
        // A position outside the prebuilt pages is ignored instead of failing on the array access.
        if (position < 0 || position >= itemViews.length)
            return;

        // These shared fields are rebound to the page being loaded. The load callbacks below
        // update the views of the page they were started for.
        fullImageView = itemViews[position].findViewById(R.id.full_image);
        loadingProgress = itemViews[position].findViewById(R.id.progress);
        retryView = itemViews[position].findViewById(R.id.retry);
        fullImageView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        // The page starts in the loading state, with the spinner shown and the image and retry
        // views hidden until a callback decides.
        loadingProgress.setVisibility(View.VISIBLE);
        fullImageView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        // These copies tie the callbacks to this page. A request that finishes after the user has
        // swiped away still updates its own page, not the one the shared fields now point to.
        final TouchImageView pageImageView = fullImageView;
        final ProgressBar pageProgress = loadingProgress;
        final TextView pageRetryView = retryView;

        String imgPath = imageUrls.get(position);
        // The image is decoded for a 1080 by 1920 target with exact precision, in RGB_565, which
        // uses two bytes per pixel instead of the four of ARGB_8888.
        ImageLoaderProvider.get(this).enqueue(new ImageRequest.Builder(this).data(imgPath)
                .size(1080, 1920)
                .precision(Precision.EXACT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .target(new Target() {
                    @Override
                    public void onStart(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onSuccess(@NonNull Drawable drawable) {
                        pageProgress.setVisibility(View.GONE);
                        pageImageView.setVisibility(View.VISIBLE);
                        // The result drawable is turned into a bitmap at its own intrinsic size
                        // before it is set on the image view.
                        pageImageView.setImageBitmap(DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null));
                        pageRetryView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(@Nullable Drawable drawable) {
                        // On failure only the retry view stays visible, and tapping it reloads the
                        // selected page.
                        pageProgress.setVisibility(View.GONE);
                        pageImageView.setVisibility(View.GONE);
                        pageRetryView.setVisibility(View.VISIBLE);
                    }

                }).build());
    }

    // viewPager的适配器
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the prebuilt views, so it is zero when no URLs were passed.
            return itemViews == null ? 0 : itemViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed when the data set is notified, so
            // the pager rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is added back each time its page comes into range, so the
            // view object and its content are kept while off screen.
            container.addView(itemViews[position], 0);
            return itemViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; it stays in itemViews for reuse.
            container.removeView((View) object);
        }

        // 让viewPager持有当前页的图片view
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The view given to the pager is fullImageView, the page last passed to loadImage, and
            // is not looked up from position.
            super.setPrimaryItem(container, position, object);
            ((ImageShowViewPager) container).currentImageView = fullImageView;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the image closes the viewer.
        if (viewId == R.id.full_image) {
            finish();
        } else if (viewId == R.id.retry) {
            // 图片加载失败时，点击后重新加载
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.show(getString(R.string.show_no_network));
                return;
            }
            // The reload targets the page last recorded by onPageSelected.
            currentIndex = savedPosition;
            loadImage(currentIndex);
        } else if (viewId == R.id.download) {
            // 下载图片
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.show(getString(R.string.show_no_network));
                return;
            }
            // Blocks repeated download taps. It is re-enabled when the permission is refused, when
            // there is no image to save, when the file already exists or when the download task
            // finishes.
            downloadView.setClickable(false);
            // Download works on the selected page, which is copied into currentIndex for
            // downloadImage.
            currentIndex = savedPosition;
            // Without a valid page the button is re-enabled at once and no permission is
            // requested.
            if (CollectionUtilsKt.isNotEmptyCollection(imageUrls)
                    && currentIndex >= 0 && currentIndex < imageUrls.size()) {
                StoragePermissions.requestWriteStorageLegacy(this, new StringArrayCallback() {
                    @Override
                    public void onFailed(@NonNull String[] permissions) {
                        downloadView.setClickable(true);
                        ToastUtils.show(BaseApplication.getString(R.string.permission_request_no_storage_desc));
                    }

                    @Override
                    public void onSucceed(@NonNull String[] permissions) {
                        // The button stays disabled here; downloadImage or its task re-enables it.
                        downloadImage();
                    }
                });
            } else {
                downloadView.setClickable(true);
            }
        }
    }

    public final void downloadImage() {
        // 根据当前的索引，获取图片url
        if (imageUrls.size() <= currentIndex) {
            return;
        }
        String imageUrl = imageUrls.get(currentIndex);

        // Saved pictures go to the app's folder on the shared storage.
        String baseDir = StoragePaths.getStorageRoot() + File.separator + getString(R.string.app_name) + File.separator;
        // mkdirs also creates any missing parent folders before the file is placed inside.
        File basePath = new File(baseDir);
        if (!basePath.exists()) {
            basePath.mkdirs();
        }
        // The file name is the text after the last slash of the URL, so img/2/pic.jpg becomes
        // pic.jpg. A URL without a slash is used whole, because lastIndexOf returns -1 and
        // substring(0) keeps everything.
        String destPath = baseDir + imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        File localFile = new File(destPath);
        // An existing file with that name counts as already saved: nothing is downloaded and the
        // button is re-enabled.
        if (localFile.exists()) {
            downloadView.setClickable(true);
            ToastUtils.show(getString(R.string.image_viewpager_show_exist));
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // 启动下载
            new IOAsyncTask<Void, Void, Boolean>() {
                @Nullable
                @Override
                public Boolean doInBackground(@NonNull Void[] o) {
                    try {
                        // The download counts as a success only when the helper returns a
                        // non-empty path. Any exception is logged and reported as a failure.
                        String destPath = HttpClientHelper.getInstance().downloadFile(imageUrl, localFile);
                        return !TextUtils.isEmpty(destPath);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", "WebImageShowActivity", e);
                        return false;
                    }
                }

                @Override
                public void onPostExecute(@Nullable Boolean ret) {
                    // The button is re-enabled on both outcomes so the user can try again.
                    downloadView.setClickable(true);
                    if (ret) {
                        // The media scanner broadcast lets gallery apps index the newly saved
                        // file.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile)));
                        ToastUtils.show(getString(R.string.image_viewpager_show_downloaded));
                    } else {
                        ToastUtils.show(getString(R.string.image_viewpager_show_retry));
                    }
                }
            }.bindLifecycle(this).execute();
        }
    }
}
