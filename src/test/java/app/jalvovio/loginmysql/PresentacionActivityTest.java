/*
 * Tests the splash screen. It starts nothing at once; after two seconds of looper time it finishes
 * itself and opens the login screen, or the main menu when the saved session flag is true.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresentacionActivityTest {

    private Intent arrancar() {
        Activity activity = Robolectric.buildActivity(PresentacionActivity.class).setup().get();
        // Nothing may start before the delay has run.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Moves the paused main looper's clock forward two seconds so delayed tasks run; a delay
        // longer than that in the screen would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sinSesionAbreElIngreso() {
        assertEquals(MainActivity.class.getName(), arrancar().getComponent().getClassName());
    }

    @Test
    public void conSesionAbreElMenuPrincipal() {
        // commit writes the flag at once, so the screen reads it when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE)
                .edit().putBoolean("sesion", true).commit();
        assertEquals(PrincipalActivity.class.getName(), arrancar().getComponent().getClassName());
    }
}
