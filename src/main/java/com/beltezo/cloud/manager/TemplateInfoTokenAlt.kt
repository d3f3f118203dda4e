/*
 * Captures MigratableTemplateBody as a type for Gson, the same as TemplateInfoToken.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class TemplateInfoTokenAlt : TypeToken<CloudBookApi.MigratableTemplateBody>()
