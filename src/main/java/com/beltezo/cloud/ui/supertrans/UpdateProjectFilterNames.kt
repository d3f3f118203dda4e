/*
 * Fetches project groups, flattens their sub-projects, and stores the names of the projects the
 * filter selects as project display names.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.CloudTransFilter
import unnamed.getProjectTags

/**
 * 更新项目名称
 */
internal suspend fun SuperTransVM.updateProjectFilterNames(
    api:  YunMetaDataApi,
    filter: CloudTransFilter
){
    val projectGroups = api.getProjectTags().data
    val projects = buildList {
        // Only subProjects enter the list, so the group entries themselves are never matched
        // against filter.projectIds.
        projectGroups.forEach { tag ->
            addAll(tag.subProjects)
        }
    }
    val names = projects.mapNotNull { project ->
        if (filter.projectIds.contains(project.id)) project.name else null
    }
    transConfig.filter.projectDisplayName = ArrayList(names)
}
