package com.quaviren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import trackingserver.TrackingServer;

/** Starts the tracking-server stand-in for a test class and points the app at it. */
public abstract class AppTestSupport {
    /**
     * One server serves every test of the class.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port.
        server = TrackingServer.start(0);
        pointAt(server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void pointAt(int port) {
        // Plain HTTP requests go through this proxy. Whatever host the app's URLs name, they reach
        // the test server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the code with the app pointed at a port where nothing answers. */
    protected static void withServerDown(Runnable code) throws IOException {
        int closed;
        // The socket is closed again, so the port is known but has no listener, and every request
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        pointAt(closed);
        try {
            code.run();
        } finally {
            // Restored in finally so later tests reach the server even if the code throws.
            pointAt(server.getAddress().getPort());
        }
    }

    /** Stores a sign-in the way SignInActivity does. */
    protected static void storeLogin(String account, String user, String pass) {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same keys SignInActivity reads and writes.
        context.getSharedPreferences(context.getString(R.string.SHARED_PREF_CONST), Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("accountname", account)
                .putString("username", user).putString("pass", pass).commit();
    }

    /** The app's requests, held back as the network would until idle() answers them. */
    private static final List<Runnable> requests = new ArrayList<>();

    @Before
    public void holdRequests() {
        // Overriding the executor makes execute() queue the background work instead of running it,
        // so each test decides when answers arrive.
        requests.clear();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
    }

    /** Answers the requests made so far, and those that their answers make, on the main looper; returns how many. */
    protected static int idle() {
        int answered = 0;
        // Loops because an answer can start a new request, as a refresh answer schedules the next
        // fetch. It stops once a pass starts none.
        do {
            List<Runnable> pending = new ArrayList<>(requests);
            requests.clear();
            pending.forEach(Runnable::run);
            answered += pending.size();
            // onPostExecute runs on the main looper, so it must idle after each batch.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!requests.isEmpty());
        return answered;
    }

    /** Lets the app's fetch interval pass on the main looper. */
    protected static void fetchIntervalPasses() {
        Context context = RuntimeEnvironment.getApplication();
        // DATA_FETCH_TIME is read as a whole number of milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(context.getString(R.string.DATA_FETCH_TIME))));
    }

    /**
     * Checks that a set-up activity polls in one chain: each resume fetches now, and a stop with a
     * fetch in flight ends polling until the next resume.
     */
    protected static void assertPollsInOneChain(ActivityController<?> controller) {
        // setup() already resumed once, so exactly one fetch is waiting.
        assertEquals(1, idle());
        controller.pause().resume();
        // Still one, not two: a resume must not start a second chain alongside the first.
        assertEquals(1, idle());
        fetchIntervalPasses();
        // Stopped while that fetch is in flight: its answer schedules no further fetch
        controller.pause().stop();
        idle();
        fetchIntervalPasses();
        // Nothing after a full interval shows the chain ended with the stop.
        assertEquals(0, idle());
        controller.restart().resume();
        assertEquals(1, idle());
        fetchIntervalPasses();
        assertEquals(1, idle());
    }

    /** The intent of the activity that the given one started last, once the main looper is idle. */
    protected static Intent started(Activity activity) {
        // Idles first, so work that starts an activity has run.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
