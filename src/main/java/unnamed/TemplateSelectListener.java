/*
 * Callback notified with a selected template and its position.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

/**
 * 模板选中监听
 */
public interface TemplateSelectListener {
    void onTemplateSelected(TemplateVo templateVo, int position);
}
