/*
 * Acts as a Bundle restorer and interceptor factory whose behaviour depends on the type code fixed
 * at construction; the four shared constants cover codes 0 to 3. fromBundle rebuilds either a
 * rating restorable, chosen by a tag stored in the bundle, or a ChildDetailRecord from a
 * parcelable entry list. Interceptor creation is passed to Interceptors.create with this loader as
 * the first argument.
 */
package app.report2;

import android.net.Uri;
import android.os.Bundle;

import app.diary2.CallbackSelector;
import app.dispatch.MultiFunction;

import selection.ChildDetailRecord;

import bundles.Parcels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import restore.CallbackRestorable;
import restore.FunctionRestorable;
import restore.IntFloatRestorable;
import restore.RatingRestorable;
import restore.Restorable;
import restore.SignRestorable;

import mibeno.ChildListHelper;
import mibeno.ChildSignHelper;

import intercept.Function;
import intercept.Interceptor;
import intercept.Interceptors;

import io.reactivex.rxjava3.functions.Consumer;

import collect.ElementMapper;
import collect.ImmutableMap;
import collect.Key;
import collect.Keys;

import response.ResponseInterceptor;

public final class ReportLoader implements Consumer, Restorable.Restorer, Function {

    public static final ReportLoader DEFAULT_KIND = new ReportLoader(0);
    public static final ReportLoader RATING_KIND = new ReportLoader(1);
    public static final ReportLoader LIST_KIND = new ReportLoader(2);
    public static final ReportLoader SUMMARY_KIND = new ReportLoader(3);

    public final int type;

    public ReportLoader(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object input) {
        Throwable throwable = (Throwable) input;
    }

    @Override
    public Interceptor[] getDefaultInterceptors() {
        return new Interceptor[]{new ResponseInterceptor(0)};
    }

    @Override
    public Interceptor[] createInterceptors(Uri uri, Map queryParams) {
        return Interceptors.create(this, uri, queryParams);
    }

    @Override
    public Restorable fromBundle(Bundle data) {
        int id = this.type;
        // Java matches case 1 even though default is written first, so only type 1 takes the
        // rating path and every other type code builds a ChildDetailRecord.
        switch (id) {
            default:
                Restorable.Restorer paramRestorer = ChildDetailRecord.Entry.RESTORER;
                // Integer.toString(0, 36) is "0", the bundle key under which the entry list is
                // stored.
                ArrayList list = data.getParcelableArrayList(Integer.toString(0, 36));
                Key<Object> defaultKey = Keys.ANY;
                int i = 0;
                List balance = Parcels.readList(paramRestorer, list, ElementMapper.EMPTY);
                ImmutableMap.Builder builder = new ImmutableMap.Builder<>();
                // Entries are copied into the map in list order, each under its own key field.
                while (i < balance.size()) {
                    ChildDetailRecord.Entry entry = (ChildDetailRecord.Entry) balance.get(i);
                    builder.put(entry.key, entry);
                    i++;
                }
                return new ChildDetailRecord(builder.build());

            case 1:
                Restorable.Restorer<RatingRestorable> ratingId = RatingRestorable.RESTORER;
                // A missing tag reads as -1 and falls to the default branch, which throws.
                int ratingType = data.getInt(Integer.toString(0, 36), -1);
                Restorable rating;

                // Tags 0 to 3 select the function, callback, IntFloatRestorable list and sign
                // restorers; each one reads its data from the same bundle.
                switch (ratingType) {
                    case 0:
                        MultiFunction funRestorer = (MultiFunction) FunctionRestorable.RESTORER;
                        rating = funRestorer.fromBundle(data);
                        break;
                    case 1:
                        CallbackSelector callbackRestorer = (CallbackSelector) CallbackRestorable.RESTORER;
                        rating = callbackRestorer.fromBundle(data);
                        break;
                    case 2:
                        ChildListHelper intListRestorer = (ChildListHelper) IntFloatRestorable.LIST_RESTORER;
                        rating = intListRestorer.fromBundle(data);
                        break;
                    case 3:
                        ChildSignHelper signRestorer = (ChildSignHelper) SignRestorable.RESTORER;
                        rating = signRestorer.fromBundle(data);
                        break;
                    default:
                        throw new IllegalArgumentException("Encountered unknown rating type: " + ratingType);
                }
                // The cast fails with ClassCastException if the chosen restorer returns something
                // other than a RatingRestorable.
                return (RatingRestorable) rating;
        }
    }
}
