/*
 * Coordinates theme maintenance between a ThemeView and the account book and theme services.
 * checkThemes gathers normal, guest and shared account books. If any book uses one of the given
 * themes, it hands both lists to the view; otherwise it goes straight to
 * applyThemesToAccountBooks. That method runs deleteThemes when subscribed and reports the outcome
 * to the view on the main scheduler. loadCompatibleThemes shows the themes whose compatibility
 * value is 2 or 3.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;

import java.util.ArrayList;
import java.util.List;

public class ThemeManagerPresenter extends BasePresenter {

    public ThemeView view;

    public ThemeManagerPresenter(ThemeView view) {
        this.view = view;
    }

    public void checkThemes(final ArrayList<ThemeVo> themes) {
        // Returns without any view call when themes is empty, and likewise when all three account
        // book lists are empty.
        if(CollectionUtilsKt.isEmptyCollection(themes)) return;
        try {
            final ArrayList<AccountBookVo> accountBookVos = new ArrayList<>();
            // An AccountBookException from these lookups or from the per-book theme lookup ends in
            // showError, and no partial result is shown.
            List<AccountBookVo> normalAccountBooks = AccountBookService.getAccountBooks();
            List<AccountBookVo> guestAccountBooks = AccountBookService.getGuestAccountBooks();
            List<AccountBookVo> shareAccountBooks = AccountBookService.getShareAccountBooks();
            if(CollectionUtilsKt.isNotEmptyCollection(normalAccountBooks)) {
                accountBookVos.addAll(normalAccountBooks);
            }
            if(CollectionUtilsKt.isNotEmptyCollection(guestAccountBooks)) {
                accountBookVos.addAll(guestAccountBooks);
            }
            if(CollectionUtilsKt.isNotEmptyCollection(shareAccountBooks)) {
                accountBookVos.addAll(shareAccountBooks);
            }
            if(CollectionUtilsKt.isEmptyCollection(accountBookVos)) return;
            boolean isConflict = false;
            // Stops at the first book whose theme id matches any given theme; ids are compared as
            // strings with TextUtils.equals.
            for(AccountBookVo accountBookVo : accountBookVos) {
                ThemeVo themeVo = AccountBookThemeManager.getInstance().getThemeForBook(accountBookVo);
                if(themeVo != null) {
                    for(ThemeVo theme : themes) {
                        if (TextUtils.equals(theme.getId(), themeVo.getId())){
                            isConflict = true;
                            break;
                        }
                    }
                    if(isConflict) break;
                }
            }
            if(isConflict) {
                view.showThemesAndAccountBooks(themes, accountBookVos);
                return;
            } else {
                applyThemesToAccountBooks(themes, accountBookVos);
            }
        } catch (AccountBookException e) {
            // Lookup failures are logged and shown as an error.
            LogHelper.logCaught("", "MyMoney", "ThemeManagerPresenter", e);
            view.showError();
        }

    }

    public void applyThemesToAccountBooks(final ArrayList<ThemeVo> themes, final ArrayList<AccountBookVo> accountBookVos) {
        view.showLoading();
        // No subscribeOn is set, so deleteThemes runs on the thread that subscribes, which is the
        // caller of this method; only the callbacks move to the main scheduler.
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    e.onNext(AccountBookThemeManager.getInstance().deleteThemes(themes, accountBookVos));
                    e.onComplete();
                } catch (Exception exception) {
                    // onError is skipped once the emitter is disposed, so a failure that happens
                    // after disposal is dropped.
                    if (!e.isDisposed()) {
                        e.onError(exception);
                    }
                }
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // showEmpty and hideLoading run on both success and failure.
                view.showEmpty();
                view.hideLoading();
                // A false result from deleteThemes counts as failure, so the error is shown on top
                // of the empty state.
                if(!result) {
                    view.showError();
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                view.hideLoading();
                view.showEmpty();
                view.showError();
            }
        }));
    }

    public void loadCompatibleThemes() {
        ArrayList<ThemeVo> themes = new ArrayList<>();
        SparseArray<ThemeVo> themeVos = ThemeUtils.getAllThemes();
        for(int i = 0; i < themeVos.size(); i++) {
            ThemeVo themeVo = themeVos.valueAt(i);
            // Themes with compatibility 2 or 3 are kept, in SparseArray key order; every other
            // value is left out.
            if(themeVo.getCompatibility() == 3) {
                themes.add(themeVo);
            } else if(themeVo.getCompatibility() == 2) {
                themes.add(themeVo);
            }
        }
        view.showThemes(themes);
    }
}
