/*
 * Handles cover load events for template cards in SpreadCreateTemplateAdapter. Only onError acts:
 * it sends a second request for a local drawable, picked by the template's fallbackKey, into the
 * same ImageView.
 */
package com.beltezo.biz.main.templateguide.adapter

import android.widget.ImageView
import coil.request.ImageRequest
import unnamed.BookCoverTransformation
import unnamed.GuideTemplate
import coil.request.ErrorResult
import coil.request.SuccessResult
import unnamed.SuiteBgHelper
import unnamed.ImageLoaderProvider.Companion.getImageLoader

class SpreadCoverLoadListener(
    private val view: ImageView,
    private val template: GuideTemplate,
    private val adapter: SpreadCreateTemplateAdapter
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {

    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        // The remote cover failed, so load the local cover drawable instead
        val id = SuiteBgHelper.getDrawableIdOrDefault(template.fallbackKey)
        val imageLoader = getImageLoader(view.context)
        val retryRequest = ImageRequest.Builder(view.context).data(id).target(view)
        retryRequest.placeholder(template.placeholder)
        // Matches the adapter's BookCoverTransformation arguments, read at failure time. The retry
        // sets no listener, so a second failure is not retried.
        retryRequest.transformations(BookCoverTransformation(false, adapter.itemGap, adapter.itemCorner))
        imageLoader.enqueue(retryRequest.build())
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
    }
}
