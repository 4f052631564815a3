/*
 * Shows a centre's allergy list and filters it by room through a spinner. Setup runs as a chain:
 * onInitialize shows progress and requests allergies with DietaryLoadCallback on the view model,
 * onAllergiesLoaded stores them and only then requests rooms, and onRoomsLoaded stores the rooms
 * and builds the spinner. The spinner's selection listener rebuilds the list from the allergies
 * and rooms fields, so both are shared state that the two callbacks must set before a selection is
 * handled. Views are looked up through a per-activity id cache.
 */
package au.com.dortelio.ui.dietaryrequirement;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.decoration.DividerItemDecoration;

import app.dietary.DietaryAllergyAdapter;
import dietary.DietaryLoadCallback;
import dietary.DietaryUserCallback;
import dietary.DietaryView;
import dietary.DietaryViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import listener.ItemClickListener;

import network.ApiClient;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.RoomListCallback;

public final class DietaryActivity extends BaseViewModelActivity<DietaryView, DietaryViewModel> implements DietaryView, ItemClickListener {


    public static final int DEFAULT_ROOM_INDEX = 0;
    public List<RoomEntity> rooms;
    public List<UserEntity> allergies;
    /**
     * Holds each view found so far, keyed by id. Only non-null lookups are stored, so an id
     * missing from the layout is searched for again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

  @Override
  public View findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = findViewById(id);
         if (view != null) {
            cache.put(id, view);
         }
      }
      return view;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
    super.onInitialize(savedInstanceState);
    attachView(this);
    ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);
    RecyclerView recyclerView = (RecyclerView)findCachedViewById(ViewIds.dietary_recycler_view);
    Intrinsics.checkNotNullParameter(this, "ctx");
    LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);

    // The recycler is set up only if it is present. It uses a vertical, non-reversed list whose
    // size may change, with a divider drawn between items.
    if (recyclerView != null) {
      recyclerView.setHasFixedSize(false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(new DividerItemDecoration(this, (int)R.drawable.divider_line_primary));
    }
        DietaryViewModel vm =  getViewModel();
      // Progress is shown through the view model's view field. If that field is null, no progress
      // is shown, but the request below is still sent.
      DietaryView call = (DietaryView)vm.view;

    if (call !=null) {
      (call).showProgress();
    }

    ApiService service = new ApiClient().service;
    SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
    String centreId;
    // Missing preferences or a null stored value both fall back to an empty string. The request is
    // therefore still sent, with empty credentials; the user id and token below follow the same
    // rule.
    if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
      centreId = "";
    }
    SharedPreferences userPrefs = PrefsStore.sharedPreferences;
    String userId;
    if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
      userId = "";
    }
    String token = "";
    SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
    if (tokenPrefs != null) {
      String storedToken = tokenPrefs.getString("pref_user_tkn", "");
      if (storedToken != null) {
        token = storedToken;
      }
    }
    // The response goes to DietaryLoadCallback, built on the view model. Rooms are not requested
    // here; that happens later in onAllergiesLoaded.
    service.adminGetAllergies(centreId, userId, token).enqueue(new DietaryLoadCallback(vm));
  }

  @Override
  public void onAllergiesLoaded(List<UserEntity> data) {
    // A null result stops the chain here: allergies stay as they were and no rooms request is
    // made, so this call does not lead to the spinner being built.
    if (data == null) {
      return;
    }

    // Stored before rooms are requested, so the spinner listener can filter this list once rooms
    // arrive.
    allergies = data;
    DietaryViewModel vm = getViewModel();
    Intrinsics.checkNotNullParameter(this, "act");

    DietaryUserCallback callback = new DietaryUserCallback(vm);

    Intrinsics.checkNotNullParameter(this, "act");

    Intrinsics.checkNotNullParameter(callback, "callBack");

    ApiService service = new ApiClient().service;
    SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
    String centreId;
    if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
      centreId = "";
    }
    SharedPreferences userPrefs = PrefsStore.sharedPreferences;
    String userId;
    if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
      userId = "";
    }
    String token = "";
    SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
    if (tokenPrefs != null) {
      String storedToken = tokenPrefs.getString("pref_user_tkn", "");
      if (storedToken != null) {
        token = storedToken;
      }
    }
    // Rooms are fetched with the same centre, user and token values read from preferences as the
    // allergy request. RoomListCallback is given both this activity and a DietaryUserCallback
    // built on the view model.
    service.getRooms(centreId, userId, token).enqueue(new RoomListCallback(this, callback));
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_dietary;
  }

  @Override
  public void setupToolbar() {
    super.setupToolbar();
    ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
    ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.title_allergies);
    ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
  }


  @Override
  public Class<DietaryViewModel> getViewModelClass() {
    return DietaryViewModel.class;
  }

  @Override
  public void onRoomsLoaded(List<RoomEntity> data) {
    // Kept because the selection listener indexes this list by spinner position.
    this.rooms = data;
    AppUtils utils = AppUtils.INSTANCE;
    Spinner spinner = (Spinner)this.findCachedViewById(ViewIds.report_list_spn_room);
    Intrinsics.checkNotNullExpressionValue(spinner, "report_list_spn_room");
    utils.setupRoomSpinner(this, spinner, data, -1, new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          Intrinsics.checkNotNullParameter(view, "view");
          DietaryActivity activity = DietaryActivity.this;
          int selectedPosition = ((Spinner) activity.findCachedViewById(ViewIds.report_list_spn_room))
                  .getSelectedItemPosition();
          ArrayList<UserEntity> list = new ArrayList<>();
          // Position 0 lists every child; any other position filters by that room
          if (selectedPosition != 0) {
            List<RoomEntity> roomList = activity.rooms;
            if (roomList == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mRooms");
              throw null;
            }
            // The spinner position indexes rooms directly, so the spinner items must line up one
            // to one with this list. For rooms [A, B, C], position 2 picks C and keeps only users
            // whose room name equals C's.
            RoomEntity room = roomList.get(selectedPosition);
            List<UserEntity> users = activity.allergies;
            // If allergies were never loaded, this branch shows an empty list, while position 0
            // throws instead.
            if (users != null) {
              for (UserEntity user : users) {
                // Users are matched by room name through Intrinsics.areEqual, which also treats
                // two null names as equal.
                if (Intrinsics.areEqual(user.getRoomName(), room.getRoomName())) {
                  list.add(user);
                }
              }
            }
          } else {
            List<UserEntity> users = activity.allergies;
            if (users == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mAllergies");
              throw null;
            }
            // Position 0 passes the stored list object itself to the adapter, so every loaded
            // entry is shown.
            list = (ArrayList<UserEntity>) users;
          }
          ((RecyclerView) activity.findCachedViewById(ViewIds.dietary_recycler_view))
                  .setAdapter(new DietaryAllergyAdapter(activity, list));
      }

      // Clearing the selection leaves the adapter showing its last list.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  @Override
  public void onItemClick(Object data, View view, int position) {
        // An item click does nothing beyond this check, which throws if view is null.
        Intrinsics.checkNotNullParameter(view, "view");
  }

}
