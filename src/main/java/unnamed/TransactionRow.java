package unnamed;

/**
 * One row of t_transaction as TransactionDaoImpl reads and writes it. The out side is the buyer
 * columns (buyerAccountPOID, sellerCategoryPOID, buyerMoney), the in side the seller columns
 * (sellerAccountPOID, buyerCategoryPOID, sellerMoney); relation holds the number that pairs the
 * two legs of a transfer. Category, accounts, corporation, project and member come back filled
 * from their tables when the row is read with its joins.
 */
public class TransactionRow {
    public long id;
    public int type;
    public long tradeTime;
    public long createTime;
    public long modifyTime;
    public String memo;
    public String photoName;
    public double cost;
    public double currencyCost;
    public String currencyType;
    public String transNumber;
    public String sourceKey;
    public String extraInfo;
    public String uniqueKey;
    public boolean autoImported;
    public long inCategoryId;
    public long outCategoryId;
    public String sourceName;
    public long originalTradeTime;
    public Attachment category = new Attachment();
    public TransSummary outAccount = new TransSummary();
    public TransSummary inAccount = new TransSummary();
    public BookInfo corporation = new BookInfo();
    public TransactionQuery3 project;
    public TransactionQuery3 member;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getCurrencyCost() {
        return currencyCost;
    }

    public void setCurrencyCost(double currencyCost) {
        this.currencyCost = currencyCost;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getTransNumber() {
        return transNumber;
    }

    public void setTransNumber(String transNumber) {
        this.transNumber = transNumber;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public boolean isAutoImported() {
        return autoImported;
    }

    public void setAutoImported(boolean autoImported) {
        this.autoImported = autoImported;
    }

    public void setInCategoryId(long inCategoryId) {
        this.inCategoryId = inCategoryId;
    }

    public void setOutCategoryId(long outCategoryId) {
        this.outCategoryId = outCategoryId;
    }

    public Attachment getCategory() {
        return category;
    }

    public TransSummary getOutAccount() {
        return outAccount;
    }

    public void setOutAccount(TransSummary outAccount) {
        this.outAccount = outAccount;
    }

    public TransSummary getInAccount() {
        return inAccount;
    }

    public void setInAccount(TransSummary inAccount) {
        this.inAccount = inAccount;
    }

    public BookInfo getCorporation() {
        return corporation;
    }

    public void setCorporation(BookInfo corporation) {
        this.corporation = corporation;
    }

    public TransactionQuery3 getProject() {
        return project;
    }

    public void setProject(TransactionQuery3 project) {
        this.project = project;
    }

    public TransactionQuery3 getMember() {
        return member;
    }

    public void setMember(TransactionQuery3 member) {
        this.member = member;
    }

    // The names the importer (ImportTransactionServiceImpl) uses. relation = transNumber; the
    // payout category is the seller-side one (outCategoryId), the income category the buyer side;
    // sourceName is ffrom; the original trade time is kept on the object only.

    public void setCreatedTime(long createdTime) {
        this.createTime = createdTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifyTime = modifiedTime;
    }

    public void setPayoutCategoryId(long categoryId) {
        this.outCategoryId = categoryId;
    }

    public void setIncomeCategoryId(long categoryId) {
        this.inCategoryId = categoryId;
    }

    public void setRelationId(String relationId) {
        this.transNumber = relationId;
    }

    public void setCode(String currencyCode) {
        this.currencyType = currencyCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getOriginalTradeTime() {
        return originalTradeTime;
    }

    public void setOriginalTradeTime(long originalTradeTime) {
        this.originalTradeTime = originalTradeTime;
    }
}
