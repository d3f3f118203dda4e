/*
 * Installs the theme tied to a template. install finds the template's draft, reads the theme id
 * from the draft's seed and fetches that theme on the io scheduler given by SchedulerProvider. It
 * then marks the template's view state in the shared repository as selected. Success and failure
 * are only logged, and install returns at once without reporting anything to its caller. register
 * does nothing for themes.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.model.ThemeVo;

public class TemplateThemeInstaller implements TemplateInstaller {
    public final TemplateTaskCache themeRepository;

    public TemplateThemeInstaller(@NonNull TemplateTaskCache themeRepository) {
        this.themeRepository = themeRepository;
    }

    @Override
    public void install(TemplateVo template) {
        if (template == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<ThemeVo>() {
            @Override
            public void subscribe(ObservableEmitter<ThemeVo> emitter) throws Exception {
                ThemeVo themeVo = null;

                TemplateDraft draft = SuiteTemplateManager.getInstance().findTemplate(template.templateId);
                if (draft != null && draft.getSeed() != null && draft.getSeed().getThemeId() != null) {
                    String theme = draft.getSeed().getThemeId();
                    // Only an all-digit theme id is looked up; any other id falls through to the
                    // error below. A digit string too large for an int makes Integer.valueOf
                    // throw, and Observable.create passes that exception to the error consumer.
                    if (TextUtils.isDigitsOnly(theme)) {
                        int id = Integer.valueOf(theme);
                        themeVo = ThemeUtils.getThemeById(id, NetworkUtils2.isNetworkAvailable(BaseApplication.application));
                        if (template != null) {
                            emitter.onNext(themeVo);
                            emitter.onComplete();
                        }
                    }
                }

                // After onComplete the emitter is disposed, so this error fires only when no theme
                // was emitted. That happens when the draft, the seed or the theme id is missing,
                // or when the id is not numeric.
                if (!emitter.isDisposed()) {
                    emitter.onError(new IllegalStateException("install theme fail"));
                }

                // The view state is marked selected whether or not a theme was found, and this
                // step runs on the io thread.
                TemplateDownloadState itemState = themeRepository.createViewState(template);
                if (itemState != null) {
                    itemState.setSelected(true);
                }

            }
        })
                .subscribeOn(SchedulerProvider.getIo())
                .subscribe(new ThrowingConsumer<ThemeVo>() {
                    @Override
                    public void accept(ThemeVo themeVo) throws Exception {
                        // Runs on the io thread as well, because no observeOn is set.
                        LogHelper.logDebug("TemplateThemeWorker", "download theme success == > " + themeVo.getId());
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", "TemplateThemeWorker", throwable);
                    }
                });
    }

    @Override
    public void register() {
        //主题不需要注册
    }
}
