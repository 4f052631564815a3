/*
 * Serves two reactive steps: it maps a media entity to an observable built from a callable, and it
 * merges two casual-booking lists into one. The merge step relabels every entry of the second list
 * with the localized waitlist status.
 */
package app.casual;

import android.content.Context;

import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;

import app.media.DispatchCallable;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class CasualListMerger implements BiFunction, Function<MediaEntity, Observable<Object>> {

    public final Context ctx;

    public CasualListMerger(Context context, int mode) {
        this.ctx = context;
    }

    @Override
    public Observable<Object> apply(MediaEntity t) {
        // fromCallable defers the callable until the observable is subscribed, so nothing runs
        // when apply is called.
        return Observable.fromCallable(new DispatchCallable(ctx, (MediaEntity) t));
    }

    @Override
    public Object apply(Object old, Object now) {
        // A fresh list is returned each time, so neither input list is changed structurally; a
        // null input counts as empty.
        List<CasualEntity> casualEntities = new ArrayList<>();

        if (old != null) {
            casualEntities.addAll((List<CasualEntity>) old);
        }
        if (now != null) {
            for (CasualEntity temp : (List<CasualEntity>) now) {
                // Only entries of the second list are relabelled; this mutates those entities in
                // place, and the adapter later matches this exact string to mark rows.
                temp.setStatus(ctx.getString(R.string.waitlist));
                casualEntities.add(temp);
            }
        }

        return casualEntities;
    }
}
