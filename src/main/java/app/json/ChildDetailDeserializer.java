/*
 * Parses a child detail from JSON, then reworks the nested daily information's bottle value, which
 * may arrive in several shapes. A plain Gson fills the entity by reflection. Only when
 * dailyinformation is an object holding a bottle key is the value revisited. An array is parsed
 * element by element through the report deserializer into the bottle list, and any other value is
 * stored as a string on the same daily information object.
 */
package app.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.dortelio.entity.ChildDetailV2Entity;
import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChildDetailDeserializer implements JsonDeserializer<ChildDetailV2Entity> {
    @Nullable
    public ChildDetailV2Entity deserialize(@NonNull final JsonElement jsonElement, @NonNull final Type type, @NonNull final JsonDeserializationContext jsonDeserializationContext) {
        Intrinsics.checkNotNullParameter(jsonElement, "json");
        Intrinsics.checkNotNullParameter(type, "typeOfT");
        Intrinsics.checkNotNullParameter(jsonDeserializationContext, "context");
        // A fresh Gson avoids calling this deserializer again for the same type.
        final ChildDetailV2Entity child = (ChildDetailV2Entity) new Gson().fromJson(jsonElement, type);
        if (jsonElement.getAsJsonObject().has("dailyinformation") && jsonElement.getAsJsonObject().get("dailyinformation").isJsonObject()
                && jsonElement.getAsJsonObject().get("dailyinformation").getAsJsonObject().has("bottle")) {
            ReportEntity reportEntity = child.getDailyInformation();
            if (reportEntity != null) {
                // Arrays go through a Gson with the report deserializer registered, so each
                // element also gets its own bottle and bottle-time handling.
                if (jsonElement.getAsJsonObject().get("dailyinformation").getAsJsonObject().get("bottle").isJsonArray()) {
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter((Type)ReportEntity.class, (Object)new ReportDeserializer());
                    reportEntity.setBottles((List)gsonBuilder.create().fromJson(jsonElement.getAsJsonObject().get("dailyinformation").getAsJsonObject().get("bottle"), (Type)new ChildReportListType().getType()));
                }
                else {
                    final JsonElement bottle = jsonElement.getAsJsonObject().get("dailyinformation").getAsJsonObject().get("bottle");
                    // JSON null becomes null, a primitive becomes its string form and an object or
                    // array becomes its raw JSON text. For example, 5 is stored as "5".
                    reportEntity.setBottle(bottle.isJsonNull() ? null : bottle.isJsonPrimitive() ? bottle.getAsString() : bottle.toString());
                }
            }
            child.setDailyInformation(reportEntity);
        }
        Intrinsics.checkNotNullExpressionValue(child, "detail");
        return child;
    }
}
