/*
 * Process-wide mutable upload state shared by every caller. It holds start and end times that
 * begin at -1, title texts, one id list per upload state, and LiveData for results and messages.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

object UploadStateHolder {

    var startTime = -1L
    var endTime = -1L
    var title = ""
    var subtitle = ""

    var selectedIds = arrayListOf<String>()         //已选中
    var pendingIds = arrayListOf<String>()          //等待中
    var failedIds = arrayListOf<String>()           //上传失败
    var uploadedIds = arrayListOf<String>()         //已上传
    var skippedIds = arrayListOf<String>()
    var ignoredIds = arrayListOf<String>()          //已忽略
    var cachedIds = arrayListOf<String>()           //已缓存

    val resultLiveData = MutableLiveData<Period>()
    val messageLiveData = MutableLiveData<Any>()

}
