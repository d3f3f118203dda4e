/*
 * Shows a bottom sheet that lists the members held by MergeMemberVM and reports which one the user
 * taps. The view model's sourceMembers list is collected into Compose state, so each change to it
 * re-renders the rows. A tap on a row passes the row's key string to memberSelectedListener, and
 * the close icon dismisses the sheet.
 */
package com.beltezo.cloud.compose.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.zenlanix.lib.base.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltezo.base.mvvm.ViewModelUtil
import com.pritaro.ui.controls.title2
import com.pritaro.ui.suiTheme
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import unnamed.DrawableResources
import unnamed.SCThemeHolder

class MergeMemberBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Resolved lazily, so the view model is first fetched when composition reads sourceMembers.
     */
    private val viewModel by ViewModelUtil.lazyViewModel(this, MergeMemberVM::class)
    /**
     * Callers assign this after creating the fragment. While it is null, taps on rows do nothing,
     * and selecting a member does not close the sheet.
     */
    var memberSelectedListener: ((key: String) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate because the dialog style has to be set before the dialog is built.
        // The transparent style lets the rounded sheet background below show its corners.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed even though the fragment instance may live on.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            suiTheme {
                // collectAsState re-reads the list on every emission, which recomposes the
                // LazyColumn with the new rows.
                val sourceMembers by viewModel.sourceMembers.collectAsState()
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            SCThemeHolder.colors.surface.sheet,
                            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and the close icon share this 64dp box, with the title centered
                    // and the icon pinned to the end edge.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(64.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        title2(
                            text = "选择成员",
                            style = androidx.compose.ui.text.TextStyle(color = SCThemeHolder.colors.text.title),
                        )
                        // Padding is applied after size, so the 12dp end padding comes out of the
                        // 24dp box and leaves a 12dp-wide area that Crop fills.
                        Image(
                            painter = ImageLoader.loadImagePaint(DrawableResources.CommonIcons.close),
                            contentDescription = null,
                            Modifier
                                .size(24.dp)
                                .align(Alignment.CenterEnd)
                                .padding(end = 12.dp)
                                .alphaClick {
                                    dismiss()
                                },
                            contentScale = ContentScale.Crop
                        )
                    }
                    // Rows are keyed only by index, and each MemberItem reports its key string
                    // through onClick straight to the listener.
                    LazyColumn(
                        Modifier.fillMaxWidth(),
                        content = {
                            itemsIndexed(sourceMembers) { index, item ->
                                MemberItem(
                                    id = item.id,
                                    title = item.title,
                                    null,
                                    avatarUrl = item.iconUrl,
                                    isOwner = item.isOwner,
                                    isSelect = item.select,
                                    onClick = {
                                        memberSelectedListener?.invoke(it)
                                    },
                                )
                                // Draws a divider only between rows. With three members, indices 0
                                // and 1 get one and index 2 does not, and an empty list draws
                                // none.
                                if (index < sourceMembers.size - 1) {
                                    Spacer(
                                        Modifier
                                            .fillMaxWidth()
                                            .height(0.5.dp)
                                            .background(SCThemeHolder.colors.surface.divider)
                                            .padding(start = 56.dp)
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

}
