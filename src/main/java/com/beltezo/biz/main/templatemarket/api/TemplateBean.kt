/*
 * Gson-mapped template record whose JSON keys are snake_case; it implements Serializable.
 */
package com.beltezo.biz.main.templatemarket.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters default to zero, empty strings or empty lists, so Kotlin also generates a
 * no-argument constructor.
 */
data class TemplateBean(
    @SerializedName("template_id")
    var templateId: Long = 0,
    @SerializedName("cover_url")
    var coverUrl: String = "",
    @SerializedName("name")
    var templateName: String = "",
    @SerializedName("description")
    var templateDesc: String = "",
    @SerializedName("category_names")
    var templateCategory: List<String> = arrayListOf(),
    @SerializedName("tags")
    var templateTags: List<String> = arrayListOf(),
) : Serializable
