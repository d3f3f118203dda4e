/*
 * Captures List<BookExtInfo> as a generic type for Gson, identical to BookExtInfoListToken.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class BookExtInfoListTokenAlt : TypeToken<List<CloudBookApi.BookExtInfo>>()
