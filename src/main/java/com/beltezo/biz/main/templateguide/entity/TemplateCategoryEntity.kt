/*
 * Category heading in the guide list, holding only its title and reporting item type 6.
 */
package com.beltezo.biz.main.templateguide.entity

class TemplateCategoryEntity(val title: String) : BaseGuideEntity() {

    override val itemType: Int
        get() = 6

    companion object
}
