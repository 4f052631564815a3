/*
 * Declares one Retrofit route that reads a centre's temperature reports as a Single list, filling
 * centreId, uid and tkn into the path by name.
 */
package api;

import au.com.dortelio.entity.ReportEntity;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Reports, as an Rx stream (ApiService has the Call form).
 */
public interface ReportApiService {
    @GET("tasks/temperature/report/{centreId}/{uid}/{tkn}")
    Single<List<ReportEntity>> getReports(@Path("centreId") String centreId,
                                          @Path("uid") String uid,
                                          @Path("tkn") String tkn);
}
