/*
 * Singleton for showing a splash medal. showSplashMedal acts only when isMedalEnabled returns
 * true, and as written that method returns false, so the call returns without doing anything.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beltezo.R;

import java.io.File;

public class SplashMedalManager {
    /**
     * Created once when the class loads; getInstance returns this same object.
     */
    public static final SplashMedalManager instance = new SplashMedalManager();

    public static SplashMedalManager getInstance() {
        return instance;
    }

    public void showSplashMedal(SplashMedalListener listener) {
        if (isMedalEnabled()) {
            View view = LayoutInflater.from(BaseApplication.application).inflate(R.layout.splash_snap_layout, null);
            ImageView mSplashImageView = (ImageView) view.findViewById(R.id.medal_spalsh_iv);
            throw new NullPointerException();
        }
    }

    /**
     * Constant false, so the medal branch in showSplashMedal is never taken.
     */
    public boolean isMedalEnabled() {
        return false;
    }

    public interface SplashMedalListener {
    }

    public static final class CacheFileProvider {
        public File getFile() {
            throw new NullPointerException();
        }
    }
}
