/*
 * Subclassing TypeToken keeps the generic type List<CloudAccountBook>, so Gson can deserialize
 * book lists.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import unnamed.CloudAccountBook

class AccountBookListToken : TypeToken<List<CloudAccountBook>>()
