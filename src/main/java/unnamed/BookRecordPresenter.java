/*
 * Turns stored TransactionSummary rows into BookRecordVo objects and back, and runs record
 * inserts, edits, settlements and deletions through recordDao, while categoryDao supplies each
 * record's type and category row. toVo is the single read path: it copies stored fields, then
 * derives end time, earned interest, amount due, base amount, one extra day of interest and date
 * texts, each step feeding the next. Write methods call closeDatabase() first, optimizeDatabase()
 * in finally and compactDatabase() only after success, logging exceptions instead of throwing.
 * Reads also persist a corrected status through fixStatus once a type 1 record's term has passed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookRecordPresenter extends DataManagerBridge implements BookRecordContract {
    public final static String TAG = "jq4";
    public P2pInvestRecordDao recordDao;

    /**
     * Supplies the type for toVo through getType(parentId), and finds or creates the category row
     * in insertRecord.
     */
    public RecordStore categoryDao;

    public BookRecordPresenter(ServiceContext context) {
        super(context);
        this.recordDao = DaoManager2.getInstance(context.getContext()).getP2pRecordDao();
        this.categoryDao = DaoManager2.getInstance(context.getContext()).getP2pHoldingDao();
    }

    /**
     * Names differ between the types: recordId goes to accountId, bookId to categoryId, categoryId
     * to parentId, periodCount to dayCount, unit to monthCount, startTime to updateTime and status
     * to transactionCount. toVo reverses exactly this mapping, so the two must change together.
     * Type, end time and derived amounts are not stored.
     */
    public final TransactionSummary toEntity(BookRecordVo vo) {
        TransactionSummary recordEntity = new TransactionSummary();
        recordEntity.setAccountId(vo.getRecordId());
        recordEntity.setCategoryId(vo.getBookId());
        recordEntity.setParentId(vo.getCategoryId());
        recordEntity.setName(vo.getNote());
        recordEntity.setBalance(vo.getAmount());
        recordEntity.setBudget(vo.getRate());
        recordEntity.setDayCount(vo.getPeriodCount());
        recordEntity.setMonthCount(vo.getUnit());
        recordEntity.setUpdateTime(vo.getStartTime());
        recordEntity.setTransactionCount(vo.getStatus());
        recordEntity.setRemark(vo.getTag());
        recordEntity.setTotalIncome(vo.getInterest());
        recordEntity.setTotalExpense(vo.getFee());
        recordEntity.setNetAmount(vo.getAnnualRate());
        return recordEntity;
    }

    /**
     * End date text is set only for type 1, or for type 2 at status 2 or 3; otherwise any earlier
     * endDateText stays.
     */
    public final void formatDateTexts(BookRecordVo vo) {
        vo.setStartDateText(DateUtil.formatDateYmd(vo.getStartTime()));
        if (vo.getType() == 1) {
            vo.setEndDateText(DateUtil.formatDateYmd(vo.getEndTime()));
        } else if (vo.getType() == 2) {
            int status = vo.getStatus();
            if (status == 2 || status == 3) {
                vo.setEndDateText(DateUtil.formatDateYmd(vo.getEndTime()));
            }
        }
    }

    /**
     * 删除记录
     */
    @Override
    public boolean deleteRecord(long id) {
        // An id of 0 or below skips the existence check and still attempts deleteById; a positive
        // id with no row returns false without deleting.
        boolean exists = (id > 0) ? recordDao.existsById(id) : true;
        return exists ? recordDao.deleteById(id) : false;
    }

    /**
     * 赎回记录(插入收益记录，并更新或删除释放的份额)
     */
    @Override
    public long settleRecord(BookRecordVo oldVo, BookRecordVo newVo) {
        // oldVo's term is rewritten in days and its interest computed against newVo. A copy of
        // oldVo with status 2 and balance equal to that interest is then inserted, and newVo's row
        // is reduced by the interest or deleted at zero. The inserted id is returned even if the
        // reduction fails; 0 means no insert happened or an exception came first.
        if (oldVo != null && newVo != null) {
            long recordId = 0;
            try {
                closeDatabase();
                /**
                 * 1.先算出收益 interest
                 * 2.标记为赎回状态，插入新的收益记录 balance=interest
                 * 3.释放(余额为零则删除，否则更新balance)
                 */
                //算出收益
                fillPeriodCount(oldVo);
                // calcInterest also overwrites newVo's start and end times with oldVo's.
                double interest = calcInterest(oldVo, newVo);

                oldVo.setStatus(2);//原来的记录标记赎回状态
                //创建新记录
                TransactionSummary newEntity = toEntity(oldVo);
                newEntity.setCreateTime(newVo.getRecordId());
                newEntity.setBalance(interest);//赎回收益
                recordId = recordDao.insert(newEntity);

                boolean result = false;
                if (recordId != 0) {
                    result = true;
                }
                //释放记录(最多变成零，再删除)
                if (result) {
                    // Example: newVo amount 1000 and interest 50 store a balance of 950; an amount
                    // equal to the interest deletes newVo's row instead.
                    double subVal = newVo.getAmount() - interest;
                    double balance = MoneyFormatUtil.toBigDecimal(subVal).doubleValue();
                    if(balance == 0d){
                        result = recordDao.deleteById(newVo.getRecordId());
                    }else{
                        long updatedNum = this.recordDao.updateBalance(newVo.getRecordId(), balance);
                        result = updatedNum > 0;
                    }
                }
                if(result){
                    compactDatabase();
                }
            } catch (Exception e) {
                LogHelper.logDetailed("", "book", TAG, e.toString());
            } finally {
                optimizeDatabase();
            }
            return recordId;
        } else {
            return 0;
        }


    }

    @Override
    public boolean removeRecord(long bookId) {
        // Same pattern as deleteRecord, using the ByRecordId DAO calls with the value passed as
        // bookId.
        boolean exists = (bookId > 0) ? recordDao.existsByRecordId(bookId) : true;
        return exists ? recordDao.deleteByRecordId(bookId) : false;
    }

    @Override
    public int getRecordCount(long accountId) {
        return this.recordDao.countByBookId(accountId);
    }

    @Override
    public BookRecordVo getLatestRecord() {
        TransactionSummary recordEntity = this.recordDao.getLatest();

        return recordEntity != null ? toVo(recordEntity, this.categoryDao.getType(recordEntity.getParentId())) : null;
    }

    @Override
    public List<BookRecordVo> listRecordsByBookId(long id) {
        List<TransactionSummary> recordEntities = this.recordDao.listByBookId(id);
        if (CollectionUtilsKt.isEmptyCollection(recordEntities)){
            return new ArrayList<>(0);
        } else {
            List<BookRecordVo> recordVos = new ArrayList<>(recordEntities.size());
            // Walking backwards lets remove(i) drop status 4 rows without shifting unvisited
            // indexes, and add(0, ...) keeps the DAO's order. The DAO's list itself is modified,
            // and fixStatus may write statuses while listing.
            for(int i = recordEntities.size() - 1; i >= 0; --i) {
                TransactionSummary recordEntity = recordEntities.get(i);
                //状态为4的记录不返回
                if (recordEntity.getTransactionCount() == 4) {
                    recordEntities.remove(i);
                } else {
                    BookRecordVo recordVo = this.toVo(recordEntity, this.categoryDao.getType(recordEntity.getParentId()));
                    this.fixStatus(recordVo);
                    recordVos.add(0, recordVo);
                }
            }
            return recordVos;
        }

    }

    /**
     * 算出单个记录的赎回收益
     */
    public final double calcInterest(BookRecordVo originRecord,BookRecordVo curRecord) {
        // curRecord takes originRecord's dates, so its earned interest spans the origin's term.
        // The share is amount / (amount + earned interest), applied to originRecord's amount.
        // Example: 1050 with 50 earned gives base 1100 and a share near 0.9545, so an origin
        // amount of 100 yields about 95.45 before rounding.
        curRecord.setStartTime(originRecord.getStartTime());
        curRecord.setEndTime(originRecord.getEndTime());
        calcPaidInterest(curRecord, true);//已经获利
        calcBaseAmount(curRecord);//基准额度
        double rate = curRecord.getAmount() / curRecord.getBaseAmount();//比例
        double interest = MoneyFormatUtil.toBigDecimal(originRecord.getAmount() * rate).doubleValue();//最终的利息
        return interest;
    }

    /**
     * Any unit other than 1 or 2 yields 0, which fillEndTime replaces with a fallback date.
     */
    public final long addUnitsToDate(long baseTime, int count, int unit) {
        if (unit == 1) {
            return DateUtil.addDays(baseTime, count);
        } else if (unit == 2) {
            return DateUtil.addMonths(new Date(baseTime), count).getTime();
        }
        return 0;
    }

    //计算结束时间
    public final void fillEndTime(BookRecordVo recordVo) {
        // Type 1 ends at start plus term, falling back to the start day. Type 2 gets an end only
        // at status 2 or 3, falling back to today, and 0 otherwise. Other types keep endTime.
        // Results are cut to midnight.
        int type = recordVo.getType();
        if (type == 1) {
            long time = addUnitsToDate(recordVo.getStartTime(), recordVo.getPeriodCount(), recordVo.getUnit());
            time = time == 0 ? recordVo.getStartTime() : time;
            recordVo.setEndTime(DateUtil.getDayStartDate(time).getTime());//那一天的0点
        } else if (type == 2) {
            int status = recordVo.getStatus();
            if (status == 2 || status == 3) {
                long time = addUnitsToDate(recordVo.getStartTime(), recordVo.getPeriodCount(), recordVo.getUnit());
                time = time == 0 ? DateUtil.getTodayStartMillis() : time;
                recordVo.setEndTime(DateUtil.getDayStartDate(time).getTime());//那一天的0点
            } else {
                recordVo.setEndTime(0);
            }
        }
    }

    /**
     * 根据开始日期和期限计算状态
     */
    public final int calcStatus(long startTime,int count,int unit) {
        // Returns only 1 or 2, and a start after today gives 1. Otherwise the end is start
        // midnight plus count months for unit 2, or days for any other unit, and an end on or
        // before today's midnight gives 2. Example: started 30 days ago with a 30-day term, the
        // end equals today's midnight, so 2.
        long startTimeZeroMillis = DateUtil.getDayStartDate(startTime).getTime();
        int status = 0;
        long todayZeroTimeMillis = DateUtil.getTodayStartMillis();
        if (startTimeZeroMillis <= todayZeroTimeMillis) {//开始日期不能超过todayZeroTimeMillis
            long endTimeZeroMillis;
            if (unit == 2) {
                endTimeZeroMillis =DateUtil.addMonths(new Date( startTimeZeroMillis),count).getTime();
            } else {
                endTimeZeroMillis = DateUtil.addDays(startTimeZeroMillis,count);
            }
            if (endTimeZeroMillis <= todayZeroTimeMillis) {//如果截止日期就是今天，也是已到期的
                status = 2;//已到期
            } else {
                status = 1;//还在结算中
            }
        }else{
            status = 1;//还在结算中
        }
        return status;
    }

    /**
     * 填充天数
     */
    public final void fillPeriodCount(BookRecordVo recordVo) {
        // Discards any month unit; settleRecord and updateRecord depend on this before storing.
        int dayDiff = DateUtil.getDayDiff(DateUtil.getDayStartDate(recordVo.getStartTime()).getTime(), DateUtil.getDayStartDate(recordVo.getEndTime()).getTime());
        recordVo.setUnit(1);//就选择天
        recordVo.setPeriodCount(dayDiff);
    }

    /**
     * Value = amount × days/365 × (rate + annualRate) + interest, rounded. Days are 0 for a start
     * after today. With an end present and status 2 or 3 or needPickNow set, days run from start
     * to end; otherwise they run from start to today plus one. Example: 3650 over 10 days at a
     * combined 0.05 gives 5 plus interest.
     */
    public final void calcPaidInterest(BookRecordVo recordVo,boolean needPickNow) {
        long now = DateUtil.getTodayStartMillis();
        long startTime = DateUtil.getDayStartDate(recordVo.getStartTime()).getTime();
        int tempDayCount = 0;
        if (startTime <= now) {
            long endTime = recordVo.getEndTime();
            if (endTime > 0) {
                int status = recordVo.getStatus();
                if (status == 2 || status == 3 || needPickNow) {
                    //用endDate
                    tempDayCount = DateUtil.getDayDiff(startTime, endTime);
                } else {
                    tempDayCount = DateUtil.getDayDiff(startTime, now);
                    tempDayCount += 1;//算到今天的话还要+1
                }
            } else {//用now
                tempDayCount = DateUtil.getDayDiff(startTime, now);
                tempDayCount += 1;//算到今天的话还要+1
            }
        }
        double value = recordVo.getAmount() * (1.0 * tempDayCount / 365) * (recordVo.getRate() + recordVo.getAnnualRate()) + recordVo.getInterest();
        recordVo.setPaidInterest(MoneyFormatUtil.toBigDecimal(value).doubleValue());
    }

    public final void calcPaidAmount(BookRecordVo recordVo) {
        // Only type 1 gets a value, using calcPaidInterest's formula over the full start-to-end
        // span; other types keep their existing paidAmount.
        if (recordVo.getType() == 1) {
            long startTime = DateUtil.getDayStartDate(recordVo.getStartTime()).getTime();
            int tempDayCount = 0;
            long endTime = recordVo.getEndTime();
            tempDayCount = DateUtil.getDayDiff(startTime, endTime);
            double value = recordVo.getAmount()* (1.0 * tempDayCount / 365)* (recordVo.getRate()+ recordVo.getAnnualRate()) + recordVo.getInterest();
            recordVo.setPaidAmount(MoneyFormatUtil.toBigDecimal(value).doubleValue());
        }
    }

    public final void calcBaseAmount(BookRecordVo recordVo) {
        // Must run after calcPaidInterest, whose result it adds.
        double sumAmount = recordVo.getAmount() + recordVo.getPaidInterest();
        recordVo.setBaseAmount(MoneyFormatUtil.toBigDecimal(sumAmount).doubleValue());
    }

    //取现后最多可以得到的利息
    public final void calcExtraInterest(BookRecordVo recordVo) {
        // Stays 0 unless the start is before today. Type 2 at status 2 or 3 whose end is today or
        // later earns one day at rate alone; otherwise only status 1 earns one day at rate plus
        // annualRate. Example: 36500 at rate 0.01 gives 1.0.
        double extraInterest = 0;
        long startTime = DateUtil.getDayStartDate(recordVo.getStartTime()).getTime();
        long todayStart = DateUtil.getTodayStartMillis();
        final int type = recordVo.getType();
        final int status = recordVo.getStatus();

        if (startTime < todayStart) {//只有开始时间在今天之前才有利息
            //以及只有本期已经结算完且已经到期才有可能多获利
            boolean isyCalcedAndEnded = type== 2 &&
                    (status==2||status==3);
            if (isyCalcedAndEnded) {
                long endTime = DateUtil.getDayStartDate(recordVo.getEndTime()).getTime();
                boolean isAfterToday = endTime >= todayStart;
                if (isAfterToday) {//如果前一期的结束时间在今天之后（包括今天)
                    //取今天，所以只算一天收益
                    double dayInterest = recordVo.getAmount() * recordVo.getRate()/365;
                    double dayCount = 1;
                    extraInterest = dayInterest * dayCount;
                    extraInterest = MoneyFormatUtil.toBigDecimal(extraInterest).doubleValue();
                }
            } else {
                boolean canUse = status==1;
                if (canUse) {
                    double dayInterest = recordVo.getAmount() * (recordVo.getRate()+recordVo.getAnnualRate())/365;
                    double dayCount = 1;//恰好只多了一天的利息
                    extraInterest = dayInterest * dayCount;
                    extraInterest = MoneyFormatUtil.toBigDecimal(extraInterest).doubleValue();
                }
            }
        }

        recordVo.setExtraInterest(extraInterest);
    }

    @Override
    public boolean updateRecord(BookRecordVo newRecord) {
        boolean result = false;
        if (newRecord == null) {
            // 输入参数错误
            return result;
        }
        try {
            closeDatabase();

            if(newRecord.getType()==2
                    && (newRecord.getStatus()==2||newRecord.getStatus()==3)){
                //活期才手动修改结束时间
                fillPeriodCount(newRecord);//重新计算天数
            }

            TransactionSummary newEntity = toEntity(newRecord);
            // For type 1, a missing stored row makes the comparisons below throw; the exception is
            // logged and false returned.
            TransactionSummary oldEntity =  this.recordDao.findById(newRecord.getRecordId());

            boolean shouldSwitchToCalced =false;//是否要转成已到期状态
            if(newRecord.getType()==1){
                boolean statusChanged = (newEntity.getUpdateTime() != oldEntity.getUpdateTime())|| (newEntity.getDayCount() != oldEntity.getDayCount())||(newEntity.getMonthCount() != oldEntity.getMonthCount());
                if(statusChanged){
                    int newStatus = calcStatus(newEntity.getUpdateTime(),newEntity.getDayCount(),newEntity.getMonthCount());
                    newEntity.setTransactionCount(newStatus);
                }
                //修改定期，就要重新计算
                shouldSwitchToCalced = (newEntity.getTransactionCount() == 3 && ((newEntity.getBalance()!=oldEntity.getBalance()||newEntity.getDayCount() != oldEntity.getDayCount()) || (newEntity.getMonthCount() != oldEntity.getMonthCount()) || ((newEntity.getUpdateTime()) != oldEntity.getUpdateTime())));
                if (shouldSwitchToCalced) {
                    newEntity.setTransactionCount(2);//重新结算修改状态
                }
            }
            long myId = this.recordDao.update(newEntity);
            // A nonzero return from update counts as success.
            result  =  myId != 0;
            if(result){
                compactDatabase();
            }

        } catch (Exception e) {
            LogHelper.logDetailed("", "book",TAG, e.toString());
        } finally {
            optimizeDatabase();
        }
        return result;
    }

    public final void fixStatus(BookRecordVo recordVo) {
        // When calcStatus finds the term over, status 2 is written both to the store and to the
        // vo, so reads carry this side effect.
        if (recordVo.getType() == 1) {
            if (recordVo.getStatus() == 1) {//定期结束了但状态没改
                int status = calcStatus(recordVo.getStartTime(),recordVo.getPeriodCount(),recordVo.getUnit());
                if (status == 2) {
                    this.recordDao.updateStatus(recordVo.getRecordId(),2);
                    recordVo.setStatus(2);
                }
            }
        }
    }

    /**
     * 插入新记录
     */
    @Override
    public long insertRecord(BookRecordVo recordVo) {
        // When no category matches the asset name and type, one is created from the asset's name,
        // code and type. On success the passed vo is changed: categoryId is filled and status
        // forced to 1. A null asset throws inside the try, so 0 is returned; 0 also means an
        // insert failed.
        if (recordVo == null) {
            return 0;
        }

        long recordId = 0;
        try {
            closeDatabase();

            AssetRef asset = recordVo.getAsset();
            RecordItem2 item =  this.categoryDao.createEntry(asset.getName(),recordVo.getType());
            long categoryId = 0;
            if (item == null) {
                RecordItem2 newEntity = new RecordItem2();
                newEntity.setName(asset.getName());
                newEntity.setCode(asset.getCode());
                newEntity.setType(recordVo.getType());
                categoryId = this.categoryDao.insertEntry(newEntity);
            } else {
                categoryId = item.getRecordId();
            }

            boolean result = false;
            if (categoryId != 0) {
                recordVo.setCategoryId(categoryId);
                recordVo.setStatus(1);
                TransactionSummary entity = toEntity(recordVo);
                recordId = recordDao.insert(entity);
                result = recordId != 0;
            }
            if(result){
                compactDatabase();
            }
        } catch (Exception e) {
            LogHelper.logDetailed("", "book",TAG, e.toString());
        } finally {
            optimizeDatabase();
        }
        return recordId;
    }

    @Override
    public BookRecordVo getRecordById(long id) {
        TransactionSummary recordEntity = this.recordDao.findById(id);

        BookRecordVo result;
        if (recordEntity != null) {
            result = this.toVo(recordEntity, this.categoryDao.getType(recordEntity.getParentId()));
            this.fixStatus(result);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Type comes from the argument because rows don't store it. fillEndTime must precede the
     * interest and date steps that read endTime, and calcPaidInterest must precede calcBaseAmount.
     */
    public final BookRecordVo toVo(TransactionSummary recordEntity,int type) {
        BookRecordVo recordVo = new BookRecordVo();
        recordVo.setRecordId(recordEntity.getAccountId());
        recordVo.setBookId(recordEntity.getCategoryId());
        recordVo.setCategoryId(recordEntity.getParentId());
        recordVo.setNote(recordEntity.getName());
        recordVo.setAmount(recordEntity.getBalance());
        recordVo.setRate(recordEntity.getBudget());
        recordVo.setPeriodCount(recordEntity.getDayCount());
        recordVo.setUnit(recordEntity.getMonthCount());
        recordVo.setStartTime(recordEntity.getUpdateTime());
        recordVo.setStatus(recordEntity.getTransactionCount());
        recordVo.setTag(recordEntity.getRemark());
        recordVo.setType(type);
        recordVo.setInterest(recordEntity.getTotalIncome());
        recordVo.setFee(recordEntity.getTotalExpense());
        recordVo.setAnnualRate(recordEntity.getNetAmount());

        fillEndTime(recordVo);

        calcPaidInterest(recordVo,false);//已经获利
        calcPaidAmount(recordVo);//到期应得
        calcBaseAmount(recordVo);//基准额度
        calcExtraInterest(recordVo);//额外多得利息
        formatDateTexts( recordVo);
        return recordVo;
    }
}
