/*
 * Adds a UID header to every request from the client it is installed on, with a value fixed at
 * construction.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the per-install id from UserUtils.id with every request.
 */
public class UUIDInterceptor implements Interceptor {

    private final String mUid;

    public UUIDInterceptor(String uid) {
        this.mUid = uid;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any UID value already on the request.
        Request request = chain.request().newBuilder()
                .header("UID", mUid)
                .build();
        return chain.proceed(request);
    }
}
