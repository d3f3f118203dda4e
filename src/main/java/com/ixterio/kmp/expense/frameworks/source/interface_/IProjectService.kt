package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTProject

interface IProjectService : DataIService {
    suspend fun selectProjects(bookId: String, operationCodes: List<String>): List<KTProject>

    suspend fun selectRecentProjects2(bookId: String, operationCodes: List<String>): List<KTProject>

    suspend fun getProjects(permissions: List<KTTagPermission>): List<KTProject>
}
