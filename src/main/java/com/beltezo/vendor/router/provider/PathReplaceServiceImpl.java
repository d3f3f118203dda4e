/*
 * Adapts ARouter's path-replacement hook to PathTransformer. String paths and Uris are both
 * rewritten by one transformer, which only init creates, so init must run before forString or
 * forUri.
 */
package com.beltezo.vendor.router.provider;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.service.PathReplaceService;

public class PathReplaceServiceImpl implements PathReplaceService {

    private PathTransformer mPathTransformer;

    @Override
    public String forString(String path) {
        return mPathTransformer.transform(path);
    }

    @Override
    public Uri forUri(Uri uri) {
        return mPathTransformer.transform(uri);
    }

    @Override
    public void init(Context context) {
        mPathTransformer = new PathTransformer();
    }
}
