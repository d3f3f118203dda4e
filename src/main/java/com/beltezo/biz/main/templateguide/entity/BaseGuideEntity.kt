/*
 * Common base for guide list entries; each subclass reports its own adapter item type.
 */
package com.beltezo.biz.main.templateguide.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseGuideEntity : MultiItemEntity {
    companion object
}
