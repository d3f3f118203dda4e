/*
 * Wraps one guide template as a list entry that reports item type 4.
 */
package com.beltezo.biz.main.templateguide.entity

import com.beltezo.book.templateguide.model.GuideTemplateVo

/**
 * 指引列表
 */
class ListTemplateEntity(var guideTemplateVo: GuideTemplateVo) : BaseGuideEntity() {

    override val itemType: Int
        get() = 4
}
