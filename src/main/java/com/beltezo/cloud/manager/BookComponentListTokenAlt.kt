/*
 * Captures List<BookComponentInfo> as a reified generic type for Gson, identical to
 * BookComponentListToken.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class BookComponentListTokenAlt : TypeToken<List<CloudBookApi.BookComponentInfo>>()
