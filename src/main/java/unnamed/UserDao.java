package unnamed;

import com.beltezo.book.db.dao.global.GlobalUserDao;

/**
 * The user table (t_user) of the global database; SqliteUserDao is its SQLite form. transform
 * saves a new user and resolve finds one by name: the global user service calls them as
 * saveLoginAccount and getLoginAccount.
 */
public interface UserDao extends GlobalUserDao {
    NamedRecord transform(NamedRecord user);

    NamedRecord resolve(String name);

    @Override
    default NamedRecord getLoginAccount(String name) {
        return resolve(name);
    }

    @Override
    default NamedRecord saveLoginAccount(NamedRecord user) {
        return transform(user);
    }
}
