/*
 * Turns an upload response whose body is a bare number into an UploadPostImageModel with that id.
 * Long.parseLong accepts only digits with an optional sign: "42" sets id 42, while "42\n", JSON or
 * a null body leave the id unset, and a parse error is only logged.
 */
package com.beltezo.bbs.biz.forum.api;

import androidx.annotation.Keep;

import com.beltezo.bbs.biz.forum.model.UploadPostImageModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import unnamed.LogHelper;
import unnamed.ResponseConverter;

@Keep
public class PostImageConverter implements ResponseConverter<UploadPostImageModel> {
    private static final String TAG = "PostImageConverter";

    @Keep
    @Override
    public UploadPostImageModel convert(ResponseBody body) throws IOException {
        UploadPostImageModel result = new UploadPostImageModel();
        if (null != body) {
            String string = body.string();

            try {
                result.setId(Long.parseLong(string));
            } catch (Exception e) {
                LogHelper.logCaught("", "bbs", TAG, e);
            }
        }
        return result;
    }
}
