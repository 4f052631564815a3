/*
 * Shows up to five acknowledgement questions from a SettingEntity passed in the intent, and closes
 * with RESULT_OK once acknowledgement is reported as true. setupToolbar reads the setting and sets
 * the title. onInitialize then reads the staff flag, creates the inflater, shows or hides the
 * logo, adds one row per non-empty question, and wires the send button to ClickHandler. Because
 * setting is assigned only in setupToolbar, onInitialize finishes the activity unless setupToolbar
 * has already run.
 */
package au.com.dortelio.ui.documents.questions;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import app.acknowledge.AcknowledgePresenter;
import app.acknowledge.AcknowledgeView;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.ClickHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

public final class DocumentQuestionActivity extends BaseViewModelActivity<AcknowledgeView, AcknowledgePresenter> implements AcknowledgeView {


    public static final int DEFAULT_STAFF_INDEX = 0;
    /**
     * Read from the intent and 0 when the extra is absent; isStaff treats only the value 2 as a
     * staff document.
     */
    public int documentStaff;
    public SettingEntity setting;
    /**
     * Set in onInitialize before any addQuestionView call; addQuestionView throws if it is still
     * unset.
     */
    public LayoutInflater inflater;
    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View answer = cache.get(id);
        if (answer == null) {
            answer = findViewById(id);
            if (answer != null) {
                cache.put(id, answer);
            }
        }
        return answer;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
       attachView(this);
        Intent intent = getIntent();
        documentStaff = intent.getIntExtra("intent_document_staff", 0);
        LayoutInflater layoutInflater = LayoutInflater.from(DocumentQuestionActivity.this);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(this)");
        inflater = layoutInflater;
        // Finishing returns early, so no logo or question rows are built. A setting whose question
        // block is null counts as missing too.
        if (setting == null || (setting.getQuestions() == null)) {
            finish();
            return;
        }

        AppUtils utils = AppUtils.INSTANCE;
        if (utils.isTablet(DocumentQuestionActivity.this)) {
            CustomImageButton customImageButton = (CustomImageButton) findCachedViewById(ViewIds.document_question_imv_logo);

            // The logo stays "-" when preferences are missing, the stored value is null, or it is
            // empty. For example, an empty stored string has length 0, so "-" is kept.
            String logo = "-";
            SharedPreferences logoPrefs = PrefsStore.sharedPreferences;
            CharSequence storedLogo;
            if (logoPrefs == null || (storedLogo = logoPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")) == null) {
                storedLogo = "-";
            }
            if (storedLogo.length() != 0) {
                // A non-empty value is read a second time from the same key and becomes the logo.
                SharedPreferences prefs = PrefsStore.sharedPreferences;
                if (prefs != null) {
                    String value = prefs.getString("PREF_CONFIG_FEATURE_LOGO", "-");
                    if (value != null) {
                        logo = value;
                    }
                }
            }

            AppUtils.INSTANCE.loadImage(DocumentQuestionActivity.this,
                    customImageButton, logo, null);
        } else {
            ((CustomImageButton) findCachedViewById(ViewIds.document_question_imv_logo)).setVisibility(View.GONE);
        }

        ((LinearLayout) findCachedViewById(ViewIds.document_question_ll_quests)).removeAllViews();
        // Existing rows are cleared first, so rows are rebuilt rather than appended. Each slot
        // re-checks the setting and its question block, and a null or empty question adds no row.
        // A setting with only questions 1 and 3 shows two rows, in that order.
        SettingEntity.Question questionSet = null;
        addQuestionView(setting != null && (questionSet= setting.getQuestions()) != null ? questionSet.getQuestion1() : null);
        SettingEntity.Question question2 = null;
        addQuestionView(setting != null &&  (question2= setting.getQuestions()) != null ? question2.getQuestion2() : null);
        SettingEntity.Question question3 = null;
        addQuestionView(setting != null &&   (question3= setting.getQuestions()) != null ? question3.getQuestion3() : null);
        SettingEntity.Question question4 = null;
        addQuestionView(setting != null &&  (question4= setting.getQuestions()) != null ? question4.getQuestion4(): null);
        SettingEntity.Question question5 =  null;
        addQuestionView(setting != null && (question5= setting.getQuestions()) != null ? question5.getQuestion5(): null);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setOnClickListener(new ClickHandler(this));


    }


    @Override
    public int getLayoutResId() {
        // Asking for the layout id also changes the window's soft-input mode each time.
        getWindow().setSoftInputMode(16);
        return R.layout.activity_document_questions;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        // The setting is read here, not in onInitialize. A missing extra finishes the activity
        // before the title is set.
        setting = getIntent().getParcelableExtra("INTENT_DOCUMENT_QUESTION");
        if ( setting == null) {
            finish();
            return;
        }
        Intrinsics.checkNotNull(setting);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(setting.getTitle());
    }


    @Override
    public Class<AcknowledgePresenter> getViewModelClass() {
        return AcknowledgePresenter.class;
    }

    public final void addQuestionView(String question) {
        if (((question == null) || (question.length() == 0)) ? true : false)
            return;
        // Each row is inflated against the question container to get its layout parameters but is
        // not attached by the inflater. It is then added at the end, so rows appear in call order.
        LayoutInflater layoutInflater = inflater;
        if (layoutInflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInflater");
            throw null;
        }
        View inflate = layoutInflater.inflate(R.layout.item_document_question, (LinearLayout) findCachedViewById(ViewIds.document_question_ll_quests), false);
        ((CustomTextView) inflate.findViewById(ViewIds.item_document_question_quest)).setText(question);
        ((LinearLayout) findCachedViewById(ViewIds.document_question_ll_quests)).addView(inflate);
    }

    @Override
    public void showAcknowledged(boolean value) {
        if (value) {
            // A false value leaves the screen open.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** Opened on a staff document (document list type 2): the answers are sent as the staff's. */
    public final boolean isStaff() {
        // A missing extra defaults to 0, which gives false.
        return documentStaff == 2;
    }
}
