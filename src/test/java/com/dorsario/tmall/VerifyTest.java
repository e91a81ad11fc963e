/*
 * Runs RpVerifyModule and IOSRPVerifyModule against RPVerify and ZIMFacade, which answer "not
 * verified" unless answerNextForTest queues a single result. Both verification paths reply on the
 * main looper, and the tests check the printed resolves and rejects.
 */
package com.dorsario.tmall;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.facebook.react.ReactApplication;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class VerifyTest extends AppTestBase {

    @Test
    public void realPersonVerification() {
        // Without a camera, checkEnvironment throws, and the module rejects with E_RP_VERIFY and
        // that message.
        assertHas(run("camera false", "RpVerifyModule.start [\"start\",\"tok\"]"),
                "reject RpVerifyModule.start E_RP_VERIFY no camera on this device");
        // The AUDIT_NOT answer shows up as s "-1" and retCode -1 in both modes.
        assertHas(run("camera true", "RpVerifyModule.start [\"start\",\"tok\"]", "RpVerifyModule.start [\"startByNative\",\"tok\"]"),
                "resolve RpVerifyModule.start {\"mode\":\"start\",\"s\":\"-1\",\"retCode\":-1}",
                "resolve RpVerifyModule.start {\"mode\":\"startByNative\",\"s\":\"-1\",\"retCode\":-1}");
        // An unknown mode prints nothing for the call.
        assertFalse(run("RpVerifyModule.start [\"other\",\"tok\"]").contains("RpVerifyModule.start"));
        // The queued pass is consumed by the next start and gives s "0" and retCode 1.
        RPVerify.answerNextForTest(RPResult.AUDIT_PASS);
        assertHas(run("RpVerifyModule.start [\"start\",\"tok\"]"), "{\"mode\":\"start\",\"s\":\"0\",\"retCode\":1}");
    }

    @Test
    public void faceVerification() {
        assertHas(run("IOSRPVerifyModule.initSDK []", "IOSRPVerifyModule.getMetaInfo [\"\"]", "IOSRPVerifyModule.checkUpdate []"),
                "resolve IOSRPVerifyModule.initSDK \"SDK initialized\"",
                "resolve IOSRPVerifyModule.getMetaInfo \"{\\\"appName\\\":\\\"com.dorsario.tmall\\\"");
        // The module first requests permissions for result 1024, and the face SDK then answers
        // 2006, "not verified".
        assertHas(run("IOSRPVerifyModule.startWithVerifyToken [\"c1\"]"),
                "act=android.content.pm.action.REQUEST_PERMISSIONS", "for result 1024",
                "resolve IOSRPVerifyModule.startWithVerifyToken {\"reason\":\"not verified\",\"errorCode\":2006}");
        // "certifyId is empty" rather than "SDK not installed" shows that initSDK's install took
        // effect.
        assertHas(run("IOSRPVerifyModule.startFaceDetect [\"\"]", "IOSRPVerifyModule.startFaceTest [\"c1\"]"),
                "resolve IOSRPVerifyModule.startFaceDetect {\"reason\":\"certifyId is empty\",\"errorCode\":1001}",
                "resolve IOSRPVerifyModule.startFaceTest {\"reason\":\"not verified\",\"errorCode\":2006}");
        ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().onHostResume(null);
        // After onHostResume(null) there is no current activity, so the face test is rejected with
        // 1001.
        assertHas(run("IOSRPVerifyModule.startFaceTest [\"c1\"]"), "reject IOSRPVerifyModule.startFaceTest 1001 Can't get activity");
    }
}
