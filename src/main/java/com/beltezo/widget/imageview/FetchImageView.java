/*
 * Loads an image from a URL into this view through a Coil ImageRequest enqueued on the loader from
 * ImageLoaderProvider. Placeholder, error drawable, crossfade time, animation and memory-cache
 * options are read from XML attributes in the constructor. A load starts only when setUrl is
 * called; the constructor reads the url attribute but does not call loadImage.
 */
package com.beltezo.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import coil.request.CachePolicy;
import coil.request.ImageRequest;

import com.zenlanix.lib.base.R;

import unnamed.ImageLoaderProvider;

/**
 * 依托Coil框架，实现简单的图片加载/缓存
 *
 */
public class FetchImageView extends AppCompatImageView {

    public String url;
    public int diskCacheMode = 3;
    /**
     * -1 means no crossfade duration is set.
     */
    public long crossFadeTime = -1;

    public Drawable placeholder;
    public Drawable errorHolder;

    public boolean skipAnimation = false;
    public boolean skipCache;

    public FetchImageView(Context context) {
        this(context, null);
    }

    public FetchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FetchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void loadImage() {
        // A null or empty url enqueues nothing and leaves the current image in place.
        if (TextUtils.isEmpty((url))) {
            return;
        }

        ImageRequest.Builder builder = new ImageRequest.Builder(getContext());
        builder.data(url);
        builder.target(FetchImageView.this);

        // Only a positive time sets a crossfade duration; it is cast to int for the builder.
        if (crossFadeTime > 0) {
            builder.crossfade((int) crossFadeTime);
        }

        if (placeholder != null) {
            builder.placeholder(placeholder);
        }

        if (errorHolder != null) {
            builder.error(errorHolder);
        }

        // This check runs after the duration is set, so crossfade(false) overrides any crossfade
        // time.
        if (skipAnimation) {
            builder.crossfade(false);
        }

        // skipCache passes CachePolicy.DISABLED to the builder as its memory cache policy.
        if (skipCache) {
            builder.memoryCachePolicy(CachePolicy.DISABLED);
        }

        // The request targets this view and is enqueued, so the image arrives asynchronously after
        // this method returns.
        ImageLoaderProvider.imageLoader(getContext()).enqueue(builder.build());
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FetchImageView, defStyleAttr, 0);
        url = typedArray.getString(R.styleable.FetchImageView_url);
        diskCacheMode = typedArray.getInt(R.styleable.FetchImageView_disk_cache_mode, 3);
        crossFadeTime = typedArray.getInt(R.styleable.FetchImageView_cross_fade_time, -1);
        placeholder = typedArray.getDrawable(R.styleable.FetchImageView_placeholder);
        errorHolder = typedArray.getDrawable(R.styleable.FetchImageView_err_holder);
        skipAnimation = typedArray.getBoolean(R.styleable.FetchImageView_not_anim, false);
        skipCache = typedArray.getBoolean(R.styleable.FetchImageView_skipCache, false);
        typedArray.recycle();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Every call starts a new request, even for the same url.
        this.url = url;
        loadImage();
    }


}
