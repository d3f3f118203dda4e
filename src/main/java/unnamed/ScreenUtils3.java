package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils3 {
    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return 屏幕的高度
     */
    public static int getScreenHeight(final Context context) {
        // 使用应用上下文
        Context c = context.getApplicationContext();
        // 获取手机的显示相关对象
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度（dp）
     *
     * @param context Context
     * @return dp值
     */
    public static float getScreenWidthDp(final Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        float finalScale = scale;
        // Guards against division by a zero or negative density.
        if (scale <= 0) {
            finalScale = 1.0f;
        }
        // The 0.5 is added after dividing, then truncated to round to the nearest dp. 1080 px at density 3.0 gives 360.
        return (int) (context.getResources().getDisplayMetrics().widthPixels / finalScale + 0.5f);
    }
}
