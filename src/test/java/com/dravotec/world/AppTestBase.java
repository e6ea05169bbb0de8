package com.dravotec.world;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app's screens under Robolectric against the backend stand-in, which each test starts
 * from its seed data, and billing unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        PayTask.setPaidForTest(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device's networks carry type names, as on a real device.
        for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Lets requests still in flight finish and run their callbacks within this test; otherwise
     * they reach the main looper after teardown and run in the next test's setup.
     */
    @After
    public void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> serialIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * No request waits in or runs through AsyncTask's serial executor, which hands them to the pool
     * one after another (between two, the pool alone can look idle).
     */
    private static boolean serialIdle() {
        Executor serial = AsyncTask.SERIAL_EXECUTOR;
        synchronized (serial) {
            return ReflectionHelpers.getField(serial, "mActive") == null
                    && ReflectionHelpers.<Collection<?>>getField(serial, "mTasks").isEmpty();
        }
    }

    /** Runs the main looper until the condition holds; requests run on AsyncTask threads meanwhile. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next toast and returns its text. */
    protected static String awaitToast() {
        int before = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Requests the orientation the system starts an activity in, its manifest's (Robolectric leaves it unspecified). */
    protected static void manifestOrientation(Activity activity) {
        try {
            activity.setRequestedOrientation(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String pref(String key) {
        return SavedSharedPreferences.getInstance().getStringValue(key);
    }

    /** Signs the seeded student in through LoginActivity, as a user does; returns the screen login opened. */
    protected static Activity signIn() {
        return signIn("13800138000", "abc123");
    }

    protected static Activity signIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.unameEt, phone);
        type(login, R.id.et_password_login, password);
        click(login, R.id.loginBtn);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /** Clicks the view and returns the text of the toast that follows (at once or after a request). */
    protected static String toastOnClick(Activity activity, int id) {
        int before = ShadowToast.shownToastCount();
        click(activity, id);
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The course page as the home grid opens it (type 1), once courseDetail has filled it. */
    protected static CourseInfoTabShareActivity openCourse(String courseId, String teachStyle) {
        return openCourse(courseId, teachStyle, 1);
    }

    /** The course page opened with the given type (0 from the course tab, 1 from the home grid), once filled. */
    protected static CourseInfoTabShareActivity openCourse(String courseId, String teachStyle, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInfoTabShareActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", teachStyle);
        intent.putExtra("type", type);
        CourseInfoTabShareActivity page = start(CourseInfoTabShareActivity.class, intent);
        await(() -> page.findViewById(R.id.iv_header).getTag() != null);
        return page;
    }
}
