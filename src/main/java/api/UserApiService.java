package api;

import au.com.dortelio.entity.UserEntity;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Users of the centre, as an Rx stream (ApiService has the Call form).
 */
public interface UserApiService {
    @GET("users/get/{centreId}/{uid}/{tkn}")
    Single<List<UserEntity>> getUsers(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn);
}
