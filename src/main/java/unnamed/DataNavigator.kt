package unnamed

import android.content.Context
import android.content.Intent
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import org.json.JSONObject

/**
 * 数据导航。
 *
 */
interface DataNavigator {

    /**
     * 根据 [params] 跳转到相应的数据页面。
     *
     * @param context [Context]。
     * @param params 参数。
     */
    fun openWithParams(context: Context, params: JSONObject)

    /**
     * 根据[path] + [paramMap] 构造出相应的 [Intent]。
     *
     * @param context [Context]。
     * @param path 协议的 path 部分。
     * @param paramMap 协议的参数部分。
     */
    fun buildIntent(context: Context, path: String, paramMap: Map<String, Any>): Intent

    /**
     * 解析协议[path], 跳转到相应的数据页面。
     *
     * @param path 协议的 path 部分。
     */
    fun openPage(context: Context, path: String)

    /**
     * 解析协议 [ids] + [idType], 跳转到相应的列表页面。
     *
     * @param ids 根据 id 查询并返回对应详情页中列表界面
     * @param idType id 分类
     */
    fun openIdList(context: Context, ids: List<String>, idType: Int)

    /**
     * 解析数据配置节点 [dataSourceNode] + [timeRange], 跳转到相应的数据页面。
     *
     * @param id 数据配置节点 id
     * @param timeRange 时间范围
     * @param bundleArgs 跳转界面传递的数据
     */
    fun openDataDetail(context: Context, id: String, dataSourceNode: DataSourceNode, timeRange: TimeRange?, bundleArgs: JSONObject?)

}
