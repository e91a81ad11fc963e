/*
 * Simulates an app reporting to the monitor agent, with a local MockWebServer as the collector.
 * start brings the collector up and inits the agent against its URL; run turns each command line
 * into an agent call or an activity lifecycle step. After each step every request the collector
 * received is printed field by field. collectorState is shared with the server's dispatcher thread
 * and decides how the collector answers, so uploads can be tried against a failing collector.
 */
package io.terminus.monitor.example;

import android.app.Activity;
import android.os.Looper;

import io.terminus.monitor.AnalyticsConfig;
import io.terminus.monitor.RNMobClickAgent;
import io.terminus.monitor.model.EventModel;
import io.terminus.monitor.model.Enum.UploadModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the app calling the monitor: a collector on this machine (MockWebServer, standing in for
 * the collector server) receives the uploads, which are printed (see README for the commands).
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorExample {
    private final MockWebServer collector = new MockWebServer();
    /**
     * Written by run and read by the dispatcher on MockWebServer's thread, hence volatile; "down",
     * "error", or any other word for a plain 200.
     */
    private volatile String collectorState = "up";
    private PrintStream out;
    private ActivityController<Activity> screen;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(MonitorExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        start(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            run(line);
        }
        collector.shutdown();
    }

    /** Starts the collector, inits the agent with its address (as Application.onCreate would), then an activity. */
    public MonitorExample start(PrintStream out) throws Exception {
        this.out = out;
        collector.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "down" closes the connection after reading the request, so the agent gets no
                // response; "error" answers 500.
                return collectorState.equals("down") ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setResponseCode(collectorState.equals("error") ? 500 : 200);
            }
        });
        collector.start();
        // The dispatcher is set and the server started before the agent is given the collector's
        // root URL.
        RNMobClickAgent.getInstance().init(RuntimeEnvironment.getApplication(), collector.url("/").toString(), "ak1", "ai1");
        screen = Robolectric.buildActivity(Activity.class).setup();
        // Prints uploads caused by init or the activity launch before the first command.
        printUploads();
        return this;
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        RNMobClickAgent agent = RNMobClickAgent.getInstance();
        switch (w[0]) {
            case "onPageStart": agent.onPageStart(w[1], w.length > 2 ? w[2] : ""); break;
            case "onPageEnd": agent.onPageEnd(w[1]); break;
            case "onEvent":
                EventModel event = new EventModel();
                event.setT("event");
                event.setN(w[1]);
                // A third word "save" passes true as the second argument; any other word, or none,
                // passes false.
                agent.onEvent(event, w.length > 2 && w[2].equals("save"));
                break;
            case "setSignIn": agent.setSignIn(w[1], w[2]); break;
            case "setOnRegister": agent.setOnRegister(); break;
            case "policy":
                agent.setUploadModel(UploadModel.valueOf(w[1]));
                if (w.length > 2) {
                    // An optional third word sets the upload size limit as an integer.
                    AnalyticsConfig.setUploadDataSizeLimit(Integer.parseInt(w[2]));
                }
                break;
            // pause then stop, and in foreground start then resume, take the activity out of and
            // back to the foreground.
            case "background": screen.pause().stop(); break;
            case "foreground": screen.start().resume(); break;
            case "crash":
                Thread thread = new Thread(() -> {
                    // Thrown on a separate thread named "worker" and not caught there, so it
                    // reaches the uncaught-exception handler; join waits for that before uploads
                    // are printed.
                    throw new IllegalStateException(w.length > 1 ? w[1] : "crash");
                }, "worker");
                thread.start();
                thread.join();
                break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1]))); break;
            case "collector": collectorState = w[1]; break;
            default: out.println("unknown command " + w[0]);
        }
        printUploads();
    }

    /** Prints each upload the collector receives, until it has been quiet for a second. */
    private void printUploads() throws Exception {
        // Each takeRequest waits up to one second; the loop ends at the first second without a
        // request, so every command takes at least one second.
        for (RecordedRequest request = collector.takeRequest(1, TimeUnit.SECONDS); request != null;
             request = collector.takeRequest(1, TimeUnit.SECONDS)) {
            // Uploads received while the state is not "up" are labelled "refused upload", even if
            // the collector answered 200 for an unknown state word.
            StringBuilder text = new StringBuilder(collectorState.equals("up") ? "upload" : "refused upload");
            for (String field : request.getBody().readUtf8().split("&")) {
                // Splits the form body on & and decodes each field, e.g. "n=a%20b&t=event" prints
                // "n=a b" and "t=event" on indented lines.
                text.append("\n  ").append(URLDecoder.decode(field, StandardCharsets.UTF_8));
            }
            out.println(text);
        }
    }
}
