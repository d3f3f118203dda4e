package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.tag.KTAccount
import com.ixterio.kmp.expense.common.entity.tag.KTAccountGroup
import com.ixterio.kmp.expense.common.entity.tag.KTAccountScene

interface IAccountService : DataIService {
    suspend fun selectAccounts(bookId: String, operationCodes: List<String>, scene: KTAccountScene): List<KTAccountGroup>

    suspend fun selectAccountById(bookId: String, id: String): KTAccount?

    suspend fun selectRecentAccounts2(bookId: String, tradeType: KTTradeType, operationCodes: List<String>): List<KTAccount>

    suspend fun getAccount(id: String): KTAccount?

    suspend fun fetchTags(permissions: List<KTTagPermission>, scene: KTAccountScene): List<KTAccountGroup>
}
