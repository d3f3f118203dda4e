/*
 * Renders an ad card in Compose and reports its clicks and closes through the engine's ad view
 * loader. The whole column is clickable only when the ad has a non-empty goto URL. When the ad's
 * title is null or empty, a ConstraintLayout pins a close icon to the top-right corner, with the
 * optional subhead and 80 dp image below it. Otherwise AdStyleHeader draws the header and receives
 * the close callback, and the subhead and image follow in the plain column. Each layout ends with
 * a 12 dp spacer, and the preview shows sample data in light and night modes.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick
import kotlinx.coroutines.delay
import unnamed.CulEngineThemeColors
import unnamed.CulImageLoader
import unnamed.DrawableResources
import unnamed.closeIconColor

@Composable
fun AdCard2132381(
    adData: CulAdData,
    backgroundColor: Color = CulEngineThemeColors.colors.colorSlot16,
    onClick: () -> Unit = {},
    onClose: () -> Unit = {},
    onShow: @Composable () -> Unit = {}
) {
    // Both the click handler and the close handlers use this loader, so each reported event goes
    // through the same instance obtained in this composition.
    val adLoader = CulEngine.getAdViewLoader()
    // The lambda is called during composition, so it composes again each time this card
    // recomposes.
    onShow.invoke()
    val realModifier = Modifier
        .fillMaxWidth()
        .wrapContentWidth()
        .background(backgroundColor)
        .run {
            //适配点击热区
            val isClickDisable = adData.gotoUrl.isNullOrEmpty()
            // The outer composed block gives each element that uses this modifier its own
            // remembered interaction source.
            composed {
                val interactionSource = remember { MutableInteractionSource() }
                // The inner composed block holds the debounce flag so it stays tied to this
                // element's composition.
                composed {
                    // ignore further clicks for 300 ms after a click
                    var clicked by remember { mutableStateOf(false) }
                    // The effect is keyed on clicked, so it restarts whenever the flag changes. It
                    // waits and clears the flag only while the flag is true, and does nothing when
                    // the flag is false.
                    LaunchedEffect(clicked) {
                        if (clicked) {
                            delay(300)
                            // Flipping the flag back to false recomposes the modifier with
                            // clicking enabled again.
                            clicked = clicked.not()
                        }
                    }
                    (!isClickDisable && !clicked).run {
                        // The third argument is the enabled flag. For example, an empty gotoUrl
                        // keeps the card disabled. A non-empty gotoUrl that was just tapped keeps
                        // it disabled for 300 ms. The null indication means no ripple is drawn.
                        clickable(interactionSource, null, this) {
                            // The flag is set first so the next composition disables clicks before
                            // the caller and the report run.
                            clicked = true
                            onClick()
                            adLoader.reportAdClick(adData)
                        }
                    }
                }
            }
        }


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = realModifier
    ) {
        // An empty title selects the constraint-based layout without the shared header.
        if (adData.title.isNullOrEmpty()) {
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth()
            ) {
                val (titleRef, adMarkRef, imgRef) = createRefs()
                // A tap on this icon calls the caller's onClose first and then reports the close
                // for this ad.
                Image(
                    painter = painterResource(id = DrawableResources.AssistIcons.assistClose),
                    contentDescription = null, modifier = Modifier
                        .alphaClick(onClick = {
                            onClose()
                            adLoader.reportAdClose(adData)
                        })
                        .padding(top = 6.dp, end = 6.dp)
                        .size(10.dp)
                        .constrainAs(adMarkRef) {
                            // These links pin the close icon to the top-right corner of the
                            // layout.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                    ,
                    colorFilter = ColorFilter.tint(closeIconColor))

                // The subhead takes the top-start slot and shows at most one line, ending with an
                // ellipsis.
                if (!adData.subHead.isNullOrEmpty()) {
                    Text(
                        text = adData.subHead,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                            .constrainAs(titleRef) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            },
                        color = CulEngineThemeColors.colors.warmColors,
                        fontSize = 14.sp, fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // The image top padding is 6 dp under a subhead and 14 dp when there is none. It
                // is then anchored below titleRef and stretched between the parent's edges.
                if(!adData.picUrl.isNullOrEmpty()) {
                    Image(
                        painter = CulImageLoader.loadPainter(adData.picUrl, false),
                        contentDescription = null, modifier = Modifier
                            .padding(
                                top = if(!adData.subHead.isNullOrEmpty()) 6.dp else 14.dp,
                            )
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(80.dp)
                            .constrainAs(imgRef) {
                                top.linkTo(titleRef.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        contentScale = ContentScale.FillBounds,
                    )
                }

            }
        } else {
            // The header gets the same close sequence as the icon above: the caller's callback
            // first, then the report.
            AdStyleHeader(adData = adData, onClose = {
                onClose()
                adLoader.reportAdClose(adData)
            })

            // This subhead uses the same one-line ellipsized style, but the column places it
            // instead of constraints.
            if (!adData.subHead.isNullOrEmpty()) {
                Text(
                    text = adData.subHead,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = CulEngineThemeColors.colors.warmColors,
                    fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // The image always has a 6 dp top gap here and is skipped when picUrl is null or
            // empty.
            if (!adData.picUrl.isNullOrEmpty()) {
                Image(
                    painter = CulImageLoader.loadPainter(adData.picUrl, false),
                    contentDescription = null, modifier = Modifier
                        .padding(top = 6.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(80.dp),
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
        // The spacer adds bottom spacing after either layout branch.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun AdCard2132381Preview() {
    // The sample data is passed positionally into the model's constructor.
    val data = CulAdData(
        "财务助手",
        "品牌方标签",
        "小白理财课",
        "这是标题这是标题这是标题这是标题极限21这是标题这是标题这是标题这是标题极限21",
        "正文文案正文文案正文文案1正文文案正文文案正文文案1正文文案正文文案正"
    )
    // The card is wrapped in the preview theme so the theme colors resolve in both preview modes.
    CulPreviewTheme {
        AdCard2132381(adData = data)
    }
}
