package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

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

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Static fields initialise in declaration order, so builder must be set before retrofit at
     * line 195 builds from it.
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

        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public static <S> S createService(Class<S> serviceClass, String token, String uid)
    {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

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
}
