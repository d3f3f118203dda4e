/*
 * Renders one bottom-board ad inside a RecyclerView row whose item view is a ComposeView. bindData
 * converts the board data's config into CulAdData, reports an impression the first time that data
 * object is drawn, and picks a card composable by the ad's position style. Every card opens the
 * ad's goto URL on click and posts the same dismiss event to EventBus on close, so removing the
 * row is left to whoever listens for that event.
 */
package com.beltezo.biz.main.v12.bottomboard

import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.ui.components.card.ad.AdCard2124658
import com.ixterio.cometengine.ui.components.card.ad.AdCard21242424
import com.ixterio.cometengine.ui.components.card.ad.renderAdCard as AdCard2132380
import com.ixterio.cometengine.ui.components.card.ad.AdCard2132381
import com.ixterio.cometengine.ui.components.card.ad.AdCard2148
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import unnamed.AdMasterHelper
import unnamed.AdsBoardData
import unnamed.EventBus
import unnamed.openDeepLink as openUrl
import unnamed.toCulAdData

/**
 * The holder keeps no state of its own; all per-ad state, including the impression flag, lives on
 * the bound AdsBoardData.
 */
class FinancialAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * If itemView is not a ComposeView, the cast yields null and nothing is drawn or reported, so
     * the adapter must create this holder with a ComposeView.
     */
    fun bindData(absBoardData: AdsBoardData) {
        // Converted once per bind, outside setContent, so the click lambdas, the close lambdas and
        // every recomposition share this same CulAdData.
        val ad: CulAdData = absBoardData.configBeanV2.toCulAdData()
        (itemView as? ComposeView)?.apply {
            // Each bind replaces the previous content of the recycled view, so a reused row shows
            // only the newest ad.
            setContent {
                CulEngineTheme {
                    // Report the ad impression only once per board data
                    if (!absBoardData.visible) {
                        // The flag is set before reporting and is stored on the data object.
                        // Recomposition or rebinding the same AdsBoardData after scrolling
                        // therefore skips the report, while a new AdsBoardData instance reports
                        // again.
                        absBoardData.visible = true
                        AdMasterHelper.getInstance().reportShowUrl(ad.showUrl)
                    }
                    // Read on every composition, so switching the system dark mode recolors the
                    // cards without a rebind.
                    val backgroundColor = if (isSystemInDarkTheme()) Color(0xFF15161C) else Color.White
                    // There is no else branch: an unmatched style leaves the row empty, though the
                    // impression above has already been reported.
                    when (ad.positionStyle) {
                        "2148" -> {
                            AdCard2148(
                                adData = ad,
                                backgroundColor = backgroundColor,
                                onClick = {
                                    ad.gotoUrl.openUrl()
                                },
                                onClose = {
                                    EventBus.post("v12_bottom_board_ad_dismiss")
                                }
                            )
                        }

                        "2132380" -> {
                            // Refers to renderAdCard, imported under this alias.
                            AdCard2132380(
                                adData = ad,
                                backgroundColor = backgroundColor,
                                onClick = {
                                    ad.gotoUrl.openUrl()
                                },
                                onClose = {
                                    EventBus.post("v12_bottom_board_ad_dismiss")
                                }
                            )
                        }

                        "2132381" -> {
                            // This card gets no backgroundColor argument, so the dark-mode color
                            // above does not reach it.
                            AdCard2132381(
                                adData = ad,
                                onClick = {
                                    ad.gotoUrl.openUrl()
                                },
                                onClose = {
                                    EventBus.post("v12_bottom_board_ad_dismiss")
                                }
                            )
                        }

                        "21242424" -> {
                            AdCard21242424(
                                adData = ad,
                                backgroundColor = backgroundColor,
                                onClick = {
                                    ad.gotoUrl.openUrl()
                                },
                                onClose = {
                                    EventBus.post("v12_bottom_board_ad_dismiss")
                                }
                            )
                        }

                        "2124658" -> {
                            AdCard2124658(
                                adData = ad,
                                backgroundColor = backgroundColor,
                                onClick = {
                                    ad.gotoUrl.openUrl()
                                },
                                onClose = {
                                    EventBus.post("v12_bottom_board_ad_dismiss")
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
