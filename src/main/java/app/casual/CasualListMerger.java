package app.casual;

import android.content.Context;

import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;

import app.media.DispatchCallable;

import em.a_2;

import yl.h_2;

import tl.c_2;
import tl.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins two lists, keeping the first as it is and appending the second as waitlisted.
 */
public final class CasualListMerger implements c_2, e_2 {

    public final Context ctx;

    public CasualListMerger(Context context, int mode) {
        this.ctx = context;
    }

    @Override
    public Object apply(Object t) {
        return a_2.a(new h_2<>(new DispatchCallable(ctx, (MediaEntity) t)));
    }

    @Override
    public Object b(Object old, Object now) {
        List<CasualEntity> casualEntities = new ArrayList<>();

        // A null input is skipped, so the result is never null.
        if (old != null) {
            casualEntities.addAll((List<CasualEntity>) old);
        }
        if (now != null) {
            for (CasualEntity temp : (List<CasualEntity>) now) {
                // Changes the incoming entities in place, so the caller's objects become
                // waitlisted too.
                temp.setStatus(ctx.getString(R.string.waitlist));
                casualEntities.add(temp);
            }
        }

        return casualEntities;
    }
}
