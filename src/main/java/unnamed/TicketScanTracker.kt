/*
 * Reports analytics events for the ticket-recognition photo flow (photo entry, camera page,
 * confirm page, album page and failure dialog) by sending fixed or templated event names to
 * EventTracker6. Clicks go through logClickEvent and page views through logView, while a few calls
 * attach a JSON string as extra data. The object holds no state, so its methods can be called in
 * any order.
 */
package unnamed

import com.beltezo.cloud.ui.camera.TicketScanType
import org.json.JSONObject

object TicketScanTracker {

    fun trackCameraEntry(
        title: String,
        pageType: String,
        keyboardType: String
    ) {
        // The extra is a JSON object literal built by string templating; for example, pageType "a"
        // and keyboardType "b" give {"page_type":"a","keyboard_type":"b"}.
        EventTracker6.logClickWithExtra(
            "记一笔_${title}_拍照",
            "{\"page_type\":\"$pageType\",\"keyboard_type\":\"$keyboardType\"}"
        )
    }

    fun trackFlashToggle(enabled: Boolean) {
        // One method covers both flash states by choosing between the on and off event names.
        val eventName = if (enabled) {
            "记一笔_票据识别拍摄页_手电筒打开"
        } else {
            "记一笔_票据识别拍摄页_手电筒关闭"
        }
        EventTracker6.logClickEvent(eventName)
    }

    fun trackPageModeChange(targetPageMode: String) {
        // targetPageMode is appended to the event name, so each mode is logged as its own event.
        EventTracker6.logClickEvent("记一笔_票据识别拍摄页_界面类型_$targetPageMode")
    }

    fun trackCameraClose() {
        EventTracker6.logClickEvent("记一笔_票据识别拍摄页_关闭")
    }

    fun trackShutterClick() {
        EventTracker6.logClickEvent("记一笔_票据识别拍摄页_拍摄按钮")
    }

    fun trackGalleryOpen() {
        EventTracker6.logClickEvent("记一笔_票据识别拍摄页_图片库")
    }

    fun trackConfirmBrowse() {
        EventTracker6.logView("记一笔_票据识别确认页_浏览")
    }

    fun trackConfirmBack() {
        EventTracker6.logClickEvent("记一笔_票据识别确认页_返回")
    }

    fun trackStartRecognize() {
        EventTracker6.logClickEvent("记一笔_票据识别确认页_开始识别")
    }

    fun trackAlbumBrowse() {
        EventTracker6.logView("记一笔_票据识别相册页_浏览")
    }

    fun trackSimpleModeEntry(title: String) {
        // Uses the same event name as trackCameraEntry, but the extra carries only a fixed
        // keyboard_type and no page_type.
        EventTracker6.logClickWithExtra(
            "记一笔_${title}_拍照",
            "{\"keyboard_type\":\"简单模式\"}"
        )
    }

    fun trackPhotoDialogBrowse(title: String) {
        EventTracker6.logView("记一笔_拍照弹窗_${title}_浏览")
    }

    fun trackAlbumCancel() {
        EventTracker6.logClickEvent("记一笔_票据识别相册页_取消")
    }

    fun trackAlbumCheck(checked: Boolean) {
        EventTracker6.logClickEvent(
            if (checked) {
                "记一笔_票据识别相册页_勾选"
            } else {
                "记一笔_票据识别相册页_取消勾选"
            }
        )
    }

    fun trackAlbumDone() {
        EventTracker6.logClickEvent("记一笔_票据识别相册页_完成")
    }

    fun trackFailureDialogBrowse(content: String) {
        // The dialog text is placed, JSON-quoted, as the value of "content" in the JSON extra.
        EventTracker6.logViewWithExtra(
            "记一笔_票据识别失败弹窗_浏览",
            "{\"content\":${JSONObject.quote(content)}}"
        )
    }

    fun trackFailureDialogClose() {
        EventTracker6.logClickEvent("记一笔_票据识别失败弹窗_关闭")
    }

    fun trackFailureDialogRetry() {
        EventTracker6.logClickEvent("记一笔_票据识别失败弹窗_重试")
    }

    fun trackPhotoDialogLibrary(title: String) {
        EventTracker6.logClickEvent("记一笔_拍照弹窗_${title}_图片库")
    }

    fun trackPhotoDialogCamera(title: String) {
        EventTracker6.logClickEvent("记一笔_拍照弹窗_${title}_拍照")
    }

    fun trackPhotoDialogTicket(title: String) {
        // The extra always carries the same fixed sourceId value.
        EventTracker6.logClickWithExtra(
            "记一笔_拍照弹窗_${title}_票据识别",
            "{\"sourceId\":\"01000903\"}"
        )
    }

    fun trackTicketDialogBrowse() {
        EventTracker6.logView("记一笔_票据识别弹窗_浏览")
    }

    fun trackTicketTypeSelect(ticketScanType: TicketScanType) {
        // The event name ends with the ticket type's title, which gives one event per scan type.
        EventTracker6.logClickEvent("记一笔_票据识别弹窗_票据类型_${ticketScanType.title}")
    }

    fun trackDialogStartShoot() {
        EventTracker6.logClickEvent("记一笔_票据识别弹窗_开始拍摄")
    }

    fun trackCameraLibraryBrowse() {
        EventTracker6.logView("记一笔_票据识别拍摄页_浏览")
    }
}
