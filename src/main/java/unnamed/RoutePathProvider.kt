package unnamed

import com.beltezo.vendor.router.RoutePath

/**
 * The page that a route link ("route" url, empty launch scheme) opens: the main page.
 */
object RoutePathProvider {
    @JvmStatic
    fun getRoutePath(): String = RoutePath.Main.V12_MAIN
}
