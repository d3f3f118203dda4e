/*
 * Exposes one shared instance of the base config manager and adds no members of its own.
 */
package unnamed

import com.beltezo.cloud.manager.BaseConfigManger

object AppConfigManager : BaseConfigManger() {
}
