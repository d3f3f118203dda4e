package unnamed

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表数据源
 */
interface RecyclerDataSource<T> {

    /**
     * 数据加载状态
     */
    val loadingState: MutableLiveData<Boolean>

    /**
     * 错误消息
     */
    val errorMessage: MutableLiveData<String>

    /**
     * 加载数据
     */
    suspend fun loadData()

    /**
     * 数据列表
     */
    val data: List<T>

    /**
     * 创建ViewHolder
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * 绑定ViewHolder
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
}
