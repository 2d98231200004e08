/*
 * Checks the network layer against the test backend at api.example. A Retrofit ApiService download
 * is compared byte for byte with a resource next to BackendServer. The test also covers how the
 * JSON envelope parser reads ret, data and msg and which codes it falls back to. Finally,
 * PhalApiClient requests are checked, including one made after the backend is stopped.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranorio.zhihuifupin.api.ApiService;
import com.dranorio.zhihuifupin.net.PhalApiClient;
import com.dranorio.zhihuifupin.net.PhalApiClientParserJson;
import com.dranorio.zhihuifupin.net.PhalApiClientResponse;

import org.json.JSONArray;
import org.junit.Test;

import java.io.InputStream;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/** The image download API, parsing answers, and the client the screens use. */
public class NetTest extends AppTest {

    @Test
    public void downloadsTheBytesAtAUrl() throws Exception {
        // Only the RxJava call adapter is added, so downLoadImage gives an Observable, and
        // toBlocking().single() waits for its one response body.
        ApiService api = new Retrofit.Builder().baseUrl("http://api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApiService.class);
        byte[] image = api.downLoadImage("http://api.example/avatar/people.png").toBlocking().single().bytes();
        // The expected bytes are read from the class-path resource beside BackendServer.
        try (InputStream served = BackendServer.class.getResourceAsStream("avatar/people.png")) {
            assertArrayEquals(served.readAllBytes(), image);
        }
    }

    @Test
    public void parsesTheEnvelopeAndReportsWhatIsNotOne() {
        PhalApiClientResponse ok = new PhalApiClientParserJson().parse("{\"ret\":200,\"data\":{\"status\":\"true\"},\"msg\":\"\"}");
        assertEquals(200, ok.getRet());
        // data comes back as its raw JSON text, not as a parsed object.
        assertEquals("{\"status\":\"true\"}", ok.getData());
        assertEquals("", ok.getMsg());
        // A null answer is reported as 408, the same code the request after backend.stop() gets
        // below.
        assertEquals(408, new PhalApiClientParserJson().parse(null).getRet());
        // Text that is not JSON becomes ret 500, with a message starting "Internal Server Error Or
        // ".
        PhalApiClientResponse bad = new PhalApiClientParserJson().parse("<html>502</html>");
        assertEquals(500, bad.getRet());
        assertTrue(bad.getMsg().startsWith("Internal Server Error Or "));
    }

    @Test
    public void postsToAHostWithALeadingSpaceAndItsOwnService() throws Exception {
        // The host carries its own ?service= query and a leading space, and withService is never
        // called, yet the request must still reach Poor.PoorNearBy. The pfuser value is null and
        // must not break the request.
        PhalApiClientResponse nearby = PhalApiClient.create()
                .withHost(" http://api.example/api/public/zhfp/?service=Poor.PoorNearBy")
                .withParams("distance", "1").withParams("lat", "24.485544").withParams("lon", "118.139471")
                .withParams("pfuser", null).withTimeout(3000).request();
        assertEquals(200, nearby.getRet());
        // The data is a JSON array of households, and the first one's name is checked.
        assertEquals("王秀兰", new JSONArray(nearby.getData()).getJSONObject(0).getString("name"));

        PhalApiClientResponse unknown = PhalApiClient.create().withHost("http://api.example/").withService("No.Such").request();
        // An unknown service comes back as ret 400.
        assertEquals(400, unknown.getRet());
        // Once the backend is stopped the same kind of request reports 408.
        backend.stop();
        assertEquals(408, PhalApiClient.create().withHost("http://api.example/").withService("Stati.Index").request().getRet());
    }
}
