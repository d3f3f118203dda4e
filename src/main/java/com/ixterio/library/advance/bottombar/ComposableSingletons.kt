/*
 * Builds a single preview lambda that renders featureOpenBottomBar several times, stacked in a
 * Column. Each render gets a FeatureOpenBottomBarModel built with different constructor flags and
 * counts. Some models are also changed through their update methods before being passed in.
 * Control runs strictly top to bottom: build the model, optionally update it, then render it. All
 * click callbacks are empty, so taps in these previews do nothing.
 */
package com.ixterio.library.advance.bottombar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

/**
 * Declared as an object, so the preview lambda below is created once and the same instance is
 * reused wherever it is referenced.
 */
internal object ComposableSingletons {

    // Shows the bottom bar in its different states, one below the other
    val featureOpenBottomBarPreview: @Composable () -> Unit = @Composable {
        // spacedBy(10.dp) keeps a 10 dp gap between consecutive renders so each state stays
        // visually separate.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Baseline case: usedCount 1 of totalCount 3 with a countUnit and no extra flags.
            val model = FeatureOpenBottomBarModel(
                confirmBtnText = "确认开通",
                onConfirmButtonClicked = {

                },
                vipHintText = "",
                topDescription = AnnotatedString("系统每日自动扣除香蕉贝"),
                onVipHintClicked = {

                },
                usedCount = 1,
                totalCount = 3,
                countUnit = "贝/天"
            )
            featureOpenBottomBar(model)
            // Same arguments as model with only isInviteButton set to true, so these two renders
            // differ by that flag alone.
            val m1 = FeatureOpenBottomBarModel(
                confirmBtnText = "确认开通",
                onConfirmButtonClicked = {

                },
                vipHintText = "",
                topDescription = AnnotatedString("系统每日自动扣除香蕉贝"),
                onVipHintClicked = {

                },
                usedCount = 1,
                totalCount = 3,
                countUnit = "贝/天",
                isInviteButton = true
            )
            featureOpenBottomBar(m1)

            // Empty confirmBtnText combined with isNeedRecharge set in the constructor.
            val m2 = FeatureOpenBottomBarModel(
                confirmBtnText = "",
                onConfirmButtonClicked = {

                },
                vipHintText = "",
                topDescription = AnnotatedString("系统每日自动扣除香蕉贝"),
                onVipHintClicked = {

                },
                usedCount = 1,
                totalCount = 3,
                countUnit = "贝/天",
                isNeedRecharge = true
            )
            // The same m2 instance is rendered twice: first after updateOpenState(true), then
            // again after updateHasOpened(true) has also been called on it.
            m2.updateOpenState(true)
            featureOpenBottomBar(m2)
            m2.updateHasOpened(true)
            featureOpenBottomBar(m2)

            // isGuideVip case with usedCount 0 and no countUnit, rendered after
            // updateOpenState(false).
            val m3 = FeatureOpenBottomBarModel(
                confirmBtnText = "确认开通",
                onConfirmButtonClicked = {

                },
                isGuideVip = true,
                vipHintText = "限免劵",
                topDescription = AnnotatedString("2023.12.30后恢复1贝/天"),
                onVipHintClicked = {

                },
                usedCount = 0,
                totalCount = 3
            )
            m3.updateOpenState(false)
            featureOpenBottomBar(m3)

            // Built inline because this model needs no update call before rendering.
            featureOpenBottomBar(
                FeatureOpenBottomBarModel(
                    confirmBtnText = "确认开通",
                    onConfirmButtonClicked = {

                    },
                    isGuideVip = true,
                    vipHintText = "套餐生效中",
                    topDescription = AnnotatedString("套餐有效期至2022.11.30"),
                    onVipHintClicked = {

                    },
                    usedCount = 0,
                    totalCount = 3
                )
            )

            // m4 gets isNeedRecharge through updateNeedRecharge after construction, unlike m2,
            // which sets it in the constructor.
            val m4 = FeatureOpenBottomBarModel(
                confirmBtnText = "确认开通",
                onConfirmButtonClicked = {

                },
                vipHintText = "套餐生效中",
                topDescription = AnnotatedString("套餐有效期至2022.11.30"),
                onVipHintClicked = {

                },
                usedCount = 1,
                totalCount = 3,
                countUnit = "贝/天"
            )
            m4.updateNeedRecharge(true)
            featureOpenBottomBar(m4)

            // Minimal model that sets only confirmBtnText and hasOpened and leaves every other
            // parameter at its default.
            val open = FeatureOpenBottomBarModel(
                confirmBtnText = "申请开通",
                hasOpened = true
            )
            featureOpenBottomBar(open)

            // Same as open but with isOpenSuccess false, so the two hasOpened renders differ only
            // by that flag and the button text.
            val open1 = FeatureOpenBottomBarModel(
                confirmBtnText = "已申请，等待管理员审核",
                hasOpened = true,
                isOpenSuccess = false
            )
            featureOpenBottomBar(open1)
        }
    }
}
