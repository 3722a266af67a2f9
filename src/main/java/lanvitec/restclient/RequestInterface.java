/*
 * Declares the three asynchronous REST calls; each one delivers its result to the given Callback
 * instead of returning it.
 */
package lanvitec.restclient;

import lanvitec.datamodel.Config;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RequestInterface {
    @GET("/apps/app_309")
    public void getConfig(Callback<Config> response);

    /**
     * The video id fills the {id} path segment.
     */
    @POST("/items/{id}/view")
    public void viewVideo(@Path("id") String idVideo, Callback<Response> response);

    @POST("/items/{id}/share")
    public void shareVideo(@Path("id") String idVideo, Callback<Response> response);
}
