/*
 * Backs an editor for the home-page top board in one of two modes, picked by the current book:
 * cloud books edit a PanelConfig loaded from CloudBookConfigManager, and local books edit a
 * MainTopBoardTemplateVo passed to initTemplate. Either initBoardConfig or initTemplate has to run
 * first, because the edit and save methods return early while dataItems, panelConfigData or
 * templateData is still empty. Edits change the held objects in place and then reassign them to
 * the LiveData to notify observers. saveConfig compares the result against a snapshot taken at
 * load time so unchanged boards are not saved. Local background images are identified by their
 * byte length, kept in each item's timestamp.
 */
package com.beltezo.biz.main.v12

import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.lifecycle.MutableLiveData
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.beltezo.R
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.IndexItem
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.model.AccountBookVo
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.AccountBookManager
import unnamed.AppContextHolder
import unnamed.YunTransApiDefaults
import unnamed.saveBitmap
import unnamed.BookCoverTransformation
import unnamed.EventBus as EventNotifier
import unnamed.FixedTypeItem
import unnamed.ImageLoaderProvider
import unnamed.TopBoardBackgroundItem
import unnamed.LogHelper
import unnamed.AmountFormatterFactory
import unnamed.HeaderItemData
import unnamed.PhotoFileManager
import unnamed.SimpleInfoModel
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager
import unnamed.TypedItem
import unnamed.ResourceUtils.getString

class EditMainTopBoardVM : BaseViewModel() {

    companion object

    /**
     * Row list shown by the editor. Both init paths build it in the order header metrics row,
     * fixed row, then background images.
     */
    val dataItems = MutableLiveData<List<TypedItem>>()

    val templateData = MutableLiveData<MainTopBoardTemplateVo>()

    val panelConfigData = MutableLiveData<PanelConfig>()

    /**
     * The first value tells whether a save actually ran, the second whether it succeeded. (false,
     * true) means nothing had changed.
     */
    val saveEvent = EventLiveData<Pair<Boolean, Boolean>>()

    /**
     * Read once when the ViewModel is built. Its isCloudBook flag chooses the save path in
     * saveConfig.
     */
    private val accountBook: AccountBookVo = AccountBookManager.getInstance().currentBook

    /**
     * Deep copy taken when the cloud config loads, so in-place edits to panelConfigData stay
     * visible as differences when saveConfig compares with ==.
     */
    private var originalPanelConfig: PanelConfig? = null

    /**
     * Copy made before any edits, so saveConfig can tell an edited template from the one passed to
     * initTemplate.
     */
    private var defaultTemplate: MainTopBoardTemplateVo? = null

    /**
     * 选择了自定义的背景图
     */
    fun addCustomBackground(customImgName: String) {
        // Does nothing until an init method has filled the list.
        dataItems.value?.let { items ->
            val imgFile =
                File(PhotoFileManager.getDefaultDir() + File.separator + customImgName)
            val model = TopBoardBackgroundItem().apply {
                setTitle(customImgName)
                setPinned(true)
                // The timestamp field holds the file's byte length, not a time. The filter below
                // and deleteBackground both use it as the image's identity.
                setTimestamp(imgFile.length())
                setSubtitle(imgFile.absolutePath)
            }
            val list = ArrayList<TypedItem>()
            // Size is the match key: background entries whose byte length equals the new
            // file's are dropped, so the same image is not listed twice.
            list.addAll(items.filterNot { it is TopBoardBackgroundItem && it.getTimestamp() == imgFile.length() })
            // Index 2 puts the new image right after the header and fixed rows built by both init
            // paths.
            list.add(2, model)
            dataItems.value = list

            // 更新云账本配置中自定义的背景图信息
            panelConfigData.value?.apply {
                picId = customImgName
                picUrl = imgFile.absolutePath
            }?.also {
                panelConfigData.value = it
            }
        }
    }

    /**
     * 删除背景图
     */
    fun deleteBackground(bg: TopBoardBackgroundItem, selectDefault: Boolean) {
        // The title is the file name. If it were empty, the path below would point at the photo
        // directory itself.
        if (bg.getTitle().isNullOrEmpty()) {
            return
        }
        dataItems.value?.let { items ->
            dataItems.value = items.filter { it != bg }
        }
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO) {
                val bgImgFile = File(
                    PhotoFileManager.getDefaultDir() + File.separator + bg.getTitle()
                )
                // The length is read before deleting, because it is the key for finding same-size
                // copies.
                val fileSize = bgImgFile.length()
                // runCatching swallows file errors, so the template reset below still runs when a
                // delete fails.
                runCatching {
                    // Deletes every file in the photo directory whose length matches the removed
                    // image, in line with size being the identity used in addCustomBackground.
                    File(PhotoFileManager.getDefaultDir()).listFiles()?.forEach {
                        if (it.length() == fileSize && it.exists()) {
                            it.delete()
                        }
                    }
                    bgImgFile.delete()
                }
                // LiveData.value must be set on the main thread.
                withContext(Dispatchers.Main) {
                    val template = templateData.value
                    // Goes back to the predefined background of the template with the same name.
                    // It keeps the current backgroundId when the manager's copy has no
                    // backgroundVo.
                    if (selectDefault && template != null) {
                        val currentTemplate = TopBoardTemplateManager.getInstance().getTemplate(template.name)
                        if (currentTemplate?.backgroundVo != null) {
                            template.backgroundId = currentTemplate.backgroundId
                        }
                        template.setBackgroundType("predefined")
                        template.backgroundPath = ""
                        templateData.value = template
                    }
                }
            }
        }, onError = {
            LogHelper.logDebug("EditMainTopBoardVM", "delete background image file Fail")
        })
    }

    /**
     * 获取本地存储的背景图列表
     */
    private fun getBoardBackgroundList(): Flow<List<TopBoardBackgroundItem>> = flow {
        val backgroundList = ArrayList<TopBoardBackgroundItem>()
        // Lists only regular files under 512000 bytes, sorted oldest-modified first. If listFiles
        // returns null, for example because the directory is missing, the list is emitted empty.
        File(PhotoFileManager.getDefaultDir()).listFiles { file ->
            file.isFile && file.length() < 512000L
        }?.sortedBy { file -> file.lastModified() }?.forEach { file ->
            backgroundList.add(TopBoardBackgroundItem().apply {
                setTitle(file.name)
                setSubtitle(file.absolutePath)
                setPinned(true)
                setTimestamp(file.length())
            })
        }
        emit(backgroundList)
    }.flowOn(Dispatchers.IO)

    private fun mapPanelItems(config: PanelConfig): List<SimpleInfoModel> {
        // Header rows follow indexList order. Each title is a shared label plus a 1-based
        // position, so the third metric gets the suffix 3.
        return config.indexList.mapIndexed { index, it ->
            SimpleInfoModel().apply {
                type = it.metricCode
                title = getString(R.string.mymoney_common_res_id_173) + (index + 1)
                content = it.metricName
            }
        }
    }

    private fun getDataItemList(): Flow<MutableList<TypedItem>> {
        // 获取云账本首页看板配置
        val localRawCsTemplate = flow {
            // A null config throws here. initBoardConfig's catch turns that into the "初始化错误" error
            // message.
            emit(CloudBookConfigManager.getMainTopBoardConfig()!!)
        }

        // flowOn(Main) covers this map, and that is needed because the map sets
        // panelConfigData.value.
        return localRawCsTemplate.map { config ->
            originalPanelConfig = config.deepCopy()
            panelConfigData.value = config
            val itemsInCsTemplateList: MutableList<TypedItem> = ArrayList()
            // 添加首页指标
            itemsInCsTemplateList.add(HeaderItemData(mapPanelItems(config)))
            itemsInCsTemplateList
        }.flowOn(Dispatchers.Main).onEach { it.add(FixedTypeItem()) }
    }

    /**
     * 本地账本：载入首页看板模板，表头为模板的三个指标（按看板显示的顺序），其后为添加项与自定义背景图
     */
    fun initTemplate(template: MainTopBoardTemplateVo) {
        // The copy is made before the template is stored and edited in place by updateIconType and
        // selectBackground.
        defaultTemplate = MainTopBoardTemplateVo(template)
        templateData.value = template
        vmLaunchOnError(block = {
            getBoardBackgroundList().collect { diyBackgroundList ->
                val items: MutableList<TypedItem> = ArrayList()
                // rotateEntryTypes puts the entries in display order. Each row shows the book's
                // current formatted amount for that type.
                items.add(HeaderItemData(MainTopBoardViewV12.rotateEntryTypes(template.entries).mapIndexed { index, type ->
                    SimpleInfoModel().apply {
                        this.type = type
                        title = getString(R.string.mymoney_common_res_id_173) + (index + 1)
                        content = AmountFormatterFactory.getInstance().createForBook(type, accountBook).resolveValue(type)
                    }
                }))
                items.add(FixedTypeItem())
                items.addAll(diyBackgroundList)
                dataItems.value = items
            }
        }, onError = {
            LogHelper.logCaught("神象云账本", "MyMoney", "EditMainTopBoardVM", it)
            errorLiveData.value = "初始化错误"
        })
    }

    fun initBoardConfig() {
        vmLaunchOnError(block = {
            combine(
                flow = getDataItemList(),
                flow2 = getBoardBackgroundList()
            ) { list, diyBackgroundList ->
                list.addAll(diyBackgroundList)
                list
            }.catch {
                LogHelper.logCaught("神象云账本", "MyMoney", "EditMainTopBoardVM", it)
                errorLiveData.value = "初始化错误"
            }.collect {
                dataItems.value = it
            }
        }, onError = {
            LogHelper.logCaught("神象云账本", "MyMoney", "EditMainTopBoardVM", it)
            errorLiveData.value = "初始化错误"
        })
    }

    fun saveConfig() {
        val config = panelConfigData.value
        val csTemplate = templateData.value
        if (accountBook.isCloudBook) {
            // When nothing changed, it reports (false, true) without starting any work.
            if (config == null || config == originalPanelConfig) {
                saveEvent.value = (false to true)
                return
            }
        } else {
            if (csTemplate == null || csTemplate == defaultTemplate) {
                saveEvent.value = (false to true)
                return
            }
        }
        // postSaveResult clears this message when saving ends.
        messageLiveData.value = "正在保存，请稍候..."
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO) {
                if (!accountBook.isCloudBook) {
                    // 本地账本：模板存入账本配置，首页看板从这里读取
                    val saved = TopBoardTemplateManager.getInstance().saveTemplate(accountBook, csTemplate)
                    withContext(Dispatchers.Main) {
                        postSaveResult(saved)
                    }
                    return@withContext
                }
                config!!.let {
                    val picUrl = it.picUrl
                    // A path that does not start with "http" is a locally picked image that has
                    // not been uploaded yet. After the upload, picId and picUrl are replaced by
                    // the server's values before the config is stored.
                    if (!picUrl.isNullOrEmpty() && !picUrl.startsWith("http")) {
                        val imgFile = File(picUrl)
                        val api = YunTransApi.getApi()
                        val fileRequestBody = imgFile.asRequestBody()
                        val imgFileUploadPart = MultipartBody.Part.createFormData(
                            "image",
                            "",
                            fileRequestBody
                        )
                        val image = with(YunTransApiDefaults) { api.uploadImage(image = imgFileUploadPart) }
                        it.picId = image.getId()
                        it.picUrl = image.url
                        // 更新壁纸缩略图
                        updateThumbnail(picUrl)
                    }
                }
                CloudBookConfigManager.setMainTopBoardConfig(config)
                // Broadcast only after the config has been stored.
                EventNotifier.post("topBoardTemplateUpdate")
                withContext(Dispatchers.Main) {
                    postSaveResult(true)
                }
            }
        }, onError = {
            LogHelper.logCaught("神象云账本", "MyMoney", "EditMainTopBoardVM", it)
            postSaveResult(false)
        })
    }

    fun selectBackground(selectBg: TopBoardBackgroundItem) {
        // 更新云账本首页样式
        panelConfigData.value?.apply {
            // The file name becomes picId, and getTitle() being null throws here. Whichever of the
            // two objects was loaded is updated.
            picId = selectBg.getTitle()!!
            picUrl = selectBg.getSubtitle()
        }?.also {
            panelConfigData.value = it
        }
        // 本地账本：模板改用所选的自定义背景图
        templateData.value?.apply {
            setBackgroundType("custom")
            backgroundPath = selectBg.getTitle()
        }?.also {
            templateData.value = it
        }
    }

    private fun postSaveResult(success: Boolean) {
        // The empty message dismisses the progress text set by saveConfig.
        messageLiveData.value = ""
        saveEvent.value = (true to success)
    }

    /**
     * 云账本指标变化
     */
    fun updateIndexItem(position: Int, indexItem: IndexItem) {
        val template = panelConfigData.value
        val itemsInCsTemplateList = dataItems.value
        // The header row is the item of type 0.
        val topBoardIconList = itemsInCsTemplateList?.firstOrNull {
            it.type == 0
        } as? HeaderItemData
        if (template == null || topBoardIconList == null || itemsInCsTemplateList == null) return
        // position indexes the header rows and indexList directly, so it has to be in range for
        // both.
        topBoardIconList.items[position].apply {
            this.type = indexItem.getCode()
            this.content = indexItem.getName()
        }
        template.indexList[position] = indexItem.toPanelItem()
        // The same objects are reassigned only to notify observers.
        panelConfigData.value = template
        dataItems.value = itemsInCsTemplateList
    }

    /**
     * 切换首页看板指定位置的图标类型
     */
    fun updateIconType(position: Int, type: String) {
        val csTemplate = templateData.value
        val itemsInCsTemplateList = dataItems.value
        val topBoardIconList = itemsInCsTemplateList?.firstOrNull {
            it.type == 0
        } as? HeaderItemData
        if (csTemplate == null || topBoardIconList == null || itemsInCsTemplateList == null) return
        topBoardIconList.items[position].apply {
            this.type = type
            this.content = AmountFormatterFactory.getInstance().createForBook(type, accountBook).resolveValue(type)
        }
        // Header rows are in display order. rotateIndex maps the position back to its key in
        // entries, undoing rotateEntryTypes.
        val key = MainTopBoardViewV12.rotateIndex(position)
        csTemplate.entries[key] = type
        templateData.value = csTemplate
        dataItems.value = itemsInCsTemplateList
    }

    /**
     * 更新云账本的缩略图
     */
    private fun updateThumbnail(filePath: String) {
        // A standalone scope that is not bound to the ViewModel, so the upload can outlive the
        // editor. Uncaught errors go to LoggingExceptionHandler.
        CoroutineScope(Dispatchers.IO + LoggingExceptionHandler()).launch {
            val thumbnailPath = PhotoFileManager.newPhotoPath()
            // 裁剪壁纸生成缩略图
            val imageLoader = ImageLoaderProvider.imageLoader(AppContextHolder.getContext())
            val request = ImageRequest.Builder(AppContextHolder.getContext())
                .data(filePath)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .transformations(BookCoverTransformation(true, 0, 0))
                .build()
            val result = imageLoader.execute(request)
            // Ends quietly when the image fails to load or saveBitmap returns false.
            val isSuccess = result.drawable?.toBitmapOrNull()?.let {
                it.saveBitmap(thumbnailPath!!, 100)
            } == true
            if (!isSuccess) return@launch
            // 上传缩略图
            val imgFile = File(thumbnailPath)
            val api = YunTransApi.getApi()
            val fileRequestBody = imgFile.asRequestBody()
            val imgFileUploadPart = MultipartBody.Part.createFormData(
                "image",
                "",
                fileRequestBody
            )
            val image = with(YunTransApiDefaults) { api.uploadImage(image = imgFileUploadPart) }
            val store = StoreManager.getCurrentBook()
            // The uploaded thumbnail becomes the book's icon only when a current store book
            // exists.
            if (store != null) {
                store.rawIcon = image
                StoreManager.updateBookInfo2(store)
                EventNotifier.postToGroup("", "updateSuite")
            }
        }
    }

    /**
     * Logs uncaught exceptions from the thumbnail job.
     */
    private class LoggingExceptionHandler() : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
    {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogHelper.logCaught("神象云账本", "MyMoney", "EditMainTopBoardVM", exception)
        }
    }

}
