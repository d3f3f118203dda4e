package unnamed

import androidx.lifecycle.MutableLiveData
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.ui.robot.model.JobStatusInfo
import com.beltezo.cloud.ui.robot.model.JobTrigger

/**
 * 记账模板
 *
 * @property templateId 模板标识
 * @property jobTrigger 记账请求
 * @property jobStatusInfo 记账结果
 * @property templateName 模板名
 * @property templateNotifyType 通知类型 [NotifyType]
 * @property templateNotifyTime 通知时间
 */
data class BookKeepingTemplate(
  var templateId: String? = null,
  var jobTrigger: JobTrigger? = null,
  var jobStatusInfo: JobStatusInfo? = null,
  var templateName: MutableLiveData<String> = MutableLiveData(),
  var templateNotifyType: String = NotifyType.NO_REPEAT.value,
  var templateNotifyTime: Long? = null
)
