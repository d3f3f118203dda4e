/*
 * Creates transaction templates in the current account book and steps timestamps by repeat
 * frequencies. addTemplateWithAccount fills in the account, category, project, member and
 * corporation for a payout (0), income (1) or transfer (3) template. It draws these from
 * preferences and the DAOs in ServiceRegistry and hands the finished TransactionTemplateVo to the
 * template service. createDefaultTemplates picks a fixed set of such templates from the current
 * book's template key. advanceToFuture and rewindToPast move a time forward until it is not before
 * now, or back until it is before now.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.util.Calendar;
import java.util.List;

/**
 * 模板数据工具类
 */
public class TransTemplateUtil {

    /**
     * 在当前账本中添加一条交易模板
     *
     * @param templateName
     *          模板名称
     * @param type
     *          模板交易类型
     * @param category
     *          分类名称
     * @param memo
     *          模板描述
     * @param amount
     *          模板交易金额
     */
    public static void addTemplate(String templateName, int type, String category, String memo, double amount) {
        // A null account sends types 0 and 1 to the preference default account.
        addTemplateWithAccount(templateName, type, category, memo, amount, null);
    }

    // 在当前账本中添加一条交易模板，可指定账户名称
    public static void addTemplateWithAccount(String templateName, int type, String categoryName, String memo, double amount, String account) {

        //获取配置信息
        AccountBookConfig preferenceService = ServiceRegistry.getDefault().getPreferenceService();
        //获取账户\分类\成员\商家\项目等数据
        CategoryDao categoryService = ServiceRegistry.getDefault().getCategoryService();
        // The services are looked up from the default registry on every call, not cached.
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();


        AccountVo in = null;
        AccountVo out = null;
        AccountVo accountVo = null;
        CategoryVo category = null;
        ProjectVo project = null;
        ProjectVo member = null;
        CorporationVo corporation = null;

        TransactionTemplateVo templateVo = null;
        // Payout path. An explicit account name wins over the preference default payout account.
        if (type == 0) {
            //账户,优先级:指定的账户->配置中的默认支出账户
            if (TextUtils.isEmpty(account)) {
                accountVo = preferenceService.getDefaultPayoutAccount();
            } else {
                accountVo = accountService.findAccountByName(account);
            }

            //如果账户不存在,直接选择默认账户
            if (accountVo == null || accountVo.getId() == 0) {
                // An id of 0 counts as missing, so a named account that is not found falls back to
                // AccountVo.createDefault, not to the preference default.
                accountVo = AccountVo.createDefault();
            }

            //选取分类 优先级:指定的分类->默认分类(使用配置中的支出分类id)
            category = categoryService.findByName(categoryName);
            if (category == null) {
                // When no category has the given name, the default category object is kept, but
                // its id is replaced by the preferred payout category's id if one is set.
                category = categoryService.getDefaultCategory();
                CategoryVo tmp = preferenceService.getDefaultPayoutCategory();
                if (tmp != null) {
                    category.setId(tmp.getId());
                }
            }

            project = preferenceService.getDefaultPayoutProject();
            member = preferenceService.getDefaultPayoutMember();
            corporation = preferenceService.getDefaultPayoutCorporation();

        } else if (type == 1) {
            //账户,优先级:指定的账户->配置中的默认收入账户
            if (TextUtils.isEmpty(account)) {
                accountVo = preferenceService.getDefaultIncomeAccount();
            } else {
                accountVo = accountService.findAccountByName(account);
            }

            //如果账户不存在,直接选择默认账户
            if (accountVo == null || accountVo.getId() == 0) {
                accountVo = AccountVo.createDefault();
            }

            //选取分类 优先级:指定的分类->默认分类(使用配置中的收入分类id)
            category = categoryService.findByName(categoryName);
            if (category == null) {
                // The income fallback starts from the transfer category object and then takes the
                // preferred income category's id, when that preference is non-null.
                category = categoryService.getTransferCategory();
                CategoryVo tmp = preferenceService.getDefaultIncomeCategory();
                if (tmp != null) {
                    category.setId(tmp.getId());
                }
            }

            project = preferenceService.getDefaultIncomeProject();
            member = preferenceService.getDefaultIncomeMember();
            corporation = preferenceService.getDefaultIncomeCorporation();
        } else if (type == 3) {
            //根据名字查找转入账户，找不到则不创建模板
            in = accountService.findAccountByName(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_612));
            if (in == null) {
                return;
            }

            // Outbound candidates are the child accounts of parent id 5, with the boolean passed
            // as is. An empty or null list also aborts without adding a template.
            List<AccountVo> accountVos = accountService.listAccountsForParent(5L, false);
            if (accountVos == null || accountVos.isEmpty()) {
                return;
            }

            //转出账户优先选择名为"银行卡"的账户,否则取第一个
            AccountVo bankCard = null;
            // The name match is exact and case-sensitive, and the first match wins. With no match,
            // the first account in the list is used.
            for (AccountVo tmp : accountVos) {
                if (!TextUtils.isEmpty(tmp.getName()) &&
                        "\u94f6\u884c\u5361".equals(tmp.getName())) {
                    bankCard = tmp;
                    break;
                }
            }
            if (bankCard == null) {
                bankCard = accountVos.get(0);
            }

            out = bankCard;
            // Transfers carry no project, member or corporation, so the defaults below always
            // replace these for type 3.
            project = null;
            member = null;
            corporation = null;
        } else {
            // Any type other than 0, 1 or 3 returns silently.
            return;
        }

        //如果项目为空,使用默认对象
        if (project == null || !project.hasId()) {
            // An object without an id is treated like null and replaced by the type-one default.
            project = ProjectVo.createTypeOneDefault();
        }

        //如果成员为空,使用默认对象
        if (member == null || !member.hasId()) {
            member = ProjectVo.createTypeTwoDefault();
        }

        //如果商家为空,使用默认对象
        if (corporation == null || !corporation.hasId()) {
            corporation = CorporationVo.createDefault();
        }

        templateVo = new TransactionTemplateVo();
        templateVo.setName(templateName);
        templateVo.setType(type);
        templateVo.setMemo(memo);
        // The same amount goes into both the out and in money, whatever the type.
        templateVo.setOutMoney(amount);
        templateVo.setInMoney(amount);
        templateVo.setCategoryVo(category);
        templateVo.setCorporationVo(corporation);
        templateVo.setProjectVo(project);
        templateVo.setMemberVo(member);

        if (type == 3) {
            templateVo.setInAccountVo(in);
            templateVo.setOutAccountVo(out);
        } else {
            // For types 0 and 1, accountVo is already non-null with a non-zero id or the default
            // here, and it is used as both the in and the out account.
            if (accountVo.getId() == 0) {
                accountVo = AccountVo.createDefault();
            }
            templateVo.setInAccountVo(accountVo);
            templateVo.setOutAccountVo(accountVo);
        }

        // Persisting is left to the template service; nothing is returned to the caller.
        ServiceRegistry.getDefault().getTransactionTemplateService().addTemplate(templateVo);
    }

    /**
     * 根据当前账本的模板类型创建默认交易模板
     * @return 是否为个人账本创建了默认模板
     *
     */
    public static boolean createDefaultTemplates() {
        // Only the personal branch sets this to true. The other book types still add templates but
        // return false.
        boolean hasDefaultTemplate=false;
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        AccountBookView accountBookService = ServiceRegistry.getDefault().getSettingService();
        String tid = accountBookVo.getAccountBookTemplate();

        // Every branch also requires that the book is not the default book, so the default book
        // gets no templates. setEditable(true) runs before any template is added.
        if(BookTemplateKeys.TYPE_PERSONAL.equalsIgnoreCase(tid)&&!accountBookService.isDefaultBook()){
            //个人账本
            accountBookService.setEditable(true);
            // Personal book: an income template of 10000, a payout of 12 and a transfer of 100.
            // The transfer is skipped inside addTemplateWithAccount if its inbound account or
            // outbound candidates are missing.
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_0),1,BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_1),BaseApplication.context.getString(R.string.trans_common_res_id_609),10000);

            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_3),0,BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_3),BaseApplication.context.getString(R.string.trans_common_res_id_609),12);

            addTemplate(BaseApplication.context.getString(R.string.trans_common_res_id_610),3,BaseApplication.context.getString(R.string.trans_common_res_id_611),BaseApplication.context.getString(R.string.trans_common_res_id_609),100);
            hasDefaultTemplate=true;
        }else if(BookTemplateKeys.TYPE_FAMILY.equalsIgnoreCase(tid)&&!accountBookService.isDefaultBook()){
            accountBookService.setEditable(true);
            // Family templates are all created with amount 0.
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_9), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_9), BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_11), 0);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_12), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_13), BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_14), 0);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_15), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_15), BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_17), 0);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_18), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_19), BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_20), 0);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_21), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_22), BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_23), 0);
            addTemplate(BaseApplication.context.getString(R.string.trans_common_res_id_610), 3, BaseApplication.context.getString(R.string.trans_common_res_id_611), BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_26), 0);
        }else if(BookTemplateKeys.TYPE_TRAVEL.equalsIgnoreCase(tid)&&!accountBookService.isDefaultBook()){
            accountBookService.setEditable(true);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_27), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_28), "", 0);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_29), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_30), "", 0);
        }else if(BookTemplateKeys.TYPE_LOAN.equalsIgnoreCase(tid)&&!accountBookService.isDefaultBook()){
            accountBookService.setEditable(true);
            // Loan templates name their accounts. A name that is not found becomes
            // AccountVo.createDefault rather than the preference default account.
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_31), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_32), "", 0, BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_612));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_34), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_35), "", 0, BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_612));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_37), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_38), "", 0, BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_612));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_40), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_40), "", 0, BaseApplication.context.getString(R.string.trans_common_res_id_286));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_43), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_43), "", 0, BaseApplication.context.getString(R.string.trans_common_res_id_613));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_46), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_47), "", 0, BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_160));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_49), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_49), "", 0, BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_612));
        }else if(BookTemplateKeys.TYPE_COMPANY.equalsIgnoreCase(tid)&&!accountBookService.isDefaultBook()){
            accountBookService.setEditable(true);
            // Company templates mix fixed payouts of 200 and 1000 with incomes of 20 and 1000 tied
            // to named accounts.
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_52), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_53), BaseApplication.context.getString(R.string.trans_common_res_id_609), 200);
            addTemplate(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_55), 0, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_56), BaseApplication.context.getString(R.string.trans_common_res_id_609), 1000);

            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_58), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_59), BaseApplication.context.getString(R.string.trans_common_res_id_609), 20, BaseApplication.context.getString(R.string.trans_common_res_id_613));
            addTemplateWithAccount(BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_62), 1, BaseApplication.context.getString(R.string.TransTemplateUtil_res_id_62), BaseApplication.context.getString(R.string.trans_common_res_id_609), 1000, BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_612));
        }
        return hasDefaultTemplate;
        }

    /**
     * 从某个时间不断前进一个周期直到时间点处于未来
     *
     * @param frequencyMode 频率模式: 0 不变, 1 每天, 2 每周, 3 每月, 4 每年,
     *                      5 每两周, 6 每季度, 7 每半年, 8 每个工作日
     * @param time 起始时间
     *
     * @return 前进后的时间; 其他模式下如果时间已经过去则返回Long.MAX_VALUE, 意思就是永远也不会触发了
     *
     */
    public static long advanceToFuture(int frequencyMode, long time) {
        // now is read once, so the loop target does not move while stepping.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.setTimeInMillis(time);

        // Each loop stops at the first step not earlier than now, and a time already at or after
        // now returns unchanged. Example: daily mode with time at yesterday 09:00 and now at today
        // 08:00 takes one step, to today 09:00. Mode 0 returns the time unchanged even when it is
        // in the past.
        switch (frequencyMode) {
            case 1:
                while ((time < now)) {
                    calendar.add(Calendar.DATE, 1);
                    time = calendar.getTimeInMillis();
                }

                break;
            case 5:
                while (time < now) {
                    // Adding to WEEK_OF_MONTH on a GregorianCalendar moves by whole weeks (7 days
                    // each), so 2 here is 14 days.
                    calendar.add(Calendar.WEEK_OF_MONTH, 2);
                    time = calendar.getTimeInMillis();
                }

                break;
            case 2: {
                while (time < now) {
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    time = calendar.getTimeInMillis();
                }

                break;
            }
            case 8: {
                // Weekend days are skipped even when time is already in the future, so a future
                // Saturday moves on to Monday. The day of week is taken in the calendar's default
                // time zone.
                int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
                while ((time < now) || (dayForWeek == Calendar.SATURDAY)
                        || (dayForWeek == Calendar.SUNDAY)) {
                    calendar.add(Calendar.DATE, 1);
                    dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 3: {
                while (time < now) {
                    // Month steps clamp the day: Jan 31 plus one month gives Feb 28 (or 29), and
                    // later steps keep the clamped day because the same calendar is reused.
                    calendar.add(Calendar.MONTH, 1);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 6: {
                while (time < now) {
                    calendar.add(Calendar.MONTH, 3);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 7: {
                while (time < now) {
                    calendar.add(Calendar.MONTH, 6);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 4: {
                while (time < now) {
                    calendar.add(Calendar.YEAR, 1);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 0:
                break;
            default:
                // 其他模式: 如果时间已经过去, 则永远不能再次触发
                if (time > now) {
                    return time;
                } else {
                    return Long.MAX_VALUE; // 永远不会触发
                }
        }

        return time;
    }

    /**
     * 从某个未来时间点不断回溯一个周期直到时间点处于当前时刻之前
     *
     * @param frequencyMode 频率模式: 0 不变, 1 每天, 2 每周, 3 每月, 4 每年,
     *                      5 每两周, 6 每季度, 7 每半年, 8 每个工作日
     * @param time 被回溯的起始时间
     *
     * @return 回溯后的时间; 其他模式下如果时间不早于当前时刻则原样返回, 否则返回Long.MAX_VALUE
     *
     */
    public static long rewindToPast(int frequencyMode, long time) {
        // Mirrors advanceToFuture but stops at the first step strictly before now. A time already
        // before now returns unchanged.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.setTimeInMillis(time);

        switch (frequencyMode) {
            case 1:
                while ((time >= now)) {
                    calendar.add(Calendar.DATE, -1);
                    time = calendar.getTimeInMillis();
                }

                break;
            case 5:
                while (time >= now) {
                    calendar.add(Calendar.WEEK_OF_MONTH, -2);
                    time = calendar.getTimeInMillis();
                }

                break;
            case 2: {
                while (time >= now) {
                    calendar.add(Calendar.WEEK_OF_MONTH, -1);
                    time = calendar.getTimeInMillis();
                }

                break;
            }
            case 8: {
                // Steps back a day at a time until the time is before now and also falls on a
                // weekday, so a past Sunday moves back to Friday.
                int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
                while ((time >= now) || (dayForWeek == Calendar.SATURDAY)
                        || (dayForWeek == Calendar.SUNDAY)) {
                    calendar.add(Calendar.DATE, -1);
                    dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 3: {
                while (time >= now) {
                    calendar.add(Calendar.MONTH, -1);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 6: {
                while (time >= now) {
                    calendar.add(Calendar.MONTH, -3);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 7: {
                while (time >= now) {
                    calendar.add(Calendar.MONTH, -6);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 4: {
                while (time >= now) {
                    calendar.add(Calendar.YEAR, -1);
                    time = calendar.getTimeInMillis();
                }
                break;
            }
            case 0:
                break;
            default:
                // Unknown modes return a time at or after now unchanged. An earlier time gives
                // Long.MAX_VALUE.
                if (time >= now) {
                    return time;
                } else {
                    return Long.MAX_VALUE; // 永远不会触发
                }
        }

        return time;
    }

}
