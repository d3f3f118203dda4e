/*
 * Shows a bottom counselor banner in the report list only when the current state has both a title
 * and a link, followed by an 18 dp gap. Tapping it opens gotoUrl as a deep link and then passes
 * clickUrl to AdMasterHelper's reportClick.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.AdMasterHelper
import unnamed.CounselorState
import unnamed.openDeepLink

internal class LibraryCounselorItem(
    private val bottomCounselorState: State<CounselorState>,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // The state is read once; the click handler uses the value shown at composition time.
        val counselorState = bottomCounselorState.value
        // If either field is null or empty, nothing is drawn, not even the spacer.
        if (!counselorState.title.isNullOrEmpty() && !counselorState.gotoUrl.isNullOrEmpty()) {
            BottomCounselorContent(counselorState.title.orEmpty()) {
                counselorState.gotoUrl.openDeepLink()
                AdMasterHelper.getInstance().reportClick(counselorState.clickUrl)
            }
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}
