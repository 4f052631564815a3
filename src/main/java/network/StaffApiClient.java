package network;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class StaffApiClient extends network.ApiClient {
}
