package app.childcare.api;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class ApiClient extends network.ApiClient {
    public final api.ApiService getBookingApi() {
        return service;
    }

    public final api.ApiService getReviewApi() {
        return service;
    }
}
