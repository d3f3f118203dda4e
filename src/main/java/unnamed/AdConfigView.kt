/*
 * Callbacks an ad-showing view implements: loading and enabled state, showing an ad config, a
 * placeholder or a filtered item, and reacting to an item click with its adapter, position and
 * view config.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean

interface AdConfigView: BaseView<SuperTransContractPresenter> {

    fun setLoading(loading: Boolean)

    fun showAdConfig(ads: ConfigBean)

    fun showAdPlaceholder()

    fun showAdItem(filterConfig: TransactionSectionAdapter.FilterConfig?)

    fun setAdEnabled(enabled: Boolean)

    fun onAdItemClicked(adapter: TransactionSectionAdapter?, position: Int,
                        transViewConfig: TransViewConfig?)
}
