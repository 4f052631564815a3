package app;

/**
 * The ApiClient under this name; see network.ApiClient.
 */
public class ApiClient extends network.ApiClient {
}
