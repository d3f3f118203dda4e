/*
 * A Gson TypeToken subclass that keeps List<Transaction>'s generic type at runtime for cache
 * reads.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.data.Transaction

class TransactionListTypeToken : TypeToken<List<Transaction>>()
