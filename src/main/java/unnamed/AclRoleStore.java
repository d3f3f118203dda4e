package unnamed;

import java.util.List;

/**
 * Storage contract for AclRoleRecord entries, looked up by name or id.
 */
public interface AclRoleStore {
     AclRoleRecord findByName(String name);

     boolean existsByName(String name);

     boolean contains(AclRoleRecord syncRecord);

     AclRoleRecord findById(long id);

     List<AclRoleRecord> findAll();

     boolean delete(AclRoleRecord syncRecord);

     int getCount();

     boolean update(AclRoleRecord syncRecord);

     long insert9(AclRoleRecord syncRecord);
}
