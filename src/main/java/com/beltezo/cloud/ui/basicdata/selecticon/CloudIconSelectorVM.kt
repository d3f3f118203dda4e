/*
 * Loads, uploads and deletes icons through YunMetaDataApi and publishes the results as LiveData.
 * Each operation runs through vmLaunchWithFinally, which shows a progress text, then writes a
 * result or an error text, and clears the progress text in its last block. The view model
 * registers on EventBus in init and unregisters in onCleared.
 */
package com.beltezo.cloud.ui.basicdata.selecticon

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunMetaDataApi.IconGroup
import com.beltezo.cloud.data.Image
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.isNotEmptyCollection

class CloudIconSelectorVM : BaseViewModel(), GroupedEventReceiver {

  /**
   * This becomes true on the first received update event and stays true afterwards; it is read
   * through isUpdated.
   */
  private var updated = false
  /**
   * This is true when the last loadIcons call placed a custom group at index 0 of iconGroups.
   */
  private var customGroupFirst = false
  override fun getGroup(): String = ""

  private val api = YunMetaDataApi.getApi()
  val iconGroups = MutableLiveData<List<IconGroup>>()
  val customIcons = MutableLiveData<List<Image>>()
  val selectedIcon = MutableLiveData<Image>()
  val updateState = MutableLiveData<Boolean>()

  init {
    EventBus.register(this)
  }

  val isUpdated: Boolean
    get() = updated

  /**
   * Index 0 of the custom group holds the placeholder that loadIcons adds, so a size above 1 means
   * there is at least one real custom icon. A group with two icons has size 3 and passes. An empty
   * group has size 1 and fails.
   */
  fun hasCustomGroups(): Boolean {
    val value = iconGroups.value
    return customGroupFirst && value != null &&  value.isNotEmpty()
          && value[0].icons.size > 1
  }

  /**
   * 删除图标
   */
  fun deleteIcons(ids: Set<String>) {
    vmLaunchWithFinally({
      messageLiveData.value = "删除图标.."
      val params = hashMapOf("ids" to ids)
      api.deleteIcons(params)
      // getSupportedKeys lists this key, so this view model receives its own event and reloads the
      // icon groups after a delete.
      EventBus.post("update_icon_update")
      updateState.value = true
    }, {
      updateState.value = false
      errorLiveData.value = ErrorMessage.from(it) ?: "图标删除失败"
    }, {
      messageLiveData.value = ""
    })
  }

  /**
   * 加载自定义图标
   */
  fun loadCustomIcons() {
    vmLaunchWithFinally({
      messageLiveData.value = "正在加载.."
      val result = api.getIcons()
      val icons = ArrayList<Image>()
      if (result.customIcons.isNotEmptyCollection()) {
        // Only the first custom group is used here, and unlike loadIcons this path adds no
        // placeholder.
        icons.addAll(result.customIcons[0].icons)
      }
      customIcons.value = icons
    }, {
      errorLiveData.value = ErrorMessage.from(it) ?: "加载失败"
    }, {
      messageLiveData.value = ""
    })
  }

  fun loadIcons() {
    vmLaunchWithFinally({
      messageLiveData.value = "正在加载.."
      val result = api.getIcons()
      val groups = ArrayList<IconGroup>()

      if (result.customIcons.isNotEmptyCollection()) {
        // A blank Image of type 1 is put at the head of the first custom group as a placeholder
        // entry, not a real icon.
        val image = Image("", "")
        image.type = 1
        result.customIcons[0].icons.add(0, image)
      }
      groups.addAll(result.customIcons)
      groups.addAll(result.otherIcons)

      customGroupFirst = result.customIcons.isNotEmptyCollection()
      iconGroups.value = groups
    }, {
      errorLiveData.value = ErrorMessage.from(it) ?: "加载失败"
    }, {
      messageLiveData.value = ""
    })
  }

  fun uploadIcon(filePath: String) {
    vmLaunchWithFinally({
      messageLiveData.value = "上传图标.."
      val file = File(filePath)
      // File.length() also returns 0 for a missing file, so a missing or empty file leads to the
      // upload-failed error text.
      if (file.length() == 0L) {
        throw Throwable("图标上传失败")
      }
      val multipart = MultipartBody.Part.createFormData(
              "image", "", file.asRequestBody())
      val image: Image = api.uploadIcon(multipart)
      selectedIcon.value = image
    }, {
      errorLiveData.value = ErrorMessage.from(it) ?: "图标上传失败"
    }, {
      messageLiveData.value = ""
    })
  }

  /**
   * The event name and arguments are ignored; any supported event marks the view model updated and
   * reloads everything.
   */
  override fun onReceive2(event: String, eventArgs: Bundle) {
    updated = true
    loadIcons()
  }

  override fun getSupportedKeys(): Array<String> {
    return arrayOf("update_icon_update")
  }

  override fun onCleared() {
    EventBus.unregister(this)
    super.onCleared()
  }
}
