/*
 * Declares one route that returns a Retrofit Call for all of the centre's staff, with centreId,
 * uid and tkn filled into the path.
 */
package api;

import au.com.dortelio.entity.UserEntity;
import java.util.List;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The centre's staff.
 */
public interface StaffService {
    @GET("staff/all/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getAllStaff(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);
}
