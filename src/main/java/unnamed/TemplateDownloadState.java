/*
 * Mutable per-template state shared across threads: a progress tracker, a message, a numeric state
 * and flags. Every field is volatile, so a write on one thread is seen by readers on others, but
 * updates to several fields together are not atomic.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.book.templatemarket.model.TemplateVo;

/**
 * 模版商店页面的模版信息包装类
 *
 */
public class TemplateDownloadState {
    //模版
    public volatile TemplateVo template;

    public volatile ChartOptions progressTracker;
    public volatile String message = "";

    /**
     * Stays -1 until setState is first called.
     */
    public volatile int state = -1;

    //状态为3时置为true
    public volatile boolean downloaded;
    //状态为7时置为true
    public volatile boolean applied;
    public volatile boolean selected;

    public TemplateDownloadState(TemplateVo templateVo) {
        this.template = templateVo;
        this.progressTracker = new ChartOptions();
    }

    public ChartOptions getProgressTracker() {
        return progressTracker;
    }

    public int getState() {
        return state;
    }

    public TemplateVo getTemplate() {
        return template;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * A null argument is ignored, keeping the tracker created in the constructor or set earlier.
     */
    public void setProgressTracker(@NonNull ChartOptions progressTracker) {
        if (progressTracker != null) {
            this.progressTracker = progressTracker;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * State 3 sets downloaded and state 7 sets applied; neither flag is cleared here, so after
     * state 3 and then state 7 both stay true.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 3) {
            downloaded = true;
        } else if (state == 7) {
            applied = true;
        }
    }
}
