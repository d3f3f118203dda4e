package unnamed;

import android.content.Context;
import android.content.Intent;

import com.beltezo.book.templatemarket.core.TemplateDownloadService;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The app's side of template downloads: hands each template to TemplateDownloadService (action 0 downloads,
 * 3 cancels) and reports every status change the service sends to the registered TemplateObservers. Templates
 * that finished downloading in this process are kept, so market lists can show them as done.
 */
public class TemplateDownloadManager extends Observable {

    public static final TemplateDownloadManager instance = new TemplateDownloadManager();

    public final List<TemplateVo> downloadedTemplates = new ArrayList<>();

    public static TemplateDownloadManager getInstance() {
        return instance;
    }

    public void download(TemplateVo template) {
        sendAction(template, 0);
    }

    public void cancelDownload(TemplateVo template) {
        sendAction(template, 3);
    }

    public final void sendAction(TemplateVo template, int action) {
        if (template == null) {
            return;
        }
        Context context = BaseApplication.application;
        Intent intent = new Intent(context, TemplateDownloadService.class);
        intent.putExtra("key_download_action", action);
        intent.putExtra("key_download_entry", template);
        context.startService(intent);
    }

    /**
     * Called by the download service on the main thread with each new status of a template.
     */
    public void notifyChanged(TemplateVo template) {
        if (template != null && template.templateVo != null && template.templateVo.status == DownloadVo.DOWNLOAD_STATUS_DONE) {
            synchronized (downloadedTemplates) {
                downloadedTemplates.remove(template);
                downloadedTemplates.add(template);
            }
        }
        setChanged();
        notifyObservers(template);
    }

    public List<TemplateVo> getDownloadedTemplates() {
        synchronized (downloadedTemplates) {
            return new ArrayList<>(downloadedTemplates);
        }
    }

    public void removeObserver(TemplateObserver observer) {
        deleteObserver(observer);
    }

    // The same calls under the other names the callers use.
    public void startDownload(TemplateVo template) {
        download(template);
    }

    public void addTemplate(TemplateVo template) {
        download(template);
    }

    public void add(TemplateVo template) {
        download(template);
    }

    public void removeTemplate(TemplateVo template) {
        cancelDownload(template);
    }

    public void registerObserver(TemplateObserver observer) {
        addObserver(observer);
    }

    public void addListener(TemplateObserver observer) {
        addObserver(observer);
    }

    public void unregisterObserver(TemplateObserver observer) {
        deleteObserver(observer);
    }
}
