package prirolix.backworkout.armsexercise.upperbodyworkout.api

import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Profile
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Rating
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Weight

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths are relative to the base URL set on the Retrofit builder, so they must not start with a
 * slash.
 *
 * The Java screens use the Call methods; the Kotlin screens call the suspend ones from coroutines.
 */
interface FitAppsService
{
    /**
     * The token is sent as a query parameter, not through the authentication header.
     */
    @GET("site/register")
    fun register(@Query("token") token: String?): Call<User>

    /*Level*/

    @GET("level")
    fun getCustomLevels(): Call<List<Level>>

    // The Call form; the suspend overload posts to the same path with an id. A null level is a
    // null @Body, which Retrofit rejects when the call is built.
    @POST("level/create")
    fun createCustomLevel(@Body level: Level?): Call<Level>

    /**
     * Object is used because the response body is not mapped to a model.
     */
    @POST("level/archive")
    fun archiveCustomLevel(@Query("id") id: Int): Call<Any>

    /**
     * The account's own levels, the same list as getCustomLevels.
     */
    @GET("level")
    suspend fun myTraining(): List<Level>?

    /**
     * An id of 0 creates the level on the server; another id is the server copy it replaces.
     */
    @POST("level/create")
    suspend fun createCustomLevel(@Body level: Level?, @Query("id") id: Int): Level?

    /*History*/

    @GET("history")
    fun getHistory(@Query("start") startDate: String?,
                   @Query("end") endDate: String?): Call<List<History>>

    // Posts the whole History as the JSON body; the reply is converted back into a History.
    @POST("history/create")
    fun createHistory(@Body history: History?): Call<History>

    // Like archiveCustomLevel, the id goes in the query string and the reply body is left
    // unmapped.
    @POST("history/archive")
    fun archiveHistory(@Query("id") id: Int): Call<Any>

    /*Transaction*/

    @GET("transaction/view")
    fun getTransactions(): Call<List<Transaction>>

    // Same shape as the other create calls: the model is the body and the reply is parsed as the
    // model.
    @POST("transaction/create")
    fun createTransaction(@Body transaction: Transaction?): Call<Transaction>

    /*User Settings*/

    @GET("user-settings/view")
    fun getUserSettings(): Call<UserSettings>

    /**
     * Uses PUT and sends the whole settings object as the request body.
     */
    @PUT("user-settings/update")
    fun updateUserSettings(@Body userSettings: UserSettings?): Call<UserSettings>

    /*Food*/

    @PUT("food-history/update")
    fun updateFoodHistory(@Body foodHistory: FoodHistory?): Call<FoodHistory>

    /*User Stat*/

    @GET("user-stat/view")
    fun getUserStat(): Call<UserStat>

    /*User*/

    @POST("user/delete")
    fun deleteUser(): Call<Boolean>

    /**
     * The response body must be a bare JSON number for the Integer conversion to succeed.
     */
    @GET("user/synced")
    fun getSynced(): Call<Int>

    // A non-2xx answer throws HttpException in the calling coroutine, and an empty body fails
    // because Profile is non-null.
    @GET("user/profile")
    suspend fun userProfile(@Query("id") id: Int): Profile

    /*Rating*/

    @GET("rating/top")
    suspend fun topRating(): List<Rating>

    // Unlike myTraining the list type is non-null, so a null body fails instead of returning null.
    @GET("rating/me")
    suspend fun meRating(): List<Rating>

    /*Weight*/

    /**
     * The weights logged from start to end (yyyy-MM-dd, both included); offset is the sender's
     * offset from UTC in seconds.
     */
    @GET("weight")
    suspend fun weight(@Query("start") start: String,
                       @Query("end") end: String,
                       @Query("offset") offset: Int): List<Weight>

    // Non-null parameter and result, so Kotlin callers cannot pass null as they can to the Level
    // calls.
    @POST("weight/create")
    suspend fun createWeight(@Body weight: Weight): Weight

    // The id travels in the query string beside the Weight body.
    @PUT("weight/update")
    suspend fun updateWeight(@Body weight: Weight, @Query("id") id: Int): Weight

    // Returns Unit, so the body is discarded; only an HTTP error is reported, as an exception.
    @POST("weight/delete")
    suspend fun deleteWeight(@Query("id") id: Int)

    /*Subscription*/

    /**
     * Registers a store purchase with the account; the answer is 1 when it was stored.
     */
    @POST("subscription/create")
    suspend fun createSubscription(@Query("time") time: String,
                                   @Query("sku") sku: String,
                                   @Query("token") token: String,
                                   @Query("order_id") orderId: String,
                                   @Query("package") packageName: String): Int
}
