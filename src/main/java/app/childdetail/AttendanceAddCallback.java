/*
 * Handles the server's reply to adding a child to the attendance list and turns its result code
 * into a text about the stored user. Both failure and response first hide the progress indicator
 * of the presenter's current view. That view is read at call time, so a detached (null) view is
 * skipped. The reply's text is always shown through the view's showError, whether it reports
 * success or that the child is already attending.
 */
package app.childdetail;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import app.mvp.BaseView;
import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class AttendanceAddCallback extends ApiCallback<BaseEntity> {
    public final Context context;
    public final ChildDetailPresenter presenter;
    /**
     * Only its name is used, as the single format argument of either message.
     */
    public final UserEntity user;

    public AttendanceAddCallback(ChildDetailPresenter presenter, Context context, UserEntity user) {
        this.presenter = presenter;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView baseView = this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView baseView = this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
        Object body = response.body();
        // A missing body shows the HTTP status message instead and skips result handling; Retrofit
        // leaves the body null for non-2xx responses.
        if (body == null) {
            if (baseView != null) {
                baseView.showError(response.message());
            }
            return;
        }
        Intrinsics.checkNotNull(body);
        String result = ((BaseEntity) body).getResult();
        // Any result other than the two known codes leaves this empty, and the empty text still
        // reaches showError below.
        String message = "";
        if (Intrinsics.areEqual(result, "already_attending")) {
            Locale US = Locale.US;
            Context context = this.context;
            String template = context.getString(R.string.err_child_already_attending);
            Intrinsics.checkNotNullExpressionValue(template, "ctx.getString(R.string.e\u2026_child_already_attending)");
            // Locale.US makes the formatting independent of the device locale; the template
            // receives one argument, the user's name.
            message = String.format(US, template, Arrays.copyOf(new Object[]{this.user.getName()}, 1));
            Intrinsics.checkNotNullExpressionValue(message, "format(locale, format, *args)");
        } else if (Intrinsics.areEqual(result, "recorded")) {
            Locale US = Locale.US;
            Context context = this.context;
            String template = context.getString(R.string.msg_added_to_attendance_list);
            Intrinsics.checkNotNullExpressionValue(template, "ctx.getString(R.string.m\u2026added_to_attendance_list)");
            message = String.format(US, template, Arrays.copyOf(new Object[]{this.user.getName()}, 1));
            Intrinsics.checkNotNullExpressionValue(message, "format(locale, format, *args)");
        }
        BaseView baseView2 = this.presenter.view;
        if (baseView2 != null) {
            baseView2.showError(message);
        }
    }
}
