/*
 * Keeps a list of template listeners without duplicates and forwards each kind of template event
 * to one listener callback. Every notify method iterates over a copy taken under the list's lock,
 * so callbacks run outside the lock. Listeners can therefore add or remove themselves during
 * dispatch without a ConcurrentModificationException.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板事件分发器
 * 用于将模板相关事件通知给已注册的监听器，支持监听器的注册和移除
 */
public class TemplateEventDispatcher {
    /**
     * Every access in this class synchronizes on the list itself.
     */
    public final List<TemplateVoListener> listeners = new ArrayList<>();

    /**
     * 添加模板监听器
     * @param listener 模板监听器
     */
    public void addListener(TemplateVoListener listener) {
        synchronized (this.listeners) {
            // Null listeners and ones already present, by equals, are ignored.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    private List<TemplateVoListener> snapshot() {
        synchronized (this.listeners) {
            // A copy, so a listener removed during dispatch may still get the current event, and
            // one added will not.
            return new ArrayList<>(listeners);
        }
    }

    public void notifyTemplateChanged(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            // Callbacks run on the caller's thread; an exception from one listener stops the
            // remaining ones for that event.
            listener.onTemplateG(event);
        }
    }

    public void notifyTemplateDeleted(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateD(event);
        }
    }

    public void notifyTemplateSaved(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateE(event);
        }
    }

    public void notifyTemplateLoaded(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateC(event);
        }
    }

    public void notifyTemplateSynced(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateH(event);
        }
    }

    public void notifyTemplateCreated(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateA(event);
        }
    }

    public void notifyTemplateUpdated(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateF(event);
        }
    }

    public void notifyTemplateRestored(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateI(event);
        }
    }

    public void notifyTemplateArchived(TemplateVo event) {
        for (TemplateVoListener listener : snapshot()) {
            listener.onTemplateB(event);
        }
    }

    /**
     * 移除模板监听器
     * @param listener 模板监听器
     */
    public void removeListener(TemplateVoListener listener) {
        synchronized (this.listeners) {
            // Null is ignored and remove drops the first entry equal to the listener.
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
