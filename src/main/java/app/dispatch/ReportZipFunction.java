package app.dispatch;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import io.reactivex.rxjava3.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Joins a room's children with the room's sleep checks: each child's sleep list gets the checks
 * whose child id is its id, after any entries it already holds, in the order the checks came.
 */
public final class ReportZipFunction implements BiFunction<List<UserEntity>, List<ReportEntity>, List<UserEntity>> {

    public static final ReportZipFunction ZIP = new ReportZipFunction();

    @Override
    public List<UserEntity> apply(List<UserEntity> children, List<ReportEntity> checks) {
        for (UserEntity child : children) {
            ArrayList<ReportEntity> sleep = child.getSleep() != null ? child.getSleep() : new ArrayList<>();
            for (ReportEntity check : checks) {
                if (Objects.equals(check.getChildId(), child.getId())) {
                    sleep.add(check);
                }
            }
            child.setSleep(sleep);
        }
        return children;
    }
}
