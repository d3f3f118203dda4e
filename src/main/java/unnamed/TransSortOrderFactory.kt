/*
 * Converts sort settings between stored configuration strings and the label-based OrderModel in
 * both directions, choosing one sort dimension per call by an integer filterType. createOrderModel
 * reads the sub-sort selected by filterType and turns its four strings (classify field and
 * direction, transaction field and direction) into two OrderItem values that carry label
 * constants. createTemplateConfig and buildSortArgs go the other way: they read the label
 * constants from an OrderModel and pass the matching strings, together with templateId and
 * sourceType, to the factory of that dimension. Unrecognised strings or labels fall back to a
 * default field per dimension, and any direction other than ascending becomes descending.
 */
package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.OrderItem
import com.beltezo.model.OrderModel

/**
 * 超级流水排序配置与 [OrderModel] 之间的相互转换。
 *
 * [createOrderModel] 将 [SuperTransTemplateConfig.SortConfig] 解析为 [OrderModel]，
 * [createTemplateConfig] 将 [OrderModel] 转回对应维度的排序配置，filterType 决定维度。
 */
object TransSortOrderFactory {

    @JvmStatic
    fun createOrderModel(transSort: SuperTransTemplateConfig.SortConfig, filterType: Int): OrderModel = when (filterType) {
        // Year dimension. Classify field: "balance"→surplus, "income", "payout", anything
        // else→time. Transaction field: "income", "payout", anything else→time. Example: yearSort
        // sortBy "payout", sortOrder "asc", transSortBy "name", transSortOrder "desc" gives
        // OrderModel(yearSymbol, OrderItem(payoutLabel, ascLabel), OrderItem(timeLabel,
        // descLabel)), because "name" is not a transaction field here.
        5 -> OrderModel(
            OrderDrawerSymbols.yearSymbol,
            OrderItem(
                when (transSort.yearSort.getSortBy()) {
                    "balance" -> OrderDrawerMenuNames.surplusLabel
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.yearSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.yearSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.yearSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Season dimension, with the same string-to-label mapping as the year branch but read from
        // seasonSort.
        6 -> OrderModel(
            OrderDrawerSymbols.seasonSymbol,
            OrderItem(
                when (transSort.seasonSort.getSortBy()) {
                    "balance" -> OrderDrawerMenuNames.surplusLabel
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.seasonSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.seasonSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.seasonSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Month dimension, mapped as in the year branch from monthSort. Example: sortBy "income",
        // sortOrder "asc", transSortBy "payout", transSortOrder null gives OrderItem(incomeLabel,
        // ascLabel) and OrderItem(payoutLabel, descLabel). Passing that model back through
        // createTemplateConfig with filterType 7 yields "income", "asc", "payout", "desc".
        7 -> OrderModel(
            OrderDrawerSymbols.monthSymbol,
            OrderItem(
                when (transSort.monthSort.getSortBy()) {
                    "balance" -> OrderDrawerMenuNames.surplusLabel
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.monthSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.monthSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.monthSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Week dimension, mapped as in the year branch from weekSort.
        8 -> OrderModel(
            OrderDrawerSymbols.weekSymbol,
            OrderItem(
                when (transSort.weekSort.getSortBy()) {
                    "balance" -> OrderDrawerMenuNames.surplusLabel
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.weekSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.weekSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.weekSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Day dimension, mapped as in the year branch from daySort.
        9 -> OrderModel(
            OrderDrawerSymbols.daySymbol,
            OrderItem(
                when (transSort.daySort.getSortBy()) {
                    "balance" -> OrderDrawerMenuNames.surplusLabel
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.daySort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.daySort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.daySort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Hour dimension, mapped as in the year branch from hourSort. It is the last of the six
        // time dimensions (5 to 10), and all six share one mapping.
        10 -> OrderModel(
            OrderDrawerSymbols.hourSymbol,
            OrderItem(
                when (transSort.hourSort.getSortBy()) {
                    "balance" -> OrderDrawerMenuNames.surplusLabel
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.hourSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.hourSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.hourSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Account dimension, with its own vocabulary. Classify field: "name", "flow_in"→inLabel,
        // "flow_out"→outLabel, anything else (including "balance")→surplus. Transaction field:
        // "flow_in", "flow_out", anything else→time. Here "income" and "payout" are not recognised
        // and fall to the defaults. For example, sortBy "income" becomes surplusLabel.
        1 -> OrderModel(
            OrderDrawerSymbols.accountSymbol,
            OrderItem(
                when (transSort.accountSort.getSortBy()) {
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "flow_in" -> OrderDrawerMenuNames.inLabel
                    "flow_out" -> OrderDrawerMenuNames.outLabel
                    else -> OrderDrawerMenuNames.surplusLabel
                },
                if (transSort.accountSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.accountSort.getTransSortBy()) {
                    "flow_in" -> OrderDrawerMenuNames.inLabel
                    "flow_out" -> OrderDrawerMenuNames.outLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.accountSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Project dimension. Classify field: "income", "name", "payout", anything else→surplus.
        // Transaction field: "income", "payout", anything else→time. Unlike the time dimensions, a
        // classify sortBy of "time" is not recognised and becomes surplusLabel.
        14 -> OrderModel(
            OrderDrawerSymbols.projectSymbol,
            OrderItem(
                when (transSort.projectSort.getSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.surplusLabel
                },
                if (transSort.projectSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.projectSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.projectSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Corporation settings are shown under shopSymbol and mapped the same way as the project
        // branch.
        4 -> OrderModel(
            OrderDrawerSymbols.shopSymbol,
            OrderItem(
                when (transSort.corporationSort.getSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.surplusLabel
                },
                if (transSort.corporationSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.corporationSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.corporationSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Member dimension, mapped the same way as the project branch from memberSort.
        3 -> OrderModel(
            OrderDrawerSymbols.memberSymbol,
            OrderItem(
                when (transSort.memberSort.getSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.surplusLabel
                },
                if (transSort.memberSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.memberSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.memberSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Second-level category dimension. Both category branches use categorySymbol, so only
        // filterType tells them apart. The classify default is incomeLabel, not surplus. For
        // example, sortBy "balance" or an empty string becomes incomeLabel, and writing it back
        // gives "income", so a stored "balance" does not survive a round trip.
        11 -> OrderModel(
            OrderDrawerSymbols.categorySymbol,
            OrderItem(
                when (transSort.secondCategorySort.getSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.incomeLabel
                },
                if (transSort.secondCategorySort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.secondCategorySort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.secondCategorySort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Top-level category dimension. The mapping is the same as filterType 11, but it is read
        // from categorySort instead of secondCategorySort.
        0 -> OrderModel(
            OrderDrawerSymbols.categorySymbol,
            OrderItem(
                when (transSort.categorySort.getSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.incomeLabel
                },
                if (transSort.categorySort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.categorySort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.categorySort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        // Book dimension. The symbol is OrderDrawerSymbols.bookName, and the mapping matches the
        // project branch: "income", "name", "payout", anything else→surplus. The reverse direction
        // for this dimension goes through buildSortArgs.
        100 -> OrderModel(
            OrderDrawerSymbols.bookName,
            OrderItem(
                when (transSort.bookSort.getSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "name" -> OrderDrawerMenuNames.nameLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.surplusLabel
                },
                if (transSort.bookSort.getSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            ),
            OrderItem(
                when (transSort.bookSort.getTransSortBy()) {
                    "income" -> OrderDrawerMenuNames.incomeLabel
                    "payout" -> OrderDrawerMenuNames.payoutLabel
                    else -> OrderDrawerMenuNames.timeLabel
                },
                if (transSort.bookSort.getTransSortOrder() == "asc") OrderMenuLabels.ascLabel else OrderMenuLabels.descLabel
            )
        )

        else -> OrderModel(
            OrderDrawerSymbols.yearSymbol,
            OrderItem(OrderDrawerMenuNames.timeLabel, OrderMenuLabels.descLabel),
            OrderItem(OrderDrawerMenuNames.timeLabel, OrderMenuLabels.descLabel)
        )
    }

    /**
     * Inverse of createOrderModel: it compares each OrderItem's orderName and orderType against
     * the same label constants and produces storage strings. templateId and sourceType are passed
     * through unchanged, nulls included. A filterType without a branch returns null instead of a
     * default, so callers must handle a null result. For any dimension, the round trip from config
     * to model to config keeps each value the forward mapping recognises and replaces the others
     * with that dimension's default string.
     */
    @JvmStatic
    fun createTemplateConfig(templateId: Long?, sourceType: Int?, orderModel: OrderModel, filterType: Int): SuperTransTemplateConfig.SectionConfig? = when (filterType) {
        // Year dimension. The classify label maps back as surplus→"balance", income, payout,
        // anything else→"time". The transaction label maps as income, payout, anything
        // else→"time". The four strings are passed in the order classify field, classify
        // direction, transaction field, transaction direction.
        5 -> SuperTransTemplateConfig.SortConfig.YearSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                // surplusLabel is the only label written back as "balance" for time dimensions. It
                // is the inverse of the "balance"→surplusLabel branch above.
                OrderDrawerMenuNames.surplusLabel -> "balance"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                // Only income and payout are written as transaction fields, so a name or surplus
                // label in transOrderItem is stored as "time".
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Season dimension, with the same label-to-string mapping as the year branch.
        6 -> SuperTransTemplateConfig.SortConfig.SeasonSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.surplusLabel -> "balance"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Month dimension, with the same label-to-string mapping as the year branch.
        7 -> SuperTransTemplateConfig.SortConfig.MonthSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.surplusLabel -> "balance"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Week dimension, with the same label-to-string mapping as the year branch.
        8 -> SuperTransTemplateConfig.SortConfig.WeekSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.surplusLabel -> "balance"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Day dimension, with the same label-to-string mapping as the year branch.
        9 -> SuperTransTemplateConfig.SortConfig.DaySort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.surplusLabel -> "balance"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Hour dimension, with the same label-to-string mapping as the year branch.
        10 -> SuperTransTemplateConfig.SortConfig.HourSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.surplusLabel -> "balance"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.payoutLabel -> "payout"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Account dimension. outLabel→"flow_out", inLabel→"flow_in", nameLabel→"name", anything
        // else→"balance". The transaction field accepts inLabel and outLabel, and anything else
        // becomes "time". An incomeLabel from a model built for another dimension would therefore
        // be stored as "balance" here.
        1 -> SuperTransTemplateConfig.SortConfig.AccountSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                // The order of these three branches does not change the result as long as the
                // label constants differ from each other, since `when` takes the first equal
                // match.
                OrderDrawerMenuNames.outLabel -> "flow_out"
                OrderDrawerMenuNames.inLabel -> "flow_in"
                OrderDrawerMenuNames.nameLabel -> "name"
                else -> "balance"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                // The transaction field for accounts uses the flow strings, not income/payout.
                // This matches the account branch of createOrderModel.
                OrderDrawerMenuNames.inLabel -> "flow_in"
                OrderDrawerMenuNames.outLabel -> "flow_out"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Project dimension. payout, income and name map to their strings, and anything else
        // becomes "balance". The transaction field accepts payout and income, and anything else
        // becomes "time".
        14 -> SuperTransTemplateConfig.SortConfig.ProjectSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.nameLabel -> "name"
                else -> "balance"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Corporation dimension, with the same mapping as the project branch.
        4 -> SuperTransTemplateConfig.SortConfig.CorporationSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.nameLabel -> "name"
                else -> "balance"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Member dimension, with the same mapping as the project branch.
        3 -> SuperTransTemplateConfig.SortConfig.MemberSort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                OrderDrawerMenuNames.nameLabel -> "name"
                else -> "balance"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Second-level category dimension. No branch exists for incomeLabel because the else
        // branch already yields "income". A surplusLabel or timeLabel is stored as "income" as
        // well. This mirrors createOrderModel, where the category default is incomeLabel.
        11 -> SuperTransTemplateConfig.SortConfig.SecondCategorySort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.nameLabel -> "name"
                else -> "income"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // Top-level category dimension, with the same mapping as filterType 11.
        0 -> SuperTransTemplateConfig.SortConfig.CategorySort.create(
            templateId, sourceType,
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.nameLabel -> "name"
                else -> "income"
            },
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> "payout"
                OrderDrawerMenuNames.incomeLabel -> "income"
                else -> "time"
            },
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
        )

        // The book dimension builds its strings through buildSortArgs, whose mapping equals the
        // project branch.
        100 -> {
            // sortArgs always has exactly four elements, so the indexed reads below stay in
            // bounds.
            val sortArgs = buildSortArgs(orderModel)
            // Indices 0 to 3 are passed as classify field, classify direction, transaction field
            // and transaction direction. Reordering the array in buildSortArgs would silently swap
            // these arguments.
            SuperTransTemplateConfig.SortConfig.BookSort.create(templateId, sourceType, sortArgs[0], sortArgs[1], sortArgs[2], sortArgs[3])
        }

        else -> null
    }

    /**
     * 返回 [分类排序字段, 分类排序方向, 流水排序字段, 流水排序方向]。
     */
    @JvmStatic
    fun buildSortArgs(orderModel: OrderModel): Array<String> = arrayOf(
        when (orderModel.classifyOrderItem.orderName) {
            // Classify labels payout, income and name map to their strings, and anything else
            // becomes "balance". For example, a timeLabel classify item gives "balance".
            OrderDrawerMenuNames.payoutLabel -> "payout"
            OrderDrawerMenuNames.incomeLabel -> "income"
            OrderDrawerMenuNames.nameLabel -> "name"
            else -> "balance"
        },
        if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc",
        when (orderModel.transOrderItem.orderName) {
            // Transaction labels payout and income map to their strings, and anything else becomes
            // "time". The direction slots that follow give "asc" only for ascLabel and "desc"
            // otherwise.
            OrderDrawerMenuNames.payoutLabel -> "payout"
            OrderDrawerMenuNames.incomeLabel -> "income"
            else -> "time"
        },
        if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) "asc" else "desc"
    )
}
