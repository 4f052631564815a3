package dispatch;

import au.com.dortelio.entity.FormBuilderEntity;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Fallback of the parent menu's forms request: a failure gives no forms.
 */
public final class FormBuilderMapper implements Function<Throwable, List<FormBuilderEntity>> {
    public static final FormBuilderMapper INSTANCE = new FormBuilderMapper();

    @Override
    public List<FormBuilderEntity> apply(Throwable error) {
        return new ArrayList<>();
    }
}
