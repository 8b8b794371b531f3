package com.aldator.app;

import androidx.preference.PreferenceManager;

import com.aldator.app.standin.StandInServer;
import com.grack.nanojson.JsonObject;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the site's server stand-in on 127.0.0.1:443 for one test, with its data file fresh. The app
 * reaches it by the site's names through the JVM's hosts file and trust store (surefire argLine).
 */
public class StandInRule extends ExternalResource {
    private StandInServer server;
    private int pageSize;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(443, "target/standin/server.p12", "stubs/server/data.json", false);
        if (pageSize > 0) {
            pages(pageSize);
        }
    }

    /** Pages of this many items for the lists without a page size of their own, so that tests page through them. */
    public StandInRule pages(final int size) {
        pageSize = size;
        if (server != null) {
            data().getObject("pageSizes").put("default", size);
        }
        return this;
    }

    /** Lets the requests still running end while their test's main looper takes their answers, so none reaches the next test's. */
    @Override
    protected void after() {
        for (int last = -1; last != requests(); ) {
            last = requests();
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                break;
            }
        }
        server.close();
    }

    public JsonObject data() {
        return server.data();
    }

    public int requests() {
        return server.requests.get();
    }

    /** The requests the site got, each as host, path and query. */
    public java.util.List<String> seen() {
        return server.seen;
    }

    /** Signs in the way the sign-in page leaves it: the account's cookies under "COOKIE". */
    public void signIn() {
        final Map<String, Object> cookies = data().getObject("account").getObject("cookies");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("COOKIE", cookies.entrySet().stream()
                        .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("; ")))
                .apply();
    }

    public JsonObject video(final String id) {
        return data().getArray("videos").stream().map(JsonObject.class::cast)
                .filter(v -> v.getString("id").equals(id)).findFirst().orElseThrow();
    }

    public JsonObject channel(final String id) {
        return data().getArray("channels").stream().map(JsonObject.class::cast)
                .filter(c -> c.getString("id").equals(id)).findFirst().orElseThrow();
    }
}
