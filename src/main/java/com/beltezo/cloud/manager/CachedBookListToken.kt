/*
 * Gson type capture for a book list, declaring the list and its elements nullable.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import unnamed.CloudAccountBook

class CachedBookListToken : TypeToken<List<CloudAccountBook?>?>()
