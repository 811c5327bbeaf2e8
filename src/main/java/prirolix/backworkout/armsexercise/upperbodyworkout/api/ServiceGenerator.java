package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import prirolix.backworkout.armsexercise.upperbodyworkout.BuildConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator
{
    /**
     * System property that points the app at another server (the backend stand-in on this machine).
     */
    public static final String API_URL_PROPERTY = "fitapps.api.url";

    public static final String API_BASE_URL = System.getProperty(API_URL_PROPERTY, "https://workout-service.example/");

    /** Bodies and headers, with user data and tokens, reach the log in debug builds only. */
    private static final HttpLoggingInterceptor.Level LOG_LEVEL =
            BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Static fields initialise in declaration order, so builder must be set before retrofit below
     * builds from it.
     */
    private static Retrofit.Builder builder =
            builder();

    private static Retrofit retrofit = builder.build();

    public static Retrofit.Builder builder()
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // Only fields annotated with Expose are read or written; an unannotated model field is
        // silently dropped.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeHierarchyAdapter(Date.class, new DateTimeSerializer());
        Gson gson = gsonBuilder.create();

        // Callbacks run on the main thread, as Retrofit does by itself on a device (off one, it
        // would run them on OkHttp's threads).
        return new Retrofit.Builder()
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public static <S> S createService(Class<S> serviceClass, String token, String uid)
    {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(LOG_LEVEL);

        httpClient.interceptors().clear();
        if (!httpClient.interceptors().contains(logging))
        {
            httpClient.addInterceptor(logging);

            // token and uid must not be null; an empty string skips the matching header.
            if (token.length() > 0)
            {
                httpClient.addInterceptor(new AuthenticationInterceptor(token));
            }

            if (uid.length() > 0)
            {
                httpClient.addInterceptor(new UUIDInterceptor(uid));
            }

            // OkHttp runs application interceptors in the order they were added.
            httpClient.addInterceptor(new TimeZoneInterceptor());
            httpClient.addInterceptor(new UserAgentInterceptor(Build.MANUFACTURER + " - " + Build.MODEL + " - " +
                                                                       Build.VERSION.SDK_INT + " - " + Build.VERSION.RELEASE));

            // Services created before this rebuild keep the earlier client and its interceptors.
            builder.client(httpClient.build());
            retrofit = builder.build();
        }

        return retrofit.create(serviceClass);
    }

    /**
     * The service for the Kotlin screens, on its own client. They pass R.string.service_url; the
     * fitapps.api.url setting takes its place when it is set, as it does for API_BASE_URL.
     */
    public static FitAppsService create(String baseUrl, String token)
    {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(LOG_LEVEL);

        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(logging);
        // An empty token (e.g. a profile fetched by a guest) skips the authentication header.
        if (token.length() > 0)
        {
            client.addInterceptor(new AuthenticationInterceptor(token));
        }
        client.addInterceptor(new TimeZoneInterceptor());
        client.addInterceptor(new UserAgentInterceptor(Build.MANUFACTURER + " - " + Build.MODEL + " - " +
                                                               Build.VERSION.SDK_INT + " - " + Build.VERSION.RELEASE));

        return builder()
                .baseUrl(System.getProperty(API_URL_PROPERTY, baseUrl))
                .client(client.build())
                .build()
                .create(FitAppsService.class);
    }
}
