/*
 * Builds toolbar items from the page's data array and hands them to the web view controller.
 * Entries without a functionName are skipped. Each kept entry gets its title and, when an image
 * URL is given and the image loads, an icon sized for the screen density. Images are loaded one by
 * one inside the loop before the items are shown, and this handler never calls the callback.
 */
package com.ixterio.android.suihybrid.jssdk.api.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import org.json.JSONObject
import unnamed.BitmapCache2
import unnamed.BitmapResizeTransformation
import unnamed.JsCallback
import unnamed.ToolbarItem
import unnamed.WebViewController

class SetNavigationBarMenu(val context: Context, val provider: WebViewController?): JsApi() {
    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        val data = params.getJSONArray("data")
        val actions = ArrayList<ToolbarItem>()
        for (i in 0 until data.length()) {
            val actionObj = data.getJSONObject(i)
            val functionName = actionObj.optString("functionName")
            // functionName is only checked here and is not copied onto the item.
            if (functionName.isNotBlank()) {
                val action = ToolbarItem()
                val titleObj = actionObj.optString("title")
                action.title = titleObj

                val imageUrl = actionObj.optString("image")
                if (imageUrl.isNotBlank()) {
                    val densityDpi = context.resources.displayMetrics.densityDpi
                    // 36 px at 320 dpi, scaled to the device density
                    val imageSize = (1.0F * densityDpi / 320 * 36).toInt()
                    val bitmap: Bitmap? = BitmapCache2
                        .load(imageUrl)
                        .resize(imageSize, imageSize)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .transform(BitmapResizeTransformation(imageSize, imageSize))
                        .get()
                    // If the image does not load, the item is still added without an icon.
                    if (bitmap != null) {
                        val drawable = BitmapDrawable(bitmap)
                        // Marks the drawable with the device density so the bitmap is drawn at its
                        // pixel size instead of being rescaled.
                        drawable.setTargetDensity(densityDpi)
                        action.icon = drawable
                    }
                }
                actions.add(action)
            }
        }
        // The list is empty when no entry has a functionName, and nothing is shown when the
        // controller is null.
        provider?.showItems(actions)
    }

}
