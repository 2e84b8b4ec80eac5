/*
 * Declares a Retrofit service in which each method maps to one HTTP endpoint relative to the
 * Retrofit base URL and returns an unexecuted Call that the caller must execute or enqueue; every
 * method except versionInfo and getin sends its jwt string verbatim as the Authorization header.
 */
package com.torrelix.libcloud;

import com.torrelix.libcloud.model.VersionInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KeepoutServerInterface {

    /**
     * The width is sent as the query parameter named l.
     */
    @GET("ver")
    public Call<VersionInfo> versionInfo(@Query("l") int widthInPixels);

    /**
     * FormUrlEncoded is required for the Field parameters to form the request body.
     */
    @FormUrlEncoded
    @POST("v1/getin")
    public Call<Object> getin(@Field("username") String username, @Field("password") String password, @Field("secret") String secret);

    @GET("v1/flags")
    public Call<Object> getFlags(@Header("Authorization") String jwt);

    @GET("v1/profile")
    public Call<Object> getProfile(@Header("Authorization") String jwt);

    /**
     * This shares its path with setProfilePhone; each request sends only its own single field.
     */
    @FormUrlEncoded
    @POST("v1/profile")
    public Call<Object> setProfileFullname(@Header("Authorization") String jwt, @Field("fullname") String fullname);

    @FormUrlEncoded
    @POST("v1/profile")
    public Call<Object> setProfilePhone(@Header("Authorization") String jwt, @Field("phone") String phone);

    @GET("v1/profile/devices")
    public Call<Object> getDevicesList(@Header("Authorization") String jwt);

    @FormUrlEncoded
    @POST("v1/device")
    public Call<Object> setDeviceFieldValue(@Header("Authorization") String jwt, @Field("id") String deviceID, @Field("field") String fieldName, @Field("arg1") String fieldValue);

    /**
     * Here the device id travels as a request header, whereas setDeviceFieldValue sends it as a
     * form field.
     */
    @GET("v1/device")
    public Call<Object> getDeviceFullInfo(@Header("Authorization") String jwt, @Header("id") String deviceID);

    @GET("v1/transients")
    public Call<Object> getDeviceTransientsInfo(@Header("Authorization") String jwt, @Header("id") String deviceID);

}
