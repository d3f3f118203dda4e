/*
 * A FrameLayout that hosts one ComposeView and sets its own visibility once, during construction.
 * It is visible only when the current book passes every check in isNeedUpgrade and the guide
 * entrance member_and_permission_item is enabled; otherwise it is GONE.
 */
package com.beltezo.biz.setting.common.sharecenter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.GuideEntranceCache
import unnamed.WidgetManager

class AccountBookMemberBookUpgradeHookView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    fun isNeedUpgrade(): Boolean {
      val vo = AccountBookManager.getInstance().currentBook
      // The && chain short-circuits: when the config says the book cannot migrate, the account,
      // type and storeID checks are not evaluated.
      return WidgetManager.getConfigManager()
        .getBookCanMigrate(vo.syncAccountBookID.toString()) &&
          AccountManager.hasUserAccount() &&
          vo.type != "share" &&
          vo.storeID != "84"
    }

    val needUpgrade = isNeedUpgrade()
    val guideEntryHit = GuideEntranceCache.isGuideEntranceEnabled("member_and_permission_item")
    val isShow = needUpgrade && guideEntryHit
    // Nothing runs this check again, so visibility stays as set here if the book or account
    // changes after construction.
    visibility = if (isShow) View.VISIBLE else View.GONE

    val composeView = ComposeView(context)
    composeView.layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.WRAP_CONTENT
    )
    setComposeContent(composeView)

    // The ComposeView is added even when this view is GONE; it fills the width and wraps its
    // content's height.
    addView(composeView)
  }

  // 设置 Compose 内容
  private fun setComposeContent(view: ComposeView) {
    view.setContent {
      AccountBookMemberBookUpgradeHookViewSingletons.lambda2()
    }
  }

}
