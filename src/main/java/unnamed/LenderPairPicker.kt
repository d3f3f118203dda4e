package unnamed

import com.beltezo.cloud.data.Lender

/**
 * Picks the lender to select in the lender panel: the one whose id is selectedId, else (when a
 * default is wanted) the first lender. The lenders come flat (the panel's single "所有" group), so
 * both sides of the pair are the lender; the caller finds the group through the panel.
 */
class LenderPairPicker(selectedId: String?, dataList: List<Lender>) :
    SelectableList<Lender, Lender>(selectedId, dataList) {

    override fun defaultSelection(): Pair<Lender, Lender>? =
        dataList.firstOrNull()?.let { it to it }

    override fun getSelectedItemById(): Pair<Lender, Lender>? =
        dataList.firstOrNull { it.id == selectedId }?.let { it to it }
}
