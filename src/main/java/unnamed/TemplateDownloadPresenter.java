/*
 * Connects template installs to a view. install queues the template with the
 * TemplateDownloadManager singleton and registers an observer, while register only registers it.
 * Each non-null change event is turned into a view state by the TemplateProvider, and the matching
 * display code is passed back through setTemplateAt.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

public class TemplateDownloadPresenter implements TemplateInstaller {

    public TemplateProvider downloadManager;
    public TemplateObserver listener;

    public TemplateDownloadPresenter(TemplateProvider view) {
        downloadManager = view;
    }

    @Override
    public void install(TemplateVo template) {
        saveAndRegister(template);
    }

    @Override
    public void register() {
        registerListener();
    }

    public final void saveAndRegister(TemplateVo item) {
        TemplateDownloadManager.getInstance().add(item);
        registerListener();
    }

    /**
     * The listener field also serves as a once-only guard, so repeated install or register calls
     * add just one observer per presenter.
     */
    public final void registerListener() {
        if (listener != null) {
            return;
        }
        listener = new TemplateObserver() {
            @Override
            public void onTemplateChanged(TemplateVo changedVo) {
                if (changedVo != null) {
                    updateDownloadState(changedVo);
                }
            }
        };
        TemplateDownloadManager.getInstance().addListener(listener);
    }
    /**
     * The rules are checked in order and the first match wins. State 3 and downloaded gives 3.
     * State -2 gives 4. Template status 7 while in state 1 or 2 gives 4. State 2 at 100 percent
     * gives 3. Otherwise, not downloaded gives 2, and anything else leaves the view untouched. For
     * example, state 2, status 0 and percent 100 give 3, while state 3 but not downloaded falls
     * through to 2.
     */
    public final void updateDownloadState(TemplateVo changedVo) {
        if (changedVo == null || changedVo.templateVo == null) {
            return;
        }
        TemplateDownloadState tDownloadState = downloadManager.createViewState(changedVo);
        if (tDownloadState == null) {
            return;
        }
        int downloadState = tDownloadState.getState();
        if (downloadState == 3 && tDownloadState.isDownloaded()) {
            downloadManager.setTemplateAt(changedVo, 3);
        } else if (downloadState == -2) {
            downloadManager.setTemplateAt(changedVo, 4);
        } else if (changedVo.templateVo.status == 7  && (downloadState == 2 || downloadState == 1)) {
            downloadManager.setTemplateAt(changedVo, 4);
        } else if (downloadState == 2 && changedVo.templateVo.percent == 100) {
            downloadManager.setTemplateAt(changedVo, 3);
        } else if (!tDownloadState.isDownloaded()) {
            downloadManager.setTemplateAt(changedVo, 2);
        }
    }
}
