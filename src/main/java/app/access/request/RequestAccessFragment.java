/*
 * Fragment for the access-request screen. It inflates fragment_request_access and registers itself
 * as the presenter's view in initViews. It also wires the submit button and the terms layout to
 * click dispatchers that receive this fragment. showInviteResult turns the result string delivered
 * by RequestAccessCallback into a message. Views looked up by id are memoized in viewCache91, and
 * the cache is emptied when the view hierarchy is destroyed.
 */
package app.access.request;

import android.view.View;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.MvpFragment;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;
import app.timepicker.ClickDispatcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestAccessFragment extends MvpFragment<RequestAccessView, RequestAccessPresenter> implements RequestAccessView {
    /**
     * Keyed by view id; only non-null lookups are stored, so a miss made before the root view
     * exists is retried on the next call.
     */
    public Map<Integer, View> viewCache91 = new LinkedHashMap<>();
    
    public static final int DEFAULT_POSITION = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_request_access;
    }

    @Override
    public void initViews() {
        setView(this);
        ((CustomClickTextView) findCachedView(ViewIds.request_access_btn_submit))
            .setOnClickListener(new DispatchClickListener(this));
        findCachedView(ViewIds.layout_term)
            .setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public View findCachedView(int id) {
        View view = viewCache91.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
            } else {
                view = null;
            }
            if (view != null) {
                viewCache91.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void showInviteResult(String result) {
        // "sms_invite_sent" and "email_invite_sent" each show their success message and then hide
        // progress. Any other value, including null (areEqual is null-safe), shows the
        // invalid-request message and returns without changing progress visibility.
        if (Intrinsics.areEqual(result, "sms_invite_sent")) {
            showMessage(R.string.msg_sms_request_success);
        } else if (Intrinsics.areEqual(result, "email_invite_sent")) {
            showMessage(R.string.msg_email_request_success);
        } else {
            showMessage(R.string.msg_request_invalid);
            return;
        }
        setProgressVisible(false);
    }

    @Override
    public Class<RequestAccessPresenter> getModelClass() {
        return RequestAccessPresenter.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is cleared to keep a
        // recreated view from getting stale references.
        viewCache91.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache91.clear();
    }
}
