/*
 * Blurs bitmaps with RenderScript's intrinsic blur script, and prepare must run before blur.
 * prepare creates the context and script once, sets the radius, and rebuilds both allocations from
 * the buffer on every call. blur copies pixels in, runs the script and copies them out. release
 * destroys every native object so that a later prepare starts fresh.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurEngine implements BlurRenderer {
    public static Boolean debuggable;
    public RenderScript renderScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public ScriptIntrinsicBlur blurScript;

    /**
     * The flag is read on the first call that has a non-null context and cached statically for all
     * later calls.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggable == null && context != null) {
            // The ApplicationInfo can give us the debug state
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable.equals(Boolean.TRUE);
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        // The input and output bitmaps must match the buffer given to prepare, because the
        // allocations were built from it.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }


    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // A debuggable app rethrows the failure; otherwise the partly created objects are
                // released and false is returned.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }

        blurScript.setRadius(radius);
        // Old allocations are destroyed first, so repeated prepare calls with new buffers do not
        // pile up native memory.
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        inputAllocation = Allocation.createFromBitmap(renderScript, buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        // Children are destroyed before their RenderScript context, and each field is nulled so
        // that release can run twice.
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
