/*
 * Supplies fixed analyzer settings: no target resolution (null), rotation Surface.ROTATION_0, and
 * a transform call that ignores both of its arguments.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;

public final class AnalyzerUtils {

  @Nullable
  public static Size getTargetResolution(ImageAnalysis.Analyzer analyzer) {
    return null;
  }

  public static int getTargetRotation(ImageAnalysis.Analyzer analyzer) {
    return Surface.ROTATION_0;
  }

  public static void applyTransform(ImageAnalysis.Analyzer analyzer,
      @Nullable Matrix matrix) {
  }
}
