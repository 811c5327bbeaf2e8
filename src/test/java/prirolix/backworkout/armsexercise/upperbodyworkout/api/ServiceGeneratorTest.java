package prirolix.backworkout.armsexercise.upperbodyworkout.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(TestMyApplication.apiPort());
        try {
            Ping ping = ServiceGenerator.createService(Ping.class, "secret-token", "device-uid");
            assertEquals(200, ping.ping().execute().code());

            RecordedRequest request = server.takeRequest();
            assertEquals("Bearer secret-token", request.getHeader("Authorization"));
            assertEquals("device-uid", request.getHeader("UID"));
            assertNotNull(request.getHeader("User-Agent"));
            assertNotNull(request.getHeader("TZ"));
        } finally {
            server.shutdown();
        }
    }
}
