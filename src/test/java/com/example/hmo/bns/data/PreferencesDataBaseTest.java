/*
 * Checks that PreferencesDataBase hands out one shared instance per application. A fresh
 * Robolectric application starts with an empty phone code, and a saved code and ISO are read back
 * afterwards.
 */
package com.example.hmo.bns.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesDataBaseTest {

    @Test
    public void phoneCodeIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesDataBase prefs = PreferencesDataBase.getInstance(context);
        assertEquals("", prefs.getUserPhoneCode());

        prefs.saveUserPhoneCode("+212", "MA");

        PreferencesDataBase again = PreferencesDataBase.getInstance(context);
        // The same object is returned, so the reads below go through the very instance that saved
        // the values.
        assertSame(prefs, again);
        assertEquals("+212", again.getUserPhoneCode());
        assertEquals("MA", again.getUserPhoneIso());
    }
}
