/*
 * Subclassing TypeToken keeps the full List<BookComponentInfo> type for Gson deserialization.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class BookComponentListToken : TypeToken<List<CloudBookApi.BookComponentInfo>>()
