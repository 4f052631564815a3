/*
 * Edits a media selection before it is handed back to the caller. The chosen items appear in a
 * four-column grid that can be reordered by drag, and collage layouts are offered once the list
 * has at least three entries. When opened from a push by a user whose stored type is not "parent",
 * the screen also shows a room spinner and a people-tagging list. onInitialize takes media from
 * the intent or, if none came, opens CameraActivity at once with request 108; onActivityResult
 * then merges the returned media into selectedMedia and re-renders it through mediaAdapter. The
 * layout choice lives in collagesAdapter's selected position: it is seeded from a grid-type extra,
 * changed by taps or by the picker screen (request 109, via a shared preference), and turned back
 * into a grid-type string by openReportListing.
 */
package au.com.dortelio.ui.editmedia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.childcare.api.PrefsStore;
import app.childcare.api.UserListHolder;
import app.decoration.DividerItemDecoration;
import app.editmedia.CollageAdapter;
import app.editmedia.MediaAdapter;
import app.resources.ViewIds;
import app.ui.misc.ActionRunnable;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.GridLayoutManagerWrapper;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.itemtouch.ItemTouchCallback;
import app.itemtouch.ItemDragListener;

import kotlin.Unit;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import privitix.EditMediaView;
import privitix.PeopleTagAdapter;
import privitix.PriviTixViewModel;

import kotlin.text.StringsKt;

public final class EditMediaActivity
    extends BaseViewModelActivity<EditMediaView, PriviTixViewModel>
    implements EditMediaView, ItemClickListener, ItemDragListener {

    public static final int NONE = 0;
    public static final int defaultGridType = NONE;
    /**
     * Not assigned anywhere in this class.
     */
    public List<UserEntity> allUsers;
    /**
     * Set from the view model's loaded list in onUsersLoaded.
     */
    public List<UserEntity> users;

    public PeopleTagAdapter tagAdapter;
    public MediaAdapter mediaAdapter;
    public CollageAdapter collagesAdapter;

    public ItemTouchHelper itemTouchHelper;

    /**
     * The working media list. Below the gallery limit it ends with an empty MediaEntity, which
     * serves as the slot for adding more media.
     */
    public ArrayList<MediaEntity> selectedMedia;

    /**
     * Read once from the launching intent and forwarded unchanged to every CameraActivity launch,
     * so the camera offers the same media kinds each time.
     */
    public boolean showVideo;
    public boolean showPdf;
    public boolean showMp3;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_media;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);

        // Attaches the view before any adapter exists. The view model's callbacks (onUsersLoaded,
        // onUsersSelected) therefore depend on tagAdapter and the other fields that are assigned
        // further down.
        presenter.attachView(this);

        // The collages label opens the layout picker with the current media; the picker stores
        // the chosen position under pref_media_collage_position, read back in onActivityResult.
        findCachedViewById(ViewIds.edit_media_lb_collages).setOnClickListener(v -> {
            Intent collages = new Intent(this, EditMediaCollagesActivity.class);
            collages.putExtra("intent_camera_media_selected", mediaAdapter.getMediaWithThumbnails());
            startActivityForResult(collages, 109);
        });

        // Only in the push case does the people list get a vertical layout manager and a divider,
        // and only then are the tagging label, room spinner and people list made visible. The
        // adapter below is set in both cases.
        if (isOpenedFromParentPush()) {
            RecyclerView recyclerView = (RecyclerView)
                findCachedViewById(ViewIds.edit_media_recycler_view_people);
            final LinearLayoutManagerWrapper layoutManager =
                new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL,
                    false);
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    R.drawable.divider_line_primary));
            }
            ((CustomTextView) findCachedViewById(ViewIds.edit_media_lb_tagging))
                .setVisibility(View.VISIBLE);
            ((Spinner) findCachedViewById(ViewIds.edit_media_spn_room))
                .setVisibility(View.VISIBLE);
            ((RecyclerView) findCachedViewById(
                ViewIds.edit_media_recycler_view_people))
                    .setVisibility(View.VISIBLE);
        }

        tagAdapter = new PeopleTagAdapter(false, this);
        ((RecyclerView) findCachedViewById(
            ViewIds.edit_media_recycler_view_people)).setAdapter(tagAdapter);

        ((RecyclerView) findCachedViewById(
            ViewIds.edit_media_recycler_view)).setLayoutManager(new GridLayoutManagerWrapper(
                this, 4));

        // Unchecked cast. Null when the extra is absent, which is handled by the hasMedia check
        // below.
        selectedMedia = (ArrayList<MediaEntity>) getIntent().getSerializableExtra(
            "intent_camera_media_selected");
        showVideo = getIntent().getBooleanExtra(
            "intent_camera_show_video", false);
        showPdf = getIntent().getBooleanExtra(
            "intent_camera_show_pdf", false);
        showMp3 = getIntent().getBooleanExtra(
            "intent_camera_show_mp3", false);

        mediaAdapter = new MediaAdapter(this);
        ((RecyclerView) findCachedViewById(
            ViewIds.edit_media_recycler_view)).setAdapter(mediaAdapter);

        collagesAdapter = new CollageAdapter(this, this);
        ((RecyclerView) findCachedViewById(
            ViewIds.edit_media_recycler_view_collages)).setAdapter(
                collagesAdapter);

        // Dragging reorders mediaAdapter's items. Adapter rows start a drag through startItemDrag,
        // which forwards the view holder to this helper.
        final ItemTouchCallback callback = new ItemTouchCallback(mediaAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper
            .attachToRecyclerView(
                ((RecyclerView) findCachedViewById(
                    ViewIds.edit_media_recycler_view)));

        // With no incoming media the camera is opened at once and the method returns early, so
        // refreshIfParentUser is not called here. It runs later from onActivityResult when the
        // camera returns OK.
        final boolean hasMedia = selectedMedia != null && !selectedMedia.isEmpty();
        if (!hasMedia) {

            selectedMedia = new ArrayList<>();

            final boolean b = showVideo;
            final boolean b2 = showPdf;
            final boolean b3 = showMp3;
            final ArrayList<MediaEntity> arrayList = selectedMedia;

            Intent i = new Intent(this, CameraActivity.class);
            i.putExtra("intent_camera_show_video", b);
            i.putExtra("intent_camera_show_pdf", b2);
            i.putExtra("intent_camera_show_mp3", b3);
            i.putExtra("intent_camera_return_result", true);
            i.putExtra("intent_is_from_injury", false);
            i.putExtra("intent_camera_media_selected", arrayList);
            startActivityForResult(i, 108);
            return;

        } else {

            // Append an empty entry while the selection is below the gallery limit
            final SharedPreferences preference = PrefsStore.sharedPreferences;
            // The limit is 20 when the gallery-20 flag is set, otherwise 10; a missing preference
            // store counts as unset. Example: with the flag off, 9 items gain a placeholder to
            // make 10, while 10 items get none.
            final boolean b20 = selectedMedia.size() < ((preference != null
                ? preference.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false)
                : false) ? 20 : 10);
            if (b20) {
                selectedMedia.add(new MediaEntity());
            }
            mediaAdapter.setMediaList(selectedMedia);
            this.updateCollagesVisibility();
            final Intent intent = this.getIntent();
            final String s;
            if (intent == null) {
                s = null;
            } else {
                s = intent.getStringExtra("intent_camera_grid_type");
            }
            int n;
            // n first acts as a flag: 1 means no grid type was requested, and then the collage
            // selection is left unchanged.
            if (s == null || s.length() == 0) {
                n = 1;
            } else {
                n = 0;
            }
            if (n == 0) {
                // Map the requested grid type to its collage position
                switch (s) {
                    case "grid2a":
                        n = 1;
                        break;
                    case "grid2b":
                        n = 2;
                        break;
                    case "grid3a":
                        n = 3;
                        break;
                    case "grid3b":
                        n = 4;
                        break;
                    case "grid4a":
                        n = 5;
                        break;
                    case "grid4b":
                        n = 6;
                        break;
                    default:
                        n = 0;
                        break;
                }
                this.collagesAdapter.setSelectedPosition(n);
                ((RecyclerView) this.findCachedViewById(
                    ViewIds.edit_media_recycler_view_collages)).scrollToPosition(n);
            }
        }
        this.refreshIfParentUser();
    }

    @Override
    public Class<PriviTixViewModel> getViewModelClass() {
        return PriviTixViewModel.class;
    }

    /**
     * Returns Unit for Kotlin callers. In the push case it shows progress and asks the view model
     * to load users; the list arrives in onUsersLoaded.
     */
    public final Unit refreshIfParentUser() {
        if (isOpenedFromParentPush()) {
            this.showProgress();
            this.getViewModel().loadUsers();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void openReportListing() {
        final Intent intent = new Intent();
        intent.putExtra("intent_injury_media", mediaAdapter.getMediaWithThumbnails());

        int n = this.collagesAdapter.selectedPosition;
        String value = "";
        // Inverse of the mapping in onInitialize. Position 0, or any position outside 1 to 6,
        // leaves the value as an empty string.
        switch (n) {
            case 6: {
                value = "grid4b";
                break;
            }
            case 5: {
                value = "grid4a";
                break;
            }
            case 4: {
                value = "grid3b";
                break;
            }
            case 3: {
                value = "grid3a";
                break;
            }
            case 2: {
                value = "grid2b";
                break;
            }
            case 1: {
                value = "grid2a";
                break;
            }
        }
        intent.putExtra("intent_injury_grid_type", value);

        final UserListHolder instance = UserListHolder.INSTANCE;
        // Checked people travel to the caller through UserListHolder's static list, not through
        // the result intent. The cast assumes getCheckedPeople returns an ArrayList.
        UserListHolder.setUsers((ArrayList<UserEntity>) this.tagAdapter
            .getCheckedPeople());
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onUsersLoaded(List<UserEntity> users) {
        this.users = users;
        // Preselects users from UserListHolder's static list, which a previous openReportListing
        // filled; the view model answers through onUsersSelected.
        getViewModel().selectUsers(UserListHolder.users);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 109 comes from the layout picker, which finishes without setting a result, so
        // resultCode is ignored here. The position is read from the preference the picker wrote;
        // -1 means nothing stored. The stored value is not removed here.
        if (requestCode == 109) {
            final SharedPreferences preference = PrefsStore.sharedPreferences;
            final int position = preference != null ? preference.getInt("pref_media_collage_position", -1) : -1;
            if (position >= 0 && this.collagesAdapter != null) {
                this.collagesAdapter.setSelectedPosition(position);
                ((RecyclerView) this.findCachedViewById(
                    ViewIds.edit_media_recycler_view_collages)).scrollToPosition(position);
            }
            return;
        }
        // The user refresh runs for any OK result, even if the request code is
        // not 108.
        if (resultCode == Activity.RESULT_OK) {
            this.refreshIfParentUser();
            if (requestCode != 108) {
                return;
            }
            ArrayList<MediaEntity> list;
            if (data == null) {
                list = null;
            } else {
                list = (ArrayList<MediaEntity>) data
                    .getSerializableExtra("intent_injury_media");
            }
            // The camera was launched with only the items it should re-show, while selectedMedia
            // keeps the others. Appending the returned list therefore merges both sides.
            final ArrayList<MediaEntity> selectedMedia = this.selectedMedia;
            // Start a new selection when there is none or it holds a single video
            resetSelection: {
                if (selectedMedia != null) {
                    if (selectedMedia.size() != 1) {
                        break resetSelection;
                    }
                    if (!selectedMedia.get(0).isVideo()) {
                        break resetSelection;
                    }
                }
                this.selectedMedia = new ArrayList<>();
            }
            if (list != null) {
                final ArrayList<MediaEntity> selectedMedia3 = this.selectedMedia;
                if (selectedMedia3 != null) {
                    selectedMedia3.addAll(list);
                }
            }
            final ArrayList<MediaEntity> selectedMedia4 = this.selectedMedia;
            final SharedPreferences preference = PrefsStore.sharedPreferences;
            // selectedMedia is non-null at this point because the block above replaces null with a
            // new list. The limit rule is the same as in onInitialize.
            final boolean b = selectedMedia4.size() < ((preference != null
                && preference.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false)) ? 20 : 10);
            if (b) {
                this.selectedMedia.add(new MediaEntity());
            }
            this.mediaAdapter.setMediaList(this.selectedMedia);
            this.updateCollagesVisibility();
        }
        else {
            // On cancel or any other non-OK result, the list is rebuilt from the adapter. If it is
            // then empty, for example when the first camera launch from onInitialize is cancelled,
            // the screen closes.
            this.selectedMedia =  mediaAdapter.getMediaWithThumbnails();
            updateCollagesVisibility();
            if ((selectedMedia == null || selectedMedia.isEmpty())) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(Object o, View view, int n) {
        // Any click other than a collage card reopens the camera. The current items are split
        // between this screen and the camera, so that only the camera's picks come back to be
        // merged.
        if (view.getId() != R.id.item_edit_media_collage_card) {
            this.selectedMedia = mediaAdapter.getMediaWithThumbnails();
            ArrayList<MediaEntity> arrayList = new ArrayList<>();
            ArrayList<MediaEntity> arrayList2 = new ArrayList<>();
            // Items without a thumbnail, such as the placeholder, go to neither list. Items not
            // from the gallery that already have an uploaded URL stay in selectedMedia. Every
            // other thumbnailed item is passed to the camera as preselected, and it returns with
            // the camera's result.
            for (MediaEntity mediaEntity : selectedMedia) {
                final CharSequence thumbnail = mediaEntity.getThumbnail();
                final boolean b2 = thumbnail == null || thumbnail.length() == 0;
                if (!b2) {
                    // Already uploaded items stay here, the rest go back to the camera
                    if (!mediaEntity.isFromGallery()) {
                        CharSequence url = mediaEntity.getUploadedUrl();
                        final boolean b3 = url == null || url.length() == 0;
                        if (!b3) {
                            arrayList.add(mediaEntity);
                            continue;
                        }
                    }
                    arrayList2.add(mediaEntity);
                }
            }
            selectedMedia = arrayList;

            final boolean b4 = showVideo;
            final boolean b5 = showPdf;
            final boolean b6 = showMp3;

            Intent i = new Intent(this, CameraActivity.class);
            i.putExtra("intent_camera_show_video", b4);
            i.putExtra("intent_camera_show_pdf", b5);
            i.putExtra("intent_camera_show_mp3", b6);
            i.putExtra("intent_camera_return_result", true);
            i.putExtra("intent_is_from_injury", false);
            i.putExtra("intent_camera_media_selected", arrayList2);
            startActivityForResult(i, 108);
        } else {
            // Both the old and the new position are notified so that only those two cards redraw
            // their selected state. Tapping the card that is already selected does nothing.
            final int selectedPosition = this.collagesAdapter.selectedPosition;
            if (selectedPosition != n) {
                this.collagesAdapter.selectedPosition = n;
                this.collagesAdapter.notifyItemChanged(n);
                this.collagesAdapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * True only when the push extra is set, the stored user type is non-empty, and the StringsKt.equals check
     * against "parent" is false. An empty or missing user type always gives false.
     */
    public final boolean isOpenedFromParentPush() {
        final boolean booleanExtra = this.getIntent().getBooleanExtra("intent_open_from_push", false);
        String s = "";

        SharedPreferences preference = PrefsStore.sharedPreferences;
        if (preference != null) {
            final String s2 = preference.getString("pref_user_type", "");
            if (s2 != null) {
                s = s2;
            }
        }
        int n;
        if (s.length() != 0 && !StringsKt.equals(s, "parent", true)) {
            n = 0;
        } else {
            n = 1;
        }
        // The first test sets n to 0 only for a non-empty user type that differs from "parent"
        // ignoring case. The result is then true only if that holds and the push extra is set:
        // "Teacher" from a push gives true, while "PARENT" from a push gives false.
        if (n == 0 && booleanExtra) {
            n = 1;
        } else {
            n = 0;
        }
        return n != 0;
    }

    @Override
    public void startItemDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.title_gallery);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
    }

    @Override
    public void onReportsLoaded(List<ReportEntity> list) {
    }

    @Override
    public void onUsersSelected(List<UserEntity> users) {

        // Runs ActionRunnable on a new background thread rather than on the UI thread.
        new Thread(new ActionRunnable(users, this)).start();
    }


    /**
     * The size counts whatever the list holds, including a placeholder appended in onInitialize or
     * onActivityResult.
     */
    public final void updateCollagesVisibility() {
        final boolean visible =
            this.selectedMedia != null && this.selectedMedia.size() >= 3;
        final int visibility = visible ? View.VISIBLE : View.GONE;
        ((CustomClickTextView) this.findCachedViewById(
            ViewIds.edit_media_lb_collages)).setVisibility(visibility);
        int visibility2;
        if (visible) {
            visibility2 = 0;
        } else {
            visibility2 = 8;
        }
        ((RecyclerView) this.findCachedViewById(
            ViewIds.edit_media_recycler_view_collages)).setVisibility(visibility2);
        if (visible) {
            int value;
            // Three entries offer 2 layouts, four offer 4, and more offer 6. For example, two
            // photos plus the placeholder make three entries and show 2 layouts.
            if (selectedMedia.size() == 3) {
                value = 2;
            } else {
                int n2 = 6;
                if (selectedMedia.size() == 4) {
                    n2 = 4;
                }
                value = n2;
            }
            collagesAdapter.setCollageCount(value);
        }
    }

    @Override
    public View findCachedViewById(int n) {
        Map<Integer, View> viewCache = this.viewCache;
        View view;
        if ((view = viewCache.get(n)) == null) {
            final View e = this.getDelegate().findViewById(n);
            if (e == null) {
                view = null;
            }
            else {
                viewCache.put(n, view = e);
            }
        }
        return view;
    }
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

}
