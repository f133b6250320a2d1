package com.lanrero.smoothfm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import com.lanrero.smoothfm.database.AppDatabase;
import com.lanrero.smoothfm.services.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test helper: runs the main looper until background work shows its result. */
public class Await {

    /** Runs work on the database executor, as the app does, and returns its result. */
    public static <T> T onExecutor(Callable<T> work) throws Exception {
        // get() waits for the work; a failure in it comes back wrapped in ExecutionException.
        return AppDatabase.executor.submit(work).get();
    }

    /** The first value of the LiveData that passes the test, or null after ten seconds. */
    public static <T> T value(LiveData<T> live, Predicate<T> test) {
        // A one-element array, since the lambda cannot assign a local variable.
        Object[] box = new Object[1];
        Observer<T> observer = value -> {
            // Null values are skipped, so a null result only means the ten seconds ran out.
            if (value != null && test.test(value)) box[0] = value;
        };
        live.observeForever(observer);
        until(() -> box[0] != null);
        // Removed afterwards so the observer stops receiving values.
        live.removeObserver(observer);
        @SuppressWarnings("unchecked") T result = (T) box[0];
        return result;
    }

    public static <T> T value(LiveData<T> live) {
        return value(live, v -> true);
    }

    /** The first view with that id that is on screen, or null. */
    public static View shown(View view, int id) {
        // isShown is false if this view or any ancestor is not visible; children are searched
        // depth-first.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Keeps the main looper going for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Limited to ten seconds by until.
        until(() -> System.currentTimeMillis() >= end);
    }

    /** The running player service: Robolectric only records started services, so this starts them. */
    public static ServiceController<PlayerService> service;
    private static int startId;

    static void deliverServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // One service is created on the first intent; later intents go to it, each with a new
            // start id.
            if (service == null) service = Robolectric.buildService(PlayerService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Idles the main looper, and starts services as the system would, until the condition holds (ten seconds at most). */
    public static boolean until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                // The device clock moves with real time, so timed work (polls, players) runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                deliverServices();
                if (condition.call()) return true;
                // The real sleep lets background threads run between idles.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition become an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
        return false;
    }
}
