/*
 * Captures MigrateBookInfoBody as a type for Gson, the same as MigrateBookInfoToken.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class MigrateBookInfoTokenAlt : TypeToken<CloudBookApi.MigrateBookInfoBody>()
