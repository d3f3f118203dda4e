/*
 * Holds ready-made composable lambdas as fields of nested objects, one object per screen or dialog
 * that uses them. Each field is created once, when its object is first touched, so callers reuse
 * that one instance. The start-up dialog lambda lays out an intro paragraph above a full-width
 * picture. The detail-screen lambdas give a grey placeholder skeleton, a card item and a spacer
 * item for a lazy list. The delete-dialog lambdas are fixed-height spacers for lazy list items.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.paragraphBody
import unnamed.SCThemeHolder

internal object ComposableSingletons {

    object RobotStartUpDialogKt {
        /**
         * spacedBy(20.dp) puts 20dp between children, so after the leading 20dp spacer the
         * paragraph starts 40dp from the top.
         */
        val dialogContentLambda: @Composable () -> Unit = {
            Column(
                Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // The style sets only the colour, read from the theme's paragraph text colour; the
                // text sits 24dp in from each side.
                paragraphBody(
                    text = "记账机器人为您提供自动入账服务，开通后每个周期自动为您将模板内的信息录入账单",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.paragraph
                    ),
                )
                // FillWidth scales the image to the width left after 6dp padding on each side, and
                // the height follows its aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.template_robot_img),
                    contentDescription = "模板机器人开通展示图",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 6.dp),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
    }

    object RobotDetailScreenKt {
        /**
         * The body uses nothing from its AnimatedVisibilityScope receiver; the scope only limits
         * where the lambda can be passed.
         */
        val skeletonLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                // A Spacer has no content, so the background alone draws a 110 by 20dp bar; with
                // the 6dp gap and the 140 by 12dp bar the skeleton is 16+20+6+12 = 54dp tall.
                Spacer(
                    modifier = Modifier
                        .width(110.dp)
                        .height(20.dp)
                        .background(
                            color = SCThemeHolder.colors.placeholder.fill,
                            shape = RoundedCornerShape(2.dp),
                        ),
                )

                Spacer(modifier = Modifier.height(6.dp))

                Spacer(
                    modifier = Modifier
                        .width(140.dp)
                        .height(12.dp)
                        .background(
                            color = SCThemeHolder.colors.placeholder.fill,
                            shape = RoundedCornerShape(2.dp),
                        ),
                )
            }
        }

        /**
         * The LazyItemScope receiver lets it be given directly as a lazy list item's content.
         */
        val robotDetailLambda: @Composable LazyItemScope.() -> Unit = {
            RobotDetailCard()
        }

        val spacer16Lambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    object RobotDeleteDialogKt {
        /**
         * Each spacer lambda takes up one lazy list item that only adds fixed vertical space.
         */
        val spacer32Lambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(32.dp))
        }

        val spacer24Lambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(24.dp))
        }

    }
}
