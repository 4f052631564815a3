/*
 * Serializes a user entity as a JSON object holding a name chosen by user type plus the raw type
 * string under usertype. Staff users contribute their staff name, visitors their name and children
 * their child value. Any other or null type gives an empty name.
 */
package app.json;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import app.api.SinglePropertyJsonHelper;

import kotlin.jvm.internal.Intrinsics;

public final class UserSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext ctx) {
        // The cast comes before the null checks, so an argument of another type fails with
        // ClassCastException.
        UserEntity user = (UserEntity) obj;
        Intrinsics.checkNotNullParameter(obj, "info");
        Intrinsics.checkNotNullParameter(type, "typeOfSrc");
        Intrinsics.checkNotNullParameter(ctx, "context");

        String userName;
        String userType = user.getUserType();
        if (userType != null) {
            // Hash codes pre-filter and equals confirms the exact literal, so an unlisted type, or
            // one sharing a hash, falls through to an empty name.
            int hashCode = userType.hashCode();
            if (hashCode != 109757152) {
                if (hashCode != 466760814) {
                    userName = hashCode == 1659526655 && userType.equals("children") ? user.getChild() : "";
                } else if (userType.equals("visitor")) {
                    userName = user.getName();
                } else {
                    userName = "";
                }
            } else if (userType.equals("staff")) {
                userName = user.getStaffName();
            } else {
                userName = "";
            }
        } else {
            userName = "";
        }

        JsonObject namePart = SinglePropertyJsonHelper.createSingleProperty("name", userName);
        namePart.addProperty("usertype", user.getUserType());
        return namePart;
    }
}
