package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Paths are relative to the base URL set on the Retrofit builder, so they must not start with a
 * slash.
 */
public interface FitAppsService
{
    /**
     * The token is sent as a query parameter, not through the authentication header.
     */
    @GET("site/register")
    Call<User> register(@Query("token") String token);

    /*Level*/

    @GET("level")
    Call<List<Level>> getCustomLevels();

    @POST("level/create")
    Call<Level> createCustomLevel(@Body Level level);

    /**
     * Object is used because the response body is not mapped to a model.
     */
    @POST("level/archive")
    Call<Object> archiveCustomLevel(@Query("id") int id);

    /*History*/

    @GET("history")
    Call<List<History>> getHistory(@Query("start") String startDate,
                                   @Query("end") String endDate);

    @POST("history/create")
    Call<History> createHistory(@Body History history);

    @POST("history/archive")
    Call<Object> archiveHistory(@Query("id") int id);

    /*Transaction*/

    @GET("transaction/view")
    Call<List<Transaction>> getTransactions();

    @POST("transaction/create")
    Call<Transaction> createTransaction(@Body Transaction transaction);

    /*User Settings*/

    @GET("user-settings/view")
    Call<UserSettings> getUserSettings();

    /**
     * Uses PUT and sends the whole settings object as the request body.
     */
    @PUT("user-settings/update")
    Call<UserSettings> updateUserSettings(@Body UserSettings userSettings);

    /*User Stat*/

    @GET("user-stat/view")
    Call<UserStat> getUserStat();

    /*User*/

    @POST("user/delete")
    Call<Boolean> deleteUser();

    /**
     * The response body must be a bare JSON number for the Integer conversion to succeed.
     */
    @GET("user/synced")
    Call<Integer> getSynced();
}
