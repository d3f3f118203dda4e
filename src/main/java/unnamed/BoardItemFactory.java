/*
 * Builds the loaders that fill each part of a bottom-board entry of type super_transaction: an
 * icon, the template name, the template's period title and an amount loader. Each create method
 * first validates the bean. Except for the icon, it then looks up the transaction-list template
 * whose id equals the bean's id. The lookup uses a list cached on one shared instance, filled from
 * the template store when that instance is built. Only createNameItem reloads the list once when a
 * lookup misses.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.loader.SuperTransAmountLoader;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import android.content.Context;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.book.db.model.TransactionListTemplateVo;

import java.util.List;

/**BottomBoard每个条目工厂类
 */
public class BoardItemFactory {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so a thread that sees it
     * non-null also sees the fully built instance.
     */
    public volatile static BoardItemFactory sInstance;
    public List<TransactionListTemplateVo> templates;
    public BoardItemFactory() {
        templates = loadTemplates();
    }

    public static BoardItemFactory getInstance() {
        if (sInstance == null) {
            synchronized (TimeSpanProvider.class) {
                if (sInstance == null) {
                    sInstance = new BoardItemFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Precondition for every create method: a non-null bean, a type of exactly super_transaction
     * and a non-empty create time; anything else throws IllegalArgumentException.
     */
    public final void validateBean(BottomBoardBean bean) {
        if (bean == null) {
            throw new IllegalArgumentException("BottomBoardBean must not be null");
        }

        if (!"super_transaction".equals(bean.getType())) {
            throw new IllegalArgumentException("Error type for this factory.");
        }

        if (TextUtils.isEmpty(bean.getCreateTime())) {
            throw new IllegalArgumentException("create must not be empty");
        }
    }

    public BottomBoardLoader createIconItem(Context context, BottomBoardBean bean) {
        validateBean(bean);
        return new SimpleIconLoader(context, R.drawable.icon_template_item);
    }

    public BottomBoardLoader createNameItem(BottomBoardBean bean) {
        validateBean(bean);
        TransactionListTemplateVo templateVo = findTemplate(bean, templates, null);
        if(templateVo != null) {
            return new ConstantLoader(templateVo.getName());
        }
        // On a miss the cached list is reloaded from the store and searched once more; a second
        // miss throws.
        templates = loadTemplates();
        templateVo = findTemplate(bean, templates,templateVo);
        if(templateVo != null) {
            return new ConstantLoader(templateVo.getName());
        }
        throw new IllegalArgumentException("bean:" + bean + "  can't find the template.");
    }

    /**
     * The title comes from the template's period type together with its begin and end times.
     */
    public final String formatPeriod(TransactionListTemplateVo template) {
        return DateRangeUtils.getPeriodTitle(template.getTimePeriodType(), template.getBeginTime(), template.getEndTime());
    }

    public BottomBoardLoader createPeriodItem(BottomBoardBean bean) {
        validateBean(bean);
        // Unlike createNameItem, a miss here throws without reloading the cached list.
        TransactionListTemplateVo templateVo = findTemplate(bean, templates, null);
        if (templateVo == null) {
            throw new IllegalArgumentException("bean:" + bean + "  can't find the template.");
        }
        return new ConstantLoader(formatPeriod(templateVo));
    }

    public BottomBoardLoader createTemplateItem(BottomBoardBean bean) {
        validateBean(bean);
        TransactionListTemplateVo templateVo = findTemplate(bean, templates, null);
        if (templateVo == null) {
            throw new IllegalArgumentException("bean:" + bean + "  can't find the template.");
        }

        return new SuperTransAmountLoader(templateVo);
    }

    /**
     * Linear scan returning the first template whose id equals the bean's id read through
     * Long.valueOf, or backupTemplate when nothing matches or the list is empty.
     */
    public final TransactionListTemplateVo findTemplate(BottomBoardBean bean, List<TransactionListTemplateVo> templateVos,TransactionListTemplateVo backupTemplate) {
        TransactionListTemplateVo templateVo = backupTemplate;
        long templateId = Long.valueOf(bean.getId());
        for (TransactionListTemplateVo item : templateVos) {
            if (item.getId() == templateId) {
                templateVo = item;
                break;
            }
        }
        return templateVo;
    }

    /**
     * 获取所有流水列表模板
     */
    public List<TransactionListTemplateVo> loadTemplates() {
        // Clears the store when it already holds templates, otherwise turns sync on, then reads
        // all templates; the result also replaces the templates field.
        SuperTransTemplateStore transactionTemplateService = ServiceRegistry.getInstance().getSuperTransactionTemplateService();
        if (transactionTemplateService.hasTemplates()) {
            transactionTemplateService.clearTemplates();
        } else {
            transactionTemplateService.setSyncEnabled(true);
        }
        templates = transactionTemplateService.getAllTemplates();
        return templates;
    }
}
