package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.frameworks.KTCategoryType
import com.ixterio.kmp.expense.common.entity.tag.KTCategory

interface ICategoryService : DataIService {
    suspend fun selectCategories(bookId: String, tradeTypeStr: String?, operationCodes: List<String>): List<KTCategory>

    suspend fun selectRecentCategories2(bookId: String, categoryType: KTCategoryType, operationCodes: List<String>): List<KTCategory>
}
