package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.api.YunRoleApi

/**
 * Nothing is created until invoked, and every invocation calls YunRoleApi.getApi() again.
 */
internal val RoleApiProvider: () -> YunRoleApi = { YunRoleApi.getApi() }
