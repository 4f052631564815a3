/*
 * Runs the swap shop screens under Robolectric against the StandInBackend rule: the listing, an
 * item's detail with its comments, the add-item form with its photo upload, and the listing's My
 * items filter. storeItem seeds one approved item and returns the store's own object, which tests
 * then edit or watch for changes made by the screens. Each test signs in and opens a screen,
 * either directly with the item id extra or by tapping the listing row. It then waits with
 * idleUntil for the asynchronous load or send, and asserts on the activity's lists, its views or
 * the stored JSON.
 */
package au.com.dortelio.ui.buyswapsell;

import static au.com.dortelio.ui.Screens.photos;
import static au.com.dortelio.ui.Screens.rows;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity;
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity;
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;

import backend.Store;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import support.StandInBackend;

/** Swap shop: the listing shows the items the backend holds; a comment and a new item are stored. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    /**
     * Builds one approved item listed by Pat Brown, with no media, and inserts it into the market
     * collection. The tests rely on the returned object being the store's copy: fields added after
     * insertion, and comments the detail screen sends, are expected to show through it.
     */
    private JsonObject storeItem() {
        JsonObject item = new JsonObject();
        item.addProperty("centreid", "5f0000000000000000000001");
        item.addProperty("userid", "5f0000000000000000000304");
        item.addProperty("username", "Pat Brown");
        item.addProperty("title", "Toddler bike");
        item.addProperty("category", "Toys");
        item.addProperty("description", "Barely used");
        item.addProperty("price", "20");
        item.addProperty("status", "approved");
        item.addProperty("mediaurl", "");
        // A fixed timestamp, so the record does not depend on the clock.
        item.add("dateadded", Store.date(1796083200000L));
        return rule.backend.store().insert("market", item);
    }

    @Test
    public void swapShopListsTheStoredItems() throws Exception {
        storeItem();
        rule.signIn("staff@example.com", "staff123");
        MarketListingActivity activity = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.buy_swap_sell_recycler_view);

        // The adapter may still be null before loading, so it is checked first; the wait ends once
        // it holds a row.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The activity's own item list must hold the single seeded item, with its title intact.
        assertEquals(1, activity.getItems().size());
        assertEquals("Toddler bike", activity.getItems().get(0).getTitle());
    }

    @Test
    public void commentOnAnItemIsStored() throws Exception {
        JsonObject item = storeItem();
        rule.signIn("staff@example.com", "staff123");
        // As MarketListingActivity.onItemClick opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketItemDetailActivity.class)
                .putExtra("intent_curriculum_program_id", Store.idOf(item));
        // The extra key, as it stands, is the one the detail screen reads; its value is the stored
        // item's id.
        MarketItemDetailActivity activity = Robolectric.buildActivity(MarketItemDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.market_detail_tv_title);
        // Waits until the item has loaded into the title, so the send below has an item to attach
        // to.
        StandInBackend.idleUntil(() -> "Toddler bike".contentEquals(title.getText()));
        ((EditText) activity.findViewById(R.id.market_detail_edt_message)).setText("Is it still available?");

        activity.findViewById(R.id.market_detail_btn_send).performClick();
        // Waits on the stored item itself: the comment must land inside its record.
        StandInBackend.idleUntil(() -> item.toString().contains("Is it still available?"));

        // The swap shop's row counts the comment.
        MarketListingActivity listing = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        // The listing is built after the send, so it loads the item with its new comment.
        RecyclerView list = listing.findViewById(R.id.buy_swap_sell_recycler_view);
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView comments = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_buy_swap_sell_tv_comment);
        // The row's comment counter must read 1.
        assertEquals("1", comments.getText().toString());
    }

    @Test
    public void firstCommentOnAnItemShowsAtOnce() throws Exception {
        MarketItemDetailActivity activity = itemOpenedFromTheListing();
        ((EditText) activity.findViewById(R.id.market_detail_edt_message)).setText("Is it still available?");

        activity.findViewById(R.id.market_detail_btn_send).performClick();

        StandInBackend.idleUntil(() -> shows(activity, "Is it still available?"));
        assertTrue(shows(activity, "Is it still available?"));
    }

    @Test
    public void twoCommentsInARowScrollTheDetailAndLeaveItRunning() throws Exception {
        MarketItemDetailActivity activity = itemOpenedFromTheListing();

        // Each pass sends one comment, waits until it is the last in the activity's list, then
        // advances the main looper 300 ms so the delayed scroll runs before the next send.
        for (String text : new String[] {"Is it still available?", "I can collect it today"}) {
            ((EditText) activity.findViewById(R.id.market_detail_edt_message)).setText(text);
            activity.findViewById(R.id.market_detail_btn_send).performClick();
            StandInBackend.idleUntil(() -> activity.getComments().size() > 0 && text.equals(activity.getComments().get(activity.getComments().size() - 1).getComment()));
            // The detail scrolls to the new comment 300 ms later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        // Two sends give two comments, and the second is still visible after both scrolls.
        assertEquals(2, activity.getComments().size());
        assertTrue(shows(activity, "I can collect it today"));
    }

    @Test
    public void itemShowsItsStoredComments() throws Exception {
        JsonObject item = storeItem();
        // A comment built in the shape the detail screen lists.
        JsonObject comment = new JsonObject();
        comment.addProperty("comment", "Still for sale");
        comment.addProperty("username", "Pat Brown");
        comment.add("dateadded", Store.date(1796083200000L));
        // The comment array is added after insertion, so the detail must load it through the
        // stored object.
        item.add("messagecomments", new com.google.gson.JsonArray());
        item.getAsJsonArray("messagecomments").add(comment);
        rule.signIn("staff@example.com", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketItemDetailActivity.class)
                .putExtra("intent_curriculum_program_id", Store.idOf(item));
        MarketItemDetailActivity activity = Robolectric.buildActivity(MarketItemDetailActivity.class, intent).setup().get();

        // Checked straight after setup, with no idleUntil wait.
        assertEquals(1, rows(activity, R.id.details_recycler_view));
    }

    @Test
    public void itemPutUpForSaleIsStoredWithItsPhoto() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        AddSellItemActivity activity = Robolectric.buildActivity(AddSellItemActivity.class).setup().get();
        // Measured and laid out so the media list creates the view holder for its first tile.
        RecyclerView media = activity.findViewById(R.id.item_add_sell_item_rv_media);
        media.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        media.layout(0, 0, 1080, 400);
        // Tapping the first media tile starts an activity for a result.
        media.findViewHolderForAdapterPosition(0).itemView.performClick();
        // That recorded intent is answered with RESULT_OK and a photo under the
        // intent_injury_media extra, as if the picker returned it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", photos(activity, "pram.jpg")));
        ((EditText) activity.findViewById(R.id.add_market_item_tv_title)).setText("Pram");
        ((EditText) activity.findViewById(R.id.add_market_item_tv_des)).setText("Folds flat");
        ((EditText) activity.findViewById(R.id.add_market_item_tv_price)).setText("80");

        // The toolbar's right button saves the item.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // Robolectric only records started services, so the upload service is built from the
        // recorded intent and its start command run by hand, with flags 0 and start id 1.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        // The form finishing marks the end of the save.
        StandInBackend.idleUntil(activity::isFinishing);

        String stored = rule.stored("market").toString();
        assertTrue(stored.contains("Pram"));
        // After the upload, the stored item must reference the swapshopitems/ location.
        assertTrue(stored.contains("swapshopitems/"));
        // The lister shows on the item's detail, as MarketListingActivity.onItemClick opens it.
        MarketItemDetailActivity detail = Robolectric.buildActivity(MarketItemDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketItemDetailActivity.class)
                        .putExtra("intent_curriculum_program_id", Store.idOf(rule.stored("market").get(0)))).setup().get();
        // Opens the detail screen with the id of the item just stored, as the listing row would.
        TextView seller = detail.findViewById(R.id.market_detail_tv_seller);
        StandInBackend.idleUntil(() -> seller.getText().length() > 0);
        // The seller line is the lister string, a colon, a space and the name; the test expects
        // Pat Brown even though a parent account is signed in.
        assertEquals(detail.getString(R.string.lister) + ": Pat Brown", seller.getText().toString());
    }

    @Test
    public void myItemsFilterListsTheCallersItemsOnly() throws Exception {
        storeItem();
        // The second item's userid is changed after insertion, so only that item carries this id.
        storeItem().addProperty("userid", "5f0000000000000000000302");
        rule.signIn("staff@example.com", "staff123");
        MarketListingActivity listing = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        StandInBackend.idleUntil(() -> listing.getItems() != null && listing.getItems().size() == 2);

        // The filter popup's "My items", as the popup hands it to the screen.
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(listing,
                listing.findViewById(R.id.buy_swap_sell_ll_filter));
        // The popup is only inflated to obtain the real menu item; it is never shown, and the item
        // goes straight to the screen's onMenuItemClick.
        popup.inflate(R.menu.market_filter);
        listing.onMenuItemClick(popup.getMenu().findItem(R.id.market_filter_my_items));
        StandInBackend.idleUntil(() -> listing.getItems().size() == 1);

        assertEquals(1, listing.getItems().size());
        // The one item left must be the one whose userid was changed.
        assertEquals("5f0000000000000000000302", listing.getItems().get(0).getUserId());
    }

    /** A stored item's detail, opened by staff from the swap shop's row. */
    private MarketItemDetailActivity itemOpenedFromTheListing() throws Exception {
        storeItem();
        rule.signIn("staff@example.com", "staff123");
        // The swap shop's row, tapped.
        MarketListingActivity listing = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        RecyclerView list = listing.findViewById(R.id.buy_swap_sell_recycler_view);
        // Row 0 must be bound before it is tapped.
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen is opened from the intent the tap started, then waited on until the
        // item's title shows.
        MarketItemDetailActivity activity = Screens.open(MarketItemDetailActivity.class, shadowOf(listing).getNextStartedActivity());
        StandInBackend.idleUntil(() -> shows(activity, "Toddler bike"));
        return activity;
    }
}
