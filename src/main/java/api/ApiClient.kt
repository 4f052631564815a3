package api

/**
 * The ApiClient under this name; see network.ApiClient.
 */
open class ApiClient : network.ApiClient() {
    companion object {
        /**
         * A client on the base URL of the moment: a client's services are built for the URL current
         * when it is made, so one kept from the start would go on calling an earlier URL.
         */
        @JvmStatic
        val instance: ApiClient
            get() = ApiClient()
    }
}
