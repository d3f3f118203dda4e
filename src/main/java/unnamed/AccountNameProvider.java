/*
 * Turns a transfer request into one TransferAccountInfo value emitted through an RxJava
 * Observable. On subscription it reads the amount and the outgoing and source account names from a
 * TransactionVo2, replaces a missing account or a null name with an empty string, then emits the
 * single item and completes.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.beltezo.book.db.model.AccountVo;

public class AccountNameProvider implements RequestSender {
    @Override
    public Observable<Object> sendRequest(String key, Object request) {
        // The work runs each time a subscriber attaches, not when sendRequest is called, so each
        // subscription reads the request's state as it is then.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e)
                    throws Exception {
                String amount = "";
                String accountOut = "";
                String accountIn = "";
                // Any other request type, including null, falls through with all three fields left
                // empty.
                if (request instanceof TransactionVo2) {
                    TransactionVo2 vo = (TransactionVo2) request;
                    amount = String.valueOf(vo.getAmount());
                    AccountVo accountVoOut = vo.getAccountOut();
                    if (accountVoOut != null) {
                        accountOut = accountVoOut.getName();
                    }
                    if (accountOut == null) {
                        accountOut = "";
                    }
                    AccountVo accountVoIn = vo.getAccountFrom();
                    if (accountVoIn != null) {
                        accountIn = accountVoIn.getName();
                    }
                    if (accountIn == null) {
                        accountIn = "";
                    }
                }

                // The constructor takes the source account before the outgoing one; for example,
                // out account Cash and from account Bank give accountIn Bank and accountOut Cash.
                TransferAccountInfo vo = new TransferAccountInfo(amount, accountIn, accountOut);

                e.onNext(vo);
                e.onComplete();
            }
        });
    }
}
