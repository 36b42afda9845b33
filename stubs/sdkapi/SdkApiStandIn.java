// Stand-in for the SDK API server (an ad service, not rebuilt): HTTPS on this machine, with a
// certificate made at start that the JVM is told to trust. It answers the versions request, makes
// an ad for the unit a request names (its unit id in the pages' URLs), serves those pages, counts
// the tracked events, and refuses what it cannot answer.
package sdkapi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class SdkApiStandIn {
    public final List<String> trackedEvents = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    public void start() throws IOException, GeneralSecurityException {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1")
                .build();
        trust(certificate);
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request.getRequestUrl());
            }
        });
        server.start(InetAddress.getByName("localhost"), 0);
    }

    /** The base URL that the SDK's API_URL setting takes. */
    public String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** The next request received, with its query; null when none comes within the time. */
    public RecordedRequest takeRequest(long millis) throws InterruptedException {
        return server.takeRequest(millis, TimeUnit.MILLISECONDS);
    }

    private static void trust(HeldCertificate certificate) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("sdk-api", certificate.certificate());
        File file = File.createTempFile("sdk-api-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private MockResponse answer(HttpUrl url) {
        switch (url.encodedPath()) {
            case "/api/versions2.json":
                return json("{\"current\":\"1.7.0\",\"supported\":[\"1.7.0\"]}");
            case "/api/ad.json":
                return ad(url);
            case "/page":
                return page(url.queryParameter("unit"), url.queryParameter("n"));
            case "/track":
                trackedEvents.add(url.queryParameter("event") + " " + url.queryParameter("unit"));
                return new MockResponse().setResponseCode(200);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** Refused without a publisher ID or a unit; a banner has one page, other ads two. */
    private MockResponse ad(HttpUrl url) {
        String banner = url.queryParameter("coreBannerUnitID");
        String unit = banner != null ? banner : url.queryParameter("coreInterstitialUnitID");
        if (unit == null) unit = url.queryParameter("coreRewardedUnitID");
        String publisher = url.queryParameter("publisherID");
        if (unit == null || publisher == null || publisher.equals("null")) {
            return new MockResponse().setResponseCode(400);
        }
        String pages = "\"" + link("page", "unit", unit, "n", "0") + "\""
                + (banner != null ? "" : ",\"" + link("page", "unit", unit, "n", "1") + "\"");
        return json("{\"width\":" + (banner != null ? "320,\"height\":50" : "360,\"height\":640")
                + ",\"pages\":[" + pages + "],\"closeEvent\":\"" + link("track", "event", "close", "unit", unit) + "\"}");
    }

    private MockResponse page(String unit, String n) {
        return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>"
                + "<a href=\"https://example.org/ad/" + unit + "\">Ad " + unit + ", page " + n + "</a>"
                + "<video id=\"v\" playsinline></video><script>var v=document.getElementById('v');"
                + "v.oncanplay=function(){adPage.onVideoReady()};"
                + "v.ontimeupdate=function(){adPage.onVideoProgress(Math.round(v.currentTime*1000))};"
                + "v.onended=function(){adPage.onVideoEnded()};"
                + "function startVideo(){v.play()} function pauseVideo(){v.pause()} function resumeVideo(){v.play()}"
                + "function setVolume(x){v.volume=x} function setPlaybackRate(x){v.playbackRate=x}"
                + "</script></body></html>");
    }

    private String link(String path, String key1, String value1, String key2, String value2) {
        return server.url(path).newBuilder().addQueryParameter(key1, value1).addQueryParameter(key2, value2).build().toString();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
