/*
 * Carries the generic list type Gson needs to serialize the evacuation list.
 */
package app.evacuation;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserListTypeToken extends TypeToken<List<? extends UserEntity>> {}
