/*
 * Adds a bearer Authorization header to every request passing through the OkHttp client it is
 * installed on, with a token fixed at construction.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the user's access token with every request.
 */
public class AuthenticationInterceptor implements Interceptor {

    private final String mToken;

    public AuthenticationInterceptor(String token) {
        this.mToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Authorization value the request already carries instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", "Bearer " + mToken)
                .build();
        return chain.proceed(request);
    }
}
