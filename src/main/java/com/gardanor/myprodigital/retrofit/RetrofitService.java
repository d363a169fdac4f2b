/*
 * Declares the blocking Retrofit 1 calls used by the services RetrofitManager builds; each path is
 * relative to the endpoint its adapter was created with.
 */
package com.gardanor.myprodigital.retrofit;

import com.gardanor.myprodigital.retrofit.model.CreateAccountRequest;
import com.gardanor.myprodigital.retrofit.model.CreateAccountResponse;
import com.gardanor.myprodigital.retrofit.model.GalleryItemsResponse;
import com.gardanor.myprodigital.retrofit.model.UserResponse;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

public interface RetrofitService {

    /**
     * The interceptor's signature covers this route, so changing the path also requires changing
     * the route in RetrofitManager.
     */
    @GET("/gravityformsapi/forms/2/entries")
    UserResponse login(@Query("search") String search);

    @GET("/tutorials.json")
    GalleryItemsResponse getGalleryItems(@Query("language") String language, @Query("per_page") int perPage);

    @POST("/gravityformsapi/forms/2/submissions")
    CreateAccountResponse createAccount(@Body CreateAccountRequest createAccountRequest);

    /**
     * This overload posts multipart form data to the endpoint root and returns the raw response
     * instead of a parsed body.
     */
    @POST("/")
    Response createAccount(@Body MultipartTypedOutput multipartTypedOutput);

}
