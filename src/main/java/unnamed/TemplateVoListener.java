/*
 * Declares nine callbacks, onTemplateA through onTemplateI, each handed a single TemplateVo; an
 * implementer must supply all nine, as none has a default body.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

public interface TemplateVoListener {
    void onTemplateA(TemplateVo templateVo);
    void onTemplateB(TemplateVo templateVo);
    void onTemplateC(TemplateVo templateVo);
    void onTemplateD(TemplateVo templateVo);
    void onTemplateE(TemplateVo templateVo);
    void onTemplateF(TemplateVo templateVo);
    void onTemplateG(TemplateVo templateVo);
    void onTemplateH(TemplateVo templateVo);
    void onTemplateI(TemplateVo templateVo);
}
