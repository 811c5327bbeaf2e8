/*
 * Checks the headers and logging of a Retrofit service made by ServiceGenerator.createService. A
 * MockWebServer listens on the port that TestMyApplication gives the app's backend URL, one canned
 * JSON reply is queued, and the request it records is inspected. The JVM default time zone and a
 * handler on OkHttp's logger are changed only for this test and are put back in finally, so later
 * tests see neither.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ServiceGeneratorTest {
    interface Ping {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void createServiceSendsTokenUidTimeZoneAndAgentHeaders() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"name\":\"private name\"}"));
        // Started on apiPort because createService takes no URL and builds its client against the
        // backend URL property; on any other port the request would not reach this server.
        server.start(TestMyApplication.apiPort());
        // what OkHttp logs on the JVM goes to java.util.logging
        List<String> logged = new ArrayList<>();
        // Collects every message OkHttp logs while the call runs, so the test can search them for
        // the reply body.
        Handler log = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone five hours behind GMT makes the expected TZ header the same on every
        // machine that runs the test.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            Ping ping = ServiceGenerator.createService(Ping.class, "secret-token", "device-uid");
            assertEquals(200, ping.ping().execute().code());

            // takeRequest returns the request exactly as the client sent it, with the headers that
            // createService added.
            RecordedRequest request = server.takeRequest();
            assertEquals("Bearer secret-token", request.getHeader("Authorization"));
            assertEquals("device-uid", request.getHeader("UID"));
            assertNotNull(request.getHeader("User-Agent"));
            // a release build logs nothing of the exchange, user data least of all
            assertFalse(logged.toString(), logged.toString().contains("private name"));
            // GMT-05:00 is sent as -5.
            assertEquals("-5", request.getHeader("TZ"));
        } finally {
            TimeZone.setDefault(zone);
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
            server.shutdown();
        }
    }
}
