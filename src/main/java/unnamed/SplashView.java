/*
 * Operations a splash screen offers for its background, image, title, countdown, extra views,
 * layout, a hosted fragment and a splash ad; the interface defines no behavior of its own.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixterio.android.splash.SplashItem;

public interface SplashView {

    void setBackgroundRes(@DrawableRes int resId);

    void setImageUrl(String image);

    void setBackground(Drawable d);

    void setTitle(String msg);

    void setCountdown(long t);

    void addView2(View v);

    void setLayoutRes(@LayoutRes int resid);

    void showFragment(FragmentManager fragmentManager, Fragment fragment);

    void setSplashAd(SplashItem splashAd);
}
