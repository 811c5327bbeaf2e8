/*
 * Sets the User-Agent of every request going through its OkHttp client to one string given at
 * construction.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the device description built in ServiceGenerator as the User-Agent.
 */
public class UserAgentInterceptor implements Interceptor {

    private final String mUserAgent;

    public UserAgentInterceptor(String userAgent) {
        this.mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent already on the request, and OkHttp adds its default only
        // when none is present, so the server sees this value.
        Request request = chain.request().newBuilder()
                .header("User-Agent", mUserAgent)
                .build();
        return chain.proceed(request);
    }
}
