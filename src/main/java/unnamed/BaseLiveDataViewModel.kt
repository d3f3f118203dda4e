/*
 * Base data source that exposes one loading flag and one message as LiveData; the loadingState and
 * errorMessage overrides return the same objects as the protected fields and getters.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

abstract class BaseLiveDataViewModel<T>: RecyclerDataSource<T> {

    @JvmField protected val loadingLiveData:MutableLiveData<Boolean>    = MutableLiveData<Boolean>()
    @JvmField protected val messageLiveData:MutableLiveData<String>   = MutableLiveData<String>()

    override val loadingState: MutableLiveData<Boolean> get() = loadingLiveData

    override val errorMessage: MutableLiveData<String> get() = messageLiveData

    fun getMessageLiveData() = messageLiveData
    fun getLoadingLiveData() = loadingLiveData

}
