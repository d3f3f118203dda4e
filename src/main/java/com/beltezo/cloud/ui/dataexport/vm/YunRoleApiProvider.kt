package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.cloud.api.YunRoleApi

 /**
  * Calls YunRoleApi.getApi() on every invocation, so the instance is looked up each time it is used.
  */
 object YunRoleApiProvider : () -> YunRoleApi {
    override fun invoke() = YunRoleApi.getApi()
}
