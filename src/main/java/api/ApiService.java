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

import go.b_2;

import security.cert.h0_2;

import java.util.List;

import jo.f_2;
import jo.o_2;
import jo.s_2;

import ql.d_2;

/**
 * Each method names a relative route. Every {name} in a template is filled by the parameter whose
 * s_2 value matches that name letter for letter. The Java parameter's name and position do not
 * decide where it lands. Methods taking a JsonObject marked jo.a_2 pass it through as built, so
 * its field names are not checked at compile time.
 */
public interface ApiService extends ApiService2 {

    @POST("staff/documents/acknowledge")
    Call<BaseEntity> acknowledgeStaff(@Body JsonObject body);

    @POST("staff/documents/acknowledge")
    Call<BaseEntity> acknowledgeStaffDocument(@Body JsonObject body);

    @POST("centre/documents/acknowledge")
    Call<BaseEntity> acknowledgeUser(@Body JsonObject body);

    @POST("centre/documents/acknowledge")
    Call<BaseEntity> acknowledgeUserDocument(@Body JsonObject body);

    @POST("media/activity/add")
    Call<BaseEntity> addActivity(@Body JsonObject body);

    @POST("staff/messageboard/comment")
    Call<BaseEntity> addComment(@Body JsonObject body);

    @POST("children/handover/add")
    Call<BaseEntity> addHandover(@Body JsonObject body);

    @POST("tasks/injuryreport/add")
    Call<BaseEntity> addInjury(@Body JsonObject body);

    @POST("children/medication/add")
    Call<BaseEntity> addMedication(@Body JsonObject body);

    @POST("tasks/privatenotes/add")
    Call<BaseEntity> addPrivateNote(@Body JsonObject body);

    @POST("staff/personaldocuments/add")
    Call<BaseEntity> addStaffDocument(@Body JsonObject body);

    @POST("tasks/nappychanges/update")
    Call<BaseEntity> addSytalioChange(@Body JsonObject body);

    @POST("bookings/waitlist/")
    Call<BaseEntity> addWaitList(@Body JsonObject body);

    @GET("tasks/allergies/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> adminGetAllergies(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn);

    @POST("tasks/sunscreen/update")
    Call<BaseEntity> applySunscreen(@Body JsonObject body);

    @POST("tasks/nappychanges/delete")
    Call<BaseEntity> changeSytalio(@Body JsonObject body);

    @POST("staff/children/checkin")
    Call<BaseEntity> checkIn(@Body JsonObject body);

    @POST("staff/checkinout/room")
    Call<BaseEntity> checkInStaff(@Body JsonObject body);

    @POST("staff/children/checkout")
    Call<BaseEntity> checkOut(@Body JsonObject body);

    @POST("tasks/bottles/delete")
    Call<BaseEntity> deleteBottle(@Body JsonObject body);

    @POST("tasks/calvotor/deletev2")
    Call<BaseEntity> deleteCalvoTor(@Body JsonObject body);

    @POST("media/comments/delete")
    Call<BaseEntity> deleteComment(@Body JsonObject body);

    @POST("media/post/delete")
    Call<BaseEntity> deletePost(@Body JsonObject body);

    @POST("users/forgotpassword")
    Call<BaseEntity> forgotPassword(@Body JsonObject body);

    @GET("children/achievedmilestones/{centreId}/{childId}/{uid}/{tkn}")
    Call<List<String>> getAchievedMilestones(@Path("centreId") String centreId,
                                             @Path("childId") String childId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    @GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    Call<List<ReportEntity>> getAttendances(@Path("centreId") String centreId,
                                            @Path("filterBy") String filterBy,
                                            @Path("childId") String childId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("skip") int skip,
                                            @Path("limit") int limit);

    @GET("tasks/bottles/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getBottleReports(@Path("centreId") String centreId,
                                        @Path("roomId") String roomId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    @GET("events/getpdf/{centreid}/{uid}/{tkn}")
    Call<List<CalendarEntity>> getCalendarEvents(@Path("centreid") String centreid,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    @GET("centres/get/{centreId}")
    Call<List<ConfigEntity>> getCentreConfigs(@Path("centreId") String centreId);

    @GET("centres/info/{centreId}/{location}")
    Call<List<InfoEntity>> getCentreInfo(@Path("centreId") String centreId,
                                         @Path("location") String location);

    @GET("staff/centrestatus/{staffId}/{tkn}/{centreId}")
    Call<BaseEntity> getCheckInStatus(@Path("staffId") String staffId,
                                      @Path("tkn") String tkn,
                                      @Path("centreId") String centreId);

    @GET("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
    Call<List<ChecklistEntity>> getChecklist(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn,
                                             @Path("filter") String filter,
                                             @Path("date") String date);

    @GET("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
    Call<List<ChecklistEntity>> getChecklists(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("reportDate") String reportDate);

    @GET("children/dailystatsv2/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ResponseBody> getChildDetail(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn,
                                      @Path("childId") String childId,
                                      @Path("date") String date);

    @GET("tasks/injuryreportoutstanding/child/{centreId}/{uid}/{tkn}/{parentId}/{childId}")
    Call<List<InjuryEntity>> getChildInjuries(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("parentId") String parentId,
                                              @Path("childId") String childId);

    @GET("parents/children/nonattendances/{centreId}/{uid}/{tkn}/{date}")
    Call<List<ChildNonAttendEntity>> getChildNonAttendances(@Path("centreId") String centreId,
                                                            @Path("uid") String uid,
                                                            @Path("tkn") String tkn,
                                                            @Path("date") String date);

    @GET("children/reports/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Call<ResponseBody> getChildReports(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("childId") String childId,
                                       @Path("date") String date);

    @GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    Call<List<ReportEntity>> getChildReports(@Path("centreId") String centreId,
                                             @Path("filterBy") String filterBy,
                                             @Path("childId") String childId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn,
                                             @Path("skip") int skip,
                                             @Path("limit") int limit);

    @GET("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
    Call<List<InjuryEntity>> getChildZalvoTec(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("childId") String childId);

    @GET("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<List<MediaEntity>> getCollageMedia(@Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("centreid") String centreid,
                                            @Path("limit") int limit,
                                            @Path("skip") int skip);

    @GET("tasks/dailyinformation/{centreId}/{roomId}/{uid}/{tkn}")
    Call<ResponseBody> getDailyReports(@Path("centreId") String centreId,
                                       @Path("roomId") String roomId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    @GET("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
    Call<List<CalendarEntity>> getEventById(@Path("centreid") String centreid,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("eventid") String eventid);

    @GET("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
    Call<ResponseBody> getEvents(@Path("year") String year,
                                 @Path("month") String month,
                                 @Path("centreid") String centreid,
                                 @Path("uid") String uid,
                                 @Path("tkn") String tkn);

    @GET("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
    Call<List<InjuryEntity>> getInjuries(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn,
                                         @Path("status") String status);

    @GET("timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
    Call<ResponseBody> getMedia(@Path("uid") String uid,
                                @Path("tkn") String tkn,
                                @Path("centreid") String centreid,
                                @Path("filterby") String filterby,
                                @Path("limit") int limit,
                                @Path("skip") int skip);

    @GET("media/checklimit/{centreid}")
    Call<BaseEntity> getMediaCheckLimit(@Path("centreid") String centreid);

    @GET("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
    Call<ResponseBody> getMessageDetail(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn,
                                        @Path("messageId") String messageId);

    @GET("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
    Call<ResponseBody> getMessages(@Path("centreId") String centreId,
                                   @Path("uid") String uid,
                                   @Path("tkn") String tkn,
                                   @Path("limit") int limit,
                                   @Path("skip") int skip,
                                   @Path("filter") String filter);

    @GET("staff/personaldocuments/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getMyDocuments(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    @GET("notifications/get/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    Call<ResponseBody> getNotifications(@Path("centreid") String centreid,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn,
                                        @Path("limit") int limit,
                                        @Path("skip") int skip);

    @GET("parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}")
    Call<List<ReportEntity>> getParentAttendances(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("attendanceDate") String attendanceDate);

    @GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
    Call<List<ReportEntity>> getReports(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    @GET("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
    Call<ResponseBody> getRoomChildren(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("roomId") String roomId);

    @GET("centres/rooms/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getRoomList(@Path("centreId") String centreId,
                                   @Path("uid") String uid,
                                   @Path("tkn") String tkn);

    @POST("staff/roster/blockout")
    Call<BaseEntity> getRoster(@Body JsonObject body);

    @GET("visitors/get/{centreid}/{uid}/{tkn}")
    Call<List<ReportEntity>> getSignedInVisitors(@Path("centreid") String centreid,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    @GET("staff/diary/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getStaffDiaries(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    @GET("staff/documents/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getStaffDocuments(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    @GET("staff/rooms/{centreId}/{uid}/{tkn}")
    Call<ResponseBody> getStaffRooms(@Path("centreId") String centreId,
                                     @Path("uid") String uid,
                                     @Path("tkn") String tkn);

    @GET("staff/timesheet/personal/{centreId}/{uid}/{tkn}/{weekStarting}")
    Call<ResponseBody> getStaffRosters(@Path("centreId") String centreId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn,
                                       @Path("weekStarting") String weekStarting);

    @GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
    Call<ResponseBody> getStaffTimeSheets(@Path("centreId") String centreId,
                                          @Path("uid") String uid,
                                          @Path("tkn") String tkn,
                                          @Path("startDate") String startDate);

    @GET("staff/users/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getStaffUsers(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn);

    @GET("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
    Call<List<ReportEntity>> getSytalioReports(@Path("centreId") String centreId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn,
                                               @Path("roomName") String roomName);

    @GET("media/nottagged/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUntaggedMedia(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    @GET("centres/policies/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getUsefulDocuments(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    @GET("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
    Call<List<SettingEntity>> getUsefulWebsites(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    @GET("users/profile/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUserProfile(@Path("uid") String uid,
                                          @Path("tkn") String tkn,
                                          @Path("centreId") String centreId);

    @GET("users/get/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUsers(@Path("centreId") String centreId,
                                    @Path("uid") String uid,
                                    @Path("tkn") String tkn);

    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getUsersByParentId(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    @POST("media/activity/like")
    Call<MediaEntity> likePost(@Body JsonObject body);

    @POST("staff/status/update")
    Call<BaseEntity> logCentreStatus(@Body JsonObject body);

    @POST("centres/documents/view")
    Call<BaseEntity> logDocumentView(@Body JsonObject body);

    @POST("users/login")
    Call<UserEntity> login(@Body JsonObject body);

    @POST("users/loginwithpin")
    Call<UserEntity> loginWithPin(@Body JsonObject body);

    @POST("tasks/injuryreport/viewed")
    Call<BaseEntity> markInjuryReportViewed(@Body JsonObject body);

    @POST("notifications/post/mute")
    Call<BaseEntity> muteNotifications(@Body JsonObject body);

    @POST("tasks/attendances/add")
    Call<BaseEntity> newAttendanceEntry(@Body JsonObject body);

    @POST("bookings/add")
    Call<BaseEntity> postBooking(@Body JsonObject body);

    @POST("media/post")
    Call<BaseEntity> postMedia(@Body JsonObject body);

    @POST("tasks/notes/add")
    Call<BaseEntity> postNotes(@Body JsonObject body);

    @POST("children/attendance/record")
    Call<BaseEntity> recordAttendance(@Body JsonObject body);

    @POST("parents/device/register")
    Call<BaseEntity> registerDevice(@Body JsonObject body);

    @POST("parents/access/request")
    Call<BaseEntity> requestAccess(@Body JsonObject body);

    @POST("events/rsvp")
    Call<BaseEntity> rsvpEvent(@Body JsonObject body);

    @POST("tasks/bottles/update")
    Call<BaseEntity> saveBottleReports(@Body JsonObject body);

    @POST("children/nonattendance")
    Call<BaseEntity> saveChildNonAttendance(@Body JsonObject body);

    @GET("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
    Call<ResponseBody> searchChildren(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn,
                                      @Path("searchfor") String searchfor);

    @POST("tasks/bottles/receipt")
    Call<BaseEntity> sendBottleReceipt(@Body JsonObject body);

    @POST("notifications/push")
    Call<BaseEntity> sendPushNotification(@Body JsonObject body);

    @POST("children/nonattendance/set")
    Call<BaseEntity> setQuasaDex(@Body JsonObject body);

    @POST("children/excursions/update")
    Call<BaseEntity> signExcursion(@Body JsonObject body);

    @POST("tasks/attendances/parent")
    Call<BaseEntity> signInParent(@Body JsonObject body);

    @POST("staff/checkinout/pin")
    Call<BaseEntity> staffCheckIn(@Body JsonObject body);

    @POST("tasks/attendances/submit")
    Call<BaseEntity> submitAttendance(@Body JsonObject body);

    @POST("tasks/calvotor/updatev2")
    Call<BaseEntity> submitCalvoTor(@Body JsonObject body);

    @POST("curriculum/stafffeedback")
    Call<BaseEntity> submitCurriculumFeedback(@Body JsonObject body);

    @POST("centres/evacuation/update")
    Call<BaseEntity> submitEvacuation(@Body JsonObject body);

    @POST("curriculum/updatefamilyfeedback")
    Call<BaseEntity> submitFeedback(@Body JsonObject body);

    @POST("children/immunisation/add")
    Call<BaseEntity> submitImmunisation(@Body JsonObject body);

    @POST("centres/qip/feedback")
    Call<BaseEntity> submitQipFeedback(@Body JsonObject body);

    @POST("staff/rp/signin")
    Call<BaseEntity> submitSignature(@Body JsonObject body);

    @POST("posts/feedback/add")
    Call<BaseEntity> submitUserFeedback(@Body JsonObject body);

    @POST("centres/welterex/add")
    Call<BaseEntity> submitWelteRex(@Body JsonObject body);

    @POST("newsletter/track")
    Call<BaseEntity> trackNewsletter(@Body JsonObject body);

    @POST("tasks/attendances/revert")
    Call<BaseEntity> undoAttendance(@Body JsonObject body);

    @POST("children/attendance/signature")
    Call<BaseEntity> updateAttendance(@Body JsonObject body);

    @POST("tasks/attendances/update")
    Call<BaseEntity> updateAttendanceRecord(@Body JsonObject body);

    @POST("tasks/injuryreport/update")
    Call<BaseEntity> updateIncidentReport(@Body JsonObject body);

    @POST("children/medication/update/{id}")
    Call<BaseEntity> updateMedication(@Body JsonObject body, @Path("id") String id);

    @POST("users/password/update")
    Call<BaseEntity> updatePassword(@Body JsonObject body);

    @POST("media/post/update")
    Call<BaseEntity> updatePost(@Body JsonObject body);

    @POST("curriculum/update")
    Call<BaseEntity> updateProgram(@Body JsonObject body);

    @POST("staff/timesheet/update")
    Call<BaseEntity> updateStaffCheckInOut(@Body JsonObject body);

    @POST("users/info/update")
    Call<BaseEntity> updateUserInfo(@Body JsonObject body);

    /**
     * filter and date are plain Strings placed straight into the path. Their format is chosen by
     * the caller and is not checked here.
     */
    @f_2("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
    b_2<List<ChecklistEntity>> getChecklistByDate(
            @s_2("centreId") String centreId,
            @s_2("uid") String uid,
            @s_2("tkn") String tkn,
            @s_2("filter") String filter,
            @s_2("date") String date
    );

    @o_2("tasks/dailyinformationv3/update")
    b_2<BaseEntity> updateDailyInformation(@jo.a_2 JsonObject jsonObject);

    @o_2("visitors/log")
    b_2<BaseEntity> logVisitor(@jo.a_2 JsonObject jsonObject);

    /**
     * The path order is staffId, tkn, centreId, with the centre last. Most routes put the centre
     * id first, so copying argument order from another method misplaces values.
     */
    @f_2("staff/centrestatus/{staffId}/{tkn}/{centreId}")
    b_2<BaseEntity> getCentreStatus(@s_2("staffId") String staffId,
                                    @s_2("tkn") String tkn,
                                    @s_2("centreId") String centreId);

    @o_2("tasks/checklist/update")
    b_2<BaseEntity> updateChecklist(@jo.a_2 JsonObject jsonObject);

    @f_2("tasks/gettags/{centreId}/{uid}/{tkn}")
    b_2<UploadTagEntity> getUploadTags(@s_2("centreId") String centreId,
                                       @s_2("uid") String uid,
                                       @s_2("tkn") String tkn);

    @f_2("tasks/getcustomtags/{centreId}/{uid}/{tkn}")
    b_2<List<OutcomeEntity>> getCustomTags(@s_2("centreId") String centreId,
                                           @s_2("uid") String uid,
                                           @s_2("tkn") String tkn);

    @f_2("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    b_2<ChildDetailEntity> getChildDailyDetails(@s_2("centreId") String centreId,
                                                @s_2("uid") String uid,
                                                @s_2("tkn") String tkn,
                                                @s_2("childId") String childId,
                                                @s_2("date") String date);

    /**
     * This uses the same route and placeholders as getChildDailyDetails; only the declared result
     * type differs. One response is read into two shapes, so a change to this route's response
     * affects both methods.
     */
    @f_2("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
    b_2<SytalioChangePopupEntity> getSytalioChangeDailyStats(@s_2("centreId") String centreId,
                                                         @s_2("uid") String uid,
                                                         @s_2("tkn") String tkn,
                                                         @s_2("childId") String childId,
                                                         @s_2("date") String date);

    /**
     * reportDate is the only value after the usual centreId/uid/tkn prefix. Its text form is set
     * by the caller.
     */
    @f_2("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
    b_2<List<ChecklistEntity>> getChecklistByType(@s_2("centreId") String centreId,
                                                  @s_2("uid") String uid,
                                                  @s_2("tkn") String tkn,
                                                  @s_2("reportDate") String reportDate);

    @f_2("children/goals/{centreId}/{uid}/{tkn}/{childId}")
    b_2<List<GarnoToEntity>> getChildGoals(@s_2("centreId") String centreId,
                                             @s_2("uid") String uid,
                                             @s_2("tkn") String tkn,
                                             @s_2("childId") String childId);


    @o_2("media/post")
    b_2<BaseEntity> addMediaPost(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/checkinout/admin")
    b_2<BaseEntity> adminCheckInOut(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/children/checkout")
    b_2<BaseEntity> checkOutChildren(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/children/checkin")
    b_2<BaseEntity> checkInChildren(@jo.a_2 JsonObject jsonObject);

    @o_2("children/attendance/update")
    b_2<BaseEntity> updateChildAttendance(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/checkinout/pin")
    b_2<BaseEntity> checkInOutPin(@jo.a_2 JsonObject jsonObject);

    /**
     * weekStarting is passed as a String and placed as the last segment. getTimesheetPersonal and
     * getVacancy take the same kind of value.
     */
    @f_2("staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}")
    b_2<List<RosterEntity>> getRoster(@s_2("centreId") String centreId,
                                      @s_2("uid") String uid,
                                      @s_2("tkn") String tkn,
                                      @s_2("weekStarting") String weekStarting);

    @o_2("staff/roster/verifyshifts")
    b_2<BaseEntity> verifyShifts(@jo.a_2 JsonObject jsonObject);

    @f_2("staff/location/{centreId}/{uid}/{tkn}")
    b_2<List<UserEntity>> getStaffLocations(@s_2("centreId") String centreId,
                                            @s_2("uid") String uid,
                                            @s_2("tkn") String tkn);

    /**
     * The parameter order differs from the template order: uid and tkn come first here, while
     * centreid leads the path. Values are placed by their s_2 name, so getCollage("u1", "t1",
     * "c1", 20, 40) fills "timeline/getcollage/c1/u1/t1/20/40". All three are String, so swapping
     * arguments at a call site still compiles and sends the wrong values.
     */
    @f_2("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    b_2<List<MediaEntity>> getCollage(@s_2("uid") String uid,
                                      @s_2("tkn") String tkn,
                                      @s_2("centreid") String centreid,
                                      @s_2("limit") int limit,
                                      @s_2("skip") int skip);

    /**
     * This has the same argument-versus-path reordering as getCollage. Here filterby sits before
     * limit and skip in both the template and the signature.
     */
    @f_2("timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
    b_2<h0_2> getFilteredTimeline(@s_2("uid") String uid,
                                  @s_2("tkn") String tkn,
                                  @s_2("centreid") String centreid,
                                  @s_2("filterby") String filterby,
                                  @s_2("limit") int limit,
                                  @s_2("skip") int skip);

    /**
     * postId is first in the path but last among the parameters. The s_2 names keep the mapping
     * right regardless.
     */
    @f_2("media/getdetails/{postId}/{centreid}/{uid}/{tkn}")
    b_2<MediaEntity> getMediaDetails(@s_2("uid") String uid,
                                     @s_2("tkn") String tkn,
                                     @s_2("centreid") String centreid,
                                     @s_2("postId") String postId);


    @o_2("media/activity/like")
    b_2<MediaEntity> likeMediaActivity(@jo.a_2 JsonObject jsonObject);

    @o_2("media/comments")
    b_2<BaseEntity> addMediaComment(@jo.a_2 JsonObject jsonObject);

    @o_2("media/comments/delete")
    b_2<BaseEntity> deleteMediaComment(@jo.a_2 JsonObject jsonObject);

    @o_2("media/post/delete")
    b_2<BaseEntity> deleteMediaPost(@jo.a_2 JsonObject jsonObject);

    @o_2("media/activity/likecomment")
    b_2<BaseEntity> likeMediaComment(@jo.a_2 JsonObject jsonObject);

    @o_2("media/post/update")
    b_2<BaseEntity> updateMediaPost(@jo.a_2 JsonObject jsonObject);

    @o_2("posts/related")
    b_2<List<MediaEntity>> searchRelatedPosts(@jo.a_2 JsonObject jsonObject);

    /**
     * Unlike getMediaDetails, postId is first in both the path and the parameters.
     */
    @f_2("media/getrelatedposts/{postId}/{centreid}/{uid}/{tkn}")
    b_2<BaseEntity> getMediaRelatedPosts(@s_2("postId") String postId,
                                         @s_2("centreid") String centreid,
                                         @s_2("uid") String uid,
                                         @s_2("tkn") String tkn);

    @o_2("curriculum/updatecompleted")
    b_2<BaseEntity> updateCurriculumCompleted(@jo.a_2 JsonObject jsonObject);

    @o_2("curriculum/stafffeedback")
    b_2<BaseEntity> postStaffFeedback(@jo.a_2 JsonObject jsonObject);

    @o_2("curriculum/updatefamilyfeedback")
    b_2<BaseEntity> updateFamilyFeedback(@jo.a_2 JsonObject jsonObject);

    @o_2("posts/feedback/add")
    b_2<BaseEntity> addPostFeedback(@jo.a_2 JsonObject jsonObject);

    /**
     * limit and skip are ints written into the last two segments. Passing 20 and 40 ends the path
     * with ".../20/40".
     */
    @f_2("notifications/get/{centreid}/{uid}/{tkn}/{notificationType}/{limit}/{skip}")
    b_2<h0_2> getNotifications(@s_2("centreid") String centreid,
                               @s_2("uid") String uid,
                               @s_2("tkn") String tkn,
                               @s_2("notificationType") String notificationType,
                               @s_2("limit") int limit,
                               @s_2("skip") int skip);

    /**
     * This has the same {limit}/{skip} order as getNotifications. getCentreMedication is the one
     * paged route that reverses it.
     */
    @f_2("notifications/staff/{centreid}/{uid}/{tkn}/{limit}/{skip}")
    b_2<List<NotificationEntity>> getStaffNotifications(@s_2("centreid") String centreid,
                                                        @s_2("uid") String uid,
                                                        @s_2("tkn") String tkn,
                                                        @s_2("limit") int limit,
                                                        @s_2("skip") int skip);

    @o_2("notifications/post/mute")
    b_2<BaseEntity> muteNotificationPost(@jo.a_2 JsonObject jsonObject);

    @f_2("staff/diary/{centreId}/{uid}/{tkn}")
    b_2<h0_2> getStaffDiary(@s_2("centreId") String centreId,
                            @s_2("uid") String uid,
                            @s_2("tkn") String tkn);

    @f_2("staff/reflections/get/{centreId}/{uid}/{tkn}")
    b_2<List<ReflectionEntity>> getReflections(@s_2("centreId") String centreId,
                                               @s_2("uid") String uid,
                                               @s_2("tkn") String tkn);

    @o_2("staff/reflection/add")
    b_2<BaseEntity> addReflection(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/reflection/update")
    b_2<BaseEntity> updateReflection(@jo.a_2 JsonObject jsonObject);

    /**
     * These two booking lists return d_2 rather than b_2, so they are consumed differently from
     * every other method in this interface. Changing the return type changes every caller of these
     * two methods.
     */
    @f_2("bookings/waitlist/{centreId}/{uid}/{tkn}")
    d_2<List<CasualEntity>> getWaitlist(@s_2("centreId") String centreId,
                                        @s_2("uid") String uid,
                                        @s_2("tkn") String tkn);

    @f_2("bookings/booked/{centreId}/{uid}/{tkn}")
    d_2<List<CasualEntity>> getBookedCasual(@s_2("centreId") String centreId,
                                            @s_2("uid") String uid,
                                            @s_2("tkn") String tkn);

    @o_2("bookings/casualday")
    b_2<BaseEntity> addCasualDay(@jo.a_2 JsonObject jsonObject);

    /**
     * This route keeps a trailing slash, unlike every other route here. Removing it changes the
     * URL that is sent.
     */
    @o_2("bookings/waitlist/")
    b_2<BaseEntity> addToWaitlist(@jo.a_2 JsonObject jsonObject);

    /**
     * filter comes before weekStarting here; both are String, so their order at the call site
     * matters.
     */
    @f_2("bookings/vacancy/{centreId}/{uid}/{tkn}/{filter}/{weekStarting}")
    b_2<List<DayAvailabilityEntity>> getVacancy(@s_2("centreId") String centreId,
                                                @s_2("uid") String uid,
                                                @s_2("tkn") String tkn,
                                                @s_2("filter") String filter,
                                                @s_2("weekStarting") String weekStarting);

    @f_2("curriculum/get/{centreId}/{userId}/{token}/{filter}")
    b_2<List<DiaryEntity>> getCurriculum(@s_2("centreId") String centreId,
                                         @s_2("userId") String userId,
                                         @s_2("token") String token,
                                         @s_2("filter") String filter);

    @f_2("curriculum/getdetails/{centreId}/{userId}/{token}/{programId}")
    b_2<List<ProgramEntity>> getCurriculumDetails(@s_2("centreId") String centreId,
                                                  @s_2("userId") String userId,
                                                  @s_2("token") String token,
                                                  @s_2("programId") String programId);

    /**
     * tkn is declared before uid, the reverse of this path and of most methods here. Both are
     * String, so swapped arguments compile without complaint.
     */
    @f_2("children/getdailydiary/{centreid}/{uid}/{tkn}")
    b_2<List<DiaryEntity>> getDailyDiary(@s_2("centreid") String centreid,
                                         @s_2("tkn") String tkn,
                                         @s_2("uid") String uid);

    /**
     * childId comes before uid and tkn in this path, the same order as getChildDocuments.
     */
    @f_2("children/devmilestones/{centreId}/{childId}/{uid}/{tkn}")
    b_2<List<String>> getDevMilestones(@s_2("centreId") String centreId,
                                       @s_2("childId") String childId,
                                       @s_2("uid") String uid,
                                       @s_2("tkn") String tkn);

    @f_2("centres/get/{centreId}")
    b_2<List<InfoEntity>> getCentreInfo(@s_2("centreId") String centreId);

    /**
     * childId precedes uid and tkn here, unlike the child routes that put childId last.
     */
    @f_2("children/documents/{centreId}/{childId}/{uid}/{tkn}")
    b_2<List<InfoEntity>> getChildDocuments(@s_2("centreId") String centreId,
                                            @s_2("childId") String childId,
                                            @s_2("uid") String uid,
                                            @s_2("tkn") String tkn);

    @f_2("centres/qip/{centreid}/{uid}/{tkn}")
    b_2<QipEntity> getQip(@s_2("centreid") String centreid,
                          @s_2("uid") String uid,
                          @s_2("tkn") String tkn);

    @o_2("centres/qip/update")
    b_2<BaseEntity> updateQip(@jo.a_2 JsonObject jsonObject);

    @o_2("centres/qip/feedback")
    b_2<BaseEntity> addQipFeedback(@jo.a_2 JsonObject jsonObject);

    /**
     * filter follows limit and skip here, unlike the routes where a filter comes before the paging
     * values.
     */
    @f_2("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
    b_2<h0_2> getMessageBoard(@s_2("centreId") String centreId,
                              @s_2("uid") String uid,
                              @s_2("tkn") String tkn,
                              @s_2("limit") int limit,
                              @s_2("skip") int skip,
                              @s_2("filter") String filter);

    @o_2("staff/messageboard/add")
    b_2<BaseEntity> addMessage(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/messageboard/like")
    b_2<BaseEntity> likeMessage(@jo.a_2 JsonObject jsonObject);

    @f_2("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
    b_2<MediaEntity> getMessage(@s_2("centreId") String centreId,
                                @s_2("uid") String uid,
                                @s_2("tkn") String tkn,
                                @s_2("messageId") String messageId);

    @o_2("staff/messageboard/comment")
    b_2<BaseEntity> addMessageComment(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/messageboard/comment/delete")
    b_2<BaseEntity> deleteMessageComment(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/messageboard/delete")
    b_2<BaseEntity> deleteMessage(@jo.a_2 JsonObject jsonObject);

    @f_2("children/tags/{centreId}/{uid}/{tkn}")
    b_2<h0_2> getChildTags(@s_2("centreId") String centreId,
                           @s_2("uid") String uid,
                           @s_2("tkn") String tkn);

    @f_2("children/get/{centreId}/{uid}/{tkn}")
    b_2<List<UserEntity>> getChilds(@s_2("centreId") String centreId,
                                    @s_2("uid") String uid,
                                    @s_2("tkn") String tkn);

    @f_2("children/getbyparent/{centreId}/{uid}/{tkn}")
    b_2<List<UserEntity>> getChildrenByParent(@s_2("centreId") String centreId,
                                              @s_2("uid") String uid,
                                              @s_2("tkn") String tkn);

    @f_2("staff/personaldocuments/{centreId}/{uid}/{tkn}")
    b_2<List<SettingEntity>> getPersonalDocuments(@s_2("centreId") String centreId,
                                                  @s_2("uid") String uid,
                                                  @s_2("tkn") String tkn);

    @o_2("staff/personaldocuments/add")
    b_2<BaseEntity> addPersonalDocument(@jo.a_2 JsonObject jsonObject);

    /**
     * The Java parameters are named userId and token but fill {uid} and {tkn}. The s_2 value, not
     * the Java name, chooses the slot. roomId sits between centreId and uid in both the path and
     * the signature.
     */
    @f_2("tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}")
    b_2<h0_2> getDailyInformationByRoom(@s_2("centreId") String centreId,
                                        @s_2("roomId") String roomId,
                                        @s_2("uid") String userId,
                                        @s_2("tkn") String token);

    @f_2("centres/rooms/{centreId}/{uid}/{tkn}")
    b_2<h0_2> getRooms(@s_2("centreId") String centreId,
                       @s_2("uid") String uid,
                       @s_2("tkn") String tkn);

    /**
     * The centre id is last in the path here, as in getCentreStatus. It is preceded by uid and
     * tkn, matching the parameter order.
     */
    @f_2("staff/responsibleperson/{uid}/{tkn}/{centreId}")
    b_2<h0_2> getResponsiblePerson(@s_2("uid") String uid,
                                   @s_2("tkn") String tkn,
                                   @s_2("centreId") String centreId);

    @f_2("children/dailystatsv2/{centreId}/{uid}/{tkn}/{childId}/{date}")
    b_2<h0_2> getDailyStatsV2(@s_2("centreId") String centreId,
                              @s_2("uid") String uid,
                              @s_2("tkn") String tkn,
                              @s_2("childId") String childId,
                              @s_2("date") String date);

    @o_2("tasks/calvotor/updatev2")
    b_2<BaseEntity> updateSleepcheckv2(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/calvotor/deletev2")
    b_2<BaseEntity> deleteSleepcheckv2(@jo.a_2 JsonObject jsonObject);

    @o_2("children/immunisation/add")
    b_2<BaseEntity> addImmunisation(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/bottles/receipt")
    b_2<BaseEntity> addBottleReceipt(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/bottles/update")
    b_2<BaseEntity> updateBottles(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/bottles/delete")
    b_2<BaseEntity> deleteBottles(@jo.a_2 JsonObject jsonObject);

    /**
     * date is the final segment and a plain String, as in getChecklistByDate.
     */
    @f_2("parents/children/nonattendances/{centreId}/{uid}/{tkn}/{date}")
    b_2<List<ChildNonAttendEntity>> getNonAttendanceList(@s_2("centreId") String centreId,
                                                         @s_2("uid") String uid,
                                                         @s_2("tkn") String tkn,
                                                         @s_2("date") String date);

    @f_2("children/medication/{centreid}/{uid}/{tkn}/{childId}")
    b_2<List<MedicationEntity>> getChildMedication(@s_2("centreid") String centreid,
                                                   @s_2("uid") String uid,
                                                   @s_2("tkn") String tkn,
                                                   @s_2("childId") String childId);

    /**
     * limit and skip are reversed relative to the other paged calls. The path ends in
     * {skip}/{limit}, and the parameters follow that order. A call copied from
     * getStaffNotifications that passes (limit, skip) would send them swapped, and the compiler
     * cannot tell the two ints apart.
     */
    @f_2("centre/medication/{centreId}/{uid}/{tkn}/{filter}/{skip}/{limit}")
    b_2<List<MedicationEntity>> getCentreMedication(@s_2("centreId") String centreId,
                                                    @s_2("uid") String uid,
                                                    @s_2("tkn") String tkn,
                                                    @s_2("filter") String filter,
                                                    @s_2("skip") int skip,
                                                    @s_2("limit") int limit);

    @o_2("children/medication/add")
    b_2<BaseEntity> addChildMedication(@jo.a_2 JsonObject jsonObject);

    /**
     * The id goes into the path separately from the JsonObject, so both must be supplied. Putting
     * the id only inside the object leaves {id} without a value.
     */
    @o_2("children/medication/update/{id}")
    b_2<BaseEntity> updateChildMedication(@jo.a_2 JsonObject jsonObject,
                                          @s_2("id") String id);

    /**
     * filterBy leads the path but is the second parameter, with centreId first in the signature.
     * Passing ("c1", "f1", ...) builds "children/attendances/f1/c1/...", so reversing the first
     * two arguments swaps the first two path segments.
     */
    @f_2("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
    b_2<List<ReportEntity>> getChildAttendances(@s_2("centreId") String centreId,
                                                @s_2("filterBy") String filterBy,
                                                @s_2("childId") String childId,
                                                @s_2("uid") String uid,
                                                @s_2("tkn") String tkn,
                                                @s_2("skip") int skip,
                                                @s_2("limit") int limit);

    /**
     * The placeholder is "CentreId" with a capital C, unlike every other method here. The s_2
     * value must equal the template name exactly, so changing the case on one side alone leaves
     * the slot unmatched.
     */
    @f_2("centres/weather/{CentreId}/{location}")
    b_2<List<InfoEntity>> getWeather(@s_2("CentreId") String CentreId,
                                     @s_2("location") String location);

    @f_2("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
    b_2<h0_2> getStaffTimesheet(@s_2("centreId") String centreId,
                                @s_2("uid") String uid,
                                @s_2("tkn") String tkn,
                                @s_2("startDate") String startDate);

    @f_2("staff/timesheet/personal/{centreId}/{uid}/{tkn}/{weekStarting}")
    b_2<List<RosterEntity>> getTimesheetPersonal(@s_2("centreId") String centreId,
                                                 @s_2("uid") String uid,
                                                 @s_2("tkn") String tkn,
                                                 @s_2("weekStarting") String weekStarting);

    @o_2("children/excursions/update")
    b_2<BaseEntity> updateExcursion(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/injuryreport/add")
    b_2<BaseEntity> addInjuryReport(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/injuryreport/update")
    b_2<BaseEntity> updateInjuryReport(@jo.a_2 JsonObject jsonObject);

    @f_2("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
    b_2<List<InjuryEntity>> getInjuryReportByChild(@s_2("centreId") String centreId,
                                                   @s_2("uid") String uid,
                                                   @s_2("tkn") String tkn,
                                                   @s_2("childId") String childId);

    /**
     * status is the last path segment and is passed as free text.
     */
    @f_2("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
    b_2<List<InjuryEntity>> getCentreIncidentReports(@s_2("centreId") String centreId,
                                                     @s_2("uid") String uid,
                                                     @s_2("tkn") String tkn,
                                                     @s_2("status") String status);

    /**
     * Both parentId and childId are sent, with parentId first in the path and in the signature.
     * Both are String, so their order at the call site must match.
     */
    @f_2("tasks/injuryreportoutstanding/child/{centreId}/{uid}/{tkn}/{parentId}/{childId}")
    b_2<List<InjuryEntity>> getInjuryReportOutstandingByChildId(@s_2("centreId") String centreId,
                                                                @s_2("uid") String uid,
                                                                @s_2("tkn") String tkn,
                                                                @s_2("parentId") String parentId,
                                                                @s_2("childId") String childId);

    /**
     * This calls the tasks/nappychanges route with a roomId and reads the result as
     * List<UserEntity>.
     */
    @f_2("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
    b_2<List<UserEntity>> getLCFChilds(@s_2("centreId") String centreId,
                                       @s_2("uid") String uid,
                                       @s_2("tkn") String tkn,
                                       @s_2("roomId") String roomId);

    /**
     * roomName, not roomId, fills this path, unlike getLCFChilds. Passing a room id here still
     * compiles, since both are String.
     */
    @f_2("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
    b_2<List<ReportEntity>> getnappychangereports(@s_2("centreId") String centreId,
                                                  @s_2("uid") String uid,
                                                  @s_2("tkn") String tkn,
                                                  @s_2("roomName") String roomName);

    @o_2("tasks/nappychanges/update")
    b_2<BaseEntity> updateSytalioChanges(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/nappychanges/delete")
    b_2<BaseEntity> deleteSytalioChanges(@jo.a_2 JsonObject jsonObject);

    @f_2("centres/evacuation/{centreid}/{uid}/{tkn}")
    b_2<EvacuationEntity> getEvacuation(@s_2("centreid") String centreid,
                                        @s_2("uid") String uid,
                                        @s_2("tkn") String tkn);

    @o_2("centres/evacuation/update")
    b_2<BaseEntity> updateEvacuation(@jo.a_2 JsonObject jsonObject);

    /**
     * This uses the same route as getCentreInfo, read as List<ConfigEntity> instead of
     * List<InfoEntity>. A change to this route touches both methods. Neither sends uid or tkn; the
     * centre id is the only value in the path.
     */
    @f_2("centres/get/{centreId}")
    b_2<List<ConfigEntity>> getConfig(@s_2("centreId") String centreId);

    @o_2("tasks/notes/add")
    b_2<BaseEntity> addNotes(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/status/update")
    b_2<BaseEntity> updateStaffStatus(@jo.a_2 JsonObject jsonObject);

    /**
     * attendanceDate is passed as a String and becomes the last path segment.
     */
    @f_2("parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}")
    b_2<List<ReportEntity>> getParentChildAttendances(@s_2("centreId") String centreId,
                                                      @s_2("uid") String uid,
                                                      @s_2("tkn") String tkn,
                                                      @s_2("attendanceDate") String attendanceDate);

    @f_2("centres/welterex/get/{centreid}/{uid}/{tkn}")
    b_2<InfoEntity> getWelterex(@s_2("centreid") String centreid,
                                   @s_2("uid") String uid,
                                   @s_2("tkn") String tkn);

    @o_2("centres/welterex/add")
    b_2<BaseEntity> addWelterex(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/documents/acknowledge")
    b_2<BaseEntity> acknowledgeStaffDocuments(@jo.a_2 JsonObject jsonObject);

    @o_2("centre/documents/acknowledge")
    b_2<BaseEntity> acknowledgeCentreDocuments(@jo.a_2 JsonObject jsonObject);

    /**
     * year and month lead the path and are passed as String. The caller picks their text form, and
     * nothing here checks it.
     */
    @f_2("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
    b_2<h0_2> getCalendarDetails(@s_2("year") String year,
                                 @s_2("month") String month,
                                 @s_2("centreid") String centreid,
                                 @s_2("uid") String uid,
                                 @s_2("tkn") String tkn);

    @f_2("events/getpdf/{centreid}/{uid}/{tkn}")
    b_2<List<CalendarEntity>> getCalendarEvent(@s_2("centreid") String centreid,
                                               @s_2("uid") String uid,
                                               @s_2("tkn") String tkn);

    @o_2("events/rsvp")
    b_2<BaseEntity> updateEventRsvp(@jo.a_2 JsonObject jsonObject);

    /**
     * eventid follows the usual centreid/uid/tkn prefix and is the final segment.
     */
    @f_2("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
    b_2<List<CalendarEntity>> getCalendarEvent_Id(@s_2("centreid") String centreid,
                                                  @s_2("uid") String uid,
                                                  @s_2("tkn") String tkn,
                                                  @s_2("eventid") String eventid);

    @f_2("centres/policies/{centreId}/{uid}/{tkn}")
    b_2<List<SettingEntity>> getCareCentrePolicies(@s_2("centreId") String centreId,
                                                   @s_2("uid") String uid,
                                                   @s_2("tkn") String tkn);

    @f_2("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
    b_2<List<SettingEntity>> getCareCentreUsefulWebsite(@s_2("centreId") String centreId,
                                                        @s_2("uid") String uid,
                                                        @s_2("tkn") String tkn);

    @f_2("visitors/get/{centreid}/{uid}/{tkn}")
    b_2<List<UserEntity>> getVisitors(@s_2("centreid") String centreid,
                                      @s_2("uid") String uid,
                                      @s_2("tkn") String tkn);

    @f_2("staff/documents/{centreId}/{uid}/{tkn}")
    b_2<List<SettingEntity>> getLiveLearningDocument(@s_2("centreId") String centreId,
                                                     @s_2("uid") String uid,
                                                     @s_2("tkn") String tkn);

    @o_2("staff/documents/feedback")
    b_2<BaseEntity> addLiveLearningFeedback(@jo.a_2 JsonObject jsonObject);

    @o_2("parents/device/signin")
    b_2<BaseEntity> signInParentsDevice(@jo.a_2 JsonObject jsonObject);

    @o_2("parents/device/signout")
    b_2<BaseEntity> signOutParentsDevice(@jo.a_2 JsonObject jsonObject);

    @o_2("centres/policies/feedback")
    b_2<BaseEntity> addPolicyFeedback(@jo.a_2 JsonObject jsonObject);

    @f_2("tasks/allergies/{centreId}/{uid}/{tkn}")
    b_2<List<UserEntity>> getAllergyNotify(@s_2("centreId") String centreId,
                                           @s_2("uid") String uid,
                                           @s_2("tkn") String tkn);

    /**
     * searchfor is the caller's search text, placed directly into the path as the final segment.
     */
    @f_2("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
    b_2<h0_2> getSearchChildCheckInOut(@s_2("centreId") String centreId,
                                       @s_2("uid") String uid,
                                       @s_2("tkn") String tkn,
                                       @s_2("searchfor") String searchfor);

    @o_2("tasks/sunscreen/update")
    b_2<BaseEntity> updateSunscreen(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/sunscreen/delete")
    b_2<BaseEntity> deleteSunscreen(@jo.a_2 JsonObject jsonObject);

    @f_2("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
    b_2<List<ReportEntity>> getSunscreenReport(@s_2("centreId") String centreId,
                                               @s_2("uid") String uid,
                                               @s_2("tkn") String tkn);

    @o_2("tasks/attendances/secondentry")
    b_2<BaseEntity> updateSecAttendance(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/attendances/update")
    b_2<BaseEntity> updateAttendances(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/attendances/revert")
    b_2<BaseEntity> updateAttendanceRevert(@jo.a_2 JsonObject jsonObject);

    @o_2("staff/rp/signin")
    b_2<BaseEntity> postRpSignIn(@jo.a_2 JsonObject jsonObject);

    @o_2("children/nonattendance")
    b_2<BaseEntity> postChildNoAttend(@jo.a_2 JsonObject jsonObject);

    @o_2("tasks/privatenotes/add")
    b_2<BaseEntity> insertNotes(@jo.a_2 JsonObject jsonObject);

    @o_2("children/handover/add")
    b_2<BaseEntity> postHandover(@jo.a_2 JsonObject jsonObject);

    @o_2("media/post/pin")
    b_2<BaseEntity> pinPost(@jo.a_2 JsonObject jsonObject);

    @f_2("media/nottagged/{centreId}/{uid}/{tkn}")
    b_2<List<UserEntity>> getNottagged(@s_2("centreId") String centreId,
                                       @s_2("uid") String uid,
                                       @s_2("tkn") String tkn);

    /**
     * Only the centre id is in this path; no uid or tkn is sent.
     */
    @f_2("media/checklimit/{centreid}")
    b_2<BaseEntity> getMediaCheckLimitSS(@s_2("centreid") String centreid);

    @o_2("notifications/push")
    b_2<BaseEntity> getPush(@jo.a_2 JsonObject jsonObject);

    @o_2("media/activity/track")
    b_2<BaseEntity> trackMediaTimelineActivity(@jo.a_2 JsonObject jsonObject);

    @o_2("newsletter/track")
    b_2<BaseEntity> trackNewsletterActivity(@jo.a_2 JsonObject jsonObject);

    @o_2("waitlist/add")
    b_2<BaseEntity> postWaitlistCentre(@jo.a_2 JsonObject jsonObject);
}
