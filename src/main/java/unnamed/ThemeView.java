/*
 * Display contract for a theme screen: loading, error and empty states, and showing themes alone
 * or together with account books.
 */
package unnamed;

import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;

import java.util.ArrayList;

public interface ThemeView {

    void showLoading();

    void hideLoading();

    void showError();

    void showThemes(ArrayList<ThemeVo> themeVos);

    void showThemesAndAccountBooks(ArrayList<ThemeVo> themeVos, ArrayList<AccountBookVo> accountBookVos);

    void showEmpty();
}
