/*
 * Subclassing TypeToken keeps the List<BookExtInfo> element type available to Gson at runtime.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class BookExtInfoListToken : TypeToken<List<CloudBookApi.BookExtInfo>>()
