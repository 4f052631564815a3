/*
 * Screen for entering bottle reports per room. Picking a room requests that room's reports, and
 * showReports, reached through BottleReportCallback, installs a fresh BottleReportAdapter.
 * onPostLoad serializes the adapter's edited entities, together with the time field, into a
 * "bottle" JSON array and sends it. adapter stays null until the first reports arrive, so saving
 * and clearing do nothing before then. viewCache keeps the results of findViewById lookups against
 * the root view.
 */
package app.report.bottle;

import android.content.SharedPreferences;
import android.view.View;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.report.reports.ReportActivity;

import api.ApiService;

import app.childcare.api.PrefsStore;
import app.childcare.api.ReportListCallback;
import app.json.BottleReportListType;
import app.json.BottleReportSerializer;
import listener.ItemClickListener;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.timepicker.ReportListFragment;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BottleReportFragment extends ReportListFragment<BottleReportView,
        BottleReportPresenter> implements BottleReportView, ItemClickListener {


  public BottleReportAdapter adapter;

  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  public BottleReportFragment() {
    super();
  }

  @Override
  public void initViews() {
    super.initViews();
    setView(this);
    getSytalioTimeLayout().setVisibility(View.VISIBLE);
    // The room list comes from the hosting activity, so this fragment must be attached to a
    // ReportActivity or the cast fails.
    setRooms(((ReportActivity) getActivity()).rooms, -1);
  }

  @Override
  public void onPostLoad() {
    // With no adapter, no reports have been loaded, so nothing is sent and no progress is shown.
    if (adapter != null) {
      BottleReportPresenter presenter = getModel();
      List<?> reports = adapter.dataList;
      // The single time-field value goes to the serializer and is applied to every report in the
      // list.
      String bottleTime = getTvSytalio().getText().toString().trim();

      BaseView view = presenter.view;
      if (view != null) {
        view.showProgress();
      }

      GsonBuilder builder = new GsonBuilder();
      // Falls back to an empty user id when the store or the value is missing; the save request is
      // still sent.
      String userId = "";
      SharedPreferences prefs = PrefsStore.sharedPreferences;
      if (prefs != null) {
        String savedUserId = prefs.getString("pref_user_id", "");
        if (savedUserId != null) {
          userId = savedUserId;
        }
      }
      // Registering the serializer for ReportEntity, together with the list type, makes Gson apply
      // it to each element of the list.
      JsonElement element = builder
              .registerTypeAdapter(ReportEntity.class, new BottleReportSerializer(userId, bottleTime))
              .create()
              .toJsonTree(reports, new BottleReportListType().getType());
      JsonObject object = new JsonObject();
      // toJsonTree over a list yields a JSON array, which is wrapped under the "bottle" key.
      object.add("bottle", element.getAsJsonArray());
      new ApiClient().service.saveBottleReports(object).enqueue(new SaveReportCallback(presenter));
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewCache.clear();
  }

  @Override
  public void onItemClick(Object model, View view, int position) {
  }

  @Override
  public void onRoomSelected(boolean isLoader) {
    String roomId;
    int position = getRoomSpinner().getSelectedItemPosition();
    // The refresh indicator is turned off again in showReports once the reports arrive.
    getRefreshLayout().setRefreshing(true);
    // Spinner position 0 is sent as room "all". Any other position indexes getRooms() directly, so
    // the spinner and the room list must share indexes.
    if (position != 0) {
      RoomEntity room = (RoomEntity) getRooms().get(position);
      roomId = room.getId();
    } else {
      roomId = "all";
    }
    BottleReportCallback callback = new BottleReportCallback(getModel());
    ApiService service = new ApiClient().service;

    SharedPreferences prefs = PrefsStore.sharedPreferences;
    String centreId;
    // Each stored value falls back to an empty string if the store or the key is missing, and the
    // request goes out regardless.
    if (prefs == null || (centreId = prefs.getString("pref_centre_id", "")) == null) {
      centreId = "";
    }

    prefs = PrefsStore.sharedPreferences;
    String userId;
    if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
      userId = "";
    }

    String token = "";
    prefs = PrefsStore.sharedPreferences;
    if (prefs != null) {
      String savedToken = prefs.getString("pref_user_tkn", "");
      if (savedToken != null) {
        token = savedToken;
      }
    }

    service.getBottleReports(centreId, roomId, userId, token).enqueue(new ReportListCallback(callback));
  }

  @Override
  public void clearForm() {
    getTvSytalio().setText("");
    if (adapter != null) {
      // Resets every report's note and amount. notifyDataSetChanged then rebinds the rows, so each
      // spinner returns to index 0, the empty entry.
      for (Object item : adapter.dataList) {
        ReportEntity report = (ReportEntity) item;
        report.setNote("");
        report.setAmount(0);
      }
      adapter.notifyDataSetChanged();
    }
  }


  @Override
  public void clearViewCache() {
    viewCache.clear();
  }

  @Override
  public View findCachedView(int viewId) {
    // Only found views are cached, so a lookup that misses is retried next time. The cache is
    // emptied by onDestroyView and clearViewCache.
    Map<Integer, View> map = viewCache;
    View view = map.get(viewId);
    if (view != null) {
      return view;
    }
    // Falls back to searching the root view when the view is not cached.
    view = getView();
    if (view == null || (view = view.findViewById(viewId)) == null) {
      return null;
    }
    map.put(viewId, view);
    return view;
  }

  @Override
  public Class<BottleReportPresenter> getModelClass() {
    return BottleReportPresenter.class;
  }

  @Override
  public void showReports(List<ReportEntity> reports) {
    getRefreshLayout().setRefreshing(false);
    // Each load replaces the adapter, which discards any unsaved edits held by the previous list.
    adapter = new BottleReportAdapter(getActivity(), this, reports);
    getRecyclerView().setAdapter(adapter);
  }
}
