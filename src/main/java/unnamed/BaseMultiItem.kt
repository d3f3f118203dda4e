/*
 * Abstract base for list entries that implement MultiItemEntity, leaving the item type to
 * subclasses.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItem : MultiItemEntity {
    companion object
}
