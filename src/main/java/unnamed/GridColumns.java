package unnamed;

import android.content.Context;

public class GridColumns {
    public static int getColumnCount(Context context, int itemSize) {
        float screenWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
        // Rounds to the nearest whole number, so 1080 px / 250 = 4.32 gives 4. The result is never
        // below 1.
        int count = Math.round(screenWidth / (float) itemSize);
        return count == 0 ? 1 : count;
    }
}
