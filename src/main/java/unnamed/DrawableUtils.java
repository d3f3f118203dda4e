/*
 * Builds Android drawables, bitmaps and colour state lists for pressed, selected and tinted looks.
 * Pressed effects come in two forms. One is a ColorStateList whose pressed colour is the base
 * colour at alpha 0x3f, applied through tintDrawableList. The other is a StateListDrawable from
 * createStateDrawable, whose overlay state is a repainted bitmap copy made by
 * createOverlayDrawable and drawWithPaint. Only BitmapDrawable inputs are repainted; other
 * drawables pass through unchanged, so their overlay looks the same as their normal state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable、Bitmap与颜色相关的工具方法
 */
public class DrawableUtils {

    /**
     * 将bitmap转换为drawable
     */
    public static Drawable toDrawable(Resources resources, Bitmap bitmap){
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * 颜色转换为透明度颜色
     */
    public static int withAlpha(int color, int alpha){
        // The top byte of color is masked off and replaced, for example color 0xFF336699 with
        // alpha 0x80 gives 0x80336699.
        return Color.argb(alpha, ((color&0x00ff0000)>>16), ((color&0x0000ff00)>>8), (color&0x000000ff)) ;
    }

    /**
     * 生成选择改变功能的color
     */
    public static ColorStateList createStateColorList(int originalColor, int pressedColor){
        // ColorStateList takes the first state set that matches, so the empty set must come last;
        // placed first, it would match every state and hide the pressed colour.
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[0];

        int[] colors = new int[]{pressedColor, pressedColor, originalColor};
        return new ColorStateList(states, colors);
    }

    /**
     * 根据初始颜色生成一个带有按下状态的ColorList
     */
    public static ColorStateList createColorStateList(int originColor){
        // 利用颜色值生成按下状态颜色
        int pressedColor = (originColor&0x00ffffff)|(0x3f<<24);
        // The RGB bits are kept and the alpha is set to 0x3f (63 of 255, about a quarter), for
        // example 0xFF2196F3 gives a pressed colour of 0x3F2196F3.
        return createStateColorList(originColor, pressedColor);
    }

    /**
     * 将drawable转换为bitmap
     *
     * @param drawable drawable实例
     * @return 转换后的bitmap, 若已是BitmapDrawable则返回其bitmap
     */
    public static Bitmap toBitmap(Drawable drawable){
        Bitmap bitmap;
        if(drawable == null){
            return null;
        }else if(drawable instanceof BitmapDrawable){
            // This is the drawable's own bitmap, not a copy, so drawing into it changes the
            // drawable too.
            return ((BitmapDrawable) drawable).getBitmap();
        }else{
            // Drawables without an intrinsic size report -1, and createBitmap rejects a width or
            // height of zero or less, so each side is at least 1 pixel.
            int intrinsicWidth = Math.max(1, drawable.getIntrinsicWidth());
            int intrinsicHeight = Math.max(1, drawable.getIntrinsicHeight());

            // Only a fully opaque drawable gets RGB_565, which has no alpha channel; all other
            // drawables get ARGB_8888 so their transparency is kept.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity()!= PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            // 将drawable重新绘制在Bitmap上
            Canvas canvas = new Canvas(bitmap);
            // The drawable keeps these bounds after the call.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            return bitmap;
        }
    }

    /**
     * 生成以半透明drawable作为按下效果的selector
     */
    public static Drawable createPressedSelector(@NonNull Context context, Drawable originDrawable){
        // A null drawable is returned as null; otherwise the normal state is the original and the
        // overlay is a copy drawn at alpha 0x3f.
        if (originDrawable != null) {
            return createStateDrawable(originDrawable, createPressedOverlay(context, originDrawable));
        }
        return originDrawable;
    }

    /** The pressed selector, under the name many views call. */
    public static Drawable applyPressedEffect(@NonNull Context context, Drawable originDrawable){
        // Gives the same result as createPressedSelector.
        return createPressedSelector(context, originDrawable);
    }

    /**
     * 生成带有按下、选中等状态的StateListDrawable
     *
     * @param normalDrawable 正常状态使用的drawable
     * @param overlayDrawable 聚焦、按下、勾选、选中状态使用的drawable
     */
    public static Drawable createStateDrawable(Drawable normalDrawable, Drawable overlayDrawable){
        // StateListDrawable uses the first entry whose states all match, so the overlay entries
        // must come before the enabled entry. The empty set goes last and catches every other
        // state, such as disabled. The same overlay instance is shared by all five overlay
        // entries.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, overlayDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, overlayDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, overlayDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, overlayDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, overlayDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[0], normalDrawable);

        return drawable;
    }

    /**
     * 为drawable添加叠加效果
     */
    public static Drawable createSelectorWithOverlay(@NonNull Context context, Drawable originDrawable){
        if (originDrawable != null) {
            // Both states are white silhouettes made with SRC_IN. The normal state uses opaque
            // white, and alpha -1 leaves the paint at its default opacity. The overlay uses white
            // at alpha 0x40, which scales each pixel's own alpha to about a quarter.
            Drawable selectorDrawable = createStateDrawable(createOverlayDrawable(context, originDrawable, -1, "#FFFFFFFF"),
                    createOverlayDrawable(context, originDrawable, -1, "#40FFFFFF"));
            return selectorDrawable;
        }
        return originDrawable;
    }

    /**
     * 为drawable添加叠加效果
     */
    public static Drawable createDefaultSelector(@NonNull Context context, Drawable originDrawable){
        // Gives the same result as createSelectorWithOverlay.
        return createSelectorWithOverlay(context, originDrawable);
    }

    /**
     * 获取染色后的兼容drawable
     *
     * @param context Context
     * @param resId resource Id
     * @param tintColor 染色颜色色值
     */
    public static Drawable getTintedDrawable(@NonNull Context context, int resId, int tintColor){
        // When no drawable comes back for resId, null is returned and no tint is applied.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable = tintDrawable(drawable, tintColor);
        }
        return drawable;
    }

    /**
     * 获取染色后的带有状态的兼容drawable
     *
     * @param context Context
     * @param resId resource Id
     * @param tintColorList 染色颜色ColorList
     */
    public static Drawable getTintedDrawableList(@NonNull Context context, int resId, ColorStateList tintColorList){
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable = tintDrawableList(drawable, tintColorList);
        }
        return drawable;
    }

    /**
     * 染色操作
     *
     * @param originDrawable 原始Drawable
     * @param tintColor 染色颜色色值
     */
    public static Drawable tintDrawable(Drawable originDrawable, int tintColor){
        if (originDrawable != null) {
            // mutate keeps the tint from reaching other drawables that share this one's state,
            // such as ones loaded from the same resource. wrap may return a different object, so
            // callers must keep the returned drawable.
            originDrawable = DrawableCompat.wrap(originDrawable.mutate());
            DrawableCompat.setTint(originDrawable, tintColor);
        }
        return originDrawable;
    }

    /**
     * 染色操作
     *
     * @param originDrawable 原始Drawable
     * @param tintColorList 染色颜色ColorList
     */
    public static Drawable tintDrawableList(Drawable originDrawable, ColorStateList tintColorList){
        if (originDrawable != null) {
            originDrawable = DrawableCompat.wrap(originDrawable.mutate());
            DrawableCompat.setTintList(originDrawable, tintColorList);
        }
        return originDrawable;
    }

    /**
     * 创建用于叠加的Drawable
     */
    public static Drawable createOverlayDrawable(@NonNull Context context, Drawable originDrawable, int alpha, String colorFilter){
        // 生成带有指定透明度的的bitmap
        Paint paint = new Paint();
        // A negative alpha, as createSelectorWithOverlay passes with -1, leaves the paint fully
        // opaque.
        if (alpha >= 0){
            paint.setAlpha(alpha);
        }
        if (!TextUtils.isEmpty(colorFilter)) {
            try {
                // If the string is not a colour that Color.parseColor accepts, it throws. The
                // error is logged, and the bitmap is still drawn without a filter.
                int color = Color.parseColor(colorFilter);
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } catch (Exception e) {
                LogHelper.logCaught("", "UtilsLib", "DrawableUtil", e);
            }
        }
        return drawWithPaint(context, originDrawable, paint);
    }

    public static Drawable drawWithPaint(@NonNull Context context, Drawable originDrawable, Paint paint){
        // Any drawable that is not a BitmapDrawable, including null, is returned unchanged and the
        // paint is ignored.
        if (originDrawable instanceof BitmapDrawable){
            Bitmap originBitmap = ((BitmapDrawable)originDrawable).getBitmap();

            // The copy is always ARGB_8888, so alpha from the paint survives even when the source
            // bitmap has no alpha channel.
            Bitmap overlayBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The density is copied so that the new BitmapDrawable scales the same way as the
            // source.
            overlayBitmap.setDensity(originBitmap.getDensity());

            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(originBitmap, 0 ,0 , paint);

            originDrawable = DrawableUtils.toDrawable(context.getResources(), overlayBitmap);
        }
        return originDrawable;
    }

    /**
     * 创建一个用于按下效果的Drawable
     */
    public static Drawable createPressedOverlay(@NonNull Context context, Drawable originDrawable){
        // Draws the copy at alpha 0x3f with no colour filter.
        Drawable pressedOverlay = createOverlayDrawable(context, originDrawable, 0x3f, null);
        return pressedOverlay;
    }

    /**
     * 染色，并附加按下效果
     *
     * @param originDrawable 原始Drawable
     * @param normalColor 正常颜色色值
     */
    public static Drawable tintDrawableWithAlpha(Drawable originDrawable, int normalColor){
        // Uses the default pressed opacity of 0x3f.
        return tintDrawableWithOpacity(originDrawable, normalColor, 0x3f);
    }

    /**
     * 染色，并附加按下效果
     *
     * @param originDrawable 原始Drawable
     * @param color 颜色色值
     * @param opacity 透明度 [0,0xff]
     */
    public static Drawable tintDrawableWithOpacity(Drawable originDrawable, int color, int opacity){
        if (originDrawable != null){
            // Only the low 8 bits of opacity reach the alpha byte; for example color 0xFFE91E63
            // with opacity 0x3f gives 0x3FE91E63. Pressed and selected states use this colour, and
            // all other states use color unchanged.
            int stateColor = (color&0x00ffffff)|(opacity<<24);
            ColorStateList tintColorStateList = DrawableUtils.createStateColorList(color, stateColor);
            if (tintColorStateList != null){
                return tintDrawableList(originDrawable, tintColorStateList);
            }
        }
        // A null drawable gives null.
        return null;
    }

}
