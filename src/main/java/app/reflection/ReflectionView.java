/*
 * Declares the callbacks the reflection presenter and its reply handlers use to push staff lists
 * and save results to the screen.
 */
package app.reflection;

import app.mvp.BaseView;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface ReflectionView extends BaseView {
    void showMembers(List<UserEntity> list);
    void onReflectionSaved(boolean success, ReflectionEntity reflection);

    final class ReflectionViewKt {
        // Default-argument bridge: the reflection always falls back to null
        public static void onReflectionSavedDefault(ReflectionView thiz, boolean success, ReflectionEntity reflection, int mask, Object thiz2) {
            thiz.onReflectionSaved(success, null);
        }
    }
}
