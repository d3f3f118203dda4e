package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.tag.KTLender

interface ILenderService : DataIService {
    suspend fun selectLenders(bookId: String): List<KTLender>

    suspend fun getTags(): List<KTLender>
}
