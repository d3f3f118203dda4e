/*
 * Saves a bitmap delivered through RxJava as a JPEG in the app's image cache directory. It then
 * asks the media scanner to index the file and reports success to the page through the bridge
 * call. The work runs inside ImageHelper.INSTANCE.execute with the call's context. Failures are
 * only logged, so in that case the page gets no reply.
 */
package com.beltezo.vendor.js;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenlanix.tlog.TLog;
import com.beltezo.helper.FileCachedHelper;
import com.beltezo.helper.ImageHelper;
import com.beltezo.jssdk.LogHelper;
import com.beltezo.jssdk.ProcessorJsSDK;
import com.beltezo.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class SaveBitmapConsumer implements Consumer<Bitmap> {

    private final ProcessorJsSDK.JsCall call;

    /**
     * Only the call is kept, since the answer goes back through it.
     */
    public SaveBitmapConsumer(JsSdkProviderImpl provider,ProcessorJsSDK.JsCall call) {
        this.call = call;
    }

    @Override
    public void accept(final Bitmap bitmap) throws Exception {
        ImageHelper.INSTANCE.execute(call.getContext(), new Function0<Unit>() {
            @Override
            public Unit invoke() {

                try {
                    // The file path is built by plain string concatenation, so imageDir must end
                    // with a path separator.
                    String dirPath = FileCachedHelper.imageDir;
                    File dir = new File(dirPath);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }

                    // The name is 17 timestamp digits down to milliseconds plus ".jpg", so two
                    // saves in the same millisecond write to the same file.
                    String filePath =  DateUtils.format(new Date(DateUtils.currentTimeMillis()), "yyyyMMddHHmmssSSS") + ".jpg";
                    File file = new File(dirPath + filePath);

                    FileOutputStream fos = new FileOutputStream(file);
                    // The stream is closed in finally even when compress or flush throws, and the
                    // exception still reaches the outer catch.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    //send broadcast
                    call.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                    // Status true, code 0 and a success message. This runs only after the file is
                    // written and the scan broadcast is sent.
                    call.respondStatus(true,0,"保存成功","");
                } catch (Exception e) {
                    TLog.logError("", LogHelper.logTag, "JsSdkProviderImpl", e);
                }

                // Function0<Unit> requires a return value, and null is returned in place of Unit.
                return null;
            }
        });

    }

}
