package app.network;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class ApiClient2 extends network.ApiClient {
}
