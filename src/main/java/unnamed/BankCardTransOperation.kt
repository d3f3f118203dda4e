package unnamed

import com.beltezo.book.db.model.TransactionVo

/**
 * Supplies the transactions of one bank card to the flow list: SuperTransListFragment implements it
 * by asking its host activity, and SuperTransPresenterV12 reads the card's list through it.
 */
interface BankCardTransOperation {
    fun getBankCardTrans(bankCardId: Long): List<TransactionVo>
}
