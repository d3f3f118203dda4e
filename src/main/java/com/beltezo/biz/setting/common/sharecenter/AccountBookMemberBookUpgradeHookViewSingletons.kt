/*
 * Builds a settings entry for member roles and permissions in the account book share center.
 * lambda1 draws a 56dp row with a title, a grey hint caption and a right arrow, then an 8dp
 * separator strip below it. Tapping the row logs a click event and opens the book migration dialog
 * for the current book, with a throttle. lambda2 renders lambda1 inside SCAppTheme.
 */
package com.beltezo.biz.setting.common.sharecenter

import android.graphics.Color
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.pritaro.ui.SCAppTheme
import com.pritaro.ui.controls.caption1
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountBookManager
import unnamed.DrawableResources
import unnamed.EventTracker6
import unnamed.SCThemeHolder
import unnamed.WidgetManager

object AccountBookMemberBookUpgradeHookViewSingletons {
  @JvmField
  val lambda1: @Composable () -> Unit = @Composable {
    // The context must be a FragmentActivity, because the migration dialog call takes this
    // activity.
    val activity = LocalContext.current as FragmentActivity
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // The interaction source is remembered so it survives recomposition, and it is passed to
      // clickable with a null indication, so a press shows no ripple.
      val interactionSource = remember { MutableInteractionSource() }
      Row(
          Modifier.fillMaxSize().height(56.dp).background(SCThemeHolder.getColors().backgroundColors.primary).composed {
            val enabledThrottle = true
            val throttleTime = 1000L
            // The clicked flag and pending job are remembered inside composed, so each modifier
            // instance keeps its own throttle state across recompositions.
            val clicked = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val job = remember { mutableStateOf<Job?>(null) }
            val onClick = {
              EventTracker6.logClick("记账人页_成员角色与权限")
              WidgetManager.getInstance().openBookMigrationDialog(activity, AccountBookManager.getInstance().currentBook.getBookId().toString(), "rolesPermissions630", true, "记账人页_中部按钮_成员角色与权限")
            }
            // Example of the throttle: a tap at 0 ms runs onClick and sets clicked, and clicked
            // clears at 1000 ms. A tap at 500 ms skips onClick, cancels that job and starts a new
            // one, so clicked now clears at 1500 ms. Each tap inside the window pushes the window
            // back.
            clickable(interactionSource, null, true) {
              if (enabledThrottle) {
                // Ignore repeated clicks until the throttle time has passed
                if (!clicked.value) {
                  onClick()
                }
                clicked.value = true
                job.value?.cancel()
                job.value = scope.launch {
                  if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                  }
                }
              } else {
                onClick()
              }
            }
          },
          verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.width(16.dp))
        // The factory runs once, building a TextView with fixed text, a 16sp size and a fixed
        // colour.
        AndroidView({ context ->
          TextView(context).also {
            it.setText("成员角色与权限")
            it.textSize = 16.toFloat()
            it.setTextColor(Color.parseColor("#222226"))
          }
        })
        // The weighted spacer takes all free width, which pushes the caption and arrow to the end
        // edge.
        Spacer(Modifier.weight(1f))
        caption1("为账本内成员分配不同角色和权限", style = TextStyle(color = SCThemeHolder.getColors().textColors.secondary))
        Spacer(Modifier.width(4.dp))
        Icon(painter = painterResource(DrawableResources.AssistIcons.assistArrowRight), contentDescription = null, modifier = Modifier.size(12.dp), tint = SCThemeHolder.getColors().textColors.secondary)
        Spacer(Modifier.width(16.dp))
      }
      Spacer(Modifier.fillMaxWidth().height(8.dp).background(SCThemeHolder.getColors().fillColors.separator))
    }
  }

  @JvmField
  val lambda2: @Composable () -> Unit = @Composable {
    // Passes true to SCAppTheme and uses lambda1 as its content.
    SCAppTheme(true, content = AccountBookMemberBookUpgradeHookViewSingletons.lambda1)
  }
}
