package api;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class MessageApiClient extends network.ApiClient {
}
