/*
 * Checks that StartActModule starts an activity by class name for result 20, resolves its promise
 * from a result with code 200 only once, ignores stray or non-200 results, and raises an error for
 * an unknown class.
 */
package com.dorsario.tmall;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class StartActTest extends AppTestBase {

    @Test
    public void startedActivityResultResolvesThePromise() {
        String call = "StartActModule.startActivityByClassname [\"android.app.Activity\"]";
        // A result with no launch pending, or after the promise was settled, is let go.
        assertFalse(run("result 20 200 {\"result\":\"early\"}").contains("error"));
        assertHas(run(call, "result 20 200 {\"result\":\"ok\"}"),
                "started Intent { cmp=com.dorsario.tmall/android.app.Activity } for result 20",
                "resolve StartActModule.startActivityByClassname \"ok\"");
        assertFalse(run("result 20 200 {\"result\":\"again\"}").contains("error"));
        // A result with code 0 leaves the promise unresolved.
        assertFalse(run(call, "result 20 0 {\"result\":\"ok\"}").contains("resolve"));
        assertHas(run("StartActModule.startActivityByClassname [\"no.Such\"]"),
                "error JSApplicationIllegalArgumentException: 无法打开activity页面: no.Such");
    }
}
