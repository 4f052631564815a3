/*
 * Parses a report entity with plain Gson, then reinterprets two fields whose JSON shape varies. A
 * bottle array becomes a list of reports, each parsed recursively through this same deserializer,
 * while a non-null scalar bottle is stored as a string. A bottletime object is read as a date
 * entity, and any other bottletime value is parsed as a 12-hour clock time into one.
 */
package app.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ReportDeserializer implements JsonDeserializer<ReportEntity> {
    @Nullable
    public ReportEntity deserialize(@NonNull final JsonElement jsonElement, @NonNull final Type type, @NonNull final JsonDeserializationContext jsonDeserializationContext) {
        Intrinsics.checkNotNullParameter(jsonElement, "json");
        Intrinsics.checkNotNullParameter(type, "typeOfT");
        Intrinsics.checkNotNullParameter(jsonDeserializationContext, "context");
        final ReportEntity report = (ReportEntity) new Gson().fromJson(jsonElement, type);
        if (jsonElement.getAsJsonObject().has("bottle")) {
            if (jsonElement.getAsJsonObject().get("bottle").isJsonArray()) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                // Registering this class means nested bottle arrays are handled the same way at
                // every depth.
                gsonBuilder.registerTypeAdapter((Type)ReportEntity.class, (Object)new ReportDeserializer());
                report.setBottles((List)gsonBuilder.create().fromJson(jsonElement.getAsJsonObject().get("bottle"), (Type)new BottleReportListType().getType()));
            }
            else if (!jsonElement.getAsJsonObject().get("bottle").isJsonNull()) {
                report.setBottle(jsonElement.getAsJsonObject().get("bottle").getAsString());
            }
        }
        if (jsonElement.getAsJsonObject().has("bottletime")) {
            if (jsonElement.getAsJsonObject().get("bottletime").isJsonObject()) {
                report.setBottleTimeDate((ReportEntity.DateEntity) new Gson().fromJson(jsonElement.getAsJsonObject().get("bottletime"), (Type)BaseEntity.DateEntity.class));
            }
            else {
                // Any parse or conversion failure is swallowed, and the bottle time then stays as
                // the plain Gson pass set it.
                try {
                    final String asString = jsonElement.getAsJsonObject().get("bottletime").getAsString();
                    // Pattern hh:mm:ss a in the US locale, for example "02:30:00 PM". With no date
                    // part, the millis hold the time of day on the epoch day in the default time
                    // zone.
                    final Date parse = new SimpleDateFormat("hh:mm:ss a", Locale.US).parse(asString);
                    Intrinsics.checkNotNull(parse);
                    report.setBottleTimeDate(new BaseEntity().new DateEntity(parse.getTime()));
                }
                catch (Exception ex) {}
            }
        }
        Intrinsics.checkNotNullExpressionValue(report, "report");
        return report;
    }
}
