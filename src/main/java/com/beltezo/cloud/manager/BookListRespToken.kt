/*
 * A Gson TypeToken whose type argument, CloudBookApi.BookListResp, is read reflectively.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class BookListRespToken : TypeToken<CloudBookApi.BookListResp>()
