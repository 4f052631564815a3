package api;

import au.com.dortelio.entity.UserEntity;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The users a caller books for: a parent's children (the casual booking screen), as an Rx stream.
 */
public interface UserApiService {
    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Single<List<UserEntity>> getUsers(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn);
}
