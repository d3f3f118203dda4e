package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

/**
 * One step of installing a template (download, book creation, theme), registered with
 * TemplateManager under a fixed key; the dispatcher hands it the template when its phase comes.
 */
public interface TemplateInstaller {

    void install(TemplateVo template);

    /** Called on every install request, before the scheduler runs. */
    void register();
}
