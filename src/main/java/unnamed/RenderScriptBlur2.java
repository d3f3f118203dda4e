/*
 * Blurs bitmaps with RenderScript's intrinsic blur, keeping the context, the script and two
 * allocations across calls. prepare must run before blur: it creates the RenderScript context
 * once, sets the radius and rebuilds both allocations for the given buffer bitmap. blur copies a
 * bitmap in, runs the script and copies the result out. release destroys everything, so the next
 * prepare starts from scratch.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 基于 RenderScript 的模糊实现（SDK 17）
 */
@TargetApi(17)
public class RenderScriptBlur2 implements BlurRenderer {
    public static Boolean sDebug;

    /**
     * The first call with a non-null context fixes the result from the application's
     * FLAG_DEBUGGABLE bit. The result is cached in a static field shared by all instances.
     */
    public static boolean isDebuggable(Context context) {
        if (sDebug == null && context != null) {
            sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    != 0;
        }

        return sDebug.equals(true);
    }

    public RenderScript renderScript;

    public ScriptIntrinsicBlur blurScript;

    public Allocation inputAllocation;

    public Allocation outputAllocation;

    @Override
    public void blur(Bitmap input, Bitmap operation) {
        // input and operation must match the buffer given to the last prepare in size and config,
        // because the allocations were built from it.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(operation);
    }

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        // The context and script are created only once and reused by later prepare calls until
        // release clears them.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript,
                        Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Debuggable builds rethrow the failure; other builds tear down whatever was
                // created and return false.
                if (isDebuggable(context)) {
                    throw e;
                } else {
                    // 非调试版本释放资源并返回失败
                    release();
                    return false;
                }
            }
        }

        blurScript.setRadius(radius);
        // Both allocations are rebuilt on every prepare so they match the latest buffer, and the
        // old ones are destroyed first.
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        inputAllocation =
                Allocation.createFromBitmap(renderScript,
                        buffer,
                        Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT);
        // The output takes the input's type, so it has the same size and element layout.
        outputAllocation =
                Allocation.createTyped(renderScript,
                        inputAllocation.getType());

        return true;
    }

    @Override
    public void release() {
        // The allocations are destroyed before the script and the context that created them. Each
        // field is set to null so a later prepare recreates it.
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
