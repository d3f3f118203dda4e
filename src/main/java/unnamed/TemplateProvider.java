/*
 * Gives access to the selected template, finds and replaces templates by position, and creates a
 * download state for each template.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

public interface TemplateProvider {

    TemplateVo getSelectedTemplate();

    int indexOfTemplate(TemplateVo templateVo);

    void setTemplateAt(TemplateVo templateVo, int position);

    TemplateDownloadState createViewState(TemplateVo tem);
}
