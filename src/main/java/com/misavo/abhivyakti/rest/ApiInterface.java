/*
 * Declares the app's server endpoints as Retrofit calls: a Retrofit instance turns each method
 * into a POST to a path under its base URL and decodes the JSON reply into the named response
 * model with its converter. Most methods send plain form fields; those marked multipart send text
 * parts plus files, and two put values in the query string. Every endpoint except sendToDial112
 * carries a pin value alongside its data. Nothing goes out until the returned Call is executed or
 * enqueued, and each Call may run only once.
 */
package com.misavo.abhivyakti.rest;

import com.misavo.abhivyakti.model.CheckStatusResponseModel;
import com.misavo.abhivyakti.model.CityDistrictResponseModel;
import com.misavo.abhivyakti.model.ComplaintResponseModel;
import com.misavo.abhivyakti.model.DarkSpotsResponseModel;
import com.misavo.abhivyakti.model.FaqResponseModel;
import com.misavo.abhivyakti.model.RegisterResponseModel;
import com.misavo.abhivyakti.model.ResponseModel;
import com.misavo.abhivyakti.model.UserResponseModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths carry no leading slash, so each resolves under the base URL's path; a leading slash would
 * resolve from the host root instead.
 */
public interface ApiInterface {

    /**
     * Form encoding puts each field in the request body as name=value pairs, and Retrofit leaves
     * out a field whose argument is null.
     */
    @FormUrlEncoded
    @POST("userlogin")
    Call<ResponseModel> getLoginOTP(@Field("pin") String pin,
                                    @Field("mobile") String mobile);


    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponseModel> insertUser(@Field("pin") String pin,
                                           @Field("name") String name,
                                           @Field("mobile") String mobile,
                                           @Field("relation1") String relation1,
                                           @Field("contact_no1") String contact_no1,
                                           @Field("relation2") String relation2,
                                           @Field("contact_no2") String contact_no2,
                                           @Field("address") String address,
                                           @Field("district") String district);


    /**
     * Sends the same fields as insertUser plus user_id, and expects the same response model.
     */
    @FormUrlEncoded
    @POST("updateUserDetails")
    Call<RegisterResponseModel> updateUser(@Field("pin") String pin,
                                           @Field("name") String name,
                                           @Field("mobile") String mobile,
                                           @Field("relation1") String relation1,
                                           @Field("contact_no1") String contact_no1,
                                           @Field("relation2") String relation2,
                                           @Field("contact_no2") String contact_no2,
                                           @Field("address") String address,
                                           @Field("district") String district,
                                           @Field("user_id") String user_id);


    /**
     * Posts an otp with pin and mobile, the two fields getLoginOTP also sends, plus a tokenID
     * value.
     */
    @FormUrlEncoded
    @POST("verifyOTP")
    Call<ResponseModel> verifyLoginOTP(@Field("pin") String pin,
                                       @Field("mobile") String mobile,
                                       @Field("otp") String otp,
                                       @Field("tokenID") String tokenID);


    /**
     * Reads one user record by user_id into its own response model, unlike the register calls.
     */
    @FormUrlEncoded
    @POST("getUserDetails")
    Call<UserResponseModel> getUserDetails(@Field("pin") String pin,
                                           @Field("user_id") String user_id);

    /**
     * Coordinates go as strings, so the caller decides their format; travel_safe, currentSOSID,
     * imei and district are passed through as given.
     */
    @FormUrlEncoded
    @POST("insertSos")
    Call<RegisterResponseModel> insertSos(@Field("pin") String pin,
                                          @Field("user_id") String user_id,
                                          @Field("current_lat") String current_lat,
                                          @Field("current_long") String current_long,
                                          @Field("address") String address,
                                          @Field("travel_safe") String travel_safe,
                                          @Field("currentSOSID") String currentSOSID,
                                          @Field("imei") String imei,
                                          @Field("district") String district);

    @FormUrlEncoded
    @POST("updateTravelSafe")
    Call<RegisterResponseModel> updateTravelSafe(@Field("pin") String pin,
                                                 @Field("user_id") String user_id,
                                                 @Field("type1") String type1);

    @FormUrlEncoded
    @POST("sendMessage")
    Call<RegisterResponseModel> sendMessage(@Field("pin") String pin,
                                            @Field("user_id") String user_id,
                                            @Field("travel_safe") String travel_safe);

    /**
     * The destination is sent both as address text and as a latitude and longitude pair, next to
     * the current position.
     */
    @FormUrlEncoded
    @POST("sendTravelSafeMessage")
    Call<RegisterResponseModel> startTravelSafe(@Field("pin") String pin,
                                                @Field("user_id") String user_id,
                                                @Field("destination_address") String destination_address,
                                                @Field("current_lat") String current_lat,
                                                @Field("current_long") String current_long,
                                                @Field("destination_lat") String destination_lat,
                                                @Field("destination_long") String destination_long);

    /**
     * Each text value must be wrapped in a RequestBody, and Retrofit names each part after its
     * annotation. The image array adds every element as its own part with the name and file it
     * already carries, so an empty array sends only the text parts.
     */
    @Multipart
    @POST("submitComplaint")
    Call<ComplaintResponseModel> insertComplaint(@Part("pin") RequestBody pin,
                                                 @Part("user_id") RequestBody user_id,
                                                 @Part("subject") RequestBody subject,
                                                 @Part("description") RequestBody description,
                                                 @Part("mobile") RequestBody mobile,
                                                 @Part("user_name") RequestBody user_name,
                                                 @Part("address") RequestBody address,
                                                 @Part("district") RequestBody district,
                                                 @Part("imei") RequestBody imei,
                                                 @Part MultipartBody.Part[] image);

    /**
     * Subjects come back in the same model as the city and district lists.
     */
    @FormUrlEncoded
    @POST("getComplaintSubject")
    Call<CityDistrictResponseModel> getComplaintSubject(@Field("pin") String pin);



    /**
     * Like the lookups around it, sends only pin and no user id.
     */
    @FormUrlEncoded
    @POST("fetchDarkSpots")
    Call<DarkSpotsResponseModel> fetchDarkspots(@Field("pin") String pin);


    @FormUrlEncoded
    @POST("fetchSosDistrict")
    Call<CityDistrictResponseModel> getSosDistrict(@Field("pin") String pin);


    /**
     * getCity and fetchDistrict differ only in path; both reply with CityDistrictResponseModel.
     */
    @FormUrlEncoded
    @POST("fetchCities")
    Call<CityDistrictResponseModel> getCity(@Field("pin") String pin);

    @FormUrlEncoded
    @POST("fetchDistrict")
    Call<CityDistrictResponseModel> fetchDistrict(@Field("pin") String pin);

    /**
     * The complaint id goes as a string, like every form field here; feedback_remark and
     * user_feedback are sent as given.
     */
    @FormUrlEncoded
    @POST("insertUserComplaintFeedback")
    Call<ComplaintResponseModel> insertComplaintFeedback(@Field("pin") String pin,
                                                         @Field("feedback_remark") String feedback_remark,
                                                         @Field("id") String id,
                                                         @Field("user_feedback") String user_feedback,
                                                         @Field("user_id") String user_id);

    /**
     * Same fields and reply model as getLoginOTP, posted to a different path.
     */
    @FormUrlEncoded
    @POST("userlogin_chkstatus")
    Call<ResponseModel> getLoginOTP_chksts(@Field("pin") String pin,
                                           @Field("mobile") String mobile);

    /**
     * Sends only pin and user_id; the outcome comes back in the generic ResponseModel.
     */
    @FormUrlEncoded
    @POST("checkUserAuthentication")
    Call<ResponseModel> checkUserAuthentication(@Field("pin") String pin,
                                                @Field("user_id") String user_id);

    /**
     * Open and closed complaints come from separate paths that take the same fields and reply
     * model.
     */
    @FormUrlEncoded
    @POST("getComplaints")
    Call<CheckStatusResponseModel> getComplaintStatus(@Field("pin") String pin,
                                                      @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getCloseComplaints")
    Call<CheckStatusResponseModel> getCloseComplaintStatus(@Field("pin") String pin,
                                                           @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getFaqDetails")
    Call<FaqResponseModel> getFaqQuestions(@Field("pin") String pin,
                                            @Field("user_id") String user_id);






    /**
     * The single audio part must already carry its form name and file body; pin, user_id and
     * sos_id go as named text parts.
     */
    @Multipart
    @POST("insertAudio")
    Call<ComplaintResponseModel> insertAudio(@Part("pin") RequestBody pin,
                                             @Part("user_id") RequestBody user_id,
                                             @Part("sos_id") RequestBody sos_id,
                                             @Part MultipartBody.Part audio);

    /**
     * Same shape as insertAudio on its own path; insertVideo1 below posts to this same path with a
     * caller-built body.
     */
    @Multipart
    @POST("insertVideo")
    Call<ComplaintResponseModel> insertVideo(@Part("pin") RequestBody pin,
                                             @Part("user_id") RequestBody user_id,
                                             @Part("sos_id") RequestBody sos_id,
                                             @Part MultipartBody.Part video);

    /**
     * The body goes as the caller built it, so pin, user_id and sos_id go as query parameters.
     */
    @POST("insertVideo")
    Call<ComplaintResponseModel> insertVideo1(@Query("pin") String pin,
                                              @Query("user_id") String user_id,
                                              @Query("sos_id") String sos_id,
                                              @Body RequestBody requestBody);

    /**
     * The message travels in the query string; no body parameter is declared, and the header sets
     * the content type to JSON.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("NotifyAlert")
    Call<RegisterResponseModel> sendToDial112(@Query("message") String message);


    /**
     * Identifies the account by user_name and mobile_no rather than by user_id.
     */
    @FormUrlEncoded
    @POST("insertDeleteRequest")
    Call<ComplaintResponseModel> insertDeleteRequest(@Field("pin") String pin,
                                                     @Field("user_name") String user_name,
                                                     @Field("mobile_no") String mobile_no,
                                                     @Field("reason") String reason);



}
