/*
 * Turns a list of report entities into a Gson JsonArray, with each ReportEntity written by a
 * MealReportSerializer set up for one meal type. The ReportListType token gives Gson the list's
 * generic type, so that adapter is applied to every element. onPostLoad runs call on an RxJava io
 * thread.
 */
package app.report;

import android.content.Context;

import au.com.dortelio.entity.ReportEntity;

import app.childcare.api.ReportListType;
import app.json.MealReportSerializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.concurrent.Callable;

public final class ReportJsonCallable implements Callable<JsonArray> {
    public final Context context;

    public final List entities;

    public final String mealType;

    public ReportJsonCallable(Context context, String mealType, List entities) {
        this.context = context;
        this.mealType = mealType;
        this.entities = entities;
    }

    @Override
    public final JsonArray call() {
        Context context = this.context;
        String mealType = this.mealType;
        List entities = this.entities;
        // Serialise the reports for the selected meal type
        JsonElement element = new GsonBuilder()
                .registerTypeAdapter(ReportEntity.class, new MealReportSerializer(context, mealType))
                .create()
                .toJsonTree(entities, new ReportListType().getType());
        // A null result is possible only if the tree is not an array, and RxJava's fromCallable
        // turns null into an error.
        return !element.isJsonArray() ? null : element.getAsJsonArray();
    }
}
