package api;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class ParentApiClient extends network.ApiClient {
}
