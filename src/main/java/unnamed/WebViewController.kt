package unnamed

import android.net.Uri
import android.webkit.ValueCallback

/**
 * 页面控制器
 */
interface WebViewController {
    /**
     * 加载指定地址/文件
     */
    fun loadUrl2(someUrl: String)

    /**
     * 加载指定html code
     */
    fun loadData(htmlCode: String)

    /**
     * 刷新界面
     */
    fun reload()

    /**
     * 关闭界面
     */
    fun close()

    /**
     * 展示界面上的图标
     */
    fun showItems(items: List<ToolbarItem>)

    /**
     * 设置进入界面时携带的参数
     */
    fun setRequestParams(params: CountProvider?)

    /**
     * 设置文件选择回调函数
     */
    fun setFileChooserCallback(callback: ValueCallback<Array<Uri>>?)

    /**
     * 重写界面标题
     */
    fun setTitle(title: String?, align: String = "left")
    /**
     * 终止加载
     */
    fun stopLoading()

    /**
     * 设置UserAgent
     */
    fun setUserAgent(userAgent: String?)
}
