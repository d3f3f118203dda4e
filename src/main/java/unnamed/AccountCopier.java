package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import java.util.List;

/**
 * Copies transactions and the basic data they use (account, category, merchant, project, member)
 * into another account book. The source is the current book (ServiceRegistry.getDefault()); an
 * item the target book already holds under the same name is reused, otherwise it is added there.
 * A copy that cannot be made returns null (or 0 for an id).
 */
public class AccountCopier {

    /** The target book's account of the same name; added there (under the copied parent) when missing. */
    public static AccountVo copyAccount(AccountVo account, AccountBookVo sourceBook, AccountBookVo targetBook) {
        if (account == null) {
            return null;
        }
        AccountDao target = ServiceRegistry.getInstance(targetBook).getAccountService();
        AccountVo found = target.findAccountByName(account.getName());
        if (found != null) {
            return found;
        }
        AccountDao source = ServiceRegistry.getInstance(sourceBook).getAccountService();
        AccountVo sourceAccount = source.getAccount(account.getId(), false);
        if (sourceAccount == null) {
            sourceAccount = account;
        }
        AccountVo copy = new AccountVo();
        copy.setName(sourceAccount.getName());
        copy.setAccountGroupVo(sourceAccount.getAccountGroupVo());
        copy.setCurrencyType(sourceAccount.getCurrencyType());
        copy.setIconName(sourceAccount.getIconName());
        copy.setMemo(sourceAccount.getMemo());
        copy.setHidden(sourceAccount.isHidden());
        copy.setCountedOutAssets(sourceAccount.isCountedOutAssets());
        // A sub-account goes under the target's copy of its parent; a parent is added without its children.
        if (sourceAccount.getParentId() > 0) {
            AccountVo parent = copyAccount(source.getAccount(sourceAccount.getParentId(), false), sourceBook, targetBook);
            if (parent == null) {
                return null;
            }
            copy.setParentId(parent.getId());
        } else {
            copy.setParentId(sourceAccount.getParentId());
        }
        long id = target.insertAccount(copy, targetBook.getGroup());
        return id == 0 ? null : target.getAccount(id, false);
    }

    /** The target book's category of the same name under the same first-level category, added when missing. */
    public static CategoryVo copyCategory(CategoryVo category, AccountBookVo targetBook) {
        if (category == null) {
            return null;
        }
        CategoryDao target = ServiceRegistry.getInstance(targetBook).getCategoryService();
        CategoryDao source = ServiceRegistry.getDefault().getCategoryService();
        CategoryVo sourceCategory = source.findById(category.getId());
        if (sourceCategory == null) {
            sourceCategory = category;
        }
        CategoryVo sourceParent = sourceCategory.getParentId() > 0 ? source.findById(sourceCategory.getParentId()) : null;
        if (sourceParent == null || sourceParent.getDepth() < 1) {
            // A first-level category.
            return copyTopCategory(target, sourceCategory);
        }
        CategoryVo parent = copyTopCategory(target, sourceParent);
        if (parent == null) {
            return null;
        }
        List<CategoryVo> children = target.listChildren(parent.getId());
        if (children != null) {
            for (CategoryVo child : children) {
                if (child.getName().equals(sourceCategory.getName())) {
                    return child;
                }
            }
        }
        long id = target.insertWithNames(parent.getId(), sourceCategory.getName(), sourceCategory.getIconName());
        return id == 0 ? null : target.findById(id);
    }

    public static CategoryVo copyTopCategory(CategoryDao target, CategoryVo sourceTop) {
        CategoryVo found = target.findByName(sourceTop.getName());
        if (found != null && found.getType() == sourceTop.getType() && found.getDepth() == sourceTop.getDepth()) {
            return found;
        }
        // Type 0 is payout (insertByCode), 1 income (insertCategory).
        long id = sourceTop.getType() == 1
                ? target.insertCategory(sourceTop.getName(), sourceTop.getIconName())
                : target.insertByCode(sourceTop.getName(), sourceTop.getIconName());
        return id == 0 ? null : target.findById(id);
    }

    /** The target book's merchant of this name; added with the source merchant's icon and type when missing. */
    public static CorporationVo copyCorporation(String name, long id, AccountBookVo targetBook) {
        CorporationDao target = ServiceRegistry.getInstance(targetBook).getCorporationService();
        CorporationVo found = target.findByName(name);
        if (found != null) {
            return found;
        }
        CorporationVo source = ServiceRegistry.getDefault().getCorporationService().findById(id);
        long newId = source != null ? target.upsertCorporation(source) : target.insertCorporation(name, 2);
        return newId == 0 ? null : target.findById(newId);
    }

    /** The target book's project (tag type 1) of this name, added when missing. */
    public static ProjectVo copyProject(String name, long id, AccountBookVo targetBook) {
        ProjectDao target = ServiceRegistry.getInstance(targetBook).getTagService();
        ProjectVo found = target.getProjectByCode(name);
        return found != null ? found : copyTag(target, name, id, 1);
    }

    /** The target book's member (tag type 2) of this name, added when missing. */
    public static ProjectVo copyMember(String name, long id, AccountBookVo targetBook) {
        ProjectDao target = ServiceRegistry.getInstance(targetBook).getTagService();
        ProjectVo found = target.getProjectByName(name);
        return found != null ? found : copyTag(target, name, id, 2);
    }

    public static ProjectVo copyTag(ProjectDao target, String name, long id, int tagType) {
        TransactionQuery3 tag = ServiceRegistry.getDefault().getTagService().getProjectEntity(id);
        if (tag == null || tag.getLevel() != tagType) {
            tag = new TransactionQuery3(0, name, tagType);
        }
        long newId = target.insertProject(tag);
        return newId == 0 ? null : target.getProjectById(newId);
    }

    /**
     * The two-legged form of a transfer or loan transaction. Each leg holds its own amount (type 3
     * the out amount, type 2 the in amount), so the other amount is read from the leg sharing its
     * number in the source book.
     */
    public static TransactionVo2 toLoanTransaction(TransactionQuery source, TransactionVo trans) {
        double outAmount = trans.getCost();
        double inAmount = trans.getCost();
        String number = trans.getTransNumber();
        TransactionVo other = number == null || number.isEmpty() ? null : source.findTransactionByNumber(number);
        if (other != null && other.getId() != trans.getId()) {
            if (trans.getType() == 2) {
                outAmount = other.getCost();
            } else {
                inAmount = other.getCost();
            }
        }
        return buildTransfer(trans, trans.getToAccount(), trans.getAccount(), outAmount, inAmount);
    }

    /** Saves the transfer of trans through target; the last of count items finishes the batch. */
    public static long copyTransferTransaction(TransactionQuery source, TransactionQuery target, int index, int count, TransactionVo trans) {
        return target.countTransactionsForAccount(toLoanTransaction(source, trans), DeviceInfo.getAppName(), true, index == count - 1);
    }

    /** A transfer request from trans with the given accounts and amounts, as the transaction service saves it. */
    public static TransactionVo2 buildTransfer(TransactionVo trans, AccountVo inAccount, AccountVo outAccount, double outAmount, double inAmount) {
        TransactionVo2 params = new TransactionVo2();
        params.setOutAccount(outAccount);
        params.setOutAmount(outAmount);
        params.setInAccount(inAccount);
        params.setInAmount(inAmount);
        params.setTradeTime(trans.getTradeTime());
        params.setProject(trans.getProject());
        params.setMember(trans.getMember());
        params.setCorporation(trans.getCorporation());
        params.setMemo(trans.getMemo());
        params.setPhotoName(trans.getPhotoName());
        params.setExtraInfo(trans.getExtraInfo());
        params.setSourceKey(trans.getSourceKey());
        return params;
    }
}
