/*
 * Defines two Compose UI lambdas for the robot selection screen: a 32dp spacer for the end of a
 * lazy list, and the add-robot button content, which is a 12dp icon followed 2dp later by body
 * text. Both icon and text take the theme's button content color. Each lambda is a val in an
 * object, so it is built once and shared by every caller.
 */
package com.beltezo.cloud.ui.robot.view
import unnamed.SCThemeHolder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.body
import unnamed.DrawableResources

/**
 * Being internal, these singletons are visible only inside this module.
 */
internal object ComposableSingletons {
    /**
     * The receivers matter: the spacer needs LazyItemScope so it can serve as a lazy list item,
     * and the button content needs RowScope as a Row-based content slot does.
     */
    object RobotSelectionViewKt {
        // Bottom spacing item of the robot list
        val spacerLambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(32.dp))
        }

        // Content of the "add robot" button
        val buttonLambda: @Composable RowScope.() -> Unit = {
            Icon(
                painter = painterResource(
                    id = DrawableResources.AssistIcons.assistAddSmall
                ),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = SCThemeHolder.colors.button.content
            )
            body(
                "添加机器人",
                Modifier.padding(start = 2.dp),
                TextStyle(color = SCThemeHolder.colors.button.content)
            )
        }
    }
}
