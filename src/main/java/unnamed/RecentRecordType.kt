/*
 * Subclassing TypeToken captures SealingAccountRecord as a runtime Type for the cache's typed
 * lookup.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.SealingAccountApi.SealingAccountRecord

class RecentRecordType : TypeToken<SealingAccountRecord>()
