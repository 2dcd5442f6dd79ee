package ir.galmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.galmenex.app.activity.MainActivity;
import ir.galmenex.app.activity.SplashActivity;
import ir.galmenex.app.other.Data;
import ir.galmenex.app.webService.RetObject;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the app as the launcher does, with MockWebServer standing for the web service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    protected AppCompatActivity main;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server.start();
        RetObject.baseUrl = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The saved values, as the app reads them, holding a profile. */
    protected Data savedProfile() {
        Data.setInstance(RuntimeEnvironment.getApplication(), new Data());
        Data data = Data.getInstance();
        data.setName("Ali");
        data.setPhone("09120000000");
        data.setAddress("Main St 1");
        data.setCode("42");
        return data;
    }

    /** The splash, then the MainActivity that it opens after 2 s. */
    protected AppCompatActivity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    protected AppCompatActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        idle();
        return main;
    }

    protected Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    protected <T extends View> T view(int id) {
        return screen().requireView().findViewById(id);
    }

    protected void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    protected void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the web service's reply has been handled. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return main.getString(id);
    }
}
