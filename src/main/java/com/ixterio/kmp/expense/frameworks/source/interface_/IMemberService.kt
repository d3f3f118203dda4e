package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTMember
import com.ixterio.kmp.expense.common.entity.tag.KTMemberType

interface IMemberService : DataIService {
    suspend fun selectMembers(bookId: String, operationCodes: List<String>): List<KTMember>

    suspend fun selectRecentMembers2(bookId: String, operationCodes: List<String>): List<KTMember>

    suspend fun fetchMembers(types: List<KTMemberType>, permissions: List<KTTagPermission>): List<KTMember>
}
