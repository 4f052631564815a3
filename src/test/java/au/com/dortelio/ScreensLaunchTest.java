/*
 * Launches a set of activities one after another, each with the extras its callers give it, first
 * signed in as staff and then as parent. It fails once at the end with every launch error in one
 * message. screens fills two ordered maps from a class name under the ui package to a lambda that
 * fills the intent. everyScreenLaunches signs in and passes each map to launchAll, which builds,
 * runs and tears down each activity while catching whatever it throws. Catching per screen keeps
 * one broken screen from hiding the results of the rest.
 */
package au.com.dortelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.dortelio.entity.BranoTorEntity;
import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.entity.UserEntity;
import network.ApiClient;
import support.StandInBackend;

/** Every activity the manifest names launches with the intent its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensLaunchTest {
    /**
     * Runs the backend for the test; everyScreenLaunches signs in both accounts through it.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /**
     * Prefix launchAll puts in front of each map key unless the key already starts with au.
     */
    private static final String UI = "au.com.dortelio.ui.";
    /**
     * LinkedHashMap keeps insertion order, so screens launch and log in the order screens() adds
     * them; entries here launch under the staff sign-in.
     */
    private final Map<String, Consumer<Intent>> staff = new LinkedHashMap<>();
    /**
     * The seven screens that launch after the parent sign-in.
     */
    private final Map<String, Consumer<Intent>> parent = new LinkedHashMap<>();

    /**
     * One child id shared by every extra and entity JSON below that names a child, so they all
     * refer to the same child.
     */
    private static final String CHILD = "5f0000000000000000000201";

    /**
     * Turns single-quoted JSON into an entity with the app's Gson: each ' becomes " first, so
     * {'issue':'x'} is parsed as {"issue":"x"}, and no value here may hold an apostrophe. The
     * Serializable bound lets the result go into an intent as a Serializable extra.
     */
    private static <T extends java.io.Serializable> T entity(Class<T> type, String json) {
        return ApiClient.gson().fromJson(json.replace('\'', '"'), type);
    }

    /**
     * Leaves the intent without extras, for screens started without any.
     */
    private static Consumer<Intent> none() {
        return i -> { };
    }

    /**
     * Each put maps a class name relative to UI to the extras that screen needs; launchAll applies
     * the lambda to a new intent just before building the activity. Putting a key twice would
     * replace its lambda but keep its first position.
     */
    private void screens() {
        staff.put("admob.AdSchemeActivity", none());
        staff.put("AuthActivity", none());
        staff.put("attendancedetail.AttendanceDetailActivity", none());
        staff.put("attendancemode.AttendanceModeActivity", none());
        staff.put("board.addboard.AddBoardActivity", none());
        staff.put("board.addcard.AddBoardCardActivity", i -> i.putExtra("intent_upload_service_ids", "b1").putExtra("intent_curriculum_program_id", "l1"));
        staff.put("board.boarddetails.BoardDetailsActivity", i -> i.putExtra("intent_curriculum_program_id", "b1"));
        staff.put("board.listboard.ListBoardActivity", none());
        staff.put("bottlereceipt.BottleReceiptActivity", none());
        staff.put("bottlesdetail.BottleDetailActivity", none());
        // This screen gets a parsed BranoTorEntity under intent_program_detail, where
        // ExcursionActivity and FormDetailsActivity get a plain id string under the same key.
        staff.put("branotor.details.BranoTorDetailActivity", i -> i.putExtra("intent_program_detail", entity(BranoTorEntity.class,
                "{'_id':{'$oid':'d1'},'childid':'" + CHILD + "','childname':'Ava Brown','period':'Term 4','summarydate':'2026-12-01','staff':'Sam Staff'}")));
        staff.put("branotor.list.BranoTorActivity", none());
        staff.put("buyswapsell.add.AddSellItemActivity", none());
        staff.put("calvelix.CalveLixActivity", none());
        staff.put("camera.CameraActivity", i -> i.putExtra("intent_camera_show_video", true).putExtra("intent_camera_show_pdf", false)
                .putExtra("intent_camera_show_mp3", false).putExtra("intent_camera_return_result", true));
        parent.put("casualdetail.CasualDetailActivity", none());
        parent.put("ccsentitlements.CcsActivity", none());
        staff.put("checklist.ChecklistActivity", i -> i.putExtra("intent_check_list_certain_staff", false));
        staff.put("childdetail.ChildDetailActivity", i -> i.putExtra("intent_child_details", CHILD).putExtra("bundle_child_from_left_menu", true));
        staff.put("childdocument.ChildDocumentActivity", none());
        parent.put("childrenattendances.ChildrenAttendancesActivity", none());
        staff.put("childrencollage.ChildCollageActivity", none());
        parent.put("contact.ContactActivity", none());
        staff.put("curriculum.CurriculumActivity", i -> i.putExtra("intent_program_show_check", true).putExtra("intent_program_from_public_mode", false));
        staff.put("dailyinfodetail.DailyInfoDetailActivity", none());
        staff.put("dietaryrequirement.DietaryActivity", none());
        staff.put("documents.details.DocumentDetailActivity", none());
        staff.put("documents.list.DocumentActivity", i -> i.putExtra("intent_document_staff", 1));
        staff.put("documents.questions.DocumentQuestionActivity", none());
        staff.put("editmedia.EditMediaActivity", i -> i.putExtra("intent_camera_show_video", true));
        staff.put("editmedia.EditMediaCollagesActivity", none());
        staff.put("employeedetails.EmployeeDetailsActivity", none());
        staff.put("evacuation.EvacuationActivity", none());
        staff.put("eventdetail.EventDetailActivity", i -> i.putExtra("intent_event_details", "e1"));
        parent.put("excursion.ExcursionActivity", i -> i.putExtra("intent_program_detail", "x1"));
        staff.put("feedback.FeedbackActivity", i -> i.putExtra("intent_curriculum_program_id", "p1").putExtra("intent_feedback_type", 0));
        staff.put("forms.details.FormDetailsActivity", i -> i.putExtra("intent_program_detail", "f1"));
        staff.put("forms.list.FormListActivity", none());
        staff.put("garnoto.addgoal.AddGarnoToActivity", none());
        staff.put("garnoto.goals.GarnoToActivity", none());
        parent.put("handover.HandOverActivity", none());
        staff.put("hazardlogs.add.ElteRexAddActivity", none());
        staff.put("hazardlogs.details.ElteRexDetailsActivity", i -> i.putExtra("intent_post_media", entity(HazardEntity.class,
                "{'_id':{'$oid':'h1'},'issue':'Loose gate latch','priority':1,'description':'Gate does not close','solution':'',"
                        + "'duedate':'2026-12-20','location':'Yard','dateadded':{'$date':1796083200000},'status':'open','progressnotes':''}")));
        staff.put("hazardlogs.list.ElteRexActivity", i -> i.putExtra("intent_check_list_certain_staff", true));
        staff.put("helpfulwebsite.HelpfulWebsiteActivity", none());
        staff.put("immunisationrecord.ImmunisationRecordActivity", none());
        staff.put("injurydetails.InjuryDetailActivity", i -> i.putExtra("intent_injury_detail", entity(InjuryEntity.class,
                "{'_id':{'$oid':'i1'},'childid':'" + CHILD + "','child':'Ava Brown','incidentdate':'2026-12-01','incidenttype':'injury'}")));
        staff.put("injurylist.IncidentListActivity", none());
        staff.put("injuryreport.InjuryReportActivity", none());
        parent.put("invitefamilymembers.InviteMembersActivity", none());
        staff.put("learningoutcome.LearningOutcomeActivity", i -> i.putExtra("intent_upload_type", 1));
        staff.put("library.add.AddLibraryItemActivity", none());
        staff.put("library.details.LibraryDetailsActivity", i -> i.putExtra("intent_curriculum_program_id", "k1"));
        staff.put("library.listing.LibraryActivity", none());
        staff.put("messageboard.add.AddMessageActivity", none());
        staff.put("postfeedback.add.AddPostFeedbackActivity", i -> i.putExtra("intent_post_media", "m1"));
        staff.put("privatenotes.add.AddPrivateNoteActivity", i -> i.putExtra("intent_injury_child", entity(UserEntity.class,
                "{'_id':{'$oid':'" + CHILD + "'},'childid':'" + CHILD + "','firstname':'Ava','surname':'Brown','usertype':'children'}")));
        staff.put("sleepcheckdetails.CalvoTorDetailsActivity", none());
        staff.put("staffcommunications.diaryadd.AddStaffDiaryActivity", i -> i.putExtra("staff_diary_event_type", "Annual leave"));
        staff.put("staffmeetings.add.AddWelreVanActivity", none());
        // M to Z
        staff.put("splash.SplashActivity", none());
        staff.put("browser.WebViewActivity", none());
        staff.put("buyswapsell.details.MarketItemDetailActivity", none());
        staff.put("buyswapsell.list.MarketListingActivity", none());
        staff.put("centercheckin.QuaneRiaActivity", none());
        staff.put("childdocument.add.UploadChildDocumentActivity", none());
        staff.put("childupcomingdays.UpcomingDaysActivity", none());
        staff.put("documents.staffadd.StaffAddDocumentActivity", none());
        staff.put("main.MainActivity", none());
        staff.put("medicationdetail.MedicationDetailActivity", i -> i.putExtra("intent_injury_child", CHILD)
                .putExtra("intent_injury_child_name", "Ava Brown").putExtra("intent_injury_id", "md1"));
        staff.put("medicationform.MedicationFormActivity", none());
        staff.put("medicationlist.MedicationListActivity", none());
        staff.put("messageboard.list.MessageListActivity", none());
        staff.put("mystats.MyStatsActivity", none());
        staff.put("myweeklytimesheets.MyWeeklyTimeSheetsActivity", none());
        staff.put("nappydetails.SytalioDetailActivity", none());
        staff.put("newsletter.NewsletterActivity", none());
        staff.put("norrotia.NorroTiaActivity", none());
        staff.put("nottagged.NotTaggedActivity", none());
        staff.put("parentdetails.ParentDetailsActivity", none());
        staff.put("parentincidentreports.ParentIncidentReportsActivity", none());
        staff.put("parentnews.ParentNewsActivity", none());
        staff.put("parentsignchildrenin.MibeNoChildrenInActivity", none());
        staff.put("postdetails.PostDetailActivity", none());
        staff.put("postfeedback.list.PostFeedbacksActivity", none());
        staff.put("preview.PreviewActivity", none());
        staff.put("privatenotes.list.PrivateNoteActivity", none());
        staff.put("privitix.PriviTixActivity", none());
        staff.put("programdetails.ProgramDetailActivity", none());
        staff.put("pushnoti.PushNotificationActivity", none());
        staff.put("qip.QIPActivity", none());
        staff.put("quasadex.QuasaDexActivity", none());
        staff.put("reenrolments.WelteRexActivity", none());
        staff.put("reflections.addreflection.ReflectionActivity", none());
        staff.put("reflections.staffreflections.StaffReflectionsActivity", none());
        staff.put("relatedposts.RelatedPostsActivity", none());
        staff.put("report.listing.ReportListingActivity", none());
        staff.put("report.reports.ReportActivity", none());
        staff.put("resetpassword.ResetPasswordActivity", none());
        staff.put("roster.RosterActivity", none());
        staff.put("schoolingonline.SchoolingOnlineActivity", none());
        staff.put("staffcheckin.StaffCheckInActivity", none());
        staff.put("staffcommunications.diary.StaffDiaryActivity", none());
        staff.put("staffmeetings.details.WelreVanDetailsActivity", none());
        staff.put("staffmeetings.list.WelreVanActivity", none());
        staff.put("staffprofile.StaffProfileActivity", none());
        staff.put("stafftimesheets.StaffTimeSheetsActivity", none());
        staff.put("sunscreendetail.SunscreenDetailActivity", none());
        staff.put("tagstaff.TagStaffActivity", none());
        staff.put("temperaturedetails.TemperatureDetailActivity", none());
        // System.getProperty is called when launchAll runs this lambda, not when screens() fills
        // the map, so the PDF address uses the base URL in force at launch time.
        staff.put("timelinepdf.TimelinePdfViewActivity", i -> i.putExtra("intent_web_url",
                System.getProperty(ApiClient.BASE_URL_PROPERTY) + "storage/documents/sun-policy.pdf").putExtra("intent_web_title", "Sun Protection Policy"));
        // UpdateProgramActivity takes a whole ProgramEntity under intent_curriculum_program_id,
        // where other screens get an id string under that key.
        staff.put("updateprogram.UpdateProgramActivity", i -> i.putExtra("intent_curriculum_program_id", entity(ProgramEntity.class,
                "{'_id':{'$oid':'p1'},'title':'Summer garden project','programevaluation':''}")));
        staff.put("upload.UploadActivity", none());
        staff.put("viewpdf.ViewPdfUrlActivity", none());
        staff.put("waitlist.WaitListActivity", none());
    }

    @Test
    public void everyScreenLaunches() throws Exception {
        // The maps start empty, so screens() must run before launchAll or both calls would launch
        // nothing.
        screens();
        List<String> failed = new ArrayList<>();
        // Staff screens all launch before the parent sign-in, so each map runs under its own
        // account.
        backend.signIn("staff@example.com", "staff123");
        launchAll(staff, failed);
        backend.signIn("parent@example.com", "parent123");
        launchAll(parent, failed);
        // Prints the number of screens tried and the number that failed, then one line for each
        // failure.
        System.out.println("SCREENS: " + (staff.size() + parent.size()) + " launched, " + failed.size() + " failed");
        for (String f : failed) {
            System.out.println("FAILED " + f);
        }
        // failed.toString() as the message lists every failing class name with its exception, as
        // [name: exception, ...].
        assertTrue(failed.toString(), failed.isEmpty());
    }

    private void launchAll(Map<String, Consumer<Intent>> screens, List<String> failed) {
        for (Map.Entry<String, Consumer<Intent>> screen : screens.entrySet()) {
            // Keys starting with au. are used as full class names; any other key gets UI in front,
            // so main.MainActivity resolves under the ui package.
            String name = screen.getKey().startsWith("au.") ? screen.getKey() : UI + screen.getKey();
            // Declared outside the try so finally can tear down an activity that was built even if
            // a later step throws; it stays null when the class lookup or the build fails.
            ActivityController<? extends Activity> controller = null;
            try {
                // asSubclass throws ClassCastException for a class that is not an Activity, and
                // the catch records that like any other failure.
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                // The extras are put on the intent before buildActivity, which hands this intent
                // to the activity it creates.
                screen.getValue().accept(intent);
                controller = Robolectric.buildActivity(type, intent).setup();
                // For 1.5 seconds of wall-clock time the main looper is idled, then the thread
                // sleeps 20 ms, at most about 75 rounds. Work the screen posts after setup
                // therefore runs inside the try, and anything it throws counts against this
                // screen.
                long end = System.currentTimeMillis() + 1500;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                System.out.println("LAUNCHED " + name);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                System.out.println("FAILURE " + name + "\n" + trace);
                failed.add(name + ": " + e);
            } finally {
                try {
                    if (controller != null) {
                        // pause, stop and destroy end this activity's lifecycle before the next
                        // screen starts; a throw during teardown is swallowed and does not mark
                        // the screen failed.
                        controller.pause().stop().destroy();
                    }
                } catch (Throwable ignored) {
                    // the next screen still gets its launch
                }
            }
        }
    }
}
