/*
 * Drives the child detail view: it reports note-saving outcomes, formats durations as hours and
 * minutes, and forwards the centre's info entry. Every callback reads the current view from
 * BasePresenter at call time and does nothing when it is null. Outcomes reach the view as message
 * resources, an empty state or an info entity.
 */
package app.childdetail;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.smartplayel.R;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChildDetailPresenter extends BasePresenter<ChildDetailView> {
    /**
     * Only a body whose result is "recorded" counts as success; it clears the view with showEmpty
     * and shows the note-added message. A missing body or any other result shows the failure
     * message instead. A transport failure only hides progress after the base handling.
     */
    public final ApiCallback<BaseEntity> noteCallback = new ApiCallback<BaseEntity>() {

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            super.onFailure(call, t);
            BaseView baseView = ChildDetailPresenter.this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }
        }

        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            BaseView baseView = ChildDetailPresenter.this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }
            Object body = response.body();
            if (body != null) {
                Intrinsics.checkNotNull(body);
                if (Intrinsics.areEqual(((BaseEntity) body).getResult(), "recorded")) {
                    ChildDetailView baseView2 = ChildDetailPresenter.this.view;
                    if (baseView2 != null) {
                        baseView2.showEmpty();
                    }
                    BaseView baseView3 = ChildDetailPresenter.this.view;
                    if (baseView3 != null) {
                        baseView3.showMessage(R.string.msg_note_added);
                        return;
                    }
                    return;
                }
            }
            BaseView baseView4 = ChildDetailPresenter.this.view;
            if (baseView4 != null) {
                baseView4.showMessage(R.string.err_note_add_fails);
            }
        }
    };

    /**
     * Splits millis into whole hours and the remaining whole minutes, dropping seconds. For
     * example, 3,900,000 ms gives 1 hour and 5 minutes, so "01<hour> 05<min>". 1,800,000 ms gives
     * "30<min> " with a trailing space, and 7,200,000 ms gives "02<hour> ". Anything under one
     * minute gives the empty string.
     */
    public final String formatDuration(Context ctx, long millis) {
        Object[] objArr;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        long hours = timeUnit.toHours(millis);
        // Subtracting the hours' worth of minutes leaves a value from 0 to 59.
        long minutes = timeUnit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        String string = ctx.getString(R.string.min);
        Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.min)");
        String string2 = ctx.getString(R.string.hour);
        Intrinsics.checkNotNullExpressionValue(string2, "ctx.getString(R.string.hour)");
        if (hours == 0) {
            if (minutes == 0) {
                return "";
            }
        }
        if (hours == 0) {
            objArr = new Object[]{Long.valueOf(minutes)};
            String formatted = String.format("%02d" + string + " ", Arrays.copyOf(objArr, 1));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            return formatted;
        }
        if (minutes == 0) {
            objArr = new Object[]{Long.valueOf(hours)};
            String formatted = String.format("%02d" + string2 + " ", Arrays.copyOf(objArr, 1));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            return formatted;
        }
        // The case with both parts has no trailing space, unlike the single-part results.
        String result = "%02d" + string2 + " %02d" + string;
        String formatted = String.format(result, Arrays.copyOf(new Object[]{hours, minutes}, 2));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        return formatted;
    }

    /**
     * The centre's weather for the day: the first entry carries the UV alert shown on the child's
     * day; no entry hides it.
     */
    public final void onInfoLoaded(List<InfoEntity> info) {
        ChildDetailView view = this.view;
        if (view != null) {
            view.showInfo(info == null || info.isEmpty() ? null : info.get(0));
        }
    }

    /**
     * Any load error is treated like an empty list, so the UV alert is hidden.
     */
    public final void onInfoFailed(Throwable error) {
        ChildDetailView view = this.view;
        if (view != null) {
            view.showInfo(null);
        }
    }
}
