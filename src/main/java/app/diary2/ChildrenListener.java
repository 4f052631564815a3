/*
 * Receives the children response from ApiHelper, parses its JSON into UserEntity objects with Gson
 * and shows them in the presenter's MenuView.
 */
package app.diary2;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;

import app.childcare.api.ApiHelper;

import java.util.List;

public final class ChildrenListener implements ApiHelper.ResponseCallback {

    public final DiarySectionFactory presenter;

    public ChildrenListener(DiarySectionFactory presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onResponse(boolean isResponseOK, String data) {
        // A failed response changes nothing, and the parsed list is dropped when the presenter has
        // no view.
        if (isResponseOK) {
            List<UserEntity> newList = new Gson()
                    .fromJson(data, new ChildListTypeToken().getType());

            MenuView view = (MenuView) presenter.view;
            if (view != null) {
                view.showMenuItems(newList, true);
            }
        }
    }
}
