package unnamed

import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePager
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

/**
 * 封面图某一分页的标题及其条目
 */
data class CoverPicturePagerItem(
    val title: CoverPicturePager,
    val items: List<CoverPictureUiState>
)
