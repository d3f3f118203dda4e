/*
 * Wraps either a plain text message or a transaction template as one entry with a selection flag.
 * Each constructor sets only one of text and template, so isMessage is true only for a text entry.
 * isEmpty holds only when the wrapped value was null.
 */
package unnamed;

import com.beltezo.book.R;
import com.beltezo.book.db.model.TransactionTemplateVo;

public class TemplateWrapper {
    public String text;
    public TransactionTemplateVo template;
    public boolean selected;

    public TemplateWrapper(String text) {
        this.text = text;
    }

    public TemplateWrapper(TransactionTemplateVo template) {
        this.template = template;
    }

    public String getText() {
        return text;
    }

    /**
     * Maps a transaction type code to a localized string from BaseApplication.context. Code 2 and
     * any unknown code share one resource, and code 3 uses a resource from com.beltezo.book.R
     * rather than the base library's R class.
     */
    public String getTypeLabel(int type) {
        String label;
        switch (type) {
            case 0:
                label = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
                break;
            case 1:
                label = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
                break;
            case 2:
            default:
                label = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.TransType_res_id_2);
                break;
            case 3:
                label = BaseApplication.context.getString(R.string.trans_common_res_id_144);
        }

        return label;
    }

    public TransactionTemplateVo getTemplate() {
        return template;
    }

    public boolean isEmpty() {
        return text == null && template == null;
    }

    public boolean isMessage() {
        boolean result;
        if (text != null && template == null) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
