/*
 * Gson type token that carries the String type for typed cache reads.
 */
package com.beltezo.cloud.ui.report.vm

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
