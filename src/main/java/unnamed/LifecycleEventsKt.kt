package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Default handling of the onCreate lifecycle event; does nothing.
 * @param observer The DefaultLifecycleObserver instance.
 * @param owner The LifecycleOwner instance.
 */
fun onCreate(observer: DefaultLifecycleObserver, owner: LifecycleOwner) = Unit

/**
 * Default handling of the onStart lifecycle event; does nothing.
 * @param observer The DefaultLifecycleObserver instance.
 * @param owner The LifecycleOwner instance.
 */
fun onStart(observer: DefaultLifecycleObserver, owner: LifecycleOwner) = Unit

/**
 * Default handling of the onResume lifecycle event; does nothing.
 * @param observer The DefaultLifecycleObserver instance.
 * @param owner The LifecycleOwner instance.
 */
fun onResume(observer: DefaultLifecycleObserver, owner: LifecycleOwner) = Unit

/**
 * Default handling of the onPause lifecycle event; does nothing.
 * @param observer The DefaultLifecycleObserver instance.
 * @param owner The LifecycleOwner instance.
 */
fun onPause(observer: DefaultLifecycleObserver, owner: LifecycleOwner) = Unit

/**
 * Default handling of the onStop lifecycle event; does nothing.
 * @param observer The DefaultLifecycleObserver instance.
 * @param owner The LifecycleOwner instance.
 */
fun onStop(observer: DefaultLifecycleObserver, owner: LifecycleOwner) = Unit

/**
 * Default handling of the onDestroy lifecycle event; does nothing.
 * @param observer The DefaultLifecycleObserver instance.
 * @param owner The LifecycleOwner instance.
 */
fun onDestroy(observer: DefaultLifecycleObserver, owner: LifecycleOwner) = Unit
