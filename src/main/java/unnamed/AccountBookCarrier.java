package unnamed;

import com.beltezo.book.exception.AccountBookCarryException;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;

/**
 * 账本结转
 * 
 *
 */
public interface AccountBookCarrier {
	
	/**
	 * Receives progress reports while carryOver runs. The range of progress values is set by the
	 * implementation.
	 */
	public interface CarryOverCallback {
		void onProgress(int progress);
	}
	/**
	 * @param book 账本Vo
	 * @param callback 回调接口
	 * @param name 账本名称
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
	 * @throws AccountBookCarryException
	 * @throws AclPermissionException
	 */
	void carryOver(AccountBookVo book, CarryOverCallback callback, String name, long beginDate, long endDate) throws AccountBookCarryException, AclPermissionException;
}
