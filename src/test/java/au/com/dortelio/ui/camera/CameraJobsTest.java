/*
 * Drives the camera screen the way the upload flow reaches it. openCamera walks from the upload
 * screen's media button through the media editor into the camera screen, and keeps the upload
 * screen, the editor and the editor's start intent in fields. galleryPhotoPicked adds a photo
 * through Photos, tries each tab, taps the first gallery thumbnail and returns the camera's result
 * to the editor. The tests inspect that editor or carry it through to a stored post.
 */
package au.com.dortelio.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.postdetails.PostsJobsTest;
import au.com.dortelio.ui.upload.UploadActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/** The camera screen's tabs (camera, audio, gallery) open, and the gallery's pick goes back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets its own backend to sign
     * in against and read stored records from.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    /** The device's media store, holding one photo. */
    public static class Photos extends ContentProvider {
        /**
         * Path of the file that galleryPhotoPicked writes, and every query reads it. It is static
         * because Robolectric creates the provider itself, so the test cannot pass the path in.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the Uri, projection, selection and order, and answers every query with the same
         * one-row cursor. The gallery therefore sees exactly one item whatever it asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "date_added", "media_type", "mime_type", "title", "_size"});
            cursor.addRow(new Object[] {1, path, 1700000000L, 1, "image/jpeg", "park", 4L});
            return cursor;
        }

        /**
         * The remaining ContentProvider methods are required overrides. They return null or 0, so
         * no type is reported and inserts, deletes and updates change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The upload screen whose media editor galleryPhotoPicked opens. */
    private UploadActivity upload;

    @Test
    public void tabsOpenAndTheGalleryPickReachesTheMediaEditor() throws Exception {
        EditMediaActivity editor = galleryPhotoPicked();

        assertEquals(Photos.path, editor.selectedMedia.get(0).getData());
    }

    @Test
    public void galleryPhotoIsUploadedAndPosted() throws Exception {
        EditMediaActivity editor = galleryPhotoPicked();
        editor.findViewById(R.id.toolbar_btn_right).performClick();
        // receiveResult is matched through the intent the editor was started with, which is how
        // the upload screen's pending request finds its answer.
        shadowOf(upload).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ((EditText) upload.findViewById(R.id.upload_edt_text)).setText("At the park");
        PostsJobsTest.send(upload);
        // Waits for the post to reach the backend before counting; a count of exactly one also
        // rules out a duplicate send.
        StandInBackend.idleUntil(() -> !rule.backend.store().list("posts").isEmpty());

        assertEquals(1, rule.stored("posts").size());
        assertTrue(rule.stored("posts").get(0).toString().contains(".jpg"));
    }

    /**
     * The gallery's photo picked on the camera screen that the upload screen's media editor opens
     * (its media button), after trying each tab; gives the editor holding it.
     */
    private EditMediaActivity galleryPhotoPicked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // A four-byte file in the app cache. Its path becomes Photos.path, so the provider's row
        // names a file that exists.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "park.jpg");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), jpeg);
        Photos.path = photo.getPath();
        // "media" is the MediaStore authority, so the gallery's media queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        // The photo's content Uri (the gallery's thumbnail) reads it too.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(Uri.parse("content://media/external/file/1"), () -> new ByteArrayInputStream(jpeg));
        CameraActivity camera = openCamera();

        // assertShown runs pending main-looper work before it checks, so each tab switch has taken
        // effect. Ending on the gallery tab leaves its grid showing for the pick.
        camera.findViewById(R.id.camera_btn_audio).performClick();
        assertShown(camera, camera.audioFragment);
        camera.findViewById(R.id.camera_btn_picture).performClick();
        assertShown(camera, camera.cameraFragment);
        camera.findViewById(R.id.camera_btn_gallery).performClick();
        assertShown(camera, camera.galleryFragment);

        RecyclerView grid = camera.findViewById(R.id.gallery_recycler_view);
        StandInBackend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only once measured and laid out; without this,
        // getChildAt(0) would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.item_gallery_imv_thumb).performClick();
        // openReportListing is then called on the camera, and the next line requires that
        // RESULT_OK has been set by then.
        camera.openReportListing();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(editor).receiveResult(opened, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        return editor;
    }

    /** The media editor and the camera screen it opened (openCamera). */
    private EditMediaActivity editor;
    /**
     * Kept because receiveResult in galleryPhotoPicked needs the exact intent the editor started
     * the camera with.
     */
    private Intent opened;

    /** As the upload screen's media button opens the media editor, which opens the camera screen. */
    private CameraActivity openCamera() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        upload = Screens.open(UploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        upload.findViewById(R.id.upload_ll_media).performClick();
        editor = Screens.open(EditMediaActivity.class, shadowOf(upload).getNextStartedActivity());
        opened = shadowOf(editor).getNextStartedActivity();
        CameraActivity camera = Screens.open(CameraActivity.class, opened);
        // Runs main-looper tasks due within the next 200 ms, including delayed ones the camera
        // screen posted while opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return camera;
    }

    @Test
    public void emptyMediaLibraryOpensAnEmptyGalleryWithNoError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.camera_btn_gallery).performClick();

        // The progress view going GONE marks the end of the gallery's load; asserting earlier
        // would race that load.
        StandInBackend.idleUntil(() -> camera.findViewById(R.id.gallery_progress).getVisibility() == View.GONE);
        // The screen may say that the device has no camera; the gallery says nothing.
        assertEquals(ShadowToast.showedToast(camera.getString(R.string.err_can_not_open_camera)) ? 1 : 0, ShadowToast.shownToastCount());
        // The adapter must exist at this point, or getItemCount would throw a
        // NullPointerException.
        assertEquals(0, ((RecyclerView) camera.findViewById(R.id.gallery_recycler_view)).getAdapter().getItemCount());
    }

    private static void assertShown(CameraActivity camera, Fragment tab) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab.isHidden());
        assertEquals(camera, tab.getActivity());
    }
}
