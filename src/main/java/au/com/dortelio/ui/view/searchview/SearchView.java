/*
 * A search bar that inflates its own layout into itself, then attaches a close-button click
 * listener, a text-change watcher and an editor-action listener to its children. Each child lookup
 * goes through a per-instance map that fills on first use. Typing passes the non-empty text to the
 * optional callback and shows the close button. Emptying the field hides the button and tells the
 * callback to clear instead.
 */
package au.com.dortelio.ui.view.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;

import app.attendance.EditorActionListener;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import search.SearchCallback;

public final class SearchView extends LinearLayout {
    public static final int DEFAULT_VALUE;

    /**
     * Null until setCallback is called; every use below checks for null first.
     */
    public SearchCallback callback;

    /**
     * Keyed by view ID; only views actually found are stored, so an ID that is absent is searched
     * again on each call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    static {
        DEFAULT_VALUE = 0;
    }

    public SearchView(Context context) {
        super(context);
        // All three constructors end here, so the listeners are attached however the view is
        // created, including from XML with attrs.
        initViews();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Checks the map first and falls back to findViewById. For example, the first lookup of the
     * close button misses the map, finds the view, stores it, and returns it; later lookups skip
     * the tree search.
     */
    public View findCachedView(int ID) {
        View result;
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(Integer.valueOf(ID));
        if (view == null) {
            view = findViewById(ID);
            if(view == null) {
                result = null;
            } else {
                viewCache.put(Integer.valueOf(ID), view);
                result = view;
            }
        } else {
            result = view;
        }
        return result;
    }

    /**
     * Setting an empty string fires onTextChanged, which hides the close button and calls the
     * callback's clearSearchText.
     */
    public final void clearSearchText() {
        ((CustomEditText) findCachedView(ViewIds.search_view_edt_search)).setText("");
    }

    public final void initViews() {
        // Must run before the lookups below, because attaching to this view is what makes the
        // layout's children findable.
        inflate(getContext(), R.layout.layout_search_view, this);
        ((ImageView) findCachedView(ViewIds.search_view_btn_close)).setOnClickListener(new DispatchClickListener(this));
        ((CustomEditText) findCachedView(ViewIds.search_view_edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // True for null or zero-length text, such as after clearSearchText or after
                // deleting the last character.
                boolean z = s == null || s.length() == 0;
                if (z) {
                    ((ImageView) findCachedView(ViewIds.search_view_btn_close)).setVisibility(View.INVISIBLE);
                    SearchCallback callback2 = SearchView.this.callback;
                    if (callback2 != null) {
                        callback2.clearSearchText();
                        return;
                    }
                    return;
                }
                // The callback hears about the new text before the close button becomes visible.
                SearchCallback callback3 = SearchView.this.callback;
                if (callback3 != null) {
                    callback3.onSearchTextChanged(s.toString());
                }
                ((ImageView) findCachedView(ViewIds.search_view_btn_close)).setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((CustomEditText) findCachedView(ViewIds.search_view_edt_search)).setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * Takes the focus off the search field, as the tag-people screen does when it hides the list.
     */
    public final void clearSearchFocus() {
        ((CustomEditText) findCachedView(ViewIds.search_view_edt_search)).clearFocus();
    }

    public final String getSearchText() {
        // Read from the field on every call, not cached, so refresh sees the current query.
        return String.valueOf(((CustomEditText) findCachedView(ViewIds.search_view_edt_search)).getText());
    }

    public final EditText getSearchView() {
        CustomEditText customEditText = (CustomEditText) findCachedView(ViewIds.search_view_edt_search);
        return customEditText;
    }

    public final void setCallback(SearchCallback callback2) {
        this.callback = callback2;
    }

    /**
     * Pull-to-refresh: hands the current query to the callback again (an empty one as
     * clearSearchText), so the list reloads under the same filter.
     */
    public final void refresh() {
        // With no callback there is nobody to reload, so the field is not even read.
        if (callback == null) {
            return;
        }
        String text = getSearchText();
        if (text.isEmpty()) {
            callback.clearSearchText();
        } else {
            // Unlike typing, which sends onSearchTextChanged, a refresh with text sends
            // onSearchQuery.
            callback.onSearchQuery(text);
        }
    }

    public final void setSearchHint(String str) {
        ((CustomEditText) findCachedView(ViewIds.search_view_edt_search)).setHint(str);
    }
}
