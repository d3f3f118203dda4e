/*
 * Builds the icon on each load by drawing a number onto the main_today image with ImageUtils and
 * wrapping the bitmap in a drawable.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.loader.IconLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.beltezo.R;

import java.util.Calendar;

public class TodayDrawableLoader extends IconLoader{

	public TodayDrawableLoader(Context context, int icon) {
		super(context, icon);
	}
	
	@Override
	public Drawable load() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		calendar.set(Calendar.YEAR, year);
		// getActualMaximum of DAY_OF_YEAR on the current date gives the length of this year, 366
		// in a leap year and 365 otherwise; that count is the number drawn.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		Bitmap day = ImageUtils.drawDayIcon(context, maxDays, R.drawable.main_today, 10.0f);
		return new BitmapDrawable(day);
	}

}
