/*
 * Binds CreditAction rows for the task list, each showing an icon, a title, a label, an
 * earned-total text, two alternating buttons and a floating points label. convert reads the
 * cycleNum last stored under the item's action, works out how many completions are new, then
 * overwrites the stored value, so a given rise animates only on the first bind after it. When
 * status is not 1 and the count rose, the ahead button fades out while the earned button fades in.
 * Any rise also floats a label up by createFloatAnimation, and AnimationEndHideListener hides that
 * label when the float ends.
 */
package com.beltezo.biz.mycredit

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.mycredit.model.CreditAction
import com.beltezo.widget.imageview.FetchImageView
import unnamed.AccountInfoPrefs
import unnamed.AnimationEndListener

/**
 * @Description 赚积分、任务列表适配器
 */
class TaskAdapter(data: List<CreditAction>)
    : BaseQuickAdapter<CreditAction, BaseViewHolder>(
    R.layout.my_credit_task_item_view, data.toMutableList()) {

    /**
     * Registers both buttons for child-click callbacks, so taps reach the host through the
     * adapter's child click listener rather than here.
     */
    init {
        addChildClickViewIds(R.id.btn_task)
        addChildClickViewIds(R.id.btn_task_earned)
    }

    override fun convert(helper: BaseViewHolder, item: CreditAction) {
        val iconIv = helper.getView<FetchImageView>(R.id.iv_task_icon)
        val titleTv = helper.getView<TextView>(R.id.tv_task_title)
        val desTv = helper.getView<TextView>(R.id.tv_task_des)

        val aheadBtn = helper.getView<TextView>(R.id.btn_task)
        val earnedBtn = helper.getView<TextView>(R.id.btn_task_earned)
        val earnedTv = helper.getView<TextView>(R.id.tv_task_earned)
        val aheadTv = helper.getView<TextView>(R.id.tv_task_each_earned)

        iconIv.setUrl(item.image)
        titleTv.text = item.title
        desTv.text = item.label
        // Total credit over all completions; for example, credit 5 and cycleNum 3 give 15, which
        // feeds both the earned text and the earned button.
        val totalPoints = item.credit * item.cycleNum

        // The earned text shows only when status is 1 and the total is positive, so status 1 with
        // cycleNum 0 hides it.
        if (totalPoints > 0 && item.status == 1) {
            earnedTv.visibility = View.VISIBLE
            earnedTv.text = context.getString(R.string.FinanceForumMyCreditActivity_has_rewarded_credit_text, totalPoints)
        } else {
            earnedTv.visibility = View.GONE
        }

        // 本地上次记录的任务次数
        val oldNum = AccountInfoPrefs.getUserInt(item.action)
        // 与上次记录相比新增的任务次数
        val distance = item.cycleNum - oldNum
        // 记录本次的任务次数
        AccountInfoPrefs.setUserInt(item.action, item.cycleNum)

        // Status 1 shows the ahead button with the per-completion credit; any other status shows
        // the earned button with the total instead.
        if (item.status == 1) {
            aheadBtn.visibility = View.VISIBLE
            aheadBtn.text = context.getString(R.string.my_credit_activity_task_btn_normal, item.credit)
            earnedBtn.visibility = View.GONE
        } else {
            earnedBtn.text = context.getString(R.string.my_credit_activity_task_btn_pressed, totalPoints)
            // A rise since the stored count, such as stored 1 and cycleNum 3 giving distance 2,
            // swaps the buttons with a 600 ms cross-fade; with no rise they switch at once.
            if (distance > 0) {
                // 有新增次数时，按钮渐变切换
                val fadeIn = AlphaAnimation(0F, 1F)
                fadeIn.duration = 600

                val fadeOut = AlphaAnimation(1F, 0F)
                fadeOut.duration = 600
                // With every fill flag off, the fade-out's transformation is not held before or
                // after the animation runs.
                fadeOut.isFillEnabled = false
                fadeOut.fillBefore = false
                fadeOut.fillAfter = false

                aheadBtn.visibility = View.GONE
                aheadBtn.startAnimation(fadeOut)
                earnedBtn.visibility = View.VISIBLE
                earnedBtn.startAnimation(fadeIn)
            } else {
                earnedBtn.visibility = View.VISIBLE
                aheadBtn.visibility = View.GONE
            }
        }

        // A negative distance, from a stored count above cycleNum, also hides the label. For
        // example, stored 3, cycleNum 1 and credit 5 show nothing.
        if (distance <= 0) {
            // 次数无变化时隐藏本次获得的积分
            aheadTv.visibility = View.GONE
        } else {
            aheadTv.visibility = View.VISIBLE
            // Shows only the credit gained since the stored count; for example, distance 2 and
            // credit 5 give 10.
            aheadTv.text = context.getString(R.string.finance_forum_my_credit_adapter_res_id_2, distance * item.credit)
            val animationSet = createFloatAnimation()
            // The listener sets the label to GONE once the float finishes, so it does not stay on
            // screen after the animation.
            animationSet.setAnimationListener(AnimationEndHideListener(aheadTv))
            aheadTv.startAnimation(animationSet)
        }
    }

    /**
     * 创建一个位移+alpha渐变的{@code AnimationSet},在设置完动画监听器后应该调用 view.startAnimation(aniSet)
     */
    fun createFloatAnimation() : AnimationSet {
        val animSet = AnimationSet(true)
        // The float constructor uses absolute pixels, so the label drifts from y 0.2 up to y -30
        // while the alpha child fades it from 1 to 0.
        val translation = TranslateAnimation(0F,0F, 0.2f, -30f)
        animSet.addAnimation(translation)
        val alpha = AlphaAnimation(1f, 0f)
        animSet.addAnimation(alpha)
        // A duration set on an AnimationSet is pushed down to both children, so the move and the
        // fade each last 1500 ms.
        animSet.duration = 1500
        // fillAfter keeps the raised, fully faded end state until the listener hides the view.
        animSet.fillAfter = true
        return animSet
    }


    /**
     * Hides the given label at animation end; onAnimationEnd is the only callback overridden here.
     */
    class AnimationEndHideListener(private val view:TextView) : AnimationEndListener(){
        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.GONE
        }
    }

}
