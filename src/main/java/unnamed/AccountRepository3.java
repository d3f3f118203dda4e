/*
 * Forwards user-record requests to the UserDao that the global DAO factory supplies for the same
 * open options: wrapRequest goes to transform and createRequest to resolve.
 */
package unnamed;

import com.beltezo.book.db.dao.global.GlobalDaoFactory;

public class AccountRepository3 extends TransactionalServiceBase implements UserRecordService {
    public UserDao delegate;

    public AccountRepository3(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
        this.delegate = GlobalDaoFactory.getInstance(openOptions).getUserDao();
    }

    @Override
    public NamedRecord wrapRequest(NamedRecord namedRecord) {
        return this.delegate.transform(namedRecord);
    }

    @Override
    public NamedRecord createRequest(String str) {
        return this.delegate.resolve(str);
    }
}
