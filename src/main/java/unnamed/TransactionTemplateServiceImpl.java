package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.service.TransactionTemplateService;
import com.beltezo.data.db.dao.SortBy;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved transaction templates of the book (t_transaction_template through ScheduledTaskStore,
 * TransactionTemplateDao3). A template row stands in TransactionRecord2 as the DAO fills it: startTime =
 * id, note = name, time = created time, rate = buyer money, exchangeRate = seller money, projectId = last
 * update time, account/toAccount = buyer/seller account, attachment = category (buyer category for income,
 * seller category otherwise), member = corporation, merchant = project, location = member, flag = repeat
 * type, updateTime = first reminder time, syncStatus = created source, sign = group, imagePath = changed log.
 */
public class TransactionTemplateServiceImpl extends DataManagerBridge implements TransactionTemplateService {
    public ScheduledTaskStore templateDao;

    public TransactionTemplateServiceImpl(ServiceContext context) {
        super(context);
        templateDao = TransDaoFactory.getInstance(context.getOpenOptions()).getScheduledTaskDao();
    }

    /** Writes the new orders in one transaction. */
    @Override
    public void updateTemplateOrder(LongSparseArray<Integer> orders) {
        try {
            beginTransaction();
            for (int i = 0, size = orders.size(); i < size; i++) {
                templateDao.updateOrdered(orders.keyAt(i), orders.valueAt(i));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        notifyDataChanged("updateTransactionTemplate");
    }

    /** Saves a new template; the vo takes the new id. */
    @Override
    public boolean addTemplate(TransactionTemplateVo templateVo) {
        long id = templateDao.addTemplate(toRecord(templateVo));
        templateVo.setId(id);
        notifyDataChanged("addTransactionTemplate");
        return id != 0; // ids the book hands out are negative (DbIdGenerator.nextSeedValue)
    }

    /** Deletes the template of that name; false when none has it. */
    @Override
    public boolean deleteTemplateByName(String name) {
        TransactionRecord2 record = templateDao.findByName(name);
        return record != null && record.getStartTime() != 0 && deleteTemplateById(record.getStartTime());
    }

    /** The most recently created template, or null when there is none. */
    @Override
    public TransactionTemplateVo getDefaultTemplate() {
        TransactionRecord2 latest = null;
        for (TransactionRecord2 record : templateDao.listTemplates(SortBy.SORT_BY_ORDER)) {
            if (latest == null || record.getTime() > latest.getTime()) {
                latest = record;
            }
        }
        return toVo(latest);
    }

    /** All templates in the user's order. */
    @Override
    public List<TransactionTemplateVo> listTemplates() {
        return toVos(templateDao.listTemplates(SortBy.SORT_BY_ORDER));
    }

    @Override
    public TransactionTemplateVo getTemplateById(long id) {
        return toVo(templateDao.findById(id));
    }

    @Override
    public TransactionTemplateVo getTemplateByName(String name) {
        TransactionRecord2 record = templateDao.findByName(name);
        // The dao answers an empty record (no id) when no template has the name; the callers look for null.
        return record == null || record.getStartTime() == 0 ? null : toVo(record);
    }

    @Override
    public boolean updateTemplate(TransactionTemplateVo templateVo) {
        boolean result = templateDao.update(toRecord(templateVo));
        notifyDataChanged("updateTransactionTemplate");
        return result;
    }

    /** The templates that carry a reminder. */
    @Override
    public List<TransactionTemplateVo> listAllTemplates() {
        return toVos(templateDao.listPendingReminders());
    }

    @Override
    public boolean deleteTemplateById(long id) {
        boolean result = templateDao.delete(id);
        notifyDataChanged("deleteTransactionTemplate");
        return result;
    }

    public final List<TransactionTemplateVo> toVos(List<TransactionRecord2> records) {
        List<TransactionTemplateVo> vos = new ArrayList<>(records.size());
        for (TransactionRecord2 record : records) {
            vos.add(toVo(record));
        }
        return vos;
    }

    /** Null in gives null out. */
    public static TransactionTemplateVo toVo(TransactionRecord2 record) {
        if (record == null) {
            return null;
        }
        TransactionTemplateVo vo = new TransactionTemplateVo();
        vo.setId(record.getStartTime());
        vo.setName(record.getNote());
        vo.setCreatedTime(record.getTime());
        vo.setLastUpdateTime(record.getProjectId());
        vo.setMemo(record.getMemo());
        vo.setType(record.getType());
        vo.setOutMoney(record.getRate());
        vo.setInMoney(record.getExchangeRate());
        vo.setOutAccountVo(toAccountVo(record.getAccount()));
        vo.setInAccountVo(toAccountVo(record.getToAccount()));
        CategoryVo categoryVo = CategoryServiceImpl.toCategoryVo(record.getAttachment());
        vo.setCategoryVo(categoryVo);
        vo.setCorporationVo(CorporationServiceImpl.toCorporationVo(record.getMember()));
        vo.setProjectVo(TagServiceImpl.toProjectVo(record.getMerchant()));
        vo.setMemberVo(TagServiceImpl.toProjectVo(record.getLocation()));
        vo.setRepeatType(record.getFlag());
        vo.setFirstReminderTime(record.getUpdateTime());
        vo.setCreatedSource(record.getSyncStatus());
        vo.setGroup(record.getSign());
        vo.setChangedLog(record.getImagePath());
        return vo;
    }

    public static AccountVo toAccountVo(TransSummary account) {
        if (account == null) {
            return null;
        }
        AccountVo accountVo = new AccountVo();
        accountVo.setId(account.getAccountId());
        accountVo.setName(account.getAccountName());
        accountVo.setCurrencyType(account.getCategoryName());
        return accountVo;
    }

    /** The row TransactionTemplateDao3 writes: ids of the account, category, corporation, project and member. */
    public static TransactionRecord2 toRecord(TransactionTemplateVo vo) {
        TransactionRecord2 record = new TransactionRecord2();
        record.setStartTime(vo.getId());
        record.setServerId(vo.getId());
        record.setNote(vo.getName());
        record.setTime(vo.getCreatedTime());
        record.setProjectId(vo.getLastUpdateTime());
        record.setMemo(vo.getMemo());
        record.setType(vo.getType());
        record.setRate(vo.getOutMoney());
        record.setExchangeRate(vo.getInMoney());
        TransSummary account = new TransSummary();
        account.setAccountId(vo.getOutAccountVo() == null ? 0 : vo.getOutAccountVo().getId());
        record.setAccount(account);
        TransSummary toAccount = new TransSummary();
        toAccount.setAccountId(vo.getInAccountVo() == null ? 0 : vo.getInAccountVo().getId());
        record.setToAccount(toAccount);
        long categoryId = vo.getCategoryVo() == null ? 0 : CategoryVo.getLeafCategory(vo.getCategoryVo()).getId();
        // Income (type 1) keeps its category in the buyer column, every other type in the seller column.
        if (vo.getType() == 1) {
            record.setFee(categoryId);
        } else {
            record.setTagId(categoryId);
        }
        BookInfo corporation = new BookInfo();
        corporation.setBookId(vo.getCorporationVo() == null ? 0 : vo.getCorporationVo().getId());
        record.setMember(corporation);
        TransactionQuery3 project = new TransactionQuery3();
        project.setAccountId(vo.getProjectVo() == null ? 0 : vo.getProjectVo().getId());
        record.setMerchant(project);
        TransactionQuery3 member = new TransactionQuery3();
        member.setAccountId(vo.getMemberVo() == null ? 0 : vo.getMemberVo().getId());
        record.setLocation(member);
        record.setFlag(vo.getRepeatType());
        record.setUpdateTime(vo.getFirstReminderTime());
        record.setSyncStatus(vo.getCreatedSource());
        record.setSign(vo.getGroup());
        record.setImagePath(vo.getChangedLog());
        return record;
    }
}
