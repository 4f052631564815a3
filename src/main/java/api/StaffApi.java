/*
 * Declares three staff routes as Retrofit Calls, each built from centreId, uid and tkn. A Call
 * runs once through execute or enqueue and must be cloned to run again.
 */
package api;

import au.com.dortelio.entity.StatEntity;
import au.com.dortelio.entity.UserEntity;
import java.util.List;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Staff lists and stats.
 */
public interface StaffApi {
    @GET("staff/list/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getStaffList(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    @GET("staff/members/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getStaffMembers(@Path("centreId") String centreId,
                                           @Path("uid") String uid,
                                           @Path("tkn") String tkn);

    /**
     * Returns one StatEntity rather than a list.
     */
    @GET("staff/stats/{centreId}/{uid}/{tkn}")
    Call<StatEntity> getStats(@Path("centreId") String centreId,
                              @Path("uid") String uid,
                              @Path("tkn") String tkn);
}
