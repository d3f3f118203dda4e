/*
 * Returns a lambda rather than a string, so JSON serialization runs only when invoked.
 */
package com.beltezo.cloud.manager

import com.beltezo.model.AccountBookVo
import unnamed.JsonUtils3 as JsonParser2

internal fun updateBookVoLog(it: AccountBookVo) = { "Update new bookVo: ${JsonParser2.toJsonString(it)}" }
