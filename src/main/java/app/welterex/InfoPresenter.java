package app.welterex;

import app.mvp.BasePresenter;

public final class InfoPresenter extends BasePresenter<InfoView> {

    //region Methods

    // Appends s2 to s, separated by "|" unless s is empty
    public final String join(String s, String s2) {
        // join("a", "b") gives "a|b". A null s throws NullPointerException.
        return s + (s.length() == 0 ? "" : "|") + s2;
    }

    //endregion

}
