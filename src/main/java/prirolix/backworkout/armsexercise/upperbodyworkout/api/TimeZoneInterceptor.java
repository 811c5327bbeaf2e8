package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeZoneInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request original = chain.request();

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();

        // Whole hours from UTC with their sign, e.g. -5 west of it; the header carries whole
        // hours, so an offset of +5:30 is sent as 5.
        int offsetFromUtc = tz.getOffset(now.getTime()) / 3600000;

        Request request = original.newBuilder()
                .header("TZ", String.valueOf(offsetFromUtc))
                .build();

        return chain.proceed(request);
    }
}
