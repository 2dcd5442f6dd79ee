package ir.galmenex.app.webService;

import ir.galmenex.app.webService.model.ResponseAnswer;
import ir.galmenex.app.webService.model.Success;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetInterface {

    @FormUrlEncoded
    @POST("storeQuestion")
    Call<Success> storeQuestion(@Field("token") String token, @Field("name") String name, @Field("phone") String phone,
                                @Field("code") String code, @Field("address") String address,
                                @Field("location") String location, @Field("state") String state,
                                @Field("password") String password);

    @FormUrlEncoded
    @POST("getAllAnswer")
    Call<ResponseAnswer> getAllAnswer(@Field("token") String token, @Field("code") String code,
                                      @Field("password") String password);
}
