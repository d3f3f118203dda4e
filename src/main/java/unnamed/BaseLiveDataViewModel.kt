package unnamed

import androidx.lifecycle.MutableLiveData

abstract class BaseLiveDataViewModel<T>: RecyclerDataSource<T> {

    private val loadingLiveData:MutableLiveData<Boolean>    = MutableLiveData<Boolean>()
    private val messageLiveData:MutableLiveData<String>   = MutableLiveData<String>()

    /**
     * The interface getters and get...LiveData return the same instances, so both paths see
     * identical updates.
     */
    override fun getLoadingState(): MutableLiveData<Boolean>  = loadingLiveData

    override fun getErrorMessage(): MutableLiveData<String>  = messageLiveData

    fun getMessageLiveData() = messageLiveData
    fun getLoadingLiveData() = loadingLiveData

}
