/*
 * Subclassing TypeToken lets Gson deserialize JSON directly into a MigratableTemplateBody.
 */
package com.beltezo.cloud.manager

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.CloudBookApi

class TemplateInfoToken : TypeToken<CloudBookApi.MigratableTemplateBody>()
