/*
 * Drives the monitor's analytics through MonitorExample's line commands and checks what reaches
 * the collector, as printed to a captured stream. Each test starts from REAL_TIME upload, a 50-row
 * size limit and no signed-in user, then changes the policy, network or collector state with
 * further commands or direct RNMobClickAgent calls. run returns only its own lines' output, so an
 * empty string means nothing was printed.
 */
package io.terminus.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.terminus.monitor.example.MonitorExample;
import io.terminus.monitor.model.EventModel;
import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.util.ForegroundCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * The PrintStream built on it flushes on println, so output is complete when run reads it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private MonitorExample example;

    @Before
    public void start() throws Exception {
        // One process, one Application: the lifecycle callbacks are registered on this test's.
        ReflectionHelpers.setStaticField(ForegroundCallbacks.class, "instance", null);
        // AnalyticsConfig is static and outlives each test, so every setting is restored here.
        AnalyticsConfig.setUploadModel(UploadModel.REAL_TIME);
        AnalyticsConfig.setUploadDataSizeLimit(50);
        AnalyticsConfig.setUserId("");
        AnalyticsConfig.setUserName("");
        example = new MonitorExample().start(new PrintStream(output, true));
    }

    private String run(String... lines) throws Exception {
        // Clearing the buffer first keeps earlier runs out of the returned text.
        output.reset();
        for (String line : lines) {
            example.run(line);
        }
        return output.toString();
    }

    private static void assertHas(String printed, String... expected) {
        for (String text : expected) {
            assertTrue("expected <" + text + "> in:\n" + printed, printed.contains(text));
        }
    }

    @Test
    public void pagesEventsAndSignInReachTheCollector() throws Exception {
        assertHas(run("onPageStart home push", "wait 2999", "onPageEnd home"), "\"dt\":\"home\",\"dr\":\"push\"", "\"tp\":\"2\"");
        // With no user signed in, the event prints nothing. setSignIn then uploads it along with
        // the uid and name.
        assertEquals("", run("onEvent added save"));
        assertHas(run("setSignIn u1 Ann"), "uid=u1", "\"uid\":\"u1\",\"un\":\"Ann\"", "n=added");
    }

    @Test
    public void limitPolicyWaitsForTheBatch() throws Exception {
        // Under a limit of 3, the first two events are held, and the third uploads all three.
        assertEquals("", run("policy REAL_TIME_LIMIT 3", "onEvent e1", "onEvent e2"));
        assertHas(run("onEvent e3"), "n=e1", "n=e2", "n=e3");
    }

    @Test
    public void wifiPoliciesFollowTheNetwork() throws Exception {
        // Wi-Fi policies hold events on a mobile network. Once Wi-Fi is active, the next event
        // uploads the held one too, tagged ns=wifi.
        assertEquals("", run("policy REAL_TIME_WIFI", "onEvent mobile"));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertHas(run("onEvent wifi"), "n=mobile", "n=wifi", "ns=wifi");
        assertEquals("", run("policy WIFI_LIMIT 2", "onEvent w1"));
        assertHas(run("onEvent w2"), "n=w1", "n=w2");
    }

    @Test
    public void backgroundAndCrashAreUploaded() throws Exception {
        // Going to the background after 5 seconds uploads the document metrics with an active
        // time.
        assertHas(run("wait 5000", "background"), "\"n\":\"mobile_document_metrics\"", "\"activeTime\":\"");
        // The crash is reported with its exception type, message and the name of the thread that
        // threw it.
        assertHas(run("crash boom"), "n=mobile_error", "errorType=java.lang.IllegalStateException", "errorMessage=boom", "thread=worker");
    }

    @Test
    public void failedUploadKeepsItsRows() throws Exception {
        // A refused upload keeps its rows, the next accepted upload carries them, and the upload
        // after that no longer does. Both "down" and "error" take this path.
        assertHas(run("collector down", "onEvent lost"), "refused upload", "n=lost");
        String next = run("collector up", "onEvent back");
        assertHas(next, "n=lost", "n=back");
        assertFalse(run("onEvent again").contains("n=lost"));
        assertHas(run("collector error", "onEvent unaccepted"), "refused upload", "n=unaccepted");
        assertHas(run("collector up", "onEvent accepted"), "n=unaccepted", "n=accepted");
    }

    @Test
    public void eventsAddedTogetherAreUploadedOnce() throws Exception {
        for (int i = 0; i < 8; i++) {
            EventModel event = new EventModel();
            event.setT("event");
            event.setN("burst" + i);
            // Eight events are added straight to the agent with the flag false, then one wait lets
            // any queued upload run.
            RNMobClickAgent.getInstance().onEvent(event, false);
        }
        String uploads = run("wait 0");
        for (int i = 0; i < 8; i++) {
            // The limit -1 keeps trailing empty pieces, so split length minus one counts every
            // occurrence, and each event must appear exactly once.
            assertEquals(uploads, 1, uploads.split("n=burst" + i, -1).length - 1);
        }
    }

    @Test
    public void pageAndKeyErrorsSendNothing() throws Exception {
        // An empty page name and ending a page that never started are only logged under
        // MonitorMobClick, and nothing is sent.
        RNMobClickAgent.getInstance().onPageStart("", "push");
        assertEquals("", run("onPageEnd nowhere"));
        String logs = ShadowLog.getLogsForTag("MonitorMobClick").toString();
        assertHas(logs, "nowhere not exit", "pageName is empty");
        RNMobClickAgent.getInstance().init(RuntimeEnvironment.getApplication());
        // After init runs again with the application, this event still prints nothing.
        assertEquals("", run("onEvent unkeyed"));
    }
}
