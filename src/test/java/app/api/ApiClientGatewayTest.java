/*
 * Drives real ApiClient calls over HTTP, first against FareGateway and then against a JDK
 * HttpServer that answers with a chosen status and body. Each test checks how the outcome reaches
 * a ResponseCallback: a response object on success, or a ServerExceptionInfo with a mapped code on
 * failure. pointAt resets the cached Retrofit and client so that each new target takes effect.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.prefs.LocalSettings;

import com.evdetor.sb.farego.models.request.AccountDataRequest;
import com.evdetor.sb.farego.models.request.AuthenticateRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.sun.net.httpserver.HttpServer;

import gateway.FareGateway;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** ApiClient → Retrofit → the gateway replacement (or a tiny server for other statuses) → RetrofitCallback. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientGatewayTest {

    /**
     * Records every callback in order, successes and errors in one list, so tests can check both
     * the answer and that only one answer arrived.
     */
    static class Rec implements ResponseCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public <T extends BaseResponse> void onSuccess(T responseData) {
            got.add(responseData);
        }

        @Override
        public void onError(ServerExceptionInfo info) {
            got.add(info);
        }
    }

    final FareGateway gw = new FareGateway();
    HttpServer fake;
    /**
     * The handler reads these at request time, so each case sets them before making its call.
     */
    int fakeStatus;
    String fakeBody;

    @Before
    public void setUp() throws Exception {
        gw.start();
        pointAt(gw.baseUrl());
    }

    @After
    public void tearDown() {
        gw.stop();
        if (fake != null) fake.stop(0);
    }

    /**
     * Sets the base URL through a system property and drops the cached Retrofit and ApiClient, so
     * the next api() call builds them against the new URL.
     */
    static void pointAt(String url) {
        System.setProperty("farego.gateway.url", url);
        ServiceBase.retrofit = null;
        ApiClient.instance = null;
    }

    static ApiClient api() {
        return ApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper (where Retrofit posts its callbacks) until the n-th answer came. */
    static Object await(Rec rec, int n) throws InterruptedException {
        // Gives up after ten seconds; the sleep gives the network thread time to deliver between
        // idles.
        for (long end = System.currentTimeMillis() + 10000; rec.got.size() < n && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer " + n, rec.got.size() >= n);
        return rec.got.get(n - 1);
    }

    static String code(Object info) {
        return ((ServerExceptionInfo) info).response.code;
    }

    @Test
    public void authenticateStoresTheHeaderTokenThatLaterCallsUse() throws Exception {
        gw.addAccount("ann@example.com", "Secret123!");
        Rec wrong = new Rec();
        api().authenticate(wrong, new AuthenticateRequest("ann@example.com", "wrong-password"));
        // A wrong password arrives as a ServerExceptionInfo whose response code is 0010.
        assertEquals("0010", code(await(wrong, 1)));

        Rec ok = new Rec();
        api().authenticate(ok, new AuthenticateRequest("ann@example.com", "Secret123!"));
        String token = ((BaseResponse) await(ok, 1)).loginToken;
        assertNotNull(token);
        // The token from the Authorization header is stored in LocalSettings, and getAccountData
        // then succeeds for this user, which shows the token is sent with later calls.
        assertEquals(token, LocalSettings.getInstance().loginToken);

        Rec data = new Rec();
        api().getAccountData(data, new AccountDataRequest());
        assertEquals("ann@example.com", ((AccountDataResponse) await(data, 1)).username);
    }

    @Test
    public void missingTokenIs401AndNeedsLogin() throws Exception {
        Rec rec = new Rec();
        api().getMyPasses(rec);
        // With no login, the gateway's 401 is mapped to code 0400, needsToLogin is true, and only
        // one answer arrives.
        assertEquals("0400", code(await(rec, 1)));
        assertTrue(((ServerExceptionInfo) rec.got.get(0)).needsToLogin());
        assertEquals("one answer", 1, rec.got.size());
    }

    @Test
    public void otherStatusesErrorBodyAndNoBody() throws Exception {
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            byte[] body = fakeBody.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Authorization", "fake-token");
            // A length of -1 tells HttpServer there is no body, as in the empty cases below.
            ex.sendResponseHeaders(fakeStatus, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        pointAt("http://127.0.0.1:" + fake.getAddress().getPort() + "/gateway/");
        // The HTTP status decides the reported code: 403 gives 0401, 404 and 500 give 0500, 503
        // gives 0503; the code 0017 inside the JSON body is not the one reported.
        String[][] cases = {{"403", "0401"}, {"404", "0500"}, {"500", "0500"}, {"503", "0503"}};
        for (String[] c : cases) {
            fakeStatus = Integer.parseInt(c[0]);
            fakeBody = "{\"code\":\"0017\",\"message\":\"m\"}";
            Rec rec = new Rec();
            api().getMyPasses(rec);
            assertEquals(c[1], code(await(rec, 1)));
            assertEquals("one answer", 1, rec.got.size());
        }
        fakeStatus = 400;
        fakeBody = "";
        Rec noBody = new Rec();
        api().getMyPasses(noBody);
        // A 400 with no body yields -2, since there is no error JSON to read.
        assertEquals("-2", code(await(noBody, 1)));

        fakeStatus = 204;
        Rec empty = new Rec();
        api().getMyPasses(empty);
        // A 204 with no body still counts as success and hands back a MyPassesResponse, and the
        // header token is stored even here.
        assertTrue(await(empty, 1) instanceof MyPassesResponse);
        assertEquals("fake-token", LocalSettings.getInstance().loginToken);
    }

    @Test
    public void transportFailureIsMinusOne() throws Exception {
        // Stopping the gateway before the call makes the connection fail, which is reported as -1.
        gw.stop();
        Rec rec = new Rec();
        api().getMyPasses(rec);
        assertEquals("-1", code(await(rec, 1)));
    }
}
