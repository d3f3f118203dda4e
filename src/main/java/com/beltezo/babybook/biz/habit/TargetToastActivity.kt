/*
 * A short-lived check-in popup shown as its own activity: start passes the streak day count,
 * onCreate writes it into the message, then two delayed tasks load the check-in image after 300 ms
 * and close the screen after 1160 ms with a fade.
 */
package com.beltezo.babybook.biz.habit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import coil.request.ImageRequest
import com.zenlanix.lib.base.R.anim
import com.beltezo.babybook.R.drawable
import com.beltezo.babybook.R.id
import com.beltezo.babybook.R.layout
import com.beltezo.base.ui.BaseActivity
import unnamed.ImageLoaderProvider

/**
 * 打卡弹框
 */
class TargetToastActivity : BaseActivity() {

    companion object {

        fun start(context: Context, day: Int) {
            val intent = Intent(context, TargetToastActivity::class.java)
            intent.putExtra("extra_day", day)
            context.startActivity(intent)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.target_clockin_toast_layout)
        val contentTv = this.findViewById<TextView>(id.content_tv)
        val iconIv = this.findViewById<ImageView>(id.icon_iv)

        val intent = this.intent
        // If the extra is missing, the message shows 1 day.
        contentTv.text = "您已坚持${intent?.getIntExtra("extra_day", 1)}天，继续加油!！"

        // Both delays count from onCreate, so the image is visible for about 860 ms before the
        // activity finishes.
        themeHelper.postDelayed({
            loadCheckInIcon(iconIv)
        }, 300)


        themeHelper.postDelayed({
            dismissToast()
        }, 1160)
    }

    /**
     * 加载打卡图标
     */
    private fun loadCheckInIcon(toastIcon: ImageView) {
        val resId = drawable.target_clock_in
        val imageLoader = ImageLoaderProvider.get(toastIcon.context)
        val builder = ImageRequest.Builder(toastIcon.context)
            .data(resId)
            .target(toastIcon)
        // The placeholder image shows while the request for target_clock_in is still loading.
        builder.placeholder(drawable.target_clock_in_first)
        imageLoader.enqueue(builder.build())
    }

    private fun dismissToast() {
        finish()
        // Called right after finish so this activity leaves with the alpha animations instead of
        // the default transition.
        overridePendingTransition(anim.anim_alpha_enter, anim.anim_alpha_exit)
    }
}
