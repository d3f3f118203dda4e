/*
 * Mutable record with plain getters and setters for each field. A second group of setters stores
 * import-history values into the same fields, so import data is read back through the general
 * getters.
 */
package unnamed;

public class TradeRecordBean {
	public long createTime;

	public String title;

	public long templateId;

	public int state;

	public long amount;

	public String name;

	public int type;

	/**
	 * Starts at 0 until set.
	 */
	public int flags = 0;

	public String description;

	public long getCreateTime() {
		return createTime;
	}
	public String getTitle() {
		return title;
	}
	public long getTemplateId() {
		return templateId;
	}
	public int getState() {
		return state;
	}
	public long getAmount() {
		return amount;
	}
	public String getName() {
		return name;
	}
	public int getType() {
		return type;
	}
	public int getFlags() {
		return flags;
	}
	public String getDescription() {
		return description;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	// t_import_history forms (ImportHistoryImpl's columns): source = mymoneyId, importTime =
	// importedTime, transactionCount = importTransNum, importType = platform, bookId = bindingId.
	public void setSource(String source) {
		// These aliases overwrite the fields the plain setters use, so setImportTime(t) makes
		// getAmount() return t and setTransactionCount(n) makes getState() return n.
		this.name = source;
	}
	public void setImportTime(long importTime) {
		this.amount = importTime;
	}
	public void setTransactionCount(int transactionCount) {
		this.state = transactionCount;
	}
	public void setImportType(int importType) {
		this.type = importType;
	}
	public void setBookId(long bookId) {
		// The book id lands in createTime, so getCreateTime returns it after this call.
		this.createTime = bookId;
	}
}
