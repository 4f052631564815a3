/*
 * Serializes a report entity into a JSON object that carries only the fields of one meal or daily
 * item, chosen by the label given to the constructor. The label is compared with localized string
 * resources, and the matching text and note are copied into a fresh entity. Identifying fields are
 * then nulled and a plain Gson builds the tree. Fixed keys are removed, the Water, Milk and Bottle
 * keys stay only for their own label, and the stored centre id is added as CentreId.
 */
package app.json;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import app.childcare.api.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

public final class MealReportSerializer implements JsonSerializer<ReportEntity> {
    private final Context appContext;
    /**
     * Display label of the item to send. It must equal one of the string resources below in the
     * current locale, or no item-specific field is copied.
     */
    private final String mealType;

    @Nullable
    public JsonElement serialize(@NonNull final ReportEntity reportEntity, @NonNull final Type type, @NonNull final JsonSerializationContext jsonSerializationContext) {
        Intrinsics.checkNotNullParameter(reportEntity, "info");
        Intrinsics.checkNotNullParameter(type, "typeOfSrc");
        Intrinsics.checkNotNullParameter(jsonSerializationContext, "context");
        final ReportEntity entity = new ReportEntity();
        // Branches are tried in order and the first match wins. For example, a label equal to the
        // lunch resource takes the same path as lunch 1.
        if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.morning_tea))) {
            entity.setMorningTea(reportEntity.getMorningTeaText());
            entity.setMorningTeaNote(reportEntity.getMorningTeaNote());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.lunch_1)) || Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.lunch))) {
            entity.setLunch1(reportEntity.getLunch1Text());
            entity.setLunch1Note(reportEntity.getLunch1Note());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.lunch_2))) {
            entity.setLunch2(reportEntity.getLunch2Text());
            entity.setLunch2Note(reportEntity.getLunch2Note());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.afternoon_tea))) {
            entity.setAfternoonTea(reportEntity.getAfternoonTeaText());
            entity.setAfternoonTeaNote(reportEntity.getAfternoonTeaNote());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.dinner))) {
            entity.setDinner(reportEntity.getDinnerText());
            entity.setDinnerNote(reportEntity.getDinnerNote());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.water))) {
            entity.setWater(reportEntity.getWater());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.milk))) {
            entity.setMilk(reportEntity.getMilk());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.daily_bottle))) {
            entity.setBottle(reportEntity.getBottleText());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.breakfast))) {
            entity.setBreakfast(reportEntity.getBreakfastText());
            entity.setBreakfastNote(reportEntity.getBreakfastNote());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.daily_sunscreen_am))) {
            entity.setSunScreenAm(reportEntity.getSunScreenAm());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.daily_sunscreen_pm))) {
            entity.setSunScreenPm(reportEntity.getSunScreenPm());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.report_insect_repellent))) {
            entity.setInsectRepellent(reportEntity.getInsectRepellent());
        }
        else if (Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.late_snack))) {
            entity.setLateSnake(reportEntity.getLateSnakeText());
            entity.setLateSnackNote(reportEntity.getLateSnackNote());
        }
        // Identifiers are cleared so that default Gson, which skips nulls, leaves them out. The
        // source id travels only as the post id.
        entity.setId(null);
        entity.setChild(null);
        entity.setCentre(null);
        entity.setChildId(null);
        entity.setCentreId(null);
        entity.setAttendanceDate(null);
        entity.setPostId(reportEntity.getId());
        entity.getPostId();
        Intrinsics.checkNotNullParameter("PostId()", "tag");
        // A new Gson serializes by reflection, so this serializer is not invoked again for the
        // copied entity.
        final JsonElement jsonTree = new Gson().toJsonTree(entity);
        jsonTree.getAsJsonObject().remove("wake");
        jsonTree.getAsJsonObject().remove("isChecked");
        jsonTree.getAsJsonObject().remove("attending");
        jsonTree.getAsJsonObject().remove("Amount");
        jsonTree.getAsJsonObject().remove("incentre");
        jsonTree.getAsJsonObject().remove("childList");
        jsonTree.getAsJsonObject().remove("nappyrashcream");
        jsonTree.getAsJsonObject().remove("sunscreen");
        // Each of these three keys is kept only when the label selects that item. For the milk
        // label, for example, Water and Bottle are removed and Milk stays.
        if (!Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.water))) {
            jsonTree.getAsJsonObject().remove("Water");
        }
        if (!Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.milk))) {
            jsonTree.getAsJsonObject().remove("Milk");
        }
        if (!Intrinsics.areEqual(this.mealType, this.appContext.getString(R.string.daily_bottle))) {
            jsonTree.getAsJsonObject().remove("Bottle");
        }
        else {
            // For the bottle label, the value under igooo replaces whatever the entity serialized
            // as Bottle. If igooo is absent, add stores a JSON null.
            jsonTree.getAsJsonObject().add("Bottle", jsonTree.getAsJsonObject().get("igooo"));
        }
        // igooo is removed for every label, after any copy above, so it never reaches the output.
        jsonTree.getAsJsonObject().remove("igooo");
        final JsonObject asJsonObject = jsonTree.getAsJsonObject();
        // The stored centre id, or an empty string when preferences are unavailable.
        String centreId = "";
        // The static preferences field on PrefsStore is read directly. A missing pref_centre_id
        // also falls back to the empty default.
        final SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            final String string = preferences.getString("pref_centre_id", "");
            if (string != null) {
                centreId = string;
            }
        }
        // Added after all removals, so CentreId is always present, for example as an empty string
        // when nothing is stored.
        asJsonObject.addProperty("CentreId", centreId);
        return jsonTree;
    }

    /**
     * appContext is used only to resolve string resources, once per comparison during
     * serialization.
     */
    public MealReportSerializer(final Context appContext, final String mealType) {
        super();
        this.appContext = appContext;
        this.mealType = mealType;
    }
}
