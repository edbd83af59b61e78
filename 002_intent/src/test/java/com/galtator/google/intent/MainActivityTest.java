package com.galtator.google.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchStartsTheRomServiceWithItsClassNameAndFinishes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IntentApp);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.galtator.evralin.rom.CUSTOM_CLICK", started.getAction());
        assertEquals("com.android.secex", started.getPackage());
        assertEquals(MainActivity.class.getName(), started.getStringExtra("data"));
        assertTrue(activity.isFinishing());
    }
}
