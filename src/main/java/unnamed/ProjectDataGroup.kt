/*
 * Supplies titles and values for two project statistics, project count and travel days. Titles are
 * string resources read once through BaseApplication.context when the companion initialises.
 * titleByType keeps those titles by type key in insertion order. parseAmount turns a type into its
 * title, and readValue computes the number from the tag and transaction services.
 */
package unnamed

import android.content.Context
import com.beltezo.R

class ProjectDataGroup(): AmountFormatter() {
    companion object {
        private val groupTitle = BaseApplication.context.getString(R.string.ProjectDataGroup_res_id_0)

        private const val projectCountKey = "ProjectCount"
        private const val travelDayCountKey = "TravelDayCount"
        private val projectCountTitle = BaseApplication.context.getString(R.string.ProjectDataGroup_res_id_1)
        private val travelDayCountTitle = BaseApplication.context.getString(R.string.ProjectDataGroup_res_id_2)

        private val titleByType: LinkedHashMap<String, String> = LinkedHashMap()

        init {
            titleByType[projectCountKey] = projectCountTitle
            titleByType[travelDayCountKey] = travelDayCountTitle
        }

        fun getGroupTitle(): String {
            return groupTitle
        }

        fun getProjectCountKey(): String {
            return projectCountKey
        }

        fun getTravelDayCountKey(): String {
            return travelDayCountKey
        }

        fun getTitleByType(): LinkedHashMap<String, String> {
            return titleByType
        }
    }


    override fun parseAmount(type: String): String {
        return if (titleByType.containsKey(type)) {
            titleByType[type]!!
        } else {
            // An unknown type falls back to the project-count title.
            projectCountTitle
        }
    }

    override fun readValue(type: String): Double {
        // The match ignores case, so projectcount counts projects, and every other type, known or
        // not, computes travel days.
        return if (projectCountKey.equals(type, true)) {
            registry().tagService.getProjectList(1, false).size.toDouble()
        } else {
            val projectList = registry().tagService.getProjectList(1, false)
            var days = 0
            for (project in projectList) {
                val list = registry().transactionService.listTransactionsByProject(project.id)
                if (list.isNotEmptyCollection()) {
                    // Only the first and last transactions are read; min and max make the pair
                    // work in either sort order before the days between them are added.
                    val dateMin = Math.min(list.first().tradeTime, list.last().tradeTime)
                    val dateMax = Math.max(list.first().tradeTime, list.last().tradeTime)
                    days += AccountBookPeriodUtils.daysBetween(dateMin, dateMax)
                }
            }
            days.toDouble()
        }
    }

    override fun notifyUser(context: Context, type: String) {
    }

}
