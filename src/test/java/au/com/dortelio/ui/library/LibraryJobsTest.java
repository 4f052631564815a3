/*
 * Exercises the library screens: the book list, a book's details with borrowing, reviews and
 * likes, and adding a book by barcode scan. Tests either build an activity directly with
 * Robolectric or reach it through the staff task list with TaskList.tap and Screens.open. After
 * each action they wait with StandInBackend.idleUntil until the backend's answer shows on screen.
 * Results are checked both in the views and in the rule's stored "library" records. Recycler views
 * are measured and laid out at a fixed size so that findViewHolderForAdapterPosition returns rows.
 * The helpers press, book and addScannedBook share these steps.
 */
package au.com.dortelio.ui.library;

import au.com.dortelio.ui.view.searchview.SearchView;
import android.view.inputmethod.EditorInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.library.add.AddLibraryItemActivity;
import au.com.dortelio.ui.library.details.LibraryDetailsActivity;
import au.com.dortelio.ui.library.listing.LibraryActivity;

import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Library: the book list shows the centre's books; borrowing one and returning it are stored and shown; a scanned book is added. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void libraryListShowsTheBooks() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // setup() runs the activity through create, start and resume, so its first load request is
        // already sent.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        // getItems stays null until the list's load answers, which makes it the signal to stop
        // waiting.
        StandInBackend.idleUntil(() -> activity.getItems() != null);

        assertEquals(1, activity.getItems().size());
        assertEquals("Where the Wild Things Are", activity.getItems().get(0).getTitle());
    }

    @Test
    public void borrowingAndReturningABookAreStoredAndShown() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // The first stored book's id is passed under the same extra key the list uses, so the
        // details screen loads that record.
        JsonObject book = rule.stored("library").get(0);
        // As LibraryActivity.onItemClick opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", Store.idOf(book));
        LibraryDetailsActivity activity = Robolectric.buildActivity(LibraryDetailsActivity.class, intent).setup().get();

        // press checks that the button first offers to borrow, then clicks it. The wait ends when
        // the label flips to the return text, meaning the backend has answered.
        press(activity, R.string.borrow_this_book);
        StandInBackend.idleUntil(() -> Screens.shows(activity, activity.getString(R.string.return_this_book)));
        // The stored record must change as well as the label: after borrowing, its status is
        // "borrowed".
        assertEquals("borrowed", rule.stored("library").get(0).get("status").getAsString());
        assertTrue(Screens.shows(activity, activity.getString(R.string.return_this_book)));

        // The same button now returns the book, and its label flips back to borrow.
        press(activity, R.string.return_this_book);
        StandInBackend.idleUntil(() -> Screens.shows(activity, activity.getString(R.string.borrow_this_book)));
        assertEquals("returned", rule.stored("library").get(0).get("status").getAsString());
        assertTrue(Screens.shows(activity, activity.getString(R.string.borrow_this_book)));
    }

    @Test
    public void reviewWrittenOnABookIsShownUnderIt() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        JsonObject book = rule.stored("library").get(0);
        // As LibraryActivity.onItemClick opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", Store.idOf(book));
        LibraryDetailsActivity activity = Robolectric.buildActivity(LibraryDetailsActivity.class, intent).setup().get();
        // Waits for the book row to be bound before typing, so the send acts on a fully loaded
        // screen.
        book(activity);

        ((EditText) activity.findViewById(R.id.details_edt_message)).setText("Our favourite at bedtime");
        activity.findViewById(R.id.details_btn_send).performClick();
        RecyclerView list = activity.findViewById(R.id.library_detail_recycler_view);
        // Two items means the book row plus the one new review.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Opened again: the review follows the book, with the reviewer's name.
        LibraryDetailsActivity again = Robolectric.buildActivity(LibraryDetailsActivity.class, intent).setup().get();
        book(again);
        RecyclerView reviews = again.findViewById(R.id.library_detail_recycler_view);
        // A fixed 1000 by 4000 layout makes the recycler attach both the book row and the review
        // row, so Screens.shows can find their text.
        reviews.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        reviews.layout(0, 0, 1000, 4000);
        assertTrue(Screens.shows(reviews, "Our favourite at bedtime"));
        assertTrue(Screens.shows(reviews, "Pat Brown"));
    }

    @Test
    public void sentReviewLeavesTheBoxEmpty() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The book's row of the library the staff task list opens.
        LibraryActivity library = Screens.open(LibraryActivity.class, TaskList.tap(rule, R.string.book_library));
        Screens.rows(library, R.id.library_list_recycler_view);
        RecyclerView books = library.findViewById(R.id.library_list_recycler_view);
        books.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 1000, 4000);
        // Position 0 is the only book. The click makes the list start the details screen, whose
        // intent is then taken from the shadow.
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        LibraryDetailsActivity activity = Screens.open(LibraryDetailsActivity.class, shadowOf(library).getNextStartedActivity());
        book(activity);
        EditText box = activity.findViewById(R.id.details_edt_message);
        box.setText("Our favourite at bedtime");

        activity.findViewById(R.id.details_btn_send).performClick();
        RecyclerView list = activity.findViewById(R.id.library_detail_recycler_view);
        // The item count reaching 2 shows the review was stored and listed before the text box is
        // checked.
        StandInBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // After a successful send, the message box is left empty.
        assertEquals("", box.getText().toString());
    }

    /** Presses the book's borrow/return button once it offers this. */
    private static void press(LibraryDetailsActivity activity, int label) throws InterruptedException {
        // Waits until position 0, the book row, is bound, because the borrow/return button lives
        // in that row.
        RecyclerView list = activity.findViewById(R.id.library_detail_recycler_view);
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_library_detail_btn_borrow);
        // Asserting the label before clicking makes a test fail at the step where the button
        // offers the wrong action.
        assertEquals(activity.getString(label), button.getText().toString());
        button.performClick();
    }

    @Test
    public void scannedBookIsLookedUpAndAdded() throws Exception {
        // The lookup record is keyed by bibkey "ISBN:" plus the scanned number, so the add
        // screen's lookup of that number finds this title and author.
        rule.backend.store().insert("books", JsonParser.parseString("{\"bibkey\":\"ISBN:9780394800011\","
                + "\"title\":\"The Cat in the Hat\",\"authors\":[{\"name\":\"Dr. Seuss\"}]}").getAsJsonObject());
        rule.signIn("staff@example.com", "staff123");
        // As LibraryActivity's add button opens it; the screen starts the barcode scanner at once.
        AddLibraryItemActivity activity = Robolectric.buildActivity(AddLibraryItemActivity.class).setup().get();
        // The screen starts the scanner for a result during setup. The test answers that request
        // with RESULT_OK and the number under ZXing's Intents.Scan.RESULT key, as the scanner
        // would.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9780394800011"));
        EditText author = activity.findViewById(R.id.add_library_item_edt_author);
        // The author field filling in shows the ISBN lookup has answered.
        StandInBackend.idleUntil(() -> author.getText().length() > 0);
        assertEquals("Dr. Seuss", author.getText().toString());

        activity.findViewById(R.id.add_library_item_btn_submit).performClick();
        // The activity finishing after submit marks the save as complete.
        StandInBackend.idleUntil(activity::isFinishing);

        // Index 1 is the added book, stored after the one book the library starts with.
        JsonObject added = rule.stored("library").get(1);
        assertEquals("The Cat in the Hat", added.get("title").getAsString());
        assertEquals("9780394800011", added.get("isbnnumber").getAsString());
    }

    @Test
    public void scannedBookShowsItsIsbnInTheLibrary() throws Exception {
        rule.backend.store().insert("books", JsonParser.parseString("{\"bibkey\":\"ISBN:9780394800011\","
                + "\"title\":\"The Cat in the Hat\",\"authors\":[{\"name\":\"Dr. Seuss\"}]}").getAsJsonObject());
        rule.signIn("staff@example.com", "staff123");
        LibraryActivity library = Screens.open(LibraryActivity.class, TaskList.tap(rule, R.string.book_library));
        library.findViewById(R.id.toolbar_btn_right).performClick();
        AddLibraryItemActivity add = Screens.open(AddLibraryItemActivity.class, shadowOf(library).getNextStartedActivity());
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9780394800011"));
        // Same scan-and-lookup steps as the test above, reached this time through the list's right
        // toolbar button.
        StandInBackend.idleUntil(() -> ((EditText) add.findViewById(R.id.add_library_item_edt_author)).getText().length() > 0);
        add.findViewById(R.id.add_library_item_btn_submit).performClick();
        StandInBackend.idleUntil(add::isFinishing);

        // The library opened again from the task list: the added book's row shows its ISBN.
        LibraryActivity again = Screens.open(LibraryActivity.class, TaskList.tap(rule, R.string.book_library));
        // Opened again, the list must hold two books before its rows are checked.
        StandInBackend.idleUntil(() -> again.getItems() != null && again.getItems().size() == 2);
        RecyclerView books = again.findViewById(R.id.library_list_recycler_view);
        books.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 1000, 4000);
        // The row shows the number with the "ISBN:" prefix, as in the lookup record's bibkey.
        assertTrue(Screens.shows(again, "ISBN:9780394800011"));
    }

    /** Staff add "The Cat in the Hat" by scanning its ISBN (the add screen starts the scanner at once). */
    private void addScannedBook() throws Exception {
        rule.backend.store().insert("books", JsonParser.parseString("{\"bibkey\":\"ISBN:9780394800011\","
                + "\"title\":\"The Cat in the Hat\",\"authors\":[{\"name\":\"Dr. Seuss\"}]}").getAsJsonObject());
        rule.signIn("staff@example.com", "staff123");
        AddLibraryItemActivity add = Robolectric.buildActivity(AddLibraryItemActivity.class).setup().get();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9780394800011"));
        StandInBackend.idleUntil(() -> ((EditText) add.findViewById(R.id.add_library_item_edt_author)).getText().length() > 0);
        add.findViewById(R.id.add_library_item_btn_submit).performClick();
        StandInBackend.idleUntil(add::isFinishing);
    }

    @Test
    public void searchingTheLibraryListsTheMatchingBooks() throws Exception {
        addScannedBook();
        LibraryActivity library = Screens.open(LibraryActivity.class, TaskList.tap(rule, R.string.book_library));
        StandInBackend.idleUntil(() -> library.getItems() != null && library.getItems().size() == 2);

        // getSearchView exposes the inner EditText. The search runs on the IME done action, not on
        // each keystroke.
        EditText search = ((SearchView) library.findViewById(R.id.library_list_search_view)).getSearchView();
        search.setText("cat in");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Only the added title contains "cat in", so the list shrinks from two books to one.
        StandInBackend.idleUntil(() -> library.getItems() != null && library.getItems().size() == 1);

        assertEquals(1, library.getItems().size());
        assertEquals("The Cat in the Hat", library.getItems().get(0).getTitle());
    }

    @Test
    public void likingAnAddedBookShowsTheLike() throws Exception {
        addScannedBook();

        // The book, opened from the library the staff task list opens.
        LibraryActivity library = Screens.open(LibraryActivity.class, TaskList.tap(rule, R.string.book_library));
        Screens.rows(library, R.id.library_list_recycler_view);
        RecyclerView books = library.findViewById(R.id.library_list_recycler_view);
        books.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 1000, 4000);
        // The row is found by title rather than assuming the added book's position among the two.
        for (int i = 0; i < library.getItems().size(); i++) {
            if ("The Cat in the Hat".equals(library.getItems().get(i).getTitle())) {
                books.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent details = shadowOf(library).getNextStartedActivity();
        LibraryDetailsActivity activity = Screens.open(LibraryDetailsActivity.class, details);
        book(activity).findViewById(R.id.item_library_detail_btn_like).performClick();
        // The like count reading "1" shows the backend accepted the like.
        StandInBackend.idleUntil(() -> Screens.shows(activity.findViewById(R.id.item_library_detail_tv_like), "1"));

        // Opened again: the like is counted and shown as the staff member's own.
        View row = book(Screens.open(LibraryDetailsActivity.class, details));
        assertEquals("1", ((TextView) row.findViewById(R.id.item_library_detail_tv_like)).getText().toString());
        assertEquals(R.drawable.ic_action_liked,
                shadowOf(((ImageView) row.findViewById(R.id.item_library_detail_btn_like)).getDrawable()).getCreatedFromResId());
    }

    /** The book's row of its details screen once it has loaded. */
    private static View book(LibraryDetailsActivity activity) throws InterruptedException {
        // Blocks until position 0 is bound and returns its item view. On the details screen that
        // row is the book itself, with its borrow, like and review controls.
        RecyclerView list = activity.findViewById(R.id.library_detail_recycler_view);
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
