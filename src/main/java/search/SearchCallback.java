package search;

/**
 * Listener of a SearchView: the query typed so far, the query submitted with the keyboard's
 * action key, and the text emptied.
 */
public interface SearchCallback {

    void onSearchTextChanged(String text);

    void onSearchQuery(String query);

    void clearSearchText();
}
