package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 节点可以支持多布局的接口
 */
interface MultiItemNode: MultiItemEntity {

}
