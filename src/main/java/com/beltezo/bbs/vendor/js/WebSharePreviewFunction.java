/*
 * Handles a JavaScript SDK share-preview request by packing its arguments into a RequestShareInfo
 * and opening the preview screen with it. The channel list, special title and special content
 * arrive as JSON strings and are parsed. The other values are copied as given, and wayArray
 * travels as a separate string-list extra.
 */
package com.beltezo.bbs.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.zenlanix.lib.base.R;
import com.beltezo.bbs.vendor.share.WebSharePreviewActivity;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.js.WebFunctionImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BridgeHandler;
import unnamed.JsonUtils3;
import unnamed.SharePreviewHandler;
import unnamed.TypeMarker2;

@TypeMarker2
public class WebSharePreviewFunction extends WebFunctionImpl implements SharePreviewHandler {

    @Keep
    public WebSharePreviewFunction(Context context) {
        super(context);
    }

    @Override
    public void requestSharePreview(BridgeHandler cp, String title, String content, String url, String img, String shareType, String specialTitle, String specialContent, String previewUrl, String qrUrl, String qrText, List<String> wayArray) {
        // Only SDK calls are handled; other handler types are ignored.
        if (!(cp instanceof JsSdkProcessor.SdkCall)) {
            return;
        }

        Context context = ((JsSdkProcessor.SdkCall)cp).getContext();
        if (context == null) {
            return;
        }
        RequestShareInfo shareInfo = new RequestShareInfo();
        shareInfo.title = title;
        shareInfo.content = content;
        shareInfo.url = url;
        shareInfo.img = img;
        // These parses run in order, so a failure leaves that field and any later parsed field
        // unset; the exception is ignored and the preview still opens.
        try {
            shareInfo.shareTypeList = JsonUtils3.fromJsonList(shareType, String.class);
            shareInfo.specialTitle = JsonUtils3.fromJsonClass(RequestShareInfo.SpecialTitle.class, specialTitle);
            shareInfo.specialContent = JsonUtils3.fromJsonClass(RequestShareInfo.SpecialContent.class, specialContent);
        } catch (Exception e) {
        }
        shareInfo.previewUrl = previewUrl;
        shareInfo.qrUrl = qrUrl;
        shareInfo.qrText = qrText;

        Intent intent = new Intent(context, WebSharePreviewActivity.class);
        intent.putExtra("web_share_info", shareInfo);
        // The copy into an ArrayList needs a non-null wayArray.
        intent.putStringArrayListExtra("web_share_way", new ArrayList<>(wayArray));
        context.startActivity(intent);
        // The fade transition is applied only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.anim_alpha_enter, R.anim.anim_alpha_exit);
        }
    }
}
