package com.rentevan.sendeducationhome;

import android.app.Activity;

import com.rentevan.sendeducationhome.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The program's start: the launcher screen opened against the backend stand-in. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsTheLoginScreen() {
        // setup() takes the activity through create, start and resume, so its views exist.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String screen = screenText(login.getWindow().getDecorView());
        System.out.println("backend stand-in: " + NetTools_url() + "\n--- launcher screen ---\n" + screen);
        // screenText puts one line per visible TextView text or hint.
        assertTrue(screen.contains("登录"));
        assertTrue(screen.contains("《隐私政策》"));
    }

    private static String NetTools_url() {
        return com.rentevan.sendeducationhome.okhttp.NetTools.testUrl;
    }
}
