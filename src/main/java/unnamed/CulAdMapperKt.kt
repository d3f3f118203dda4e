package unnamed

import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.ixterio.cometengine.model.CulAdData

/**
 * copywriter2 and copywriter3 become content1 and content2. picUrl2 and picUrl3 become titlePic
 * and subheadPic.
 */
fun ConfigBeanV2.toCulAdData() = CulAdData(
      title = title,
      label = label,
      buttonCopywriter = buttonCopywriter,
      subHead = subHead,
      copywriter = copywriter,
      content1 = copywriter2,
      content2 = copywriter3,
      picUrl = picUrl,
      titlePic = picUrl2,
      subheadPic = picUrl3,
      showUrl = showUrl,
      clickUrl = clickUrl,
      closeUrl = closeUrl,
      gotoUrl = gotoUrl,
      positionStyle = positionStyle,
      positionIndex = positionIndex
    )
