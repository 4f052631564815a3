/*
 * Serializes a report entity as the JSON object for one bottle feed. The incoming report supplies
 * only its id, amount and note, which are copied into a fresh entity together with the feeder id
 * and bottle time given to the constructor. Identifying fields are nulled, a plain Gson builds the
 * tree, and a fixed set of keys is then stripped from the result.
 */
package app.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

public final class BottleReportSerializer implements JsonSerializer<ReportEntity> {
    private final String fedById;
    private final String bottleTime;

    @Nullable
    public JsonElement serialize(@NonNull final ReportEntity reportEntity, @NonNull final Type type, @NonNull final JsonSerializationContext jsonSerializationContext) {
        Intrinsics.checkNotNullParameter(reportEntity, "info");
        Intrinsics.checkNotNullParameter(type, "typeOfSrc");
        Intrinsics.checkNotNullParameter(jsonSerializationContext, "context");
        // A fresh entity keeps every other field of the source report out of the output. The
        // source id is carried only as the post id.
        final ReportEntity entity = new ReportEntity();
        entity.setFedById(this.fedById);
        entity.setPostId(reportEntity.getId());
        entity.setBottleTime(this.bottleTime);
        entity.setAmount(reportEntity.getAmount());
        entity.setNote(reportEntity.getNote());
        // Default Gson skips null fields, so nulling these keeps their keys out of the tree
        // entirely.
        entity.setId(null);
        entity.setChild(null);
        entity.setCentre(null);
        entity.setChildId(null);
        entity.setCentreId(null);
        entity.setAttendanceDate(null);
        // A new Gson serializes by reflection. Going through the context would hand the same
        // ReportEntity type back to a registered serializer like this one.
        final JsonElement jsonTree = new Gson().toJsonTree(entity);
        // JsonObject.remove on an absent key does nothing, so each removal is harmless when that
        // field was null and never emitted.
        jsonTree.getAsJsonObject().remove("wake");
        jsonTree.getAsJsonObject().remove("isChecked");
        jsonTree.getAsJsonObject().remove("attending");
        jsonTree.getAsJsonObject().remove("Water");
        jsonTree.getAsJsonObject().remove("Milk");
        jsonTree.getAsJsonObject().remove("Bottle");
        jsonTree.getAsJsonObject().remove("incentre");
        jsonTree.getAsJsonObject().remove("childList");
        return jsonTree;
    }

    public BottleReportSerializer(final String fedById, final String bottleTime) {
        super();
        this.fedById = fedById;
        this.bottleTime = bottleTime;
    }
}
