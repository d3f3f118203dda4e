/*
 * Holds a home-feed card's config, group label, selection flag and display flags behind the
 * CardItem accessors. The companion supplies two preset TargetVo entries as defaults.
 */
package unnamed

import com.beltezo.babybook.biz.habit.target.TargetVo

import java.util.ArrayList

// 习惯打卡
class HabitCheckInFlowItem(homeFlowConfigBean: TypedName? = null) : BaseCard(), CardItem {
    companion object {
        /**
         * Each call builds a new mutable list with two fresh TargetVo objects, so callers may
         * change the result without affecting later calls.
         */
        fun createDefaultTargets(): List<TargetVo> {
            val result: MutableList<TargetVo> = ArrayList<TargetVo>()
            var vo: TargetVo = TargetVo()
            vo.name = "吃早餐"
            vo.clockInSum = 16
            vo.icon = "habit_czc"
            result.add(vo)

            vo = TargetVo()
            vo.name = "喝8杯水"
            vo.clockInSum = 4
            vo.icon = "habit_hbbs"
            result.add(vo)

            return result
        }
    }

    /**
     * Starts as the constructor's bean, which may be null, and is replaced by setConfig.
     */
    private var config: TypedName? = homeFlowConfigBean

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "习惯打卡"

    private var showBadge: Boolean = false
    private var selected: Boolean = false
    private var showDivider: Boolean = false

    override fun isSelected(): Boolean {
        return this.selected
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    /**
     * Returns the fixed type 21, whatever the config holds.
     */
    override fun getCardType(): Int {
        return 21
    }

    fun setShowBadge(showBadge: Boolean) {
        this.showBadge = showBadge
    }

    fun setShowDivider(showDivider: Boolean) {
        this.showDivider = showDivider
    }
}
