/*
 * Shared constants for drawing code: boxed Integer and Float values, single mutable PointF,
 * ScratchRegion and ColorFilter instances, an empty Integer array, the default typeface, a 1x1
 * bitmap and a CharSequence. All are created once when the interface is initialized, so the Bitmap
 * call runs at that moment. The *_COPY fields point to the same objects as their originals.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;

@SuppressWarnings("unused")
public interface DrawConstants {

  /**
   * Boxed once so code needing an Integer object reuses one instance instead of boxing each time.
   */
  public static final Integer INTEGER_1 = Integer.valueOf(1);

  public static final Integer INTEGER_2 = Integer.valueOf(2);

  public static final Integer INTEGER_3 = Integer.valueOf(3);

  public static final Integer INTEGER_4 = Integer.valueOf(4);

  public static final Integer INTEGER_5 = Integer.valueOf(5);

  /**
   * One mutable point shared by every user; writing it changes what any other reader sees.
   */
  public static final PointF POINT_SCRATCH_F = new PointF();

  public static final PointF POINT_SCRATCH_G = new PointF();

  public static final Float FLOAT_15 = Float.valueOf(15);

  public static final Float FLOAT_16 = Float.valueOf(16);

  public static final Float FLOAT_17 = Float.valueOf(17);

  public static final PointF POINT_SCRATCH_K = new PointF();

  public static final PointF POINT_SCRATCH_L = new PointF();

  public static final Float FLOAT_0 = Float.valueOf(0);

  public static final PointF POINT_SCRATCH_N = new PointF();

  public static final ScratchRegion SCRATCH_REGION_O = new ScratchRegion();

  public static final Float FLOAT_1 = Float.valueOf(1);

  /**
   * Same Float object as FLOAT_0, and FLOAT_ZERO_COPY_2 in turn is that object again.
   */
  public static final Float FLOAT_ZERO_COPY = FLOAT_0;

  public static final Float FLOAT_ZERO_COPY_2 = FLOAT_ZERO_COPY;

  public static final Float FLOAT_2 = Float.valueOf(2);

  public static final Float FLOAT_3 = Float.valueOf(3);

  public static final Float FLOAT_4 = Float.valueOf(4);

  public static final Float FLOAT_5 = Float.valueOf(5);

  public static final Float FLOAT_6 = Float.valueOf(6);

  public static final Float FLOAT_7 = Float.valueOf(7);

  public static final Float FLOAT_8 = Float.valueOf(8);

  public static final Float FLOAT_9 = Float.valueOf(9);

  public static final Float FLOAT_10 = Float.valueOf(10);

  public static final Float FLOAT_11 = Float.valueOf(11);

  public static final Float FLOAT_12 = Float.valueOf(12);

  /**
   * A float literal, so the stored value is the nearest float to 12.1, not exactly 12.1.
   */
  public static final Float FLOAT_12_1 = Float.valueOf(12.1f);

  public static final Float FLOAT_13 = Float.valueOf(13);

  public static final Float FLOAT_14 = Float.valueOf(14);

  public static final Float FLOAT_15_COPY = FLOAT_15;

  public static final Float FLOAT_16_COPY = FLOAT_16;

  public static final Float FLOAT_17_COPY = FLOAT_17;

  public static final Float FLOAT_18 = Float.valueOf(18);

  public static final ColorFilter SCRATCH_COLOR_FILTER_K = new ColorFilter();

  public static final Integer[] EMPTY_INTEGER_ARRAY_L = new Integer[0];

  public static final Typeface DEFAULT_TYPEFACE_M = Typeface.DEFAULT;

  /**
   * One pixel in ALPHA_8, which keeps only an alpha channel.
   */
  public static final Bitmap PIXEL_BITMAP_N = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

  /**
   * Filled by createDynamicText during interface initialization, which returns a fixed literal.
   */
  public static final CharSequence DYNAMIC_TEXT_O = createDynamicText();

  static CharSequence createDynamicText() {
    return "dynamic_text";
  }
}
