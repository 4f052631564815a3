/*
 * Declares Retrofit routes as relative paths resolved against the client's base URL, and Retrofit
 * turns each into a Single or Observable that sends its request on subscription. The interface
 * also takes in the Call routes of StaffApi and StaffService, so one proxy built from it serves
 * both styles. Most GET routes fill their arguments into path placeholders by @Path name, and
 * every POST route sends a JsonObject the caller builds as the body. Nothing here holds state, and
 * each subscription sends its own request. Retrofit can build these Rx return types only if an
 * RxJava 3 call adapter is registered on it.
 */
package api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.BranoTorEntity;
import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.entity.MarketEntity;
import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.StatEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.entity.YoutubeFeed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Rx routes (Single or Observable, as the callers subscribe to them). ApiService extends
 * this one, so every ApiClient member serves them.
 */
public interface ApiService2 extends StaffApi, StaffService {
    /**
     * Posts the caller's board fields. Because the declared type is the parsed body, a non-2xx
     * reply reaches the subscriber as an HttpException error rather than as a BaseEntity.
     */
    @POST("boards/add")
    Single<BaseEntity> addBoard(@Body JsonObject body);

    /**
     * Posts a new card, and the body carries every field because this route has no path or query
     * arguments.
     */
    @POST("boards/card/add")
    Single<BaseEntity> addBoardCard(@Body JsonObject body);

    /**
     * Posts to hazards/add and returns an Observable, which emits one BaseEntity and then
     * completes, instead of a Single.
     */
    @POST("hazards/add")
    Observable<BaseEntity> addElteRex(@Body JsonObject body);

    /**
     * Adds a library item. The Single does nothing until it is subscribed, and each subscription
     * sends a fresh request.
     */
    @POST("library/add")
    Single<BaseEntity> addLibraryItem(@Body JsonObject body);

    /**
     * Posts a market comment as an Observable. The JsonObject goes through the Retrofit converter,
     * so its members are sent as given.
     */
    @POST("market/comment/add")
    Observable<BaseEntity> addMarketComment(@Body JsonObject body);
    /**
     * Creates a market item, and updateMarketItem below posts the same kind of body to
     * market/update.
     */
    @POST("market/add")
    Single<BaseEntity> addMarketItem(@Body JsonObject body);
    /**
     * Sends changes to an existing market item as one whole JsonObject body, with nothing in the
     * path.
     */
    @POST("market/update")
    Single<BaseEntity> updateMarketItem(@Body JsonObject body);

    /**
     * Adds a staff diary entry, and updateStaffDiary posts to the matching update route.
     */
    @POST("staff/diary/add")
    Observable<BaseEntity> addStaffDiary(@Body JsonObject body);

    /**
     * Adds a temperature record. deleteTemperature removes one, and getReports reads them back by
     * date and room.
     */
    @POST("tasks/temperature/add")
    Single<BaseEntity> addTemperature(@Body JsonObject body);

    /**
     * Posts to staff/meetings/add. doPostWelreVan writes through staff/meetings/update, and
     * getWelreVans lists the same collection.
     */
    @POST("staff/meetings/add")
    Observable<BaseEntity> addWelreVan(@Body JsonObject body);

    /**
     * Cancels a casual day booking from the body alone, since no booking id appears in the path.
     */
    @POST("bookings/casualday/cancel")
    Single<BaseEntity> cancelCasual(@Body JsonObject body);

    /**
     * Fills the three placeholders by name, so centreId "12", uid "7" and tkn "abc" give
     * staff/messageboard/unread/12/7/abc. A null argument makes Retrofit throw
     * IllegalArgumentException before any request is sent.
     */
    @GET("staff/messageboard/unread/{centreId}/{uid}/{tkn}")
    Single<SettingEntity> checkUnreadMessages(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    /**
     * Marks message board items read. As an Observable it completes after its single BaseEntity.
     */
    @POST("staff/messageboard/confirmread")
    Observable<BaseEntity> confirmRead(@Body JsonObject body);

    /**
     * Adds a list to a board, and updateBoardList posts changes to one.
     */
    @POST("boards/list/add")
    Single<BaseEntity> createBoardList(@Body JsonObject body);

    /**
     * Deletes through a GET, with injuryId as the fourth path segment, so every subscription sends
     * the deletion again.
     */
    @GET("tasks/injuryreport/delete/{centreId}/{uid}/{tkn}/{injuryId}")
    Single<BaseEntity> deleteInjury(@Path("centreId") String centreId,
                                    @Path("uid") String uid,
                                    @Path("tkn") String tkn,
                                    @Path("injuryId") String injuryId);

    /**
     * Deletes the notification the body names, and updateNotification posts to the sibling route.
     */
    @POST("notifications/delete")
    Observable<BaseEntity> deleteNotification(@Body JsonObject body);

    /**
     * Removes a temperature record that the body identifies, with no path arguments.
     */
    @POST("tasks/temperature/delete")
    Single<BaseEntity> deleteTemperature(@Body JsonObject body);

    /**
     * Posts changes to a meeting entry in the same Observable form as addWelreVan.
     */
    @POST("staff/meetings/update")
    Observable<BaseEntity> doPostWelreVan(@Body JsonObject body);
    /**
     * Lists the centre's meetings as one Single of a list. An empty JSON array arrives as a
     * successful empty list, not as an error.
     */
    @GET("staff/meetings/{centreId}/{uid}/{tkn}")
    Single<List<MeetingEntity>> getWelreVans(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * Differs from getAttendances below by its report segment and by having no tag. Both put date
     * before roomId in the URL.
     */
    @GET("tasks/attendances/report/{centreId}/{uid}/{tkn}/{date}/{roomId}")
    Observable<List<ReportEntity>> getAttendanceReports(@Path("centreId") String centreId,
                                                        @Path("uid") String uid,
                                                        @Path("tkn") String tkn,
                                                        @Path("date") String date,
                                                        @Path("roomId") String roomId);

    /**
     * Takes six string path values. Retrofit encodes each one, so a date written with "/" becomes
     * %2F inside one segment rather than adding segments.
     */
    @GET("tasks/attendances/{centreId}/{uid}/{tkn}/{date}/{roomId}/{tag}")
    Single<List<ReportEntity>> getAttendances(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("date") String date,
                                              @Path("roomId") String roomId,
                                              @Path("tag") String tag);

    /**
     * Returns one BoardEntity for boardId, where getBoards returns a list. The status string is
     * passed through unchanged as the last segment.
     */
    @GET("boards/lists/{centreId}/{uid}/{tkn}/{boardId}/{status}")
    Single<BoardEntity> getBoardList(@Path("centreId") String centreId,
                                     @Path("uid") String uid,
                                     @Path("tkn") String tkn,
                                     @Path("boardId") String boardId,
                                     @Path("status") String status);

    /**
     * Lists the centre's boards whose status matches the given segment value.
     */
    @GET("boards/get/{centreId}/{uid}/{tkn}/{status}")
    Single<List<BoardEntity>> getBoards(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn,
                                        @Path("status") String status);

    /**
     * Orders its path as centreId, childId, uid, tkn, unlike the routes that put uid and tkn
     * straight after centreId. The arguments follow that same order.
     */
    @GET("children/branotor/{centreId}/{childId}/{uid}/{tkn}")
    Single<List<BranoTorEntity>> getBranoTor(@Path("centreId") String centreId,
                                             @Path("childId") String childId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * Reads detail through a POST body and parses the reply as a BaseEntity rather than a
     * BranoTorEntity.
     */
    @POST("children/branotor/details")
    Single<BaseEntity> getBranoTorDetail(@Body JsonObject body);

    /**
     * Takes no arguments and sends no token, and the Observable emits the whole list once.
     */
    @GET("news/educators")
    Observable<List<CalveLixEntity>> getCalveLix();

    /**
     * Reads booked casual days, while getPendingCasualEntities reads bookings/waitlist with the
     * same three arguments.
     */
    @GET("bookings/booked/{centreId}/{uid}/{tkn}")
    Observable<List<CasualEntity>> getCasualEntities(@Path("centreId") String centreId,
                                                     @Path("uid") String uid,
                                                     @Path("tkn") String tkn);

    /**
     * Emits one InfoEntity for the parent that uid and tkn identify.
     */
    @GET("parents/ccsentitlements/{centreId}/{uid}/{tkn}")
    Observable<InfoEntity> getCcsEntitlements(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    /**
     * Reads centre-level stats. StaffApi.getStats returns the same StatEntity type from
     * staff/stats as a Call.
     */
    @GET("centres/stats/{centreId}/{uid}/{tkn}")
    Single<StatEntity> getCentreStats(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn);

    /**
     * Uses the same route and arguments as getParentsByChild, so both read parents/bychild for
     * childId, which comes first in the path.
     */
    @GET("parents/bychild/{childId}/{centreId}/{uid}/{tkn}")
    Single<List<UserEntity>> getChildDetails(@Path("childId") String childId,
                                             @Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * Reads one child's notes for one date value as a single ChildDetailEntity.
     */
    @GET("children/notes/{centreId}/{uid}/{tkn}/{childId}/{date}")
    Observable<ChildDetailEntity> getChildNotes(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn,
                                                @Path("childId") String childId,
                                                @Path("date") String date);

    /**
     * Reads goals through a POST body and parses the reply straight into a list.
     */
    @POST("children/goals/list")
    Single<List<GarnoToEntity>> getChildrenGoals(@Body JsonObject body);

    /**
     * Pages the comments with limit and skip, which Retrofit writes as text. For example, limit 20
     * and skip 40 end the path in /20/40, the third page of twenty.
     */
    @GET("market/comments/{itemId}/{uid}/{tkn}/{limit}/{skip}")
    Observable<List<CommentEntity>> getComments(@Path("itemId") String itemId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn,
                                         @Path("limit") int limit,
                                         @Path("skip") int skip);

    /**
     * Lists the centre's children diaries as one Single of a list.
     */
    @GET("children/diaries/{centreId}/{uid}/{tkn}")
    Single<List<DiaryEntity>> getDiaries(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn);

    /**
     * Places documentId between centreId and uid in the path, matching the argument order.
     */
    @GET("centres/documents/{centreId}/{documentId}/{uid}/{tkn}")
    Observable<SettingEntity> getDocumentDetail(@Path("centreId") String centreId,
                                                @Path("documentId") String documentId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    /**
     * Reads one excursion by id as a DiaryEntity, the same type getExcursions lists.
     */
    @GET("children/excursions/{centreId}/{excursionId}/{uid}/{tkn}")
    Observable<DiaryEntity> getExcursionDetail(@Path("centreId") String centreId,
                                               @Path("excursionId") String excursionId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn);

    /**
     * Lists the centre's excursions as DiaryEntity items.
     */
    @GET("children/excursions/{centreId}/{uid}/{tkn}")
    Single<List<DiaryEntity>> getExcursions(@Path("centreId") String centreId,
                                            @Path("uid") String uid,
                                            @Path("tkn") String tkn);

    /**
     * Reads formId as a list of FormBuilderEntity, the element type getForms also lists.
     * submitForm posts to forms/submit.
     */
    @GET("forms/get/{centreId}/{uid}/{tkn}/{formId}")
    Observable<List<FormBuilderEntity>> getFormBuilder(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn,
                                                 @Path("formId") String formId);

    /**
     * Lists the centre's forms as one Single of a list.
     */
    @GET("forms/list/{centreId}/{uid}/{tkn}")
    Single<List<FormBuilderEntity>> getForms(@Path("centreId") String centreId,
                                             @Path("uid") String uid,
                                             @Path("tkn") String tkn);

    /**
     * Reads the hazards list, and addElteRex and updateElteRex write to the hazards routes.
     */
    @GET("hazards/get/{centreId}/{uid}/{tkn}")
    Observable<List<HazardEntity>> getHazards(@Path("centreId") String centreId,
                                              @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    @GET("centres/weather/{CentreId}/{location}")
    Single<List<InfoEntity>> getInfo(@Path("CentreId") String centreId,
                                     @Path("location") String location);

    /**
     * Reads one injury report by id, and the reply is parsed as a list.
     */
    @GET("tasks/injuryreport/{centreId}/{uid}/{tkn}/{injuryId}")
    Single<List<InjuryEntity>> getInjury(@Path("centreId") String centreId,
                                         @Path("uid") String uid,
                                         @Path("tkn") String tkn,
                                         @Path("injuryId") String injuryId);

    @GET("library/filters/{centreId}/{uid}/{tkn}")
    Single<List<String>> getLibraryFilters(@Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("centreId") String centreId);

    /**
     * Takes uid, tkn and centreId in the same order as getLibraryFilters, with itemId last.
     */
    @GET("library/item/{centreId}/{uid}/{tkn}/{itemId}")
    Single<List<LibraryEntity>> getLibraryItem(@Path("uid") String uid,
                                         @Path("tkn") String tkn,
                                         @Path("centreId") String centreId,
                                         @Path("itemId") String itemId);

    /**
     * Path-encodes keyword, so a space becomes %20 and a slash %2F instead of a new segment. limit
     * and skip page the results, so 10 and 0 give the first ten items.
     */
    @GET("library/get/{centreId}/{uid}/{tkn}/{keyword}/{sortBy}/{limit}/{skip}")
    Single<List<LibraryEntity>> getLibraryItems(@Path("uid") String uid,
                                                @Path("tkn") String tkn,
                                                @Path("centreId") String centreId,
                                                @Path("keyword") String keyword,
                                                @Path("sortBy") String sortBy,
                                                @Path("limit") int limit,
                                                @Path("skip") int skip);

    /**
     * Returns the points inside a BaseEntity rather than a dedicated type.
     */
    @GET("parents/loyaltypoints/{centreId}/{uid}/{tkn}")
    Single<BaseEntity> getLoyaltyPoints(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    /**
     * Has no centreId, because the market routes are keyed only by user, token and item.
     */
    @GET("market/item/{uid}/{tkn}/{itemId}")
    Observable<List<MarketEntity>> getMarketItems(@Path("uid") String uid,
                                            @Path("tkn") String tkn,
                                            @Path("itemId") String itemId);

    /**
     * Pages by page number rather than skip, so limit 10 and page 2 end the path in /10/2.
     */
    @GET("market/get/{uid}/{tkn}/{filter}/{limit}/{page}")
    Observable<List<MarketEntity>> getMarkets(@Path("uid") String uid,
                                              @Path("tkn") String tkn,
                                              @Path("filter") String filter,
                                              @Path("limit") int limit,
                                              @Path("page") int page);

    /** The parent's children as a raw body: the first section of the parent menu. */
    @GET("children/getbyparent/{centreId}/{uid}/{tkn}")
    Single<ResponseBody> getMenuItems(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn);

    /**
     * Reads messages through a POST, with the selection carried in the body.
     */
    @POST("staff/messageboard/get")
    Single<BaseEntity> getMessages(@Body JsonObject body);

    /**
     * Uses the same parents/bychild route as getChildDetails and returns the parents of childId.
     */
    @GET("parents/bychild/{childId}/{centreId}/{uid}/{tkn}")
    Single<List<UserEntity>> getParentsByChild(@Path("childId") String childId,
                                               @Path("centreId") String centreId,
                                               @Path("uid") String uid,
                                               @Path("tkn") String tkn);

    /**
     * Reads the waitlist with the same arguments as getCasualEntities.
     */
    @GET("bookings/waitlist/{centreId}/{uid}/{tkn}")
    Observable<List<CasualEntity>> getPendingCasualEntities(@Path("centreId") String centreId,
                                                            @Path("uid") String uid,
                                                            @Path("tkn") String tkn);

    /**
     * Puts postId first in the path, before centreId, as its parameters do.
     */
    @GET("media/activity/likes/{postId}/{centreId}/{uid}/{tkn}")
    Single<List<UserEntity>> getPostLikes(@Path("postId") String postId,
                                          @Path("centreId") String centreId,
                                          @Path("uid") String uid,
                                          @Path("tkn") String tkn);

    /**
     * Reads one child's private notes as ReportEntity items.
     */
    @GET("tasks/privatenotes/{centreId}/{uid}/{tkn}/{childId}")
    Observable<List<ReportEntity>> getPrivateNotes(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("childId") String childId);

    @GET("visitors/regular/{centreid}/{uid}/{tkn}")
    Single<List<UserEntity>> getRegularVisitors(@Path("centreid") String centreid,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    /**
     * Shares its name with ReportApiService.getReports, but this route adds date and roomId
     * segments.
     */
    @GET("tasks/temperature/{centreId}/{uid}/{tkn}/{date}/{roomId}")
    Single<List<ReportEntity>> getReports(@Path("centreId") String centreId,
                                 @Path("uid") String uid,
                                 @Path("tkn") String tkn,
                                 @Path("date") String date,
                                 @Path("roomId") String roomId);

    /**
     * Reads a room's checks as ReportEntity items through an Observable.
     */
    @GET("tasks/calvotor/{centreId}/{uid}/{tkn}/{roomId}")
    Observable<List<ReportEntity>> getSleepChecks(@Path("centreId") String centreId,
                                                  @Path("uid") String uid,
                                                  @Path("tkn") String tkn,
                                                  @Path("roomId") String roomId);

    /**
     * Reads the same room path under a children segment, emitting users instead of reports.
     */
    @GET("tasks/calvotor/children/{centreId}/{uid}/{tkn}/{roomId}")
    Observable<List<UserEntity>> getSleepReports(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn,
                                                 @Path("roomId") String roomId);

    /**
     * Reads one staff member by staffId, and the reply is parsed as a list.
     */
    @GET("staff/details/{centreId}/{staffId}/{uid}/{tkn}")
    Single<List<UserEntity>> getStaffDetails(@Path("centreId") String centreId,
                                       @Path("staffId") String staffId,
                                       @Path("uid") String uid,
                                       @Path("tkn") String tkn);

    /**
     * Emits the status as one SettingEntity.
     */
    @GET("staff/status/{centreId}/{uid}/{tkn}")
    Single<SettingEntity> getStaffStatus(@Path("centreId") String centreId,
                                                 @Path("uid") String uid,
                                                 @Path("tkn") String tkn);

    /**
     * Reads staff as an Observable, while StaffApi.getStaffList and StaffService.getAllStaff read
     * other staff routes as Calls.
     */
    @GET("staff/get/{centreId}/{uid}/{tkn}")
    Observable<List<UserEntity>> getStaffs(@Path("centreId") String centreId,
                                           @Path("uid") String uid,
                                           @Path("tkn") String tkn);

    /**
     * Reads sunscreen reports for one date value and room.
     */
    @GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}/{date}/{roomId}")
    Single<List<ReportEntity>> getSunscreenReports(@Path("centreId") String centreId,
                                                   @Path("uid") String uid,
                                                   @Path("tkn") String tkn,
                                                   @Path("date") String date,
                                                   @Path("roomId") String roomId);

    /**
     * Returns tags as ReportEntity items.
     */
    @GET("children/tags/list/{centreId}/{uid}/{tkn}")
    Single<List<ReportEntity>> getTags(@Path("centreId") String centreId,
                                        @Path("uid") String uid,
                                        @Path("tkn") String tkn);

    /**
     * Reads the parent's details as a list through an Observable.
     */
    @GET("parents/details/{centreId}/{uid}/{tkn}")
    Observable<List<UserEntity>> getUserDetails(@Path("centreId") String centreId,
                                                @Path("uid") String uid,
                                                @Path("tkn") String tkn);

    /**
     * Takes tkn then centreId, while the URL puts centreId first, and has no uid segment.
     */
    @GET("users/get/{centreId}/{tkn}")
    Single<List<UserEntity>> getUsers(@Path("tkn") String tkn, @Path("centreId") String centreId);

    /**
     * Takes no arguments and emits the list type that FeedsSuccessConsumer accepts.
     */
    @GET("youtube/feeds")
    Observable<List<YoutubeFeed>> getYoutubeFeeds();

    /**
     * Sends the invitation details in the body and emits one BaseEntity.
     */
    @POST("parents/family/invite")
    Observable<BaseEntity> inviteFamilyMember(@Body JsonObject body);

    /**
     * Posts a like for a library item described in the body.
     */
    @POST("library/like")
    Single<BaseEntity> likeBook(@Body JsonObject body);

    /**
     * Pins a message board item that the body names.
     */
    @POST("staff/messageboard/pin")
    Single<BaseEntity> pinMessage(@Body JsonObject body);

    /**
     * Posts a poll vote from the body.
     */
    @POST("media/poll/vote")
    Single<BaseEntity> postPoll(@Body JsonObject body);

    /**
     * Posts a centre review from the body.
     */
    @POST("centres/review")
    Single<BaseEntity> postReview(@Body JsonObject body);

    /**
     * Uses query parameters instead of path ones, appending bibkeys, jscmd and format, and
     * Retrofit drops any whose value is null. The reply stays a raw JsonObject.
     */
    @GET("library/books")
    Single<JsonObject> search(@Query("bibkeys") String bibkeys,
                              @Query("jscmd") String jscmd,
                              @Query("format") String format);

    /**
     * Sends a board card, with the card and its target taken from the body.
     */
    @POST("boards/card/send")
    Single<BaseEntity> sendBoardCard(@Body JsonObject body);

    /**
     * Posts a curriculum evaluation and emits one BaseEntity.
     */
    @POST("curriculum/evaluation")
    Observable<BaseEntity> submitCurriculum(@Body JsonObject body);

    /**
     * Submits a form whose content is in the body.
     */
    @POST("forms/submit")
    Observable<BaseEntity> submitForm(@Body JsonObject body);

    /**
     * Posts board changes in the body.
     */
    @POST("boards/update")
    Single<BaseEntity> updateBoard(@Body JsonObject body);

    /**
     * Posts card changes in the body.
     */
    @POST("boards/card/update")
    Single<BaseEntity> updateBoardCard(@Body JsonObject body);

    /**
     * Posts board list changes in the body.
     */
    @POST("boards/list/update")
    Single<BaseEntity> updateBoardList(@Body JsonObject body);

    /**
     * Posts a new status for a library item.
     */
    @POST("library/status")
    Single<BaseEntity> updateBookStatus(@Body JsonObject body);

    /**
     * Posts hazard changes to hazards/update.
     */
    @POST("hazards/update")
    Observable<BaseEntity> updateElteRex(@Body JsonObject body);

    /**
     * Parses the reply as the injury list, like getInjury, rather than as a BaseEntity.
     */
    @POST("tasks/injuryreport/update")
    Single<List<InjuryEntity>> updateInjury(@Body JsonObject body);

    /**
     * Posts message board changes in the body.
     */
    @POST("staff/messageboard/update")
    Single<BaseEntity> updateMessage(@Body JsonObject body);

    /**
     * Posts notification changes in the body.
     */
    @POST("notifications/update")
    Observable<BaseEntity> updateNotification(@Body JsonObject body);

    /**
     * Posts the parent's changed details in the body.
     */
    @POST("parents/details/update")
    Observable<BaseEntity> updateParentDetails(@Body JsonObject body);

    /**
     * Posts the staff member's changed details in the body.
     */
    @POST("staff/details/update")
    Single<BaseEntity> updateStaffDetails(@Body JsonObject body);

    /**
     * Posts diary entry changes in the body.
     */
    @POST("staff/diary/update")
    Observable<BaseEntity> updateStaffDiary(@Body JsonObject body);

    /**
     * Sends media inside a JSON body, not a multipart request, so any content must already be in
     * the JsonObject.
     */
    @POST("media/upload")
    Observable<BaseEntity> upload(@Body JsonObject body);

    /**
     * Sends the child's document as a JSON body in the same way as upload.
     */
    @POST("children/documents/add")
    Single<BaseEntity> uploadChildDocument(@Body JsonObject body);
}
