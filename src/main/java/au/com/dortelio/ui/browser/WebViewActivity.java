/*
 * Displays a document whose URL, title and options arrive as intent extras, either in a PDF view
 * or in a WebView. onInitialize sets the toolbar from those extras: a menu or back icon on the
 * left, and on the right a feedback icon only for parent or unknown users when a custom program id
 * is given. A URL ending in ".pdf" is handed to a background thread, and any other URL is loaded
 * into the configured WebView, whose client hides the progress when the page finishes. Back
 * presses walk the WebView history first, and openReportListing opens FeedbackActivity with the
 * stored program id.
 */
package au.com.dortelio.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.feedback.FeedbackActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.attendance.ClickDispatcher;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.LinkedHashMap;
import java.util.Map;

import app.resources.ViewIds;

import app.dispatch.DispatchRunnable;

import app.childcare.api.PrefsStore;

public final class WebViewActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Set from the extras in onInitialize; it chooses between the menu and back icons.
     */
    public boolean hasMenu;

    /**
     * Kept after onInitialize because openReportListing passes it on to FeedbackActivity.
     */
    public String customProgramId;

    public Context context;

    /**
     * Attached only to the WebView path, so onPageFinished hides the progress shown before
     * loadUrl. The PDF path does not use it.
     */
    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String str) {
            hideProgress();
        }
    };

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        // Caches only views that were found; a missing id is looked up again each time and yields
        // null.
        View view = viewCache.get(i);
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view != null) {
                viewCache.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onInitialize(Bundle savedInstanceState) {
        final String string = getIntent().getStringExtra("intent_web_url");
        final String string2 = getIntent().getStringExtra("intent_web_title");
        boolean booleanExtra = getIntent().getBooleanExtra("intent_web_print", false);
        hasMenu = getIntent().getBooleanExtra("intent_have_menu", false);
        customProgramId = getIntent().getStringExtra("intent_web_custom_program");
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(
                string2);
        final AppCompatImageButton appCompatImageButton = (AppCompatImageButton) findCachedViewById(
                ViewIds.toolbar_btn_left);
        int id = R.drawable.ic_action_menu;
        appCompatImageButton.setImageResource(hasMenu ? id : R.drawable.ic_action_back);

        String userType = "";
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String storedUserType = prefs.getString("pref_user_type", "");
            if (storedUserType != null) {
                userType = storedUserType;
            }
        }
        // An empty or missing user type counts as a parent, and the match ignores case. For
        // example, "PARENT" with program id "42" shows the feedback icon, while "staff" hides the
        // button whatever the id.
        if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
            if (customProgramId != null) {
                CharSequence charSequence = customProgramId;
                if (!(charSequence.length() == 0)) {
                    ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(
                            R.drawable.ic_action_feedback);
                } else {
                    ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(
                            View.GONE);
                }
            } else {
                ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(
                        View.GONE);
            }
        } else {
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(
                    View.GONE);
        }
        // With a null or empty URL nothing loads, no progress is shown and the print button keeps
        // its layout state.
        if (string != null && string.length() != 0) {
            showProgress();
            // The suffix test is case-sensitive and looks at the whole string, so "a.PDF" or
            // "a.pdf?x=1" goes to the WebView instead.
            if (string.endsWith(".pdf")) {
                ((PDFView) findCachedViewById(ViewIds.web_view_pdf)).setVisibility(
                        View.VISIBLE);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).setVisibility(
                        View.GONE);
                // The URL and this activity are passed to DispatchRunnable on a new thread,
                // keeping that work off the main thread. Hiding the progress on this path is left
                // to it.
                new Thread(new DispatchRunnable(string, this)).start();
            } else {
                ((PDFView) findCachedViewById(ViewIds.web_view_pdf)).setVisibility(
                        View.GONE);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).setVisibility(
                        View.VISIBLE);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).getSettings().setDomStorageEnabled(
                        true);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).getSettings().setJavaScriptEnabled(
                        true);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).getSettings().setLoadWithOverviewMode(
                        true);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).getSettings().setUseWideViewPort(
                        true);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).getSettings().setSupportZoom(
                        true);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).setWebViewClient(
                        webViewClient);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).setWebChromeClient(
                        new WebChromeClient());
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).setLayerType(
                        View.LAYER_TYPE_SOFTWARE, null);
                ((WebView) findCachedViewById(ViewIds.web_view_wv)).loadUrl(
                        string);
            }
            // The print button appears only when a URL was given, and its click handler receives
            // the page title.
            if (booleanExtra) {
                ((FloatingActionButton) findCachedViewById(ViewIds.web_btn_print)).setVisibility(
                        View.VISIBLE);
                ((FloatingActionButton) findCachedViewById(ViewIds.web_btn_print)).setOnClickListener(
                        new ClickDispatcher(this, string2));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // History is consumed one page at a time; the activity leaves only once the WebView cannot
        // go back.
        if (((WebView) findCachedViewById(ViewIds.web_view_wv)).canGoBack()) {
            ((WebView) findCachedViewById(ViewIds.web_view_wv)).goBack();
        } else {
            // With no enabled callbacks registered, the dispatcher falls back to the default back
            // behaviour and finishes the activity.
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
    }

    @Override
    public void openReportListing() {
        // Opens FeedbackActivity with the same program id that decided whether the feedback icon
        // was shown.
        final Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("intent_curriculum_program_id", customProgramId);
        startActivity(intent);
    }

    @Override
    public void hideKeyboardAndFinish() {
        finish();
    }

    @Override
    public void attachBaseContext(Context context) {
        // The context passed in is stored before the superclass receives it.
        this.context = context;
        super.attachBaseContext(context);
    }
}
