package network;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class BoardApiClient extends network.ApiClient {
}
