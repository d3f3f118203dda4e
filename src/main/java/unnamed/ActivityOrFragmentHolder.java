package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 为了持有Activity或Fragment的引用方面Start新的Activity(fragment)
 *
 */
public final class ActivityOrFragmentHolder{
    /**
     * Weak references keep the holder from keeping a screen alive. Each constructor sets only one
     * of the two fields, and the other stays null.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<Fragment> fragmentRef;

    public static ActivityOrFragmentHolder forActivity(Activity activity){
        return new ActivityOrFragmentHolder(activity);
    };

    public static ActivityOrFragmentHolder forFragment(Fragment fragment){
        return new ActivityOrFragmentHolder(fragment);
    };


    public ActivityOrFragmentHolder(Activity activity){
        this.activityRef = new WeakReference<>(activity);
    }

    public ActivityOrFragmentHolder(Fragment fragment){
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public Fragment getFragment(){
        if(this.fragmentRef != null){
            return this.fragmentRef.get();
        }

        return null;
    };

    @Nullable
    public Activity getActivity(){
        if(activityRef != null){
            return activityRef.get();
        }

        return null;
    }

    /**
     * The activity is used before the fragment. If the referenced object has already been
     * collected, the call does nothing.
     */
    public void startActivity(Intent intent){
        Activity activity = getActivity();
        Fragment fragment = getFragment();
        if(activity != null){
            activity.startActivity(intent);
        }else if(fragment != null){
            fragment.startActivity(intent);
        }
    }
    public void startActivityForResult(Intent intent,int requestCode){
        Activity activity = getActivity();
        Fragment fragment = getFragment();
        if(activity != null){
            activity.startActivityForResult(intent,requestCode);
        }else if(fragment != null){
            fragment.startActivityForResult(intent,requestCode);
        }
    }


}
