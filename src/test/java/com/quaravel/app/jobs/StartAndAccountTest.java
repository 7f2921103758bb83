package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.quaravel.app.JobTest;
import com.quaravel.app.ui.welcome.activity.IntroActivity;
import com.quaravel.app.ui.welcome.activity.WelcomeActivity;

import org.junit.Test;

/** Jobs A.1-A.6: start, log in, register. */
public class StartAndAccountTest extends JobTest {

    /** Job 1: the first run goes from the splash to the intro pages. */
    @Test
    public void firstStartShowsTheIntro() throws Exception {
        Activity welcome = open(WelcomeActivity.class);
        Activity intro = next(welcome);
        assertNotNull(intro);
        assertEquals(IntroActivity.class, intro.getClass());
    }
}
