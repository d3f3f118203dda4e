/*
 * Turns stored template frames into TransactionTemplateVo objects, and forwards the range checks
 * and counts to the template DAO. getTemplates resolves each frame's account through the account
 * service and its category through a three-level lookup. Frames with an account produce type 0,
 * and frames with only a target account produce type 1.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;

import java.util.ArrayList;

public class TransactionTemplateProvider extends DataManagerBridge implements TemplateSource {

    public final FrameSource dao;

    public TransactionTemplateProvider(ServiceContext accountBook) {
        super(accountBook);
        dao = TransDaoFactory.getInstance(accountBook.getBook()).getTemplateDao();
    }

    @Override
    public boolean hasTemplates(int target, long from, long to, double threshold) {
        return dao.canAdvance(target, from, to, threshold);
    }

    @Override
    public ArrayList<TransactionTemplateVo> getTemplates() {
        // Frames are read once per call, while the category and account lookups run once per
        // frame.
        ArrayList<TransactionRecord2> frames = dao.getFrames();
        // The list is sized for every frame, but frames with neither account are skipped, so it
        // can end up shorter.
        ArrayList<TransactionTemplateVo> templates = new ArrayList<>(frames.size());

        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        ItemDao categoryDao = TransDaoFactory.getInstance(accountBook.getBook()).getCategoryDao();

        for (TransactionRecord2 frame : frames) {
            if (frame.getAccount() != null) {
                TransactionTemplateVo template = new TransactionTemplateVo();

                // The child comes from the attachment's trans id, the parent from the child's
                // timestamp, and the grandparent from the parent's timestamp. Each link is
                // attached with setChild, and the template stores the grandparent at the top.
                Attachment child = categoryDao.findById(frame.getAttachment().getTransId());
                CategoryVo childVo = CategoryServiceImpl.toCategoryVo(child);
                Attachment parent = categoryDao.findById(child.getTimestamp());
                CategoryVo parentVo = CategoryServiceImpl.toCategoryVo(parent);
                parentVo.setChild(childVo);
                Attachment grandpa = categoryDao.findById(parent.getTimestamp());
                CategoryVo grandpaVo = CategoryServiceImpl.toCategoryVo(grandpa);
                grandpaVo.setChild(parentVo);

                template.setTriggerTime(frame.getUpdateTime());
                template.setOutAccountVo(accountService.getAccount(frame.getAccount().getAccountId(), false));
                template.setCategoryVo(grandpaVo);
                // Outgoing frames use the rate for both amounts and take the child category's
                // name, read back through parentVo.
                template.setOutMoney(frame.getRate());
                template.setInMoney(frame.getRate());
                template.setType(0);
                template.setName(parentVo.getChild().getName());
                template.setFirstReminderTime(Long.MIN_VALUE);
                templates.add(template);
            } else if (frame.getToAccount() != null) {
                TransactionTemplateVo template = new TransactionTemplateVo();

                Attachment child = categoryDao.findById(frame.getAttachment().getTransId());
                CategoryVo childVo = CategoryServiceImpl.toCategoryVo(child);
                Attachment parent = categoryDao.findById(child.getTimestamp());
                CategoryVo parentVo = CategoryServiceImpl.toCategoryVo(parent);
                parentVo.setChild(childVo);
                Attachment grandpa = categoryDao.findById(parent.getTimestamp());
                CategoryVo grandpaVo = CategoryServiceImpl.toCategoryVo(grandpa);
                grandpaVo.setChild(parentVo);

                template.setTriggerTime(frame.getUpdateTime());
                template.setInAccountVo(accountService.getAccount(frame.getToAccount().getAccountId(), false));
                template.setCategoryVo(grandpaVo);
                // Incoming frames use the exchange rate for both amounts and take the child
                // category's name directly.
                template.setInMoney(frame.getExchangeRate());
                template.setOutMoney(frame.getExchangeRate());
                template.setType(1);
                template.setName(childVo.getName());
                template.setFirstReminderTime(Long.MIN_VALUE);
                templates.add(template);
            }
        }

        return templates;
    }

    @Override
    public int countTemplates(int target, long from, long to, double threshold) {
        // Takes the same four arguments as hasTemplates, but returns the DAO's count from advance
        // instead of a boolean from canAdvance.
        return dao.advance(target, from, to, threshold);
    }
}
