/*
 * Pairs an AccountBookVo with a TemplateBean in one mutable data holder.
 */
package unnamed

import com.beltezo.biz.main.templatemarket.api.TemplateBean
import com.beltezo.model.AccountBookVo

data class BookListBean(
    var book: AccountBookVo,
    var template: TemplateBean
)
