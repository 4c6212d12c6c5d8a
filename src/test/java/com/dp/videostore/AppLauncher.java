/*
 * Drives the app screen by screen under Robolectric. start builds and sets up the launcher
 * activity. run then advances the main looper in 50 ms steps, sleeping as long in real time so
 * network threads can answer, until another activity start is recorded or 10 s pass. show prints
 * the toolbar title, the tab labels and the text of each visible RecyclerView row. The loop ends
 * at the first screen that starts nothing within that window.
 */
package com.dp.videostore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's host for the README's start command (its name keeps it out of `mvn test`): it creates
 * the manifest's launcher activity, runs the main looper with its clock following real time while
 * the web services answer, follows each activity started (Splash_Screen, then MainActivity and its
 * first tab) and prints what each screen shows on the display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when there is no launcher activity, in which case
        // the loop never runs.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dp.videostore");
        while (next != null) {
            // The activity class is resolved by name from the intent's component. setup() takes it
            // through create, start and resume.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // show runs only after run, so the screen has had up to 10 s for its web responses to
            // be bound and drawn. The intent run returns becomes the next screen.
            next = run(10000);
            show(screen);
        }
    }

    /** Runs the main looper for up to that long; returns an activity started meanwhile, or null. */
    private static Intent run(long millis) throws InterruptedException {
        // 10000 ms in 50 ms steps gives at most 200 rounds.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor moves only the looper's simulated clock. The real sleep keeps simulated and
            // wall-clock time in step while responses arrive on other threads.
            Thread.sleep(50);
            // Reading the next started activity consumes it, so each started intent is returned
            // exactly once.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return started;
        }
        return null;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        if (toolbar != null) System.out.println("toolbar: " + toolbar.getTitle());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) System.out.println("tab: " + tabs.getTabAt(i).getText());
        List<RecyclerView> lists = new ArrayList<>();
        // The first walk collects RecyclerViews only; a null texts list turns text collection off.
        find(screen.getWindow().getDecorView(), lists, null);
        for (RecyclerView list : lists) {
            // Only rows currently attached as children are printed. The tall h2000dp qualifier
            // lets more rows be laid out at once.
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                find(list.getChildAt(i), null, texts);
                System.out.println("row: " + String.join(" | ", texts));
            }
        }
    }

    private static void find(View view, List<RecyclerView> lists, List<String> texts) {
        // A view with no visible global rect is skipped together with its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof RecyclerView && lists != null) lists.add((RecyclerView) view);
        // TextViews with empty text are left out of a row's line.
        if (view instanceof TextView && texts != null && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), lists, texts);
    }
}
