package com.pelvenor.webservice;

import com.pelvenor.model.BookVehicleDataSet;
import com.pelvenor.model.LoginDataSet;
import com.pelvenor.model.MyBookVehicleListDataSet;
import com.pelvenor.model.RatingDataSet;
import com.pelvenor.model.RqsDataSet;
import com.pelvenor.model.SearchVehicleDataSet;
import com.pelvenor.model.VehicleListDataSet;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the backend endpoints, each a relative path resolved against the Retrofit
 * instance's base URL. Login and registration send their fields, the password among them, as a
 * form body; every other call sends them as URL query parameters, so those values appear in the
 * request URL.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("authentication.php")
    Call<LoginDataSet> getLoginDetail(@FieldMap HashMap<String, String> map);

    @POST("forgotPassword.php")
    Call<RqsDataSet> getForgotPassword(@QueryMap HashMap<String, String> map);

    @POST("contactUs.php")
    Call<RqsDataSet> getContactUs(@QueryMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("addEditUser.php")
    Call<RqsDataSet> getAddEditUser(@FieldMap HashMap<String, String> map);

    @POST("addEditVehicle.php")
    Call<RqsDataSet> getAddEditVehicle(@QueryMap HashMap<String, String> map);

    /**
     * Overload of the same endpoint for uploads: the map still goes in the query string, while the
     * image part and the "truck_image" part go in the multipart body.
     */
    @Multipart
    @POST("addEditVehicle.php")
    Call<RqsDataSet> getAddEditVehicle(@QueryMap HashMap<String, String> map, @Part MultipartBody.Part image, @Part("truck_image") RequestBody fileName);

    @POST("vehicleList.php")
    Call<VehicleListDataSet> getVehicleList(@QueryMap HashMap<String, String> map);

    @POST("searchVehicle.php")
    Call<SearchVehicleDataSet> getSearchVehicle(@QueryMap HashMap<String, String> map);

    @POST("bookVehicle.php")
    Call<BookVehicleDataSet> getBookVehicle(@QueryMap HashMap<String, String> map);

    @POST("myBookedVehicle.php")
    Call<MyBookVehicleListDataSet> getMyBookVehicleList(@QueryMap HashMap<String, String> map);

    @POST("rating.php")
    Call<RatingDataSet> getRating(@QueryMap HashMap<String, String> map);

    /**
     * The path spelling must match the server's file name exactly; correcting it here would break
     * the request.
     */
    @POST("deleteVechicle.php")
    Call<RqsDataSet> getDeleteVechicle(@QueryMap HashMap<String, String> map);
}
