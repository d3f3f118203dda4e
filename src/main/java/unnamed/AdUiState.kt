package unnamed

import com.ixterio.cometengine.model.CulAdData

/**
 * The ads a cloud-book home screen shows; a default CulAdData stands for "no ad".
 */
data class AdUiState(
    val financialAd: CulAdData = CulAdData(),
    val operationAd: CulAdData = CulAdData(),
)
