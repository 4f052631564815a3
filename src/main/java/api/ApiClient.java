package api;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class ApiClient extends network.ApiClient {
    public static final ApiClient instance = new ApiClient();
}
