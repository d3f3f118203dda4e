package com.beltezo.biz.addtrans.adapter

import com.beltezo.book.db.model.CategoryVo

/**
 * Groups one first-level CategoryVo with a list of second-level CategoryVo entries.
 */
data class MagicAllCategoryVo(
    val firstCategory: CategoryVo,
    val secondCategoryList: List<CategoryVo>
)
