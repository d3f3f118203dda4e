/*
 * Holds one parsed animation: bounds, frame range, frame rate, layers, precompositions, images,
 * fonts, glyphs and markers, all filled by a single init() call. It also keeps a warning set, a
 * drawing counter and a performance tracker. Callers look up layers and precomposition layers by
 * id and markers by name, and the duration is derived from the frame range and rate.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.model.layer.Layer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LottieComposition {
  /**
   * A set, so a repeated warning is logged each time but stored once.
   */
  public final HashSet<String> warnings = new HashSet<>();
  public final ValueCallbackManager performanceTracker = new ValueCallbackManager();

  /**
   * These fields stay null or zero until init() runs; the getters and lookups below read them
   * directly.
   */
  public Rect bounds;
  public float startFrame;
  public float endFrame;
  public float frameRate;
  public List<Layer> layers;
  public List<NamedSize> markers;
  public Map<String, List<Layer>> precomps;
  public Map<String, ImageSpec> images;
  public LongSparseArray<Layer> layerMap;
  public SparseArrayCompat<LayoutKey> characters;
  public Map<String, FontAsset> fonts;
  public boolean performanceTrackingEnabled;
  public int drawingCount = 0;

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void addWarning(String warning) {
    AppLogger.info(warning);
    warnings.add(warning);
  }

  /**
   * Gets the bounds of the animation.
   */
  public Rect getBounds() {
    return bounds;
  }

  public SparseArrayCompat<LayoutKey> getCharacters() {
    return characters;
  }

  /** Gets the animation duration in ms. */
  public float getDuration() {
    // Divides the frame count by the rate, scales to ms and truncates through the long cast.
    // Example: frames 0 to 100 at 30 fps give 100 / 30 * 1000 = 3333.33, returned as 3333.0. A
    // rate of zero gives infinity, which the cast turns into Long.MAX_VALUE, or 0 when the frame
    // count is also zero.
    return (long) (getDurationFrames() / frameRate * 1000);
  }

  /** Gets the animation duration in frames. */
  public float getDurationFrames() {
    return endFrame - this.startFrame;
  }

  public float getEndFrame() {
    return endFrame;
  }

  public Map<String, FontAsset> getFonts() {
    return fonts;
  }

  public float getFrameForProgress(float progress) {
    return dy5.i(startFrame, endFrame, progress);
  }

  /**
   * The frame rate for the animation.
   */
  public float getFrameRate() {
    return frameRate;
  }

  public Map<String, ImageSpec> getImages() {
    return images;
  }

  public List<Layer> getLayers() {
    return layers;
  }

  /**
   * @return The marker matching the given name, or null if none matches.
   */
  @Nullable
  public NamedSize getMarker(String marker) {
    // Linear scan that returns the first marker whose matchesName accepts the name.
    int size = markers.size();
    for (int i = 0; i < size; i++) {
      NamedSize namedSize = markers.get(i);
      if (namedSize.matchesName(marker)) {
        return namedSize;
      }
    }
    return null;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public int getDrawingCount() {
    return drawingCount;
  }

  public ValueCallbackManager getPerformanceTracker() {
    return performanceTracker;
  }

  @Nullable @RestrictTo(RestrictTo.Scope.LIBRARY)
  public List<Layer> getPrecomps(String id) {
    // Returns null when no precomposition has this id.
    return precomps.get(id);
  }

  public float getStartFrame() {
    return startFrame;
  }


  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public boolean isPerformanceTrackingEnabled() {
    return performanceTrackingEnabled;
  }

  public boolean hasImages() {
    return !images.isEmpty();
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void incrementDrawingCount(int amount) {
    // Adds to a running total that no method in this class resets.
    drawingCount += amount;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void init(Rect bounds, float startFrame, float endFrame, float frameRate,
                   List<Layer> layers, LongSparseArray<Layer> layerMap,
                   Map<String, List<Layer>> precomps, Map<String, ImageSpec> images,
                   SparseArrayCompat<LayoutKey> characters, Map<String, FontAsset> fonts,
                   List<NamedSize> markers) {
    this.bounds = bounds;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.frameRate = frameRate;
    this.layers = layers;
    this.layerMap = layerMap;
    this.precomps = precomps;
    this.images = images;
    this.characters = characters;
    this.fonts = fonts;
    this.markers = markers;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Layer getLayer(long id) {
    return layerMap.get(id);
  }

  @NonNull @Override public String toString() {
    StringBuilder sb = new StringBuilder("LottieComposition:\n");
    for (Layer layer : layers) {
      sb.append(layer.y("\t"));
    }
    return sb.toString();
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void setPerformanceTrackingEnabled(boolean enabled) {
    // Sets only this flag; enablePerformanceTracking changes the tracker's own state, and neither
    // call updates the other.
    performanceTrackingEnabled = enabled;
  }

  public void enablePerformanceTracking(boolean enabled) {
    performanceTracker.setEnabled(enabled);
  }
}
