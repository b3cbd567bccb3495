package com.zenvario.spider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (not part of the test run): launches the app, writes target/screens/screen-0.png once
 * the cards have settled, then applies each move of -Dmoves ("x,y" taps and "x,y,x2,y2" drags in
 * screen pixels, separated by spaces) and writes screen-1.png, screen-2.png, ... after each.
 * -Dqualifiers sets the screen, e.g. w800dp-h480dp-land.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Set before the driver is built, so the app starts on the chosen screen.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
        AppDriver app = new AppDriver();
        File dir = new File("target/screens");
        AppDriver.save(app.settle(), new File(dir, "screen-0.png"));
        String[] moves = System.getProperty("moves", "").trim().split("\\s+");
        int shot = 1;
        for (String move : moves) {
            // A blank or unset -Dmoves splits into one empty string. Skipping it means no extra
            // picture is taken.
            if (move.isEmpty()) {
                continue;
            }
            String[] p = move.split(",");
            // Four numbers make a drag. Any other count is read as a tap from the first two
            // numbers, and fewer than two throws.
            if (p.length == 4) {
                app.drag(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
            } else {
                app.tap(Float.parseFloat(p[0]), Float.parseFloat(p[1]));
            }
            AppDriver.save(app.frames(1500), new File(dir, "screen-" + shot++ + ".png"));
        }
        // shot counts screen-0 too, so two moves write screen-0 to screen-2 and report 3.
        System.out.println("Wrote " + shot + " pictures to " + dir.getAbsolutePath());
    }
}
