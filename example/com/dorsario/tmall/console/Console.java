/*
 * Drives the app from text commands, one per line, inside a Robolectric test. boot launches
 * MainActivity and takes its React context. run then parses each line and either changes the
 * simulated device, feeds results and push messages to the app, presses dialog items, or calls a
 * native module method as JavaScript would. Device events, promise and callback settlements,
 * notifications, activity starts and errors are all printed to the PrintStream given to boot. The
 * fields carry state between lines, so boot must come before run, push before tap, and a start for
 * a result before answer.
 */
package com.dorsario.tmall.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.dorsario.tmall.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host's part: boots the app under Robolectric, makes MainActivity current, and plays
 * JavaScript and the other programs from lines of text (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {
    /**
     * Set by boot; every line is printed here, including those from the emitter, promises and
     * callbacks created later.
     */
    private PrintStream out;
    private Application app;
    private Activity activity;
    private ReactContext reactContext;
    /**
     * Kept by push so that a later tap clicks the same message; a tap before any push passes null.
     */
    private UMessage lastMessage;
    /**
     * The latest start that asked for a result, recorded by idle and consumed by answer.
     */
    private ShadowActivity.IntentForResult lastStartedForResult;
    /**
     * Overwritten for each start that idle drains, so it holds the newest one.
     */
    private Intent lastStarted;

    public static void main(String[] args) {
        // Running through JUnit lets RobolectricTestRunner set up the Android environment before
        // session; the exit code is 0 only when the test passed.
        System.exit(JUnitCore.runClasses(Console.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        boot(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until standard input closes; run prints its errors rather than throwing them, so
        // one bad line does not end the session.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            run(line);
        }
    }

    /** Starts the app and its launcher activity, as the phone does; events go to out. */
    public Console boot(PrintStream out) {
        this.out = out;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Replaces the JavaScript event emitter with one that prints each emitted event name and
        // its payload as JSON.
        reactContext.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> out.println("event " + name + " " + json(data)));
        // Runs the work the launch posted and reports any activities MainActivity started while
        // coming up.
        idle();
        return this;
    }

    /** The activity the app started last. */
    public Intent lastStarted() {
        return lastStarted;
    }

    public void run(String line) {
        line = line.trim();
        // Blank lines and lines starting with # are script comments and do nothing, not even idle.
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        // Splits off only the command word; the rest keeps its spaces, so JSON arguments survive,
        // e.g. "Mod.m [\"a b\"]" gives "Mod.m" and "[\"a b\"]".
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "install":
                    PackageInfo info = new PackageInfo();
                    info.packageName = rest;
                    shadowOf(app.getPackageManager()).installPackage(info);
                    break;
                case "manufacturer":
                    // Changes Build.MANUFACTURER for the rest of the process, so any code reading
                    // it afterwards sees the new name.
                    ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", rest);
                    break;
                case "camera":
                    // Boolean.parseBoolean treats only "true", in any case, as true; any other
                    // text turns the camera feature off.
                    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, Boolean.parseBoolean(rest));
                    break;
                case "wait":
                    // Advances the main looper's clock by the given milliseconds and runs what
                    // falls due, e.g. "wait 1500" fires posts delayed up to 1.5 s.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                    break;
                case "result": {
                    // Format: request code, result code, optional JSON extras; e.g. "result 7 -1
                    // {\"k\":\"v\"}" delivers request 7, result -1 and the string extra k=v to
                    // MainActivity.onActivityResult.
                    String[] parts = rest.split("\\s+", 3);
                    Intent data = refusePaid(extras(parts.length > 2 ? parts[2] : "{}"));
                    shadowOf(activity).callOnActivityResult(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), data);
                    break;
                }
                case "answer":
                    answer();
                    break;
                case "open": {
                    String[] parts = rest.split("\\s+", 2);
                    // The same class name is set as the intent's component and loaded to build the
                    // activity, so the activity sees itself as the intent's target.
                    Intent intent = refusePaid(extras(parts.length > 1 ? parts[1] : "{}")).setClassName(app, parts[0]);
                    ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                            Class.forName(parts[0]).asSubclass(Activity.class), intent).setup();
                    // "(finished)" shows that the activity called finish while being created,
                    // started and resumed.
                    out.println("opened " + parts[0] + (opened.get().isFinishing() ? " (finished)" : ""));
                    break;
                }
                case "push":
                    // The JSON text becomes the message, kept for tap, and is handed to the push
                    // agent's message handler as a received push.
                    lastMessage = new UMessage(new JSONObject(rest));
                    PushAgent.getInstance(app).getMessageHandler().handleMessage(app, lastMessage);
                    // Prints every notification the notification manager holds, not only the one
                    // this push posted, with title and text separated by " | ".
                    for (Notification n : shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications()) {
                        out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                                + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                    }
                    break;
                case "tap":
                    PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, lastMessage);
                    break;
                case "pick":
                    pick(rest);
                    break;
                case "button":
                    button(rest);
                    break;
                default:
                    // Any other first word is a module call such as "Module.method [args]"; with
                    // no arguments an empty JSON array is passed.
                    call(words[0], rest.isEmpty() ? "[]" : rest);
            }
        } catch (Throwable e) {
            // Reflection wraps a module method's own exception in InvocationTargetException;
            // unwrapping prints the module's exception instead.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            out.println("error " + cause.getClass().getSimpleName() + ": " + cause.getMessage());
        }
        // Runs even after an error, so posts and activity starts made before the failure are still
        // run and reported.
        idle();
    }

    /** Lets the main looper run what is due, and tells which activities the app started. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Drains Robolectric's queue of activities started from MainActivity, so each start is
        // printed once.
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
             started = shadowOf(activity).getNextStartedActivityForResult()) {
            lastStarted = started.intent;
            // A negative request code means a plain start; only nonnegative ones are printed "for
            // result" and remembered for answer.
            out.println("started " + started.intent + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
            if (started.requestCode >= 0) {
                lastStartedForResult = started;
            }
        }
    }

    /** Runs the activity that the app last started for a result, and hands its result back. */
    private void answer() throws ClassNotFoundException {
        // Cleared before use, so each start for a result is answered at most once; with none
        // pending, started is null and run prints the resulting error.
        ShadowActivity.IntentForResult started = lastStartedForResult;
        lastStartedForResult = null;
        // Builds the started activity from its own intent and runs it through resume, letting it
        // set its result.
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        out.println("answered " + shadowOf(screen).getResultCode() + " " + shadowOf(screen).getResultIntent());
        // Feeds that activity's result code and intent back to MainActivity under the original
        // request code.
        shadowOf(activity).callOnActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void pick(String platform) {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Searches the list items of the most recently created AlertDialog; the first item whose
        // text equals platform is clicked.
        CharSequence[] items = shadowOf(board).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(platform)) {
                shadowOf(board).clickOnItem(i);
                return;
            }
        }
        out.println("error no " + platform + " on the share board");
    }

    /** The user pressing the button with this label on the open dialog. */
    private void button(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive and negative buttons are searched, positive first, and only while the
        // dialog is showing.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog != null && dialog.isShowing() && dialog.getButton(which) != null
                    && label.equals(String.valueOf(dialog.getButton(which).getText()))) {
                dialog.getButton(which).performClick();
                return;
            }
        }
        out.println("error no " + label + " button on an open dialog");
    }

    /** Plays JavaScript: Module.method [args]; a Promise or Callback parameter is the console's. */
    private void call(String target, String arguments) throws Exception {
        // The module name is everything before the first dot, the method name everything after it.
        int dot = target.indexOf('.');
        NativeModule module = reactContext.getNativeModule(target.substring(0, dot));
        if (module == null) {
            throw new IllegalArgumentException("no module " + target.substring(0, dot));
        }
        String methodName = target.substring(dot + 1);
        JSONArray json = new JSONArray(arguments);
        // The first public method with this name and @ReactMethod that getMethods yields is
        // invoked; others of the same name are not tried.
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            // i walks the Java parameters and j the JSON arguments; Promise and Callback
            // parameters take no JSON value. E.g. scan(String, ReadableArray, Promise) with
            // ["/a.png",["QR_CODE"]] gets "/a.png", a JavaOnlyArray and a printing promise.
            for (int i = 0, j = 0; i < types.length; i++) {
                if (types[i] == Promise.class) {
                    args[i] = promise(target);
                } else if (types[i] == Callback.class) {
                    args[i] = (Callback) values -> out.println("callback " + target + " " + json(Arrays.asList(values)));
                } else {
                    // org.json's isNull is true both for JSON null and for an index past the end,
                    // so missing trailing arguments arrive as null.
                    args[i] = argument(types[i], json.isNull(j) ? null : json.get(j));
                    j++;
                }
            }
            method.invoke(module, args);
            return;
        }
        throw new IllegalArgumentException("no method " + target);
    }

    private Promise promise(String target) {
        return new Promise() {
            // Only the first resolve or reject is printed; later settlements of the same promise
            // are dropped.
            private boolean settled;

            @Override
            public void resolve(Object value) {
                settle("resolve " + target + " " + json(value));
            }

            @Override
            public void reject(String code, String message) {
                settle("reject " + target + " " + code + " " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                settle("reject " + target + " " + code + " " + throwable.getMessage());
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                settle("reject " + target + " " + code + " " + message);
            }

            @Override
            public void reject(Throwable throwable) {
                settle("reject " + target + " " + throwable.getMessage());
            }

            private void settle(String text) {
                if (!settled) {
                    settled = true;
                    out.println(text);
                }
            }
        };
    }

    /**
     * Converts one JSON value to a parameter type: int and double are taken from any Number,
     * objects and arrays become bridge maps and arrays, and anything else, such as a String or
     * Boolean, is passed as parsed.
     */
    private static Object argument(Class<?> type, Object value) throws Exception {
        if (value == null) {
            return null;
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == ReadableMap.class) {
            return map((JSONObject) value);
        } else if (type == ReadableArray.class) {
            return array((JSONArray) value);
        }
        return value;
    }

    /** JavaScript's numbers reach the bridge as Doubles. */
    private static JavaOnlyMap map(JSONObject json) throws Exception {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, value(json.get(key)));
        }
        return map;
    }

    private static JavaOnlyArray array(JSONArray json) throws Exception {
        JavaOnlyArray array = new JavaOnlyArray();
        for (int i = 0; i < json.length(); i++) {
            array.add(value(json.get(i)));
        }
        return array;
    }

    private static Object value(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return map((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return array((JSONArray) value);
        } else if (value instanceof Number) {
            // Inside maps and arrays every number becomes a Double, e.g. {"n":3} becomes a map
            // with n = 3.0.
            return ((Number) value).doubleValue();
        }
        // JSONObject.NULL becomes Java null inside the bridge structures.
        return value == JSONObject.NULL ? null : value;
    }

    /** The console plays no paid answer of a pay provider: only a test's own call makes one. */
    private static Intent refusePaid(Intent intent) {
        // A pay_result of "success", in any case, makes the line fail with an error instead of
        // reaching the app.
        boolean unionPaid = "success".equalsIgnoreCase(intent.getStringExtra("pay_result"));
        // Also refused: _wxapi_command_type of 5 together with _wxapi_baseresp_errcode of 0; a
        // missing errcode defaults to -1 and so passes.
        boolean wechatPaid = intent.getIntExtra("_wxapi_command_type", 0) == 5 && intent.getIntExtra("_wxapi_baseresp_errcode", -1) == 0;
        if (unionPaid || wechatPaid) {
            throw new IllegalArgumentException("the console plays no paid answer");
        }
        return intent;
    }

    /** Extras from a JSON object: strings, whole numbers as ints, booleans. */
    private static Intent extras(String text) throws Exception {
        Intent intent = new Intent();
        JSONObject json = new JSONObject(text);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // org.json parses a whole number in int range as an Integer, so {"code":7} gives the
            // int extra 7.
            if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else {
                // Everything else, including larger whole numbers, decimals and nested JSON, is
                // stored as its string form, e.g. 1.5 becomes "1.5".
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    static String json(Object value) {
        Object wrapped = wrap(value);
        // Strings are quoted and escaped so output reads as JSON: json("a") prints "a" with its
        // quotes, json(null) prints null, and a list of 1 and "b" prints [1,"b"].
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    private static Object wrap(Object value) {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                } catch (Exception e) {
                    // JSONObject.put throws a checked JSONException, e.g. for a non-finite double;
                    // it is rethrown unchecked so json can be called from the lambdas.
                    throw new IllegalStateException(e);
                }
            }
            return json;
        } else if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object item : (List<?>) value) {
                json.put(wrap(item));
            }
            return json;
        }
        // null becomes JSONObject.NULL so it prints as null; as a map value it keeps its key,
        // since JSONObject.put with null would remove the key.
        return value == null ? JSONObject.NULL : value;
    }
}
