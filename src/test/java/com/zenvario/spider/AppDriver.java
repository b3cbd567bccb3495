package com.zenvario.spider;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Test support: launches MainActivity as Android does, draws frames with the clock moving, and
 * sends touches to MainView as MotionEvents.
 */
class AppDriver {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final MainView view;

    AppDriver() {
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has been laid out and has a size.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(ViewIds.mainView);
        // Robolectric's SoundPool reports no load by itself; a device reports each sound loaded.
        for (int id : new int[] {RawIds.pickUpSound1, RawIds.pickUpSound2, RawIds.pickUpSound3, RawIds.pickUpSound4, RawIds.pickUpSound5,
                RawIds.landingSound1, RawIds.landingSound2, RawIds.landingSound3, RawIds.landingSound4, RawIds.landingSound5}) {
            shadowOf(AssetLoader.soundPool).notifyResourceLoaded(id, true);
        }
    }

    /** Draws one frame of the whole window into a bitmap. */
    Bitmap frame() {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Moves the clock on in 16 ms steps for the given time, drawing a frame at each step. */
    Bitmap frames(long millis) {
        Bitmap bitmap = frame();
        // Runs ceil(millis / 16) steps: 3000 ms gives 188 steps, or 3008 ms, and 189 frames
        // counting the first.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            bitmap = frame();
        }
        return bitmap;
    }

    /** Draws until the loading bar is done and the dealt cards have settled. */
    Bitmap settle() {
        return frames(3000);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores a saved game of this difficulty, as the app saves one, and selects the difficulty. */
    static void store(int suits, long seed, String moves) {
        // A set, so the entries keep no order; the moves entry is left out when moves is null.
        HashSet<String> state = new HashSet<String>(Arrays.asList("seed=" + seed));
        if (moves != null) {
            state.add("moves=" + moves);
        }
        // Stored under "state" plus the suit count, for example state2 for two suits.
        prefs().edit().putStringSet("state" + suits, state).putInt("difficulty", suits).apply();
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    SpiderGameState model() {
        return view.game.model;
    }

    /** Where a run dropped on this column lands: its last card, or its empty slot. */
    Vector2 top(int column) {
        List<SpiderCard> cards = model().columns.get(column);
        // An empty column has no last card, so the drop goes to the column's slot position.
        return cards.isEmpty() ? view.cardLayout.getColumnPosition(column) : cards.get(cards.size() - 1).position;
    }

    void dragColumn(int from, int to) {
        Vector2 start = new Vector2(top(from)), end = new Vector2(top(to));
        drag(start.x, start.y, end.x, end.y);
    }

    /** Taps the panel's button that sends this code. */
    void press(WidgetGroup panel, int code) {
        for (Object child : panel.children) {
            // Every child must be a TouchTarget, or the cast throws.
            TouchTarget target = (TouchTarget) child;
            if (target.baseIndex == code) {
                tap(target.bounds.centerX(), target.bounds.centerY());
                return;
            }
        }
        throw new AssertionError("no button " + code);
    }

    /** A quick tap. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Holds for 50 ms between down and up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(MotionEvent.ACTION_UP, x, y);
        frames(16);
    }

    /** A drag over 300 ms, then the release at its end. */
    void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            // frames(30) runs two 16 ms steps, so the ten moves are 32 ms apart, each a tenth of
            // the way; from x 100 to 200 they land on 110, 120, up to 200.
            frames(30);
            touch(MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
        }
        // Waits 304 ms, 19 steps, at the end point before the release.
        frames(300);
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames(16);
    }

    static void save(Bitmap bitmap, File file) throws IOException {
        // The file must have a parent directory; getParentFile returns null for a bare name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
