/*
 * Runs the screen that creates a staff diary entry and sends it to the server. The user picks an
 * entry type in a spinner, enters a title, times and a note, and can attach media or tick staff
 * members. The chosen type decides which of the media and staff sections are shown. On send, the
 * required fields are checked and a loading dialog is shown. If media must go up first, it is
 * uploaded before the diary request; otherwise the diary request is sent straight away. The
 * presenter's consumers receive the result, and onDiarySaved closes the loading dialog and ends
 * the screen on success.
 */
package au.com.dortelio.ui.staffcommunications.diaryadd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.RectangleImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.mvp.BaseView;
import adapter.ReportTickAdapter;
import app.decoration.DividerItemDecoration;
import loadingdialog.LoadingDialogFragment;
import app.clicks.DispatchClickListener;
import listener.ItemClickListener;
import app.childcare.api.AppUtils;
import app.childcare.api.MediaUploader;
import app.childcare.api.PrefsStore;
import app.reflection.ReflectionMembersAdapter;
import app.resources.ViewIds;
import x2.ApiClient;
import api.ApiService2;
import app.attendance2.DismissDialogClickListener;
import app.attendance2.StringExtensionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import r7.NorroTiaPresenter;
import r7.AttendanceOrder;
import r7.PresenterErrorConsumer;
import r7.PresenterResultConsumer;
import r7.StaffDiaryActionClickListener;
import r7.StaffDiaryClickListener;
import r7.StaffLeaveUploadCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * Acts as the AttendanceOrder view for NorroTiaPresenter and as the item-click listener for the
 * staff selector.
 */
public final class AddStaffDiaryActivity extends BaseViewModelActivity<AttendanceOrder, NorroTiaPresenter> implements
        AttendanceOrder,

        ItemClickListener
{

    /**
     * Intent extra holding a type label; it must equal one entry of the diaryEventType array, text
     * for text, to preselect the spinner.
     */
    private static final String EXTRA_DIARY_EVENT_TYPE = "staff_diary_event_type";

    public static final int DEFAULT_SPINNER_POSITION=0;

    /**
     * Attached media, replaced as a whole by onActivityResult. The preview shows only the first
     * item, and the list is uploaded only for annual leave.
     */
    public ArrayList<MediaEntity>medias=new ArrayList<>();

    /**
     * Loading dialog that openReportListing shows before any upload and onDiarySaved dismisses.
     */
    public final LoadingDialogFragment mediaHelper=new LoadingDialogFragment();

    /**
     * Built in the constructor so uploadDiary can read its dataList for staff IDs even if the
     * staff dialog was never opened.
     */
    public ReflectionMembersAdapter staffAdapter;

    /**
     * Stays null until onStaffsLoaded runs. Once it holds items, onItemClick reopens the dialog
     * instead of fetching again.
     */
    public List<UserEntity>staffList;

    public String eventType;

    /**
     * View lookups keyed by resource id; findCachedViewById fills it, and no shown code removes
     * entries.
     */
    public Map<Integer,View> viewCache=new LinkedHashMap<>();

    /**
     * Holds the staff-list fetch started in onItemClick, so onDestroy can dispose it.
     */
    private final CompositeDisposable disposables=new CompositeDisposable();




    public AddStaffDiaryActivity(){
        staffAdapter=new ReflectionMembersAdapter(this,true,new ArrayList<>());
    }

    @Override
    @SuppressLint({"CheckResult", "DefaultLocale"})
    public void onInitialize(Bundle savedInstanceState)
    {
        super.onInitialize(savedInstanceState);
        // Attaches this activity as the presenter's view before any widget is set up.
        attachView(this);
        {
            Intent intent=getIntent();
            // With no intent, or no extra, eventType stays null and the spinner keeps its first
            // entry.
            eventType=intent==null ? null:intent.getStringExtra(EXTRA_DIARY_EVENT_TYPE);
        }


        // init media
        {
            RectangleImageView rectangleImageView=(RectangleImageView)findCachedViewById(ViewIds.staff_diary_add_imv_media);
            // Sets a width-to-height factor of 0.6 on the media preview image.
            rectangleImageView.aspectRatio=0.6f;
        }
        // resize the layout when the keyboard shows
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // type for diary
        {
            Spinner spinner=(Spinner)findCachedViewById(ViewIds.staff_diary_add_spn_type);
            String[]data=getResources().getStringArray(R.array.diaryEventType);
            ArrayAdapter<String>adapter=new ArrayAdapter<>(this,R.layout.item_spn_reflection,data);
            spinner.setAdapter(adapter);
            // set color for spinner
            Drawable background=spinner.getBackground();
            // SRC_ATOP tints only the visible pixels of the spinner's background with the primary
            // colour.
            background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this,R.color.colorPrimary),PorterDuff.Mode.SRC_ATOP));

        }

        // setup for list
        {
            RecyclerView recyclerView=(RecyclerView)findCachedViewById(ViewIds.staff_diary_add_rv_staff);
            // take(1) handles only the first layout pass of the staff list, so later relayouts do
            // not run the handler again.
            RxView.layoutChanges(recyclerView).take(1L).subscribe(new StringExtensionsKt(this));
        }

        {

            Spinner spinner = (Spinner) findCachedViewById(ViewIds.staff_diary_add_spn_type);

            // This listener is attached before the preselection below, so a type chosen from the
            // intent also updates which sections are visible.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {

                    // Matches the shown label against the string resource, so the array entry and
                    // R.string.annual_leave must have the same text. Annual leave shows the
                    // disclaimer, the media label and the media container; every other type hides
                    // all three.
                    if (Objects.equals(((Spinner) findCachedViewById(ViewIds.staff_diary_add_spn_type)).getSelectedItem().toString(), getString(R.string.annual_leave)))
                    {
                        ((CustomTextView) findCachedViewById(ViewIds.staff_diary_add_tv_disclaimer)).setVisibility(View.VISIBLE);
                        ((CustomTextView) findCachedViewById(ViewIds.staff_diary_add_tv_media)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) findCachedViewById(ViewIds.staff_diary_add_ll_media)).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ((CustomTextView) findCachedViewById(ViewIds.staff_diary_add_tv_disclaimer)).setVisibility(View.GONE);
                        ((CustomTextView) findCachedViewById(ViewIds.staff_diary_add_tv_media)).setVisibility(View.GONE);
                        ((RelativeLayout) findCachedViewById(ViewIds.staff_diary_add_ll_media)).setVisibility(View.GONE);
                    }

                    // Only the task type shows the staff label and list; uploadDiary sends staff
                    // IDs for this type alone.
                    if (Objects.equals(((Spinner) findCachedViewById(ViewIds.staff_diary_add_spn_type)).getSelectedItem().toString(), getString(R.string.task)))
                    {
                        ((CustomTextView) findCachedViewById(ViewIds.staff_diary_add_tv_staff)).setVisibility(View.VISIBLE);
                        ((RecyclerView) findCachedViewById(ViewIds.staff_diary_add_rv_staff)).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ((CustomTextView) findCachedViewById(ViewIds.staff_diary_add_tv_staff)).setVisibility(View.GONE);
                        ((RecyclerView) findCachedViewById(ViewIds.staff_diary_add_rv_staff)).setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }


            });
        }
        // Finds the first array entry equal to eventType; for example, a match at index 2 calls
        // setSelection(2). With no match the spinner stays at the first item.
        if(!TextUtils.isEmpty(eventType)){
            String[]eventTypes=getResources().getStringArray(R.array.diaryEventType);
            if(eventTypes.length!=0){
                int eventTypesLen=eventTypes.length;
                for(int i=0;i<eventTypesLen;i++){
                    String eventTypeItem=eventTypes[i];
                    if(Objects.equals(eventType, eventTypeItem)){
                        ((Spinner)findCachedViewById(ViewIds.staff_diary_add_spn_type)).setSelection(i);
                        break;
                    }
                }
            }
        }
        // Both time fields show the current time as a hint, formatted as year-month-day and
        // 24-hour time. The US locale keeps the digits ASCII whatever the device language is.
        String currentDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US)
                .format(Calendar.getInstance().getTime());
        ((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_start_time)).setHint(currentDateTime);
        ((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_end_time)).setHint(currentDateTime);

        // set listener for time
        ((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_end_time)).setOnClickListener(new StaffDiaryActionClickListener(this,0));
        ((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_start_time)).setOnClickListener(new StaffDiaryClickListener(this,0));
        ((RectangleImageView)findCachedViewById(ViewIds.staff_diary_add_imv_media)).setOnClickListener(new StaffDiaryActionClickListener(this,1));
        // The end-time field and the media image share one listener class with modes 0 and 1. The
        // start-time field and the clear button share the other class.
        findCachedViewById(ViewIds.staff_diary_add_btn_clear_media).setOnClickListener(new StaffDiaryClickListener(this,1));
    }

    @Override
    public Class<NorroTiaPresenter> getViewModelClass()
    {
        return NorroTiaPresenter.class;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_add_staff_diary;
    }

    /**
     * After the base setup, gives the right toolbar button a send icon and the left one a back
     * icon.
     */
    @Override
    public void setupToolbar()
    {

        super.setupToolbar();

        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView)findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.add_entry_to_diary);
    }

    /**
     * Uses the non-short-circuit | so all three required checks run, even when an earlier one
     * fails.
     */
    @Override
    public void openReportListing()
    {
        // check validate
        if (!AppUtils.INSTANCE.validateRequired((CustomEditText) findCachedViewById(ViewIds.staff_diary_add_tv_title)) |
                !AppUtils.INSTANCE.validateRequired((CustomEditText) findCachedViewById(ViewIds.staff_diary_add_tv_start_time)) |
                !AppUtils.INSTANCE.validateRequired((CustomEditText) findCachedViewById(ViewIds.staff_diary_add_tv_end_time)))
        {
            return;
        }

        // open loading
        mediaHelper.show(getSupportFragmentManager(), "");

        // Media is uploaded first only for annual leave with at least one item. The upload
        // callback then carries on with the diary request.
        if (Objects.equals(((Spinner) findCachedViewById(ViewIds.staff_diary_add_spn_type)).getSelectedItem().toString(), getString(R.string.annual_leave)) && !medias.isEmpty())
        {
            MediaUploader.startUploadWithDefaults(new MediaUploader(), this, medias, new StaffLeaveUploadCallback(this), "", "staffleave", false, 32);
        }
        else
        {
            // An empty string tells uploadDiary to leave out the MediaUrl property.
            uploadDiary("");
        }
    }

    @Override
    public void onStaffsLoaded(List<UserEntity>items){
        staffList=items;
        // Every successful load opens the dialog straight away with the new list.
        showStaffDialog();
    }

    @SuppressLint("InflateParams")
    public final void showStaffDialog()
    {
        // init dialog choose staff
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside or pressing back, so it closes only
        // through its OK and cancel buttons.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_reflection_staffs, null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        ArrayList<UserEntity> m = new ArrayList<>();
        if (staffList != null)
        {
            for (UserEntity u : staffList)
            {
                // The dialog works on clones, so ticking items does not change staffList until the
                // OK handler uses the copies.
                m.add(u.clone());
            }
        }

        RecyclerView recyclerView = dialogView.findViewById(ViewIds.dialog_rv_reflection_staffs);
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
        if (recyclerView != null)
        {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
        }
        ((RecyclerView) dialogView.findViewById(ViewIds.dialog_rv_reflection_staffs)).setAdapter(new ReportTickAdapter(this, m, true));
        ((CustomTextView) dialogView.findViewById(ViewIds.dialog_lb_title)).setText(R.string.team_member);

        AlertDialog alertDialog = builder.create();

        // The OK handler receives the cloned list and the dialog. Cancel only closes the dialog.
        dialogView.findViewById(ViewIds.dialog_reflection_staffs_btn_ok).setOnClickListener(new DispatchClickListener(this, m, alertDialog));
        dialogView.findViewById(ViewIds.dialog_reflection_staffs_btn_cancel).setOnClickListener(new DismissDialogClickListener(alertDialog, 1));

        alertDialog.show();

    }

    /**
     * Builds {"staffDiary": {...}} from the form and the stored session. A missing preference
     * store or key turns UserId, Token or CentreId into an empty string. StaffIdArray is always
     * sent, as an empty array unless the type is task.
     */
    public final void uploadDiary(@NonNull String mediaUlr){
        List<String>args=new ArrayList<>();
        // Field order matters, because args.get(0) to args.get(4) are read back by position below.
        args.add(String.valueOf(((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_title)).getText()));
        String type = ((Spinner)findCachedViewById(ViewIds.staff_diary_add_spn_type)).getSelectedItem().toString();
        args.add(type);
        args.add(String.valueOf(((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_start_time)).getText()));
        args.add(String.valueOf(((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_end_time)).getText()));
        args.add(String.valueOf(((CustomEditText)findCachedViewById(ViewIds.staff_diary_add_tv_note)).getText()));

        List<String> staffIds = new ArrayList<>();
        if (Objects.equals(type, getString(R.string.task)))
        {
            // Takes IDs from the adapter's dataList, not from staffList, so only the staff the
            // adapter currently holds are sent.
            for (UserEntity item : staffAdapter.dataList)
            {
                staffIds.add(item.getId());
            }
        }

        NorroTiaPresenter presenter=getViewModel();

        // build the diary request with the stored session values
        JsonObject diary=new JsonObject();
        SharedPreferences preferences=PrefsStore.sharedPreferences;
        String userId;
        if(preferences==null||(userId=preferences.getString("pref_user_id",""))==null){
            userId="";
        }
        diary.addProperty("UserId",userId);
        preferences=PrefsStore.sharedPreferences;
        String token;
        if(preferences==null||(token=preferences.getString("pref_user_tkn",""))==null){
            token="";
        }
        diary.addProperty("Token",token);
        preferences=PrefsStore.sharedPreferences;
        String centreId="";
        if(preferences!=null){
            String storedCentreId=preferences.getString("pref_centre_id","");
            if(storedCentreId!=null){
                centreId=storedCentreId;
            }
        }
        diary.addProperty("CentreId",centreId);
        diary.addProperty("Title",args.get(0));
        diary.addProperty("Type",args.get(1));
        diary.addProperty("StartDateTime",args.get(2));
        diary.addProperty("EndDateTime",args.get(3));
        diary.addProperty("Description",args.get(4));
        // An empty mediaUlr leaves the property out rather than sending an empty URL.
        if(mediaUlr.length()>0){
            diary.addProperty("MediaUrl",mediaUlr);
        }
        diary.add("StaffIdArray",new Gson().toJsonTree(staffIds));
        JsonObject request=new JsonObject();
        request.add("staffDiary",diary);
        // The request runs on the io scheduler and delivers to the presenter on the main thread.
        // Mode 0 marks this as the diary save in the presenter's consumers.
        new ApiClient().service.addStaffDiary(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new PresenterResultConsumer(presenter,0),new PresenterErrorConsumer(presenter,0));
    }
    @Override
    public void onDiarySaved(boolean isSuccess){
        try
        {
            // Any exception from dismiss is swallowed so the result handling below still runs.
            mediaHelper.dismiss();
        }
        catch (Exception e)
        {

        }

        // On failure the screen stays open with the form intact, and no message is shown here.
        if (isSuccess)
        {
            showMessage(R.string.success);
            // RESULT_OK lets the calling screen know that an entry was added.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemClick(Object item, View view, int position)
    {
        // A non-empty list reuses the loaded staff. A null or empty list fetches again on every
        // click.
        if (staffList != null && !staffList.isEmpty())
        {
            showStaffDialog();
            return;
        }
        NorroTiaPresenter presenter = getViewModel();
        BaseView loadingView = presenter.view;
        // Progress is shown only when the presenter has a view attached.
        if (loadingView != null)
        {
            loadingView.showProgress();
        }
        ApiService2 service = new ApiClient().service;
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String centreId;
        if (preferences == null || (centreId = preferences.getString("pref_centre_id", "")) == null)
        {
            centreId = "";
        }
        preferences = PrefsStore.sharedPreferences;
        String userId;
        if (preferences == null || (userId = preferences.getString("pref_user_id", "")) == null)
        {
            userId = "";
        }
        preferences = PrefsStore.sharedPreferences;
        String token = "";
        if (preferences != null)
        {
            String storedToken = preferences.getString("pref_user_tkn", "");
            if (storedToken != null)
            {
                token = storedToken;
            }
        }
        // Mode 1 routes the staff list through the presenter's consumers. Keeping the Disposable
        // lets onDestroy cancel a fetch that is still in flight.
        Disposable disposable = service.getStaffs(centreId, userId, token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new PresenterResultConsumer(presenter, 1), new PresenterErrorConsumer(presenter, 1));
        disposables.add(disposable);
    }

    @Override
    public void onDestroy()
    {
        // Disposes pending subscriptions before the base teardown, so no result arrives after the
        // activity is gone.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * An empty list shows the add icon centred inside the frame and hides the clear button.
     * Otherwise only the first media item is shown as a cropped thumbnail.
     */
    public final void updateMediaPreview(){
        if(medias.isEmpty()){
            findCachedViewById(ViewIds.staff_diary_add_btn_clear_media).setVisibility(View.GONE);
            ((RectangleImageView)findCachedViewById(ViewIds.staff_diary_add_imv_media)).setImageResource(R.drawable.ic_market_add);
            ((RectangleImageView)findCachedViewById(ViewIds.staff_diary_add_imv_media)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            findCachedViewById(ViewIds.staff_diary_add_btn_clear_media).setVisibility(View.VISIBLE);
            ((RectangleImageView)findCachedViewById(ViewIds.staff_diary_add_imv_media)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.INSTANCE.loadMediaThumbnail(this,(RectangleImageView)findCachedViewById(ViewIds.staff_diary_add_imv_media),medias.get(0),true,false);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Any request code is accepted; only the result code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            ArrayList<MediaEntity>mediaList=(ArrayList<MediaEntity>)(data==null ? null:data.getSerializableExtra("intent_injury_media"));
            if(mediaList!=null){
                // Replaces the whole list, so a new pick discards the previous media. A missing
                // extra keeps the current list.
                this.medias=mediaList;
            }
            // Runs even when the extra is missing, so the preview reflects the current list.
            updateMediaPreview();

        }


    }

    /**
     * Looks views up through the AppCompat delegate and caches them by id. A missing view returns
     * null and is not cached, so it is looked up again on each call.
     */
    @Override
    public View findCachedViewById(int i) {
        Map<Integer,View> cache=viewCache;
        View cachedView= (View)cache.get(i);
        if(cachedView==null) {
            View view = this.getDelegate().findViewById(i);
            if (view == null) {
                return null;
            }

            cache.put(i,view);
            return view;
        }


        return (View)cachedView;


    }


}
