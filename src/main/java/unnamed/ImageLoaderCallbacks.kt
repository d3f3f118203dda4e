/*
 * Ties a RealImageLoader to system memory and configuration callbacks and to a network-state
 * listener, holding the loader only weakly. Component callbacks arrive only after register() is
 * called. Each callback first looks up the loader and shuts everything down once the loader has
 * been collected. shutdown() unregisters the callbacks and stops the observer just once, however
 * often it runs.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import coil.RealImageLoader
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles [RealImageLoader]'s callbacks to release resources when needed.
 */
class ImageLoaderCallbacks(
    imageLoader: RealImageLoader,
    private val context: Context,
    isNetworkObserverEnabled: Boolean,
) : ComponentCallbacks2, ShutdownController.StateListener {

    // Hold a weak reference so this class does not retain the ImageLoader.
    private val imageLoaderRef = WeakReference(imageLoader)
    /**
     * With observing off, AlwaysReadyShutdownHook is used. With it on, the factory receives this
     * object as the listener whose onStateChanged updates online.
     */
    private val networkObserver = if (isNetworkObserverEnabled) {
        imageLoader.i()
        ShutdownControllerFactory.create(context, this, null)
    } else {
        AlwaysReadyShutdownHook()
    }

    @Volatile
    private var online = networkObserver.isReady()
    private val shutdownFlag = AtomicBoolean(false)

    val isOnline: Boolean get() = online

    fun register() {
        context.registerComponentCallbacks(this)
    }

    fun shutdown() {
        // Handle multiple calls to shutdown().
        if (shutdownFlag.getAndSet(true)) return

        context.unregisterComponentCallbacks(this)
        networkObserver.shutdown()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (imageLoaderRef.get() == null) shutdown()
    }

    override fun onLowMemory() {
        // Low memory is handled as the strongest trim level.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onTrimMemory(level: Int) {
        val imageLoader = imageLoaderRef.get().also { it?.i() }
        if (imageLoader != null) {
            imageLoader.m(level)
        } else {
            shutdown()
        }
    }

    override fun onStateChanged(isOnline: Boolean) {
        val imageLoader = imageLoaderRef.get().also { it?.i() }
        if (imageLoader != null) {
            online = isOnline
        } else {
            shutdown()
        }
    }

    companion object
}
