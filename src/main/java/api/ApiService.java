/*
 * Declares the server routes the app calls, as a Retrofit interface. Retrofit turns each annotated
 * method into an HTTP request resolved against its base URL. GET methods carry their arguments as
 * path segments, and POST methods send a JsonObject as the request body. A returned Call is not
 * sent until a caller runs it once with execute or enqueue, or clones it to send again; the two
 * booking lists return RxJava Observables instead. Typed returns are parsed into entity classes,
 * ResponseBody returns hand the caller a raw body to read and close, many routes are reachable
 * under several method names, and all methods of ApiService2 are inherited.
 */
package api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.ChildNonAttendEntity;
import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.EvacuationEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.entity.SytalioChangePopupEntity;
import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.entity.QipEntity;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UploadTagEntity;
import au.com.dortelio.entity.UserEntity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.google.gson.JsonObject;

import retrofit2.Call;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.reactivex.rxjava3.core.Observable;

/**
 * Each method names a relative route. Every {name} in a template is filled by the parameter whose
 * Path value matches that name letter for letter. The Java parameter's name and position do not
 * decide where it lands. Methods taking a JsonObject marked Body pass it through as built, so
 * its field names are not checked at compile time.
 */
public interface ApiService extends ApiService2 {

    /**
     * Sends the same request as acknowledgeStaffDocument and acknowledgeStaffDocuments. All three
     * post to staff/documents/acknowledge, so the server cannot tell which name a caller used.
     */
    @POST("staff/documents/acknowledge")
    Call<BaseEntity> acknowledgeStaff(@Body JsonObject body);

    /**
     * Same route and body as acknowledgeStaff, so a route change has to be made on each of the
     * three names.
     */
    @POST("staff/documents/acknowledge")
    Call<BaseEntity> acknowledgeStaffDocument(@Body JsonObject body);

    /**
     * Posts to centre/documents/acknowledge, with the singular centre prefix, unlike the centres/
     * prefix used by most centre routes. acknowledgeUserDocument and acknowledgeCentreDocuments
     * share it.
     */
    @POST("centre/documents/acknowledge")
    Call<BaseEntity> acknowledgeUser(@Body JsonObject body);

    /**
     * Same request as acknowledgeUser and acknowledgeCentreDocuments.
     */
    @POST("centre/documents/acknowledge")
    Call<BaseEntity> acknowledgeUserDocument(@Body JsonObject body);

    /**
     * Posts to media/activity/add. Likes and tracking of activities go to the sibling like and
     * track routes instead.
     */
    @POST("media/activity/add")
    Call<BaseEntity> addActivity(@Body JsonObject body);

    /**
     * Posts to the staff message board comment route, the same one addMessageComment uses. It does
     * not use media/comments, which addMediaComment posts to.
     */
    @POST("staff/messageboard/comment")
    Call<BaseEntity> addComment(@Body JsonObject body);

    /**
     * Shares children/handover/add with postHandover.
     */
    @POST("children/handover/add")
    Call<BaseEntity> addHandover(@Body JsonObject body);

    /**
     * Shares tasks/injuryreport/add with addInjuryReport. Edits go through updateIncidentReport or
     * updateInjuryReport instead.
     */
    @POST("tasks/injuryreport/add")
    Call<BaseEntity> addInjury(@Body JsonObject body);

    /**
     * Shares children/medication/add with addChildMedication. Editing a record goes through
     * updateMedication, which also needs the record id in the path.
     */
    @POST("children/medication/add")
    Call<BaseEntity> addMedication(@Body JsonObject body);

    /**
     * Shares tasks/privatenotes/add with insertNotes. tasks/notes/add, used by postNotes and
     * addNotes, is a separate route.
     */
    @POST("tasks/privatenotes/add")
    Call<BaseEntity> addPrivateNote(@Body JsonObject body);

    /**
     * Shares staff/personaldocuments/add with addPersonalDocument.
     */
    @POST("staff/personaldocuments/add")
    Call<BaseEntity> addStaffDocument(@Body JsonObject body);

    /**
     * Despite the add name, this posts to the nappychanges update route, the same one as
     * updateSytalioChanges.
     */
    @POST("tasks/nappychanges/update")
    Call<BaseEntity> addSytalioChange(@Body JsonObject body);

    /**
     * Posts to waitlist/add, which it shares with postWaitlistCentre. addToWaitlist uses
     * bookings/waitlist/ instead.
     */
    @POST("waitlist/add")
    Call<BaseEntity> addWaitList(@Body JsonObject body);

    /**
     * Returns the tasks/allergies reply raw, while getAllergyNotify parses the same URL into a
     * list of UserEntity. With ResponseBody the caller reads and closes the body itself.
     */
    @GET("tasks/allergies/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> adminGetAllergies(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn);

    /**
     * Shares tasks/sunscreen/update with updateSunscreen. deleteSunscreen posts to the sibling
     * delete route.
     */
    @POST("tasks/sunscreen/update")
    Call<BaseEntity> applySunscreen(@Body JsonObject body);

    /**
     * Despite the name, this posts to the nappychanges delete route, the same one as
     * deleteSytalioChanges.
     */
    @POST("tasks/nappychanges/delete")
    Call<BaseEntity> changeSytalio(@Body JsonObject body);

    /**
     * Shares staff/children/checkin with checkInChildren. checkInStaff uses a staff room route
     * instead.
     */
    @POST("staff/children/checkin")
    Call<BaseEntity> checkIn(@Body JsonObject body);

    /**
     * Posts to staff/checkinout/room. The pin and admin variants are staffCheckIn, checkInOutPin
     * and adminCheckInOut.
     */
    @POST("staff/checkinout/room")
    Call<BaseEntity> checkInStaff(@Body JsonObject body);

    /**
     * Shares staff/children/checkout with checkOutChildren.
     */
    @POST("staff/children/checkout")
    Call<BaseEntity> checkOut(@Body JsonObject body);

    /**
     * Shares tasks/bottles/delete with deleteBottles.
     */
    @POST("tasks/bottles/delete")
    Call<BaseEntity> deleteBottle(@Body JsonObject body);

    /**
     * Posts to the v2 delete route, shared with deleteSleepcheckv2. submitCalvoTor and
     * updateSleepcheckv2 post to the matching v2 update route.
     */
    @POST("tasks/calvotor/deletev2")
    Call<BaseEntity> deleteCalvoTor(@Body JsonObject body);

    /**
     * Shares media/comments/delete with deleteMediaComment. Message board comments are removed
     * through deleteMessageComment instead.
     */
    @POST("media/comments/delete")
    Call<BaseEntity> deleteComment(@Body JsonObject body);

    /**
     * Shares media/post/delete with deleteMediaPost.
     */
    @POST("media/post/delete")
    Call<BaseEntity> deletePost(@Body JsonObject body);

    /**
     * Has no uid or tkn in the path, unlike most routes here, so anything identifying the user has
     * to travel in the body.
     */
    @POST("users/forgotpassword")
    Call<BaseEntity> forgotPassword(@Body JsonObject body);

    /**
     * childId sits between centreId and uid, in the same place in the path and in the signature.
     * The reply is parsed as a plain list of strings.
     */
    @GET("children/achievedmilestones/{centreId}/{childId}/{uid}/{tkn}")
    Call<List<String>> getAchievedMilestones(@Path("centreId") String centreId,
                                             @Path("childId") String childId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * filterBy leads the path but is the second parameter. getAttendances("c1", "f1", "k1", "u1",
     * "t1", 0, 20) requests children/attendances/f1/c1/k1/u1/t1/0/20, with skip before limit. The
     * seven-argument getChildReports and getChildAttendances use the same route.
     */
    @GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    Call<List<ReportEntity>> getAttendances(@Path("centreId") String centreId,
                                            @Path("filterBy") String filterBy,
                                            @Path("childId") String childId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("skip") int skip,
                                            @Path("limit") int limit);

    /**
     * roomId follows centreId, ahead of uid and tkn. The body is returned raw for the caller to
     * parse and close.
     */
    @GET("tasks/bottles/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getBottleReports(@Path("centreId") String centreId,
                                        @Path("roomId") String roomId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    /**
     * Reads events/getpdf as a list of CalendarEntity, the same route and type as
     * getCalendarEvent.
     */
    @GET("events/getpdf/{centreid}/{uid}/{tkn}")
    Call<List<CalendarEntity>> getCalendarEvents(@Path("centreid") String centreid,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    /**
     * Needs only a centre id, with no uid or token. getConfig reads the same route as
     * ConfigEntity, and the one-argument getCentreInfo reads it as InfoEntity, so the parsed type
     * depends on which method is called.
     */
    @GET("centres/get/{centreId}")
    Call<List<ConfigEntity>> getCentreConfigs(@Path("centreId") String centreId);

    /**
     * Overloaded with the one-argument getCentreInfo, which reads centres/get instead, so the
     * argument count picks the route. location is percent-encoded like any other Path value.
     */
    @GET("centres/info/{centreId}/{location}")
    Call<List<InfoEntity>> getCentreInfo(@Path("centreId") String centreId,
                                         @Path("location") String location);

    /**
     * The route runs staffId, tkn, centreId and has no uid slot. getCentreStatus sends the
     * identical request.
     */
    @GET("staff/centrestatus/{staffId}/{tkn}/{centreId}")
    Call<BaseEntity> getCheckInStatus(@Path("staffId") String staffId,
                                      @Path("tkn") String tkn,
                                      @Path("centreId") String centreId);

    /**
     * getChecklistByDate sends the same request. A date containing a slash is percent-encoded
     * rather than splitting the path, because Path values are encoded by default.
     */
    @GET("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
    Call<List<ChecklistEntity>> getChecklist(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn,
                                             @Path("filter") String filter,
                                             @Path("date") String date);

    /**
     * Uses the checklisttype route keyed by reportDate, shared with getChecklistByType.
     */
    @GET("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
    Call<List<ChecklistEntity>> getChecklists(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("reportDate") String reportDate);

    /**
     * Reads the v2 daily stats route as a raw body, as getDailyStatsV2 does. The unversioned
     * dailystats route is parsed into entities by getChildDailyDetails and
     * getSytalioChangeDailyStats.
     */
    @GET("children/dailystatsv2/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ResponseBody> getChildDetail(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn,
                                      @Path("childId") String childId,
                                      @Path("date") String date);

    /**
     * Unlike the other injury lists, this route needs parentId before childId.
     * getInjuryReportOutstandingByChildId sends the same request.
     */
    @GET("tasks/injuryreportoutstanding/child/{centreId}/{uid}/{tkn}/{parentId}/{childId}")
    Call<List<InjuryEntity>> getChildInjuries(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("parentId") String parentId,
                                              @Path("childId") String childId);

    /**
     * Shares its route and return type with getNonAttendanceList.
     */
    @GET("parents/children/nonattendances/{centreId}/{uid}/{tkn}/{date}")
    Call<List<ChildNonAttendEntity>> getChildNonAttendances(@Path("centreId") String centreId,
                                                            @Path("uid") String uid,
                                                            @Path("tkn") String tkn,
                                                            @Path("date") String date);

    /**
     * The seven-argument overload goes to the attendances route and returns a list. This
     * five-String form reads children/reports as a single SytalioChangePopupEntity, so the
     * argument list alone decides which route is hit.
     */
    @GET("children/reports/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<SytalioChangePopupEntity> getChildReports(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("childId") String childId,
                                       @Path("date") String date);

    /**
     * Same route and argument order as getAttendances. centreId is the first parameter, but
     * filterBy is placed first in the URL.
     */
    @GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    Call<List<ReportEntity>> getChildReports(@Path("centreId") String centreId,
                                             @Path("filterBy") String filterBy,
                                             @Path("childId") String childId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn,
                                             @Path("skip") int skip,
                                             @Path("limit") int limit);

    /**
     * Reads tasks/injuryreport/child for one child and shares it with getInjuryReportByChild.
     * Unlike getChildInjuries, it takes no parentId.
     */
    @GET("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
    Call<List<InjuryEntity>> getChildZalvoTec(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("childId") String childId);

    /**
     * Same route and parameter order as getCollage. limit comes before skip in the URL, so limit
     * 20 and skip 40 end the path in 20/40.
     */
    @GET("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<List<MediaEntity>> getCollageMedia(@Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("centreid") String centreid,
                                            @Path("limit") int limit,
                                            @Path("skip") int skip);

    /**
     * roomId follows centreId, and the body comes back raw. getDailyInformationByRoom reads the
     * separate dailyinformationbyroom route.
     */
    @GET("tasks/dailyinformation/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getDailyReports(@Path("centreId") String centreId,
                                       @Path("roomId") String roomId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    /**
     * eventid is the last segment, and the reply is a list even for one id. getCalendarEvent_Id
     * sends the same request.
     */
    @GET("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
    Call<List<CalendarEntity>> getEventById(@Path("centreid") String centreid,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("eventid") String eventid);

    /**
     * year and month are Strings placed ahead of the centre and credentials. getCalendarDetails
     * sends the same request.
     */
    @GET("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
    Call<ResponseBody> getEvents(@Path("year") String year,
                                 @Path("month") String month,
                                 @Path("centreid") String centreid,
                                 @Path("uid") String uid,
                                 @Path("tkn") String tkn);

    /**
     * status is passed as the last segment. getCentreIncidentReports sends the same request.
     */
    @GET("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
    Call<List<InjuryEntity>> getInjuries(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn,
                                         @Path("status") String status);

    /**
     * The signature starts with uid and tkn, but centreid leads the URL. getMedia("u1", "t1",
     * "c1", "f1", 10, 0) requests timeline/getfiltered/c1/u1/t1/f1/10/0. getFilteredTimeline has
     * the same route and order.
     */
    @GET("timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
    Call<ResponseBody> getMedia(@Path("uid") String uid,
                                @Path("tkn") String tkn,
                                @Path("centreid") String centreid,
                                @Path("filterby") String filterby,
                                @Path("limit") int limit,
                                @Path("skip") int skip);

    /**
     * Needs only a centre id. getMediaCheckLimitSS sends the same request.
     */
    @GET("media/checklimit/{centreid}")
    Call<BaseEntity> getMediaCheckLimit(@Path("centreid") String centreid);

    /**
     * Parses one message board entry as a MediaEntity. getMessage sends the same request.
     */
    @GET("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
    Call<MediaEntity> getMessageDetail(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn,
                                        @Path("messageId") String messageId);

    /**
     * limit and skip sit before filter, in both the path and the signature, and an int such as 25
     * is written as its decimal text. getMessageBoard sends the same request.
     */
    @GET("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
    Call<ResponseBody> getMessages(@Path("centreId") String centreId,
                                   @Path("uid") String uid,
                                   @Path("tkn") String tkn,
                                   @Path("limit") int limit,
                                   @Path("skip") int skip,
                                   @Path("filter") String filter);

    /**
     * getPersonalDocuments shares this route and return type.
     */
    @GET("staff/personaldocuments/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getMyDocuments(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * Overloaded with the six-argument getNotifications, which adds notificationType before limit
     * and so builds a longer path. Passing a String type as the fourth argument selects that
     * overload.
     */
    @GET("notifications/get/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<ResponseBody> getNotifications(@Path("centreid") String centreid,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn,
                                        @Path("limit") int limit,
                                        @Path("skip") int skip);

    /**
     * attendanceDate is the last segment. getParentChildAttendances sends the same request.
     */
    @GET("parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}")
    Call<List<ReportEntity>> getParentAttendances(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("attendanceDate") String attendanceDate);

    /**
     * Reads the sunscreen report route, shared with getSunscreenReport.
     */
    @GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
    Call<List<ReportEntity>> getReports(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    /**
     * Returns users for one room, keyed by roomId on the nappychanges route. getLCFChilds sends
     * the same request.
     */
    @GET("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
    Call<List<UserEntity>> getRoomChildren(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("roomId") String roomId);

    /**
     * Returns the room list as a raw body. getRooms sends the same request.
     */
    @GET("centres/rooms/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getRoomList(@Path("centreId") String centreId,
                                   @Path("uid") String uid,
                                   @Path("tkn") String tkn);

    /**
     * Overloaded with the four-String getRoster, which is a GET on staff/roster. This form posts
     * its body to staff/roster/blockout and returns a BaseEntity, so the argument type decides
     * both the route and the result.
     */
    @POST("staff/roster/blockout")
    Call<BaseEntity> getRoster(@Body JsonObject body);

    /**
     * Shares visitors/get with getVisitors. Visitor entries are posted separately through
     * logVisitor.
     */
    @GET("visitors/get/{centreid}/{uid}/{tkn}")
    Call<List<UserEntity>> getSignedInVisitors(@Path("centreid") String centreid,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    /**
     * getStaffDiary sends the same request.
     */
    @GET("staff/diary/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getStaffDiaries(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    /**
     * Shares staff/documents with getLiveLearningDocument.
     */
    @GET("staff/documents/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getStaffDocuments(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    /**
     * Reads staff/rooms, a different route from the centres/rooms route used by getRoomList and
     * getRooms.
     */
    @GET("staff/rooms/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getStaffRooms(@Path("centreId") String centreId,
                                     @Path("uid") String uid,
                                     @Path("tkn") String tkn);

    /**
     * Despite the name, this reads the timesheet route, as getStaffTimeSheets and
     * getStaffTimesheet do. The roster route is read by the four-String getRoster.
     */
    @GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
    Call<ResponseBody> getStaffRosters(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("startDate") String startDate);

    /**
     * Same request as getStaffRosters and getStaffTimesheet.
     */
    @GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
    Call<ResponseBody> getStaffTimeSheets(@Path("centreId") String centreId,
                                          @Path("uid") String uid,
                                          @Path("tkn") String tkn,
                                          @Path("startDate") String startDate);

    /**
     * getStaffLocations parses staff/location into the same UserEntity type.
     */
    @GET("staff/users/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getStaffUsers(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn);

    /**
     * The last segment is a room name rather than a room id, as getRoomChildren uses. It is
     * percent-encoded, so a space in the name is sent as %20. getnappychangereports shares the
     * route.
     */
    @GET("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
    Call<List<ReportEntity>> getSytalioReports(@Path("centreId") String centreId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn,
                                               @Path("roomName") String roomName);

    /**
     * Shares media/nottagged with getNottagged, and the reply is parsed as users, not media.
     */
    @GET("media/nottagged/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUntaggedMedia(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    /**
     * Reads centres/policies, shared with getCareCentrePolicies.
     */
    @GET("centres/policies/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getUsefulDocuments(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    /**
     * Shares its route with getCareCentreUsefulWebsite.
     */
    @GET("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getUsefulWebsites(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    /**
     * The parameters run uid, tkn, centreId, while the path runs centreId, uid, tkn.
     * getUserProfile("u1", "t1", "c1") requests users/profile/c1/u1/t1.
     */
    @GET("users/profile/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getUserProfile(@Path("uid") String uid,
                                          @Path("tkn") String tkn,
                                          @Path("centreId") String centreId);

    /**
     * Returns all users for the centre as a list of UserEntity.
     */
    @GET("users/get/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUsers(@Path("centreId") String centreId,
                                    @Path("uid") String uid,
                                    @Path("tkn") String tkn);

    /**
     * No separate parent id is passed; the route holds only the centre and the credentials.
     * getChildrenByParent sends the same request.
     */
    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUsersByParentId(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    /**
     * Unlike most POSTs here, the reply is parsed as a MediaEntity. likeMediaActivity shares the
     * route and the type.
     */
    @POST("media/activity/like")
    Call<MediaEntity> likePost(@Body JsonObject body);

    /**
     * Shares staff/status/update with updateStaffStatus.
     */
    @POST("staff/status/update")
    Call<BaseEntity> logCentreStatus(@Body JsonObject body);

    /**
     * Uses the plural centres/documents/view, unlike the singular centre/documents/acknowledge
     * route.
     */
    @POST("centres/documents/view")
    Call<BaseEntity> logDocumentView(@Body JsonObject body);

    /**
     * The reply is parsed as a UserEntity, not a BaseEntity, so the caller reads the signed-in
     * user from the typed result. The Call can be run only once, and a retry needs clone().
     */
    @POST("users/login")
    Call<UserEntity> login(@Body JsonObject body);

    /**
     * Same reply type as login. With no path arguments, whatever identifies the user travels in
     * the body.
     */
    @POST("users/loginwithpin")
    Call<UserEntity> loginWithPin(@Body JsonObject body);

    /**
     * Posts to tasks/injuryreport/viewed, separate from the add and update injury routes.
     */
    @POST("tasks/injuryreport/viewed")
    Call<BaseEntity> markInjuryReportViewed(@Body JsonObject body);

    /**
     * Shares notifications/post/mute with muteNotificationPost.
     */
    @POST("notifications/post/mute")
    Call<BaseEntity> muteNotifications(@Body JsonObject body);

    /**
     * Posts to tasks/attendances/add. The update, revert, submit, secondentry and parent
     * attendance routes each have their own method.
     */
    @POST("tasks/attendances/add")
    Call<BaseEntity> newAttendanceEntry(@Body JsonObject body);

    /**
     * Posts to bookings/add. Casual days and waitlist entries go through addCasualDay and
     * addToWaitlist.
     */
    @POST("bookings/add")
    Call<BaseEntity> postBooking(@Body JsonObject body);

    /**
     * Shares media/post with addMediaPost. Pinning a post uses media/post/pin through pinPost.
     */
    @POST("media/post")
    Call<BaseEntity> postMedia(@Body JsonObject body);

    /**
     * Shares tasks/notes/add with addNotes.
     */
    @POST("tasks/notes/add")
    Call<BaseEntity> postNotes(@Body JsonObject body);

    /**
     * Posts to children/attendance/record, separate from the children/attendance/update and
     * children/attendance/signature routes.
     */
    @POST("children/attendance/record")
    Call<BaseEntity> recordAttendance(@Body JsonObject body);

    /**
     * Posts to parents/device/register. Device sign-in and sign-out use signInParentsDevice and
     * signOutParentsDevice.
     */
    @POST("parents/device/register")
    Call<BaseEntity> registerDevice(@Body JsonObject body);

    /**
     * Posts to parents/access/request; the body is the only input.
     */
    @POST("parents/access/request")
    Call<BaseEntity> requestAccess(@Body JsonObject body);

    /**
     * Shares events/rsvp with updateEventRsvp.
     */
    @POST("events/rsvp")
    Call<BaseEntity> rsvpEvent(@Body JsonObject body);

    /**
     * Shares tasks/bottles/update with updateBottles.
     */
    @POST("tasks/bottles/update")
    Call<BaseEntity> saveBottleReports(@Body JsonObject body);

    /**
     * Shares children/nonattendance with postChildNoAttend. setQuasaDex posts to the
     * nonattendance/set sub-route instead.
     */
    @POST("children/nonattendance")
    Call<BaseEntity> saveChildNonAttendance(@Body JsonObject body);

    /**
     * The search text goes into the path, so it is percent-encoded: a space becomes %20, and a
     * slash becomes %2F instead of adding a segment. getSearchChildCheckInOut sends the same
     * request.
     */
    @GET("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
    Call<ResponseBody> searchChildren(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn,
                                      @Path("searchfor") String searchfor);

    /**
     * Shares tasks/bottles/receipt with addBottleReceipt.
     */
    @POST("tasks/bottles/receipt")
    Call<BaseEntity> sendBottleReceipt(@Body JsonObject body);

    /**
     * Shares notifications/push with getPush, which also posts despite its name.
     */
    @POST("notifications/push")
    Call<BaseEntity> sendPushNotification(@Body JsonObject body);

    /**
     * Posts to children/nonattendance/set, a sub-route of the one used by saveChildNonAttendance.
     */
    @POST("children/nonattendance/set")
    Call<BaseEntity> setQuasaDex(@Body JsonObject body);

    /**
     * Shares children/excursions/update with updateExcursion.
     */
    @POST("children/excursions/update")
    Call<BaseEntity> signExcursion(@Body JsonObject body);

    /**
     * Posts to tasks/attendances/parent.
     */
    @POST("tasks/attendances/parent")
    Call<BaseEntity> signInParent(@Body JsonObject body);

    /**
     * Shares staff/checkinout/pin with checkInOutPin.
     */
    @POST("staff/checkinout/pin")
    Call<BaseEntity> staffCheckIn(@Body JsonObject body);

    /**
     * Posts to tasks/attendances/submit.
     */
    @POST("tasks/attendances/submit")
    Call<BaseEntity> submitAttendance(@Body JsonObject body);

    /**
     * Shares the v2 update route with updateSleepcheckv2.
     */
    @POST("tasks/calvotor/updatev2")
    Call<BaseEntity> submitCalvoTor(@Body JsonObject body);

    /**
     * Shares curriculum/stafffeedback with postStaffFeedback. Family feedback goes to
     * curriculum/updatefamilyfeedback.
     */
    @POST("curriculum/stafffeedback")
    Call<BaseEntity> submitCurriculumFeedback(@Body JsonObject body);

    /**
     * Shares centres/evacuation/update with updateEvacuation. getEvacuation reads
     * centres/evacuation as one EvacuationEntity.
     */
    @POST("centres/evacuation/update")
    Call<BaseEntity> submitEvacuation(@Body JsonObject body);

    /**
     * Shares children/immunisation/add with addImmunisation.
     */
    @POST("children/immunisation/add")
    Call<BaseEntity> submitImmunisation(@Body JsonObject body);

    /**
     * Shares centres/qip/feedback with addQipFeedback.
     */
    @POST("centres/qip/feedback")
    Call<BaseEntity> submitQipFeedback(@Body JsonObject body);

    /**
     * Shares staff/rp/signin with postRpSignIn.
     */
    @POST("staff/rp/signin")
    Call<BaseEntity> submitSignature(@Body JsonObject body);

    /**
     * Shares centres/welterex/add with addWelterex.
     */
    @POST("centres/welterex/add")
    Call<BaseEntity> submitWelteRex(@Body JsonObject body);

    /**
     * Shares newsletter/track with trackNewsletterActivity.
     */
    @POST("newsletter/track")
    Call<BaseEntity> trackNewsletter(@Body JsonObject body);

    /**
     * Shares tasks/attendances/revert with updateAttendanceRevert.
     */
    @POST("tasks/attendances/revert")
    Call<BaseEntity> undoAttendance(@Body JsonObject body);

    /**
     * Despite the name, this posts to children/attendance/signature. updateChildAttendance uses
     * children/attendance/update.
     */
    @POST("children/attendance/signature")
    Call<BaseEntity> updateAttendance(@Body JsonObject body);

    /**
     * Shares tasks/attendances/update with updateAttendances.
     */
    @POST("tasks/attendances/update")
    Call<BaseEntity> updateAttendanceRecord(@Body JsonObject body);

    /**
     * Shares tasks/injuryreport/update with updateInjuryReport.
     */
    @POST("tasks/injuryreport/update")
    Call<BaseEntity> updateIncidentReport(@Body JsonObject body);

    /**
     * Carries both a body and a path value. updateMedication(body, "m1") posts the body to
     * children/medication/update/m1, and id is percent-encoded, so it cannot add segments.
     * updateChildMedication sends the same request.
     */
    @POST("children/medication/update/{id}")
    Call<BaseEntity> updateMedication(@Body JsonObject body, @Path("id") String id);

    /**
     * Posts to users/password/update. Reset requests go through forgotPassword instead.
     */
    @POST("users/password/update")
    Call<BaseEntity> updatePassword(@Body JsonObject body);

    /**
     * Shares media/post/update with updateMediaPost.
     */
    @POST("media/post/update")
    Call<BaseEntity> updatePost(@Body JsonObject body);

    /**
     * Posts to curriculum/update. Completion is sent separately through updateCurriculumCompleted.
     */
    @POST("curriculum/update")
    Call<BaseEntity> updateProgram(@Body JsonObject body);

    /**
     * Despite the name, this posts to staff/timesheet/update.
     */
    @POST("staff/timesheet/update")
    Call<BaseEntity> updateStaffCheckInOut(@Body JsonObject body);

    /**
     * Posts to users/info/update; the reply is a BaseEntity, not an updated UserEntity.
     */
    @POST("users/info/update")
    Call<BaseEntity> updateUserInfo(@Body JsonObject body);

    /**
     * Same request as getChecklist, and the parameter order matches the path.
     */
    @GET("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
    Call<List<ChecklistEntity>> getChecklistByDate(
            @Path("centreId") String centreId,
            @Path("uid") String uid,
            @Path("tkn") String tkn,
            @Path("filter") String filter,
            @Path("date") String date
    );

    /**
     * Posts to the v3 update route. Its delete counterpart, deleteDailyInformation, uses the
     * unversioned dailyinformation path.
     */
    @POST("tasks/dailyinformationv3/update")
    Call<BaseEntity> updateDailyInformation(@Body JsonObject jsonObject);

    /**
     * Posts to tasks/dailyinformation/delete, without a version suffix.
     */
    @POST("tasks/dailyinformation/delete")
    Call<BaseEntity> deleteDailyInformation(@Body JsonObject jsonObject);

    /**
     * Posts to visitors/log. Signed-in visitors are read back through getSignedInVisitors or
     * getVisitors.
     */
    @POST("visitors/log")
    Call<BaseEntity> logVisitor(@Body JsonObject jsonObject);

    /**
     * Same request as getCheckInStatus, with staffId standing in for the uid slot.
     */
    @GET("staff/centrestatus/{staffId}/{tkn}/{centreId}")
    Call<BaseEntity> getCentreStatus(@Path("staffId") String staffId,
                                    @Path("tkn") String tkn,
                                    @Path("centreId") String centreId);

    /**
     * Posts to tasks/checklist/update. Checklists are read through the checklistbydate and
     * checklisttype routes.
     */
    @POST("tasks/checklist/update")
    Call<BaseEntity> updateChecklist(@Body JsonObject jsonObject);

    /**
     * Reads tasks/gettags as one UploadTagEntity, while getCustomTags reads a list of
     * OutcomeEntity from another route.
     */
    @GET("tasks/gettags/{centreId}/{uid}/{tkn}")
    Call<UploadTagEntity> getUploadTags(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    /**
     * Parses tasks/getcustomtags into OutcomeEntity items.
     */
    @GET("tasks/getcustomtags/{centreId}/{uid}/{tkn}")
    Call<List<OutcomeEntity>> getCustomTags(@Path("centreId") String centreId,
                                           @Path("uid") String uid,
                                           @Path("tkn") String tkn);

    /**
     * Reads the unversioned dailystats route as a ChildDetailEntity. getSytalioChangeDailyStats
     * reads the identical URL as a SytalioChangePopupEntity, so the same reply is mapped onto
     * whichever type the method declares.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ChildDetailEntity> getChildDailyDetails(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn,
                                                @Path("childId") String childId,
                                                @Path("date") String date);

    /**
     * Same URL as getChildDailyDetails, parsed into a different type.
     */
    @GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<SytalioChangePopupEntity> getSytalioChangeDailyStats(@Path("centreId") String centreId,
                                                         @Path("uid") String uid,
                                                         @Path("tkn") String tkn,
                                                         @Path("childId") String childId,
                                                         @Path("date") String date);

    /**
     * Same request as getChecklists.
     */
    @GET("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
    Call<List<ChecklistEntity>> getChecklistByType(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("reportDate") String reportDate);

    /**
     * Parses children/goals into GarnoToEntity items, with childId as the last segment.
     */
    @GET("children/goals/{centreId}/{uid}/{tkn}/{childId}")
    Call<List<GarnoToEntity>> getChildGoals(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn,
                                             @Path("childId") String childId);


    /**
     * Same request as postMedia.
     */
    @POST("media/post")
    Call<BaseEntity> addMediaPost(@Body JsonObject jsonObject);

    /**
     * Posts to staff/checkinout/admin, alongside the room and pin check-in routes.
     */
    @POST("staff/checkinout/admin")
    Call<BaseEntity> adminCheckInOut(@Body JsonObject jsonObject);

    /**
     * Same request as checkOut.
     */
    @POST("staff/children/checkout")
    Call<BaseEntity> checkOutChildren(@Body JsonObject jsonObject);

    /**
     * Same request as checkIn.
     */
    @POST("staff/children/checkin")
    Call<BaseEntity> checkInChildren(@Body JsonObject jsonObject);

    /**
     * Posts to children/attendance/update, which differs from the signature route used by
     * updateAttendance.
     */
    @POST("children/attendance/update")
    Call<BaseEntity> updateChildAttendance(@Body JsonObject jsonObject);

    /**
     * Same request as staffCheckIn.
     */
    @POST("staff/checkinout/pin")
    Call<BaseEntity> checkInOutPin(@Body JsonObject jsonObject);

    /**
     * Overload of getRoster that reads staff/roster for one week as RosterEntity items.
     * weekStarting is percent-encoded into the last segment.
     */
    @GET("staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}")
    Call<List<RosterEntity>> getRoster(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn,
                                      @Path("weekStarting") String weekStarting);

    /**
     * Posts to staff/roster/verifyshifts.
     */
    @POST("staff/roster/verifyshifts")
    Call<BaseEntity> verifyShifts(@Body JsonObject jsonObject);

    /**
     * Returns staff locations as a list of UserEntity.
     */
    @GET("staff/location/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getStaffLocations(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    /**
     * The parameter order differs from the template order: uid and tkn come first here, while
     * centreid leads the path. Values are placed by their Path name, so getCollage("u1", "t1",
     * "c1", 20, 40) fills "timeline/getcollage/c1/u1/t1/20/40". All three are String, so swapping
     * arguments at a call site still compiles and sends the wrong values.
     */
    @GET("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<List<MediaEntity>> getCollage(@Path("uid") String uid,
                                      @Path("tkn") String tkn,
                                      @Path("centreid") String centreid,
                                      @Path("limit") int limit,
                                      @Path("skip") int skip);

    /**
     * Same route and argument order as getMedia, with centreid moved to the front of the URL.
     */
    @GET("timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
    Call<ResponseBody> getFilteredTimeline(@Path("uid") String uid,
                                  @Path("tkn") String tkn,
                                  @Path("centreid") String centreid,
                                  @Path("filterby") String filterby,
                                  @Path("limit") int limit,
                                  @Path("skip") int skip);

    /**
     * postId is first in the path but last among the parameters. The Path names keep the mapping
     * right regardless.
     */
    @GET("media/getdetails/{postId}/{centreid}/{uid}/{tkn}")
    Call<MediaEntity> getMediaDetails(@Path("uid") String uid,
                                     @Path("tkn") String tkn,
                                     @Path("centreid") String centreid,
                                     @Path("postId") String postId);


    /**
     * Same request and MediaEntity reply as likePost.
     */
    @POST("media/activity/like")
    Call<MediaEntity> likeMediaActivity(@Body JsonObject jsonObject);

    /**
     * Posts to media/comments. Media comments are removed through deleteMediaComment or
     * deleteComment.
     */
    @POST("media/comments")
    Call<BaseEntity> addMediaComment(@Body JsonObject jsonObject);

    /**
     * Same request as deleteComment.
     */
    @POST("media/comments/delete")
    Call<BaseEntity> deleteMediaComment(@Body JsonObject jsonObject);

    /**
     * Same request as deletePost.
     */
    @POST("media/post/delete")
    Call<BaseEntity> deleteMediaPost(@Body JsonObject jsonObject);

    /**
     * Posts to media/activity/likecomment. Unlike likeMediaActivity, its reply is a BaseEntity.
     */
    @POST("media/activity/likecomment")
    Call<BaseEntity> likeMediaComment(@Body JsonObject jsonObject);

    /**
     * Same request as updatePost.
     */
    @POST("media/post/update")
    Call<BaseEntity> updateMediaPost(@Body JsonObject jsonObject);

    /**
     * Declares ArrayList rather than List, so the parsed result is an ArrayList that callers can
     * rely on. getMediaRelatedPosts fetches related posts by GET, but as a BaseEntity.
     */
    @POST("posts/related")
    Call<ArrayList<MediaEntity>> searchRelatedPosts(@Body JsonObject jsonObject);

    /**
     * The parameter order matches the path, starting with postId.
     */
    @GET("media/getrelatedposts/{postId}/{centreid}/{uid}/{tkn}")
    Call<BaseEntity> getMediaRelatedPosts(@Path("postId") String postId,
                                         @Path("centreid") String centreid,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn);

    /**
     * Posts to curriculum/updatecompleted.
     */
    @POST("curriculum/updatecompleted")
    Call<BaseEntity> updateCurriculumCompleted(@Body JsonObject jsonObject);

    /**
     * Same request as submitCurriculumFeedback.
     */
    @POST("curriculum/stafffeedback")
    Call<BaseEntity> postStaffFeedback(@Body JsonObject jsonObject);

    /**
     * Posts to curriculum/updatefamilyfeedback.
     */
    @POST("curriculum/updatefamilyfeedback")
    Call<BaseEntity> updateFamilyFeedback(@Body JsonObject jsonObject);

    /**
     * Posts to posts/feedback/add, under the posts/ prefix shared with searchRelatedPosts.
     */
    @POST("posts/feedback/add")
    Call<BaseEntity> addPostFeedback(@Body JsonObject jsonObject);

    /**
     * notificationType sits between tkn and limit. getNotifications("c1", "u1", "t1", "n1", 10, 0)
     * requests notifications/get/c1/u1/t1/n1/10/0.
     */
    @GET("notifications/get/{centreid}/{uid}/{tkn}/{notificationType}/{limit}/{skip}")
    Call<ResponseBody> getNotifications(@Path("centreid") String centreid,
                               @Path("uid") String uid,
                               @Path("tkn") String tkn,
                               @Path("notificationType") String notificationType,
                               @Path("limit") int limit,
                               @Path("skip") int skip);

    /**
     * Uses notifications/staff and parses a list of NotificationEntity, unlike the raw bodies
     * returned by getNotifications.
     */
    @GET("notifications/staff/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<List<NotificationEntity>> getStaffNotifications(@Path("centreid") String centreid,
                                                        @Path("uid") String uid,
                                                        @Path("tkn") String tkn,
                                                        @Path("limit") int limit,
                                                        @Path("skip") int skip);

    /**
     * Same request as muteNotifications.
     */
    @POST("notifications/post/mute")
    Call<BaseEntity> muteNotificationPost(@Body JsonObject jsonObject);

    /**
     * Same request as getStaffDiaries.
     */
    @GET("staff/diary/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getStaffDiary(@Path("centreId") String centreId,
                            @Path("uid") String uid,
                            @Path("tkn") String tkn);

    /**
     * Reads the plural staff/reflections/get, while add and update post to the singular
     * staff/reflection routes.
     */
    @GET("staff/reflections/get/{centreId}/{uid}/{tkn}")
    Call<List<ReflectionEntity>> getReflections(@Path("centreId") String centreId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn);

    /**
     * Posts to staff/reflection/add.
     */
    @POST("staff/reflection/add")
    Call<BaseEntity> addReflection(@Body JsonObject jsonObject);

    /**
     * Posts to staff/reflection/update.
     */
    @POST("staff/reflection/update")
    Call<BaseEntity> updateReflection(@Body JsonObject jsonObject);

    /**
     * These two booking lists return Observable rather than Call, so they are consumed differently from
     * every other method in this interface. Changing the return type changes every caller of these
     * two methods.
     */
    @GET("bookings/waitlist/{centreId}/{uid}/{tkn}")
    Observable<List<CasualEntity>> getWaitlist(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    /**
     * Also returns an Observable, which Retrofit builds only when an RxJava 3 call adapter is
     * registered. Each subscription sends a fresh request.
     */
    @GET("bookings/booked/{centreId}/{uid}/{tkn}")
    Observable<List<CasualEntity>> getBookedCasual(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    /**
     * Posts to bookings/casualday.
     */
    @POST("bookings/casualday")
    Call<BaseEntity> addCasualDay(@Body JsonObject jsonObject);

    /**
     * The trailing slash in bookings/waitlist/ is kept in the request URL. waitlist/add, used by
     * addWaitList, is a separate route.
     */
    @POST("bookings/waitlist/")
    Call<BaseEntity> addToWaitlist(@Body JsonObject jsonObject);

    /**
     * filter, then weekStarting, follow the credentials. getVacancy("c1", "u1", "t1", "f1", "w1")
     * requests bookings/vacancy/c1/u1/t1/f1/w1.
     */
    @GET("bookings/vacancy/{centreId}/{uid}/{tkn}/{filter}/{weekStarting}")
    Call<List<DayAvailabilityEntity>> getVacancy(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn,
                                                @Path("filter") String filter,
                                                @Path("weekStarting") String weekStarting);

    /**
     * The placeholders are {userId} and {token}, not {uid} and {tkn}, so the Path values here must
     * keep those names.
     */
    @GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    Call<List<DiaryEntity>> getCurriculum(@Path("centreId") String centreId,
                                         @Path("userId") String userId,
                                         @Path("token") String token,
                                         @Path("filter") String filter);

    /**
     * Uses the same placeholder names as getCurriculum, with programId last. The reply is a list
     * even for one program.
     */
    @GET("curriculum/getdetails/{centreId}/{userId}/{token}/{programId}")
    Call<List<ProgramEntity>> getCurriculumDetails(@Path("centreId") String centreId,
                                                  @Path("userId") String userId,
                                                  @Path("token") String token,
                                                  @Path("programId") String programId);

    /**
     * The parameters run centreid, tkn, uid, but the path runs centreid, uid, tkn.
     * getDailyDiary("c1", "t1", "u1") requests children/getdailydiary/c1/u1/t1.
     */
    @GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
    Call<List<DiaryEntity>> getDailyDiary(@Path("centreid") String centreid,
                                         @Path("tkn") String tkn,
                                         @Path("uid") String uid);

    /**
     * Same layout as getAchievedMilestones, with childId second, on the devmilestones route.
     */
    @GET("children/devmilestones/{centreId}/{childId}/{uid}/{tkn}")
    Call<List<String>> getDevMilestones(@Path("centreId") String centreId,
                                       @Path("childId") String childId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    /**
     * Reads centres/get, the route behind getCentreConfigs and getConfig, but parses it as
     * InfoEntity.
     */
    @GET("centres/get/{centreId}")
    Call<List<InfoEntity>> getCentreInfo(@Path("centreId") String centreId);

    /**
     * childId is second, as in the milestone routes, ahead of uid and tkn.
     */
    @GET("children/documents/{centreId}/{childId}/{uid}/{tkn}")
    Call<List<InfoEntity>> getChildDocuments(@Path("centreId") String centreId,
                                            @Path("childId") String childId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    /**
     * Reads one QipEntity. Changes go to updateQip, and feedback goes to the centres/qip/feedback
     * route.
     */
    @GET("centres/qip/{centreid}/{uid}/{tkn}")
    Call<QipEntity> getQip(@Path("centreid") String centreid,
                          @Path("uid") String uid,
                          @Path("tkn") String tkn);

    /**
     * Posts to centres/qip/update.
     */
    @POST("centres/qip/update")
    Call<BaseEntity> updateQip(@Body JsonObject jsonObject);

    /**
     * Same request as submitQipFeedback.
     */
    @POST("centres/qip/feedback")
    Call<BaseEntity> addQipFeedback(@Body JsonObject jsonObject);

    /**
     * Same request as getMessages.
     */
    @GET("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
    Call<ResponseBody> getMessageBoard(@Path("centreId") String centreId,
                              @Path("uid") String uid,
                              @Path("tkn") String tkn,
                              @Path("limit") int limit,
                              @Path("skip") int skip,
                              @Path("filter") String filter);

    /**
     * Posts to staff/messageboard/add.
     */
    @POST("staff/messageboard/add")
    Call<BaseEntity> addMessage(@Body JsonObject jsonObject);

    /**
     * Posts to staff/messageboard/like, separate from the media like routes.
     */
    @POST("staff/messageboard/like")
    Call<BaseEntity> likeMessage(@Body JsonObject jsonObject);

    /**
     * Same request as getMessageDetail.
     */
    @GET("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
    Call<MediaEntity> getMessage(@Path("centreId") String centreId,
                                @Path("uid") String uid,
                                @Path("tkn") String tkn,
                                @Path("messageId") String messageId);

    /**
     * Same request as addComment.
     */
    @POST("staff/messageboard/comment")
    Call<BaseEntity> addMessageComment(@Body JsonObject jsonObject);

    /**
     * Posts to the message board comment delete route.
     */
    @POST("staff/messageboard/comment/delete")
    Call<BaseEntity> deleteMessageComment(@Body JsonObject jsonObject);

    /**
     * Posts to staff/messageboard/delete.
     */
    @POST("staff/messageboard/delete")
    Call<BaseEntity> deleteMessage(@Body JsonObject jsonObject);

    /**
     * Returns child tags as a raw body for the caller to parse and close.
     */
    @GET("children/tags/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getChildTags(@Path("centreId") String centreId,
                           @Path("uid") String uid,
                           @Path("tkn") String tkn);

    /**
     * Reads children/get, which differs from the children/getbyparent route used by
     * getChildrenByParent.
     */
    @GET("children/get/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getChilds(@Path("centreId") String centreId,
                                    @Path("uid") String uid,
                                    @Path("tkn") String tkn);

    /**
     * Same request as getUsersByParentId.
     */
    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getChildrenByParent(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    /**
     * Same request as getMyDocuments.
     */
    @GET("staff/personaldocuments/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getPersonalDocuments(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn);

    /**
     * Same request as addStaffDocument.
     */
    @POST("staff/personaldocuments/add")
    Call<BaseEntity> addPersonalDocument(@Body JsonObject jsonObject);

    /**
     * The Java parameters are named userId and token but fill {uid} and {tkn}. The Path value, not
     * the Java name, chooses the slot. roomId sits between centreId and uid in both the path and
     * the signature.
     */
    @GET("tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getDailyInformationByRoom(@Path("centreId") String centreId,
                                        @Path("roomId") String roomId,
                                        @Path("uid") String userId,
                                        @Path("tkn") String token);

    /**
     * Same request as getRoomList.
     */
    @GET("centres/rooms/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getRooms(@Path("centreId") String centreId,
                       @Path("uid") String uid,
                       @Path("tkn") String tkn);

    /**
     * The path and the signature both run uid, tkn, centreId, with centreId last, unlike most
     * routes here.
     */
    @GET("staff/responsibleperson/{uid}/{tkn}/{centreId}")
    Call<ResponseBody> getResponsiblePerson(@Path("uid") String uid,
                                   @Path("tkn") String tkn,
                                   @Path("centreId") String centreId);

    /**
     * Same request as getChildDetail.
     */
    @GET("children/dailystatsv2/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ResponseBody> getDailyStatsV2(@Path("centreId") String centreId,
                              @Path("uid") String uid,
                              @Path("tkn") String tkn,
                              @Path("childId") String childId,
                              @Path("date") String date);

    /**
     * Same request as submitCalvoTor.
     */
    @POST("tasks/calvotor/updatev2")
    Call<BaseEntity> updateSleepcheckv2(@Body JsonObject jsonObject);

    /**
     * Same request as deleteCalvoTor.
     */
    @POST("tasks/calvotor/deletev2")
    Call<BaseEntity> deleteSleepcheckv2(@Body JsonObject jsonObject);

    /**
     * Same request as submitImmunisation.
     */
    @POST("children/immunisation/add")
    Call<BaseEntity> addImmunisation(@Body JsonObject jsonObject);

    /**
     * Same request as sendBottleReceipt.
     */
    @POST("tasks/bottles/receipt")
    Call<BaseEntity> addBottleReceipt(@Body JsonObject jsonObject);

    /**
     * Same request as saveBottleReports.
     */
    @POST("tasks/bottles/update")
    Call<BaseEntity> updateBottles(@Body JsonObject jsonObject);

    /**
     * Same request as deleteBottle.
     */
    @POST("tasks/bottles/delete")
    Call<BaseEntity> deleteBottles(@Body JsonObject jsonObject);

    /**
     * Same request as getChildNonAttendances.
     */
    @GET("parents/children/nonattendances/{centreId}/{uid}/{tkn}/{date}")
    Call<List<ChildNonAttendEntity>> getNonAttendanceList(@Path("centreId") String centreId,
                                                         @Path("uid") String uid,
                                                         @Path("tkn") String tkn,
                                                         @Path("date") String date);

    /**
     * Reads one child's medication records. The centre-wide list is read by getCentreMedication.
     */
    @GET("children/medication/{centreid}/{uid}/{tkn}/{childId}")
    Call<List<MedicationEntity>> getChildMedication(@Path("centreid") String centreid,
                                                   @Path("uid") String uid,
                                                   @Path("tkn") String tkn,
                                                   @Path("childId") String childId);

    /**
     * Unlike most paged routes here, skip comes before limit. getCentreMedication("c1", "u1",
     * "t1", "f1", 0, 20) requests centre/medication/c1/u1/t1/f1/0/20 under the singular centre
     * prefix.
     */
    @GET("centre/medication/{centreId}/{uid}/{tkn}/{filter}/{skip}/{limit}")
    Call<List<MedicationEntity>> getCentreMedication(@Path("centreId") String centreId,
                                                    @Path("uid") String uid,
                                                    @Path("tkn") String tkn,
                                                    @Path("filter") String filter,
                                                    @Path("skip") int skip,
                                                    @Path("limit") int limit);

    /**
     * Same request as addMedication.
     */
    @POST("children/medication/add")
    Call<BaseEntity> addChildMedication(@Body JsonObject jsonObject);

    /**
     * Same request as updateMedication, with the record id as the last path segment.
     */
    @POST("children/medication/update/{id}")
    Call<BaseEntity> updateChildMedication(@Body JsonObject jsonObject,
                                          @Path("id") String id);

    /**
     * Same request and argument order as getAttendances.
     */
    @GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    Call<List<ReportEntity>> getChildAttendances(@Path("centreId") String centreId,
                                                @Path("filterBy") String filterBy,
                                                @Path("childId") String childId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn,
                                                @Path("skip") int skip,
                                                @Path("limit") int limit);

    /**
     * The placeholder is "CentreId" with a capital C, unlike every other method here. The Path
     * value must equal the template name exactly, so changing the case on one side alone leaves
     * the slot unmatched.
     */
    @GET("centres/weather/{CentreId}/{location}")
    Call<List<InfoEntity>> getWeather(@Path("CentreId") String CentreId,
                                     @Path("location") String location);

    /**
     * Same request as getStaffRosters and getStaffTimeSheets.
     */
    @GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
    Call<ResponseBody> getStaffTimesheet(@Path("centreId") String centreId,
                                @Path("uid") String uid,
                                @Path("tkn") String tkn,
                                @Path("startDate") String startDate);

    /**
     * Reads the personal timesheet sub-route for one week as RosterEntity items, the same type as
     * the four-String getRoster.
     */
    @GET("staff/timesheet/personal/{centreId}/{uid}/{tkn}/{weekStarting}")
    Call<List<RosterEntity>> getTimesheetPersonal(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn,
                                                 @Path("weekStarting") String weekStarting);

    /**
     * Same request as signExcursion.
     */
    @POST("children/excursions/update")
    Call<BaseEntity> updateExcursion(@Body JsonObject jsonObject);

    /**
     * Same request as addInjury.
     */
    @POST("tasks/injuryreport/add")
    Call<BaseEntity> addInjuryReport(@Body JsonObject jsonObject);

    /**
     * Same request as updateIncidentReport.
     */
    @POST("tasks/injuryreport/update")
    Call<BaseEntity> updateInjuryReport(@Body JsonObject jsonObject);

    /**
     * Same request as getChildZalvoTec.
     */
    @GET("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
    Call<List<InjuryEntity>> getInjuryReportByChild(@Path("centreId") String centreId,
                                                   @Path("uid") String uid,
                                                   @Path("tkn") String tkn,
                                                   @Path("childId") String childId);

    /**
     * Same request as getInjuries.
     */
    @GET("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
    Call<List<InjuryEntity>> getCentreIncidentReports(@Path("centreId") String centreId,
                                                     @Path("uid") String uid,
                                                     @Path("tkn") String tkn,
                                                     @Path("status") String status);

    /**
     * Same request as getChildInjuries, with parentId before childId.
     */
    @GET("tasks/injuryreportoutstanding/child/{centreId}/{uid}/{tkn}/{parentId}/{childId}")
    Call<List<InjuryEntity>> getInjuryReportOutstandingByChildId(@Path("centreId") String centreId,
                                                                @Path("uid") String uid,
                                                                @Path("tkn") String tkn,
                                                                @Path("parentId") String parentId,
                                                                @Path("childId") String childId);

    /**
     * Same request as getRoomChildren.
     */
    @GET("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
    Call<List<UserEntity>> getLCFChilds(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("roomId") String roomId);

    /**
     * Same request as getSytalioReports, keyed by room name.
     */
    @GET("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
    Call<List<ReportEntity>> getnappychangereports(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("roomName") String roomName);

    /**
     * Same request as addSytalioChange.
     */
    @POST("tasks/nappychanges/update")
    Call<BaseEntity> updateSytalioChanges(@Body JsonObject jsonObject);

    /**
     * Same request as changeSytalio.
     */
    @POST("tasks/nappychanges/delete")
    Call<BaseEntity> deleteSytalioChanges(@Body JsonObject jsonObject);

    /**
     * Returns a single EvacuationEntity rather than a list.
     */
    @GET("centres/evacuation/{centreid}/{uid}/{tkn}")
    Call<EvacuationEntity> getEvacuation(@Path("centreid") String centreid,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    /**
     * Same request as submitEvacuation.
     */
    @POST("centres/evacuation/update")
    Call<BaseEntity> updateEvacuation(@Body JsonObject jsonObject);

    /**
     * Same request and type as getCentreConfigs.
     */
    @GET("centres/get/{centreId}")
    Call<List<ConfigEntity>> getConfig(@Path("centreId") String centreId);

    /**
     * Same request as postNotes.
     */
    @POST("tasks/notes/add")
    Call<BaseEntity> addNotes(@Body JsonObject jsonObject);

    /**
     * Same request as logCentreStatus.
     */
    @POST("staff/status/update")
    Call<BaseEntity> updateStaffStatus(@Body JsonObject jsonObject);

    /**
     * Same request as getParentAttendances.
     */
    @GET("parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}")
    Call<List<ReportEntity>> getParentChildAttendances(@Path("centreId") String centreId,
                                                      @Path("uid") String uid,
                                                      @Path("tkn") String tkn,
                                                      @Path("attendanceDate") String attendanceDate);

    /**
     * Reads one InfoEntity, while additions post through addWelterex.
     */
    @GET("centres/welterex/get/{centreid}/{uid}/{tkn}")
    Call<InfoEntity> getWelterex(@Path("centreid") String centreid,
                                   @Path("uid") String uid,
                                   @Path("tkn") String tkn);

    /**
     * Same request as submitWelteRex.
     */
    @POST("centres/welterex/add")
    Call<BaseEntity> addWelterex(@Body JsonObject jsonObject);

    /**
     * Same request as acknowledgeStaff.
     */
    @POST("staff/documents/acknowledge")
    Call<BaseEntity> acknowledgeStaffDocuments(@Body JsonObject jsonObject);

    /**
     * Same request as acknowledgeUser, on the singular centre prefix.
     */
    @POST("centre/documents/acknowledge")
    Call<BaseEntity> acknowledgeCentreDocuments(@Body JsonObject jsonObject);

    /**
     * Same request as getEvents, with year and month first.
     */
    @GET("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
    Call<ResponseBody> getCalendarDetails(@Path("year") String year,
                                 @Path("month") String month,
                                 @Path("centreid") String centreid,
                                 @Path("uid") String uid,
                                 @Path("tkn") String tkn);

    /**
     * Same request and type as getCalendarEvents.
     */
    @GET("events/getpdf/{centreid}/{uid}/{tkn}")
    Call<List<CalendarEntity>> getCalendarEvent(@Path("centreid") String centreid,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn);

    /**
     * Same request as rsvpEvent.
     */
    @POST("events/rsvp")
    Call<BaseEntity> updateEventRsvp(@Body JsonObject jsonObject);

    /**
     * Same request as getEventById.
     */
    @GET("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
    Call<List<CalendarEntity>> getCalendarEvent_Id(@Path("centreid") String centreid,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("eventid") String eventid);

    /**
     * Same request as getUsefulDocuments.
     */
    @GET("centres/policies/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getCareCentrePolicies(@Path("centreId") String centreId,
                                                   @Path("uid") String uid,
                                                   @Path("tkn") String tkn);

    /**
     * Same request as getUsefulWebsites.
     */
    @GET("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getCareCentreUsefulWebsite(@Path("centreId") String centreId,
                                                        @Path("uid") String uid,
                                                        @Path("tkn") String tkn);

    /**
     * Same request as getSignedInVisitors.
     */
    @GET("visitors/get/{centreid}/{uid}/{tkn}")
    Call<List<UserEntity>> getVisitors(@Path("centreid") String centreid,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn);

    /**
     * Same request as getStaffDocuments.
     */
    @GET("staff/documents/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getLiveLearningDocument(@Path("centreId") String centreId,
                                                     @Path("uid") String uid,
                                                     @Path("tkn") String tkn);

    /**
     * Posts to staff/documents/feedback.
     */
    @POST("staff/documents/feedback")
    Call<BaseEntity> addLiveLearningFeedback(@Body JsonObject jsonObject);

    /**
     * Posts to parents/device/signin, beside the register route used by registerDevice.
     */
    @POST("parents/device/signin")
    Call<BaseEntity> signInParentsDevice(@Body JsonObject jsonObject);

    /**
     * Posts to parents/device/signout.
     */
    @POST("parents/device/signout")
    Call<BaseEntity> signOutParentsDevice(@Body JsonObject jsonObject);

    /**
     * Posts to centres/policies/feedback.
     */
    @POST("centres/policies/feedback")
    Call<BaseEntity> addPolicyFeedback(@Body JsonObject jsonObject);

    /**
     * Parses the tasks/allergies reply into users, while adminGetAllergies returns the same URL
     * raw.
     */
    @GET("tasks/allergies/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getAllergyNotify(@Path("centreId") String centreId,
                                           @Path("uid") String uid,
                                           @Path("tkn") String tkn);

    /**
     * Same request as searchChildren, so the search text is percent-encoded into the path.
     */
    @GET("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
    Call<ResponseBody> getSearchChildCheckInOut(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("searchfor") String searchfor);

    /**
     * Same request as applySunscreen.
     */
    @POST("tasks/sunscreen/update")
    Call<BaseEntity> updateSunscreen(@Body JsonObject jsonObject);

    /**
     * Posts to tasks/sunscreen/delete.
     */
    @POST("tasks/sunscreen/delete")
    Call<BaseEntity> deleteSunscreen(@Body JsonObject jsonObject);

    /**
     * Same request as getReports.
     */
    @GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
    Call<List<ReportEntity>> getSunscreenReport(@Path("centreId") String centreId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn);

    /**
     * Posts to tasks/attendances/secondentry.
     */
    @POST("tasks/attendances/secondentry")
    Call<BaseEntity> updateSecAttendance(@Body JsonObject jsonObject);

    /**
     * Same request as updateAttendanceRecord.
     */
    @POST("tasks/attendances/update")
    Call<BaseEntity> updateAttendances(@Body JsonObject jsonObject);

    /**
     * Same request as undoAttendance.
     */
    @POST("tasks/attendances/revert")
    Call<BaseEntity> updateAttendanceRevert(@Body JsonObject jsonObject);

    /**
     * Same request as submitSignature.
     */
    @POST("staff/rp/signin")
    Call<BaseEntity> postRpSignIn(@Body JsonObject jsonObject);

    /**
     * Same request as saveChildNonAttendance.
     */
    @POST("children/nonattendance")
    Call<BaseEntity> postChildNoAttend(@Body JsonObject jsonObject);

    /**
     * Same request as addPrivateNote.
     */
    @POST("tasks/privatenotes/add")
    Call<BaseEntity> insertNotes(@Body JsonObject jsonObject);

    /**
     * Same request as addHandover.
     */
    @POST("children/handover/add")
    Call<BaseEntity> postHandover(@Body JsonObject jsonObject);

    /**
     * Posts to media/post/pin.
     */
    @POST("media/post/pin")
    Call<BaseEntity> pinPost(@Body JsonObject jsonObject);

    /**
     * Same request as getUntaggedMedia.
     */
    @GET("media/nottagged/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getNottagged(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    /**
     * Same request as getMediaCheckLimit.
     */
    @GET("media/checklimit/{centreid}")
    Call<BaseEntity> getMediaCheckLimitSS(@Path("centreid") String centreid);

    /**
     * Despite the get name, this posts, sending the same request as sendPushNotification.
     */
    @POST("notifications/push")
    Call<BaseEntity> getPush(@Body JsonObject jsonObject);

    /**
     * Posts to media/activity/track.
     */
    @POST("media/activity/track")
    Call<BaseEntity> trackMediaTimelineActivity(@Body JsonObject jsonObject);

    /**
     * Same request as trackNewsletter.
     */
    @POST("newsletter/track")
    Call<BaseEntity> trackNewsletterActivity(@Body JsonObject jsonObject);

    /**
     * Same request as addWaitList, on waitlist/add rather than bookings/waitlist/.
     */
    @POST("waitlist/add")
    Call<BaseEntity> postWaitlistCentre(@Body JsonObject jsonObject);
}
