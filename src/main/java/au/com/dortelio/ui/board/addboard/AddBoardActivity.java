/*
 * A screen for creating or editing a board, made of a title field and a tick list of staff.
 * onInitialize reads an optional BoardEntity from the intent, fills the title, and stores the
 * board id as the title field's tag. It then requests the staff list, handing StaffSelectCallback
 * the presenter and the board's current staff. showUsers puts the loaded users into mStaffAdapter.
 * openReportListing reads the tag and the ticked users back, then posts either an add or an
 * update. onBoardSelected reports the outcome and closes the screen with RESULT_OK.
 */
package au.com.dortelio.ui.board.addboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ReportTickAdapter;

import api.StaffApi;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.decoration.DividerItemDecoration;

import app.dispatch.CallbackAdapter;

import network.BoardApiClient;
import network.StaffApiClient;

import app.presenter2.ResultHandler;
import app.presenter2.StaffSelectCallback;
import app.presenter2.StaffSelectPresenter;
import app.presenter2.StaffSelectView;

import io.reactivex.rxjava3.core.Single;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AddBoardActivity extends BaseViewModelActivity<StaffSelectView, StaffSelectPresenter> implements StaffSelectView {

    /**
     * Caches views by id so that repeated findCachedViewById calls skip the layout search; this
     * matters because the title field is looked up several times per method.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    /**
     * Stays null until showUsers runs, and openReportListing then sends an empty staff list.
     */
    public ReportTickAdapter mStaffAdapter;

    @Override
    public View findCachedViewById(int resId) {
        // Only non-null lookups are stored, so an id that is not in the layout yet is searched
        // again on the next call instead of being cached as missing.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(resId));
        if (view == null) {
            view = getDelegate().findViewById(resId);
            if (view != null) {
                map.put(Integer.valueOf(resId), view);
            }
        }
        return view;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Registers this activity as the presenter's view before any request starts; the progress
        // call below only happens when the presenter holds a view.
        attachView(this);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.add_board_recycler_view);
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line));
        }
        // With no "intent_program_detail" extra, entity is null: the title and the tag both become
        // null, and the screen acts as a create form.
        BoardEntity entity = (BoardEntity) getIntent().getSerializableExtra("intent_program_detail");

        List<UserEntity> sAddList;
        // Falls back to an empty list so the staff callback always receives a non-null list, even
        // for a new board or one without staff.
        if (entity != null && entity.getStaff() != null) {
            sAddList = entity.getStaff();
        } else {
            sAddList = new ArrayList<UserEntity>();
        }


        ((CustomEditText) findCachedViewById(ViewIds.add_board_tv_title)).setText(entity == null ? null : entity.getName());

        ((CustomEditText) findCachedViewById(ViewIds.add_board_tv_title)).setTag(entity != null ? entity.getId() : null);

        // The board id now sits in the title field's tag; openReportListing turns a null tag into
        // "" and so chooses addBoard over updateBoard.
        StaffSelectPresenter viewModel = getViewModel();
        StaffSelectView view = viewModel.view;
        if (view != null) {
            view.showProgressIndicator();
        }
        StaffApi staffApi = new StaffApiClient().staffApi;

        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing preferences store or a null stored value both give "", so the request always
        // gets non-null strings; the user id and token below follow the same rule.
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
        // Loads all staff; the callback marks those already on the board as selected
        staffApi.getStaffList(centreId, userId, token).enqueue(new StaffSelectCallback(viewModel, sAddList));
    }

    @Override
    public void showUsers(List<UserEntity> list) {
        mStaffAdapter = new ReportTickAdapter(this, list, true);
        ((RecyclerView) findCachedViewById(ViewIds.add_board_recycler_view)).setAdapter(mStaffAdapter);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_board;
    }

    @Override
    public void setupToolbar() {
        // The toolbar shows back on the left and send on the right, and the title always uses
        // create_board, even when an existing board was loaded.
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.VISIBLE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setVisibility(View.VISIBLE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(getString(R.string.create_board));

    }

    @Override
    public Class<StaffSelectPresenter> getViewModelClass() {
        return StaffSelectPresenter.class;

    }

    @Override
    public void openReportListing() {
        // An invalid title returns at once, so no progress indicator appears and no request is
        // built.
        if (!AppUtils.INSTANCE.validateRequired((CustomEditText) findCachedViewById(ViewIds.add_board_tv_title))) {
            return;
        }

        String sTitle = String.valueOf(((CustomEditText) findCachedViewById(ViewIds.add_board_tv_title)).getText());

        List<UserEntity> sAddList = new ArrayList<UserEntity>();
        // Only the users ticked in the adapter are sent; if the staff list never loaded,
        // StaffNames goes out as an empty array.
        if (mStaffAdapter != null) sAddList = mStaffAdapter.getCheckedItems();

        String boardId = ((CustomEditText) findCachedViewById(ViewIds.add_board_tv_title)).getTag() == null ? "" : ((CustomEditText) findCachedViewById(ViewIds.add_board_tv_title)).getTag().toString();

        StaffSelectPresenter viewModel = getViewModel();
        StaffSelectView view = viewModel.view;
        if (view != null) {
            view.showProgressIndicator();
        }
        JsonObject board = new JsonObject();
        // These values come from UserPrefs, not from the PrefsStore reads used for the staff
        // request.
        board.addProperty("CentreId", UserPrefs.getCentreId());
        board.addProperty("Centre", UserPrefs.getCentreName());
        board.addProperty("UserId", UserPrefs.getUserId());
        board.addProperty("Token", UserPrefs.getUserToken());
        board.addProperty("Title", sTitle);
        JsonArray staffNames = new JsonArray();
        // Each ticked user becomes one {staffid, staff} object; for example, two ticked users give
        // a StaffNames array of two entries.
        for (UserEntity user : sAddList) {
            JsonObject staff = new JsonObject();
            staff.addProperty("staffid", user.getId());
            staff.addProperty("staff", user.getName());
            staffNames.add(staff);
        }
        board.add("StaffNames", staffNames);
        JsonObject body = new JsonObject();
        // The payload is nested as {"board": {...}}, with the board object held by reference.
        body.add("board", board);
        // An empty board id means a new board; otherwise the existing one is updated
        Single<BaseEntity> request;
        if (boardId.length() == 0) {
            request = new BoardApiClient().boardApi.addBoard(body);
        } else {
            // BoardId is added after board was put into body; Gson's add keeps the same object, so
            // the id still ends up in the request.
            board.addProperty("BoardId", boardId);
            request = new BoardApiClient().boardApi.updateBoard(body);
        }
        // The call runs on the io scheduler and its result comes back on the main thread.
        // ResultHandler gets the boardId together with the presenter, and CallbackAdapter takes
        // the error path.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultHandler(viewModel, boardId), new CallbackAdapter(viewModel));
    }

    @Override
    public void onBoardSelected(String boardId) {
        // An empty id shows board_added and any other id shows board_updated, both displayed
        // through showError.
        showError(getString((boardId.isEmpty()) ? R.string.board_added : R.string.board_updated));
        // Tells the caller the board was saved.
        setResult(Activity.RESULT_OK);
        // finish() comes after setResult so the caller receives RESULT_OK.
        finish();
    }
}
