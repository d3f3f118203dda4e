/*
 * Turns first-level categories into CategoryWithSnapshots, pairing each one with snapshots of its
 * children.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import com.beltezo.book.db.model.CategoryVo
import unnamed.CategorySnapshot
import unnamed.CategoryWithSnapshots

internal object PureSpreadFirstCategoryMapper : Function1<List<CategoryVo>, List<CategoryWithSnapshots>> {
    override fun invoke(dataList: List<CategoryVo>): List<CategoryWithSnapshots> {
        return dataList.map { category ->
            CategoryWithSnapshots(
                category, category.childList?.map {secondCategory ->
                    CategorySnapshot(secondCategory)
                } ?: emptyList()
            )
        }
    }
}
