package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTMerchant

interface IMerchantService : DataIService {
    suspend fun selectMerchants(bookId: String, operationCodes: List<String>): List<KTMerchant>

    suspend fun selectRecentMerchants2(bookId: String, operationCodes: List<String>): List<KTMerchant>

    suspend fun getMerchants(permissions: List<KTTagPermission>): List<KTMerchant>
}
