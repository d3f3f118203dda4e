package unnamed

import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.ixterio.cometengine.model.CulAdData

/**
 * Copies the config bean's fields one to one into the engine's ad data.
 */
fun ConfigBeanV2.toCulAdData() = CulAdData(
      title = title,
      label = label,
      buttonCopywriter = buttonCopywriter,
      subHead = subHead,
      copywriter = copywriter,
      copywriter2 = copywriter2,
      copywriter3 = copywriter3,
      picUrl = picUrl,
      picUrl2 = picUrl2,
      picUrl3 = picUrl3,
      showUrl = showUrl,
      clickUrl = clickUrl,
      closeUrl = closeUrl,
      gotoUrl = gotoUrl,
      positionStyle = positionStyle,
      positionIndex = positionIndex
    )
