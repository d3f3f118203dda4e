/*
 * Builds one month of CalendarItemData for a 1-based month, with generated or zero income and
 * expense values and random levels. Both generators walk a single Calendar from the 1st at
 * midnight, one day per item, so it ends on the next month's 1st; addPlaceholderDays depends on
 * that position to pad the grid with neighbouring months' days.
 */
package unnamed

import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import com.ixterio.cometengine.ui.components.card.calendar.ColorType
import com.ixterio.cometengine.ui.components.card.calendar.TypeLevelValue
import com.ixterio.cometengine.ui.components.card.calendar.ValueLevel
import com.ixterio.cometengine.ui.components.card.calendar.dayOfWeekOfLast

import java.util.Calendar

import kotlin.math.pow
import kotlin.random.Random

object CalendarDataGenerator {
    /**
     * Mutates both list and calendar: it prepends days from the previous month before the first
     * item and appends days from the following month after the last item. An empty list is left as
     * it is.
     */
    fun addPlaceholderDays(list: MutableList<CalendarItemData>, calendar: Calendar) {
        val todayStartMillis=DateUtil.getTodayStartMillis()

        // Expects the calendar on the 1st of the month after the list's month: minus two months,
        // then that month's maximum day, gives the previous month's last day.
        if (list.isNotEmpty()) {
            // 获取上个月最后一天和下个月第一天的数据
            val addLastDayOfLastMonth = {
                calendar.add(Calendar.MONTH, -2)
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                )
            }

            // Runs after the prepend loop, which never leaves the previous month, so adding two
            // months and setting day 1 lands on the 1st of the month after the list's month.
            val addFirstDayOfNextMonth = {
                calendar.add(Calendar.MONTH, 2)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
            }

            // 添加上个月占位数据
            addLastDayOfLastMonth()
            // Each day is inserted at index 0 before stepping back, so the prepended days end up
            // in ascending order; for example, a month whose 1st has DAY_OF_WEEK 4 gets the
            // previous month's last three days.
            repeat(list.first().dayOfWeek - 1) {
                list.add(0, CalendarItemData.fromCalendar(calendar,todayStartMillis))
                calendar.add(Calendar.DAY_OF_YEAR, -1)
            }

            // 添加下个月占位数据
            addFirstDayOfNextMonth()
            // Appends days until the last item's dayOfWeek reaches dayOfWeekOfLast; a zero or
            // negative count adds nothing.
            repeat(dayOfWeekOfLast - list.last().dayOfWeek) {
                list.add(list.size, CalendarItemData.fromCalendar(calendar,todayStartMillis))
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
    }

    /**
     * Income and expense both get the value day × 10^(day % 10), while their levels are drawn
     * independently. For example, day 13 gives 13 × 1000 = 13000.0 and day 20 gives 20.0.
     */
    fun generateMonthWithRandomValues(
        year: Int = 2023,
        month: Int,
        addPlaceHolder: Boolean = true,
    ): List<CalendarItemData> {
        val resultList = mutableListOf<CalendarItemData>()

        // Calendar.MONTH is 0-based, hence month - 1; zeroing the time fields makes every
        // timestamp that day's midnight in the default time zone.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.MONTH, month - 1)
            set(Calendar.YEAR, year)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val todayStartMillis=DateUtil.getTodayStartMillis()
        // 生成当月每一天的数据
        (1..actualMaximum).forEach { day ->
            val incomeLevel = ArrayUtils.randomElement(ValueLevel.values(), Random.Default)
            val expenseLevel = ArrayUtils.randomElement(ValueLevel.values(), Random.Default)

            val incomeValue = TypeLevelValue(
                ColorType.Income,
                incomeLevel,
                value = day.toDouble() * 10.0.pow(day % 10),
            )
            val expenseValue = TypeLevelValue(
                ColorType.Expense,
                expenseLevel,
                value = day.toDouble() * 10.0.pow(day % 10),
            )

            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val timeStamp=calendar.timeInMillis
            // This is an exact millisecond match against DateUtil.getTodayStartMillis(), so it
            // holds for at most one day.
            val isToday=(todayStartMillis==calendar.timeInMillis)

            resultList.add(
                element = CalendarItemData(
                    day = day,
                    timeStamp =timeStamp,
                    dayOfWeek = dayOfWeek,
                    incomeValue = incomeValue,
                    expenseValue = expenseValue,
                    isToday=isToday
                )
            )
            // Calendar.add carries into the next month and year, so after the last day the
            // calendar rests on the next month's 1st, as addPlaceholderDays expects.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        if (addPlaceHolder) {
            addPlaceholderDays(resultList, calendar)
        }

        return resultList
    }

    /**
     * Builds the same grid as generateMonthWithRandomValues, but both values are 0.0; the levels
     * are still random.
     */
    fun generateMonthWithZeroValues(
        year: Int=2023,
        month:Int,
        addPlaceHolder: Boolean=true
    ):List<CalendarItemData>{
        val resultList= mutableListOf<CalendarItemData>()

        val calendar= Calendar.getInstance().apply {
            set(Calendar.MONTH,month-1)
            set(Calendar.YEAR,year)
            set(Calendar.DAY_OF_MONTH,1)
            set(Calendar.HOUR_OF_DAY,0)
            set(Calendar.MINUTE,0)
            set(Calendar.SECOND,0)
            set(Calendar.MILLISECOND,0)

        }
        val actualMaximum=calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        val todayStartMillis=DateUtil.getTodayStartMillis()


        // 生成当月每一天的数据
        (1..actualMaximum).forEach { day ->

            val incomeLevel = ArrayUtils.randomElement(ValueLevel.values(), Random.Default)
            val expenseLevel = ArrayUtils.randomElement(ValueLevel.values(), Random.Default)


            val incomeValue = TypeLevelValue(
                ColorType.Income,
                incomeLevel,
                value = 0.0
            )

            val expenseValue = TypeLevelValue(
                ColorType.Expense,
                expenseLevel,
                value = 0.0
            )

            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val timeStamp=calendar.timeInMillis
            val isToday=(todayStartMillis==calendar.timeInMillis)

            resultList.add(
                element = CalendarItemData(
                    day = day,
                    timeStamp = timeStamp,
                    dayOfWeek = dayOfWeek,
                    incomeValue = incomeValue,
                    expenseValue = expenseValue,
                    isToday=isToday
                )
            )

            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }



        if (addPlaceHolder){
            addPlaceholderDays(resultList, calendar)
        }



        return resultList

    }
}
