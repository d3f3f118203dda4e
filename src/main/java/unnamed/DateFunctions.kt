/*
 * Collects the date and time formula functions in one place. registerAll builds a new instance of
 * each of the sixteen function classes and passes it to FormulaEngine.registerMethod, so the
 * engine learns each one through its own name property.
 */
package unnamed

object DateFunctions {

    /**
     * 注册所有日期时间相关的函数。
     */
    fun registerAll() {
        // Every call to registerAll creates fresh instances again.
        FormulaEngine.registerMethod(FormatDateFunction())
        FormulaEngine.registerMethod(NowFunction())
        FormulaEngine.registerMethod(TodayFunction())
        FormulaEngine.registerMethod(HourFunction())
        FormulaEngine.registerMethod(MinuteFunction())
        FormulaEngine.registerMethod(DayFunction())
        FormulaEngine.registerMethod(MonthFunction())
        FormulaEngine.registerMethod(YearFunction())
        FormulaEngine.registerMethod(WeekdayFunction())
        FormulaEngine.registerMethod(ToDateFunction())
        FormulaEngine.registerMethod(IsAfterFunction())
        FormulaEngine.registerMethod(IsBeforeFunction())
        FormulaEngine.registerMethod(IsSameFunction())
        FormulaEngine.registerMethod(DateBetweenFunction())
        FormulaEngine.registerMethod(DateAddFunction())
        FormulaEngine.registerMethod(DateSubtractFunction())
    }
}
