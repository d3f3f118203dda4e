/*
 * Maps five function shortcuts, compared in lowercase, to /function routes. Unlike its neighbours
 * it runs no protocol compat step, so the incoming path is matched as given.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

public class FunctionPathTransformerV12 implements IPathTransformer{

    @Override
    public String transformPath(@Nullable String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder transformedUriBuilder) {
        String targetPath = null;

        // For example, "FloatBall" lowercases to "floatball" and gives /function/float_ball. The
        // returned routes keep their mixed case, as in /function/joinStore.
        originalPath = originalPath.toLowerCase(Locale.ROOT);
        switch (originalPath) {
            case "addhonormedal":
                targetPath = "/function/addHonorMedal";
                break;
            case "joinstore":
                targetPath = "/function/joinStore";
                break;
            case "coupon":
                targetPath = "/function/coupon";
                break;
            case "openhybrid":
                targetPath = "/function/openHybrid";
                break;
            case "floatball":
                targetPath = "/function/float_ball";
                break;

        }

        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        // Makes no query edits; returning false passes the query step on to the next transformer.
        return false;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri) {
        // Never suggests skipping the cache, whatever the input.
        return false;
    }
}
