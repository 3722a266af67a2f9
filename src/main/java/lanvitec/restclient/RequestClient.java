/*
 * Builds the Retrofit client for RequestInterface lazily on the first getApiService call and
 * returns that same instance on later calls.
 */
package lanvitec.restclient;

import retrofit.RestAdapter;

public class RequestClient {

    /**
     * The base URL can be overridden with the api.url system property.
     */
    private static final String API_URL = System.getProperty("api.url", "https://api-gateway.example/");
    private static RequestInterface sApiClient;

    public static RequestInterface getApiService() {
        if (sApiClient == null) {

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(API_URL)
                    .build();

            sApiClient = restAdapter.create(RequestInterface.class);
        }
        return sApiClient;
    }
}
