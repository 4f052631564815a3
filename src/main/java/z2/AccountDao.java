package z2;

import java.util.List;

import au.com.dortelio.entity.DbAccountEntity;
import io.reactivex.rxjava3.core.Single;

/**
 * The saved accounts (table tblAccount) that the settings screen lists and switches between.
 */
public interface AccountDao {
    /** Fails with a constraint error when an account with the same id is already saved. */
    void insert(DbAccountEntity account);

    void deleteUser(String id);

    Single<List<DbAccountEntity>> getAccounts();
}
