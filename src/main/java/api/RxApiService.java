/*
 * Extends ApiService2, so a proxy of this interface serves every route there as well as the
 * StaffApi and StaffService Calls it takes in. Its own routes add check-in and check-out, rooms,
 * curriculum, media posting and meeting attendance.
 */
package api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import com.google.gson.JsonObject;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Rx forms of routes that ApiService declares as a Call with the same arguments.
 */
public interface RxApiService extends ApiService2 {
    @POST("staff/children/checkin")
    Single<BaseEntity> checkIn(@Body JsonObject body);

    @POST("staff/children/checkout")
    Single<BaseEntity> checkOut(@Body JsonObject body);

    /**
     * Returns the raw ResponseBody, which the subscriber must read and then close.
     */
    @GET("centres/rooms/{centreId}/{uid}/{tkn}")
    Single<ResponseBody> getRooms(@Path("centreId") String centreId,
                                  @Path("uid") String uid,
                                  @Path("tkn") String tkn);

    @GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    Single<List<DiaryEntity>> getCurriculum(@Path("centreId") String centreId,
                                            @Path("userId") String userId,
                                            @Path("token") String token,
                                            @Path("filter") String filter);

    @POST("media/post")
    Observable<BaseEntity> postMedia(@Body JsonObject body);

    @POST("staff/meetings/attendance")
    Observable<BaseEntity> updateAttendance(@Body JsonObject body);
}
