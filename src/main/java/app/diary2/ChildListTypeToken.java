/*
 * Lets Gson see the full List of UserEntity generic type at runtime, which erasure would otherwise
 * hide.
 */
package app.diary2;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ChildListTypeToken extends TypeToken<List<? extends UserEntity>> {
}
