package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * 支持从Activity或Fragment调用的MatisseBuilder入口。
 */

public final class MatisseLauncher {
    /**
     * Weak references keep the builder from holding the Activity or Fragment alive, so either
     * getter may return null later.
     */
    public final WeakReference<Activity> activityRef;

    public final WeakReference<Fragment> fragmentRef;

    public MatisseLauncher(Activity activity)
    {
        // The fragment reference wraps null, so getFragment returns null for builders made from an
        // Activity.
        this(activity, null);
    }

    public MatisseLauncher(Fragment fragment)
    {
        // The Activity is read once here and is null if the fragment is not attached yet.
        this(fragment.getActivity(), fragment);
    }

    public MatisseLauncher(Activity activity, Fragment fragment)
    {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 从Activity实例中调用
     */
    public static MatisseLauncher from(Activity activity)
    {
        return new MatisseLauncher(activity);
    }
    /**
     * 从Fragment实例中调用
     */
    public static MatisseLauncher fromFragment(Fragment fragment){
        return  new MatisseLauncher(fragment);
    }
    /**
     * Obtain user selected media' {@link Uri} list in the
     * {@link Activity#onActivityResult(int, int, Intent)} callback.
     * @return User selected media' {@link Uri} list.
     */
    public static List<Uri> obtainResult(Intent data) {
        // Returns null when the extra is missing, and a null data throws.
        return data.getParcelableArrayListExtra("extra_result_selection");
    }

    /**
     * Obtain user selected media path list in the
     * {@link Activity#onActivityResult(int, int, Intent)} callback.
     * @return User selected media path list.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Returns null when the extra is missing, and a null data throws.
        return data.getStringArrayListExtra("extra_result_selection_path");
    }

    /**
     * Start to choose media.
     *
     * @param mimeTypes MIME types want to select. Can be a element of{@link MimeType} or custom.
     * @return {@link MatisseBuilder} to build select specifications.
     */
    public MatisseBuilder choose(Set<MimeType> mimeTypes) {
        // Same as chooseWithOptions with mediaTypeExclusive set to true.
        return chooseWithOptions(mimeTypes, true);
    }

    /**
     * Start to choose media.
     *
     * @param mimeTypes              MIME types want to select. Can be a element of{@link MimeType} or custom.
     * @param mediaTypeExclusive Passed on to the {@link MatisseBuilder}.
     * @return {@link MatisseBuilder} to build select specifications.
     */
    public MatisseBuilder chooseWithOptions(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new MatisseBuilder(this, mimeTypes, mediaTypeExclusive);
    }
    @Nullable
    public Activity getActivity(){
        return activityRef.get();
    }

    @Nullable
    public Fragment getFragment()
    {
        // Every constructor sets fragmentRef, so a null here comes only from the referent.
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
