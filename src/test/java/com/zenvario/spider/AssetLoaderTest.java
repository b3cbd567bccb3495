/*
 * Drives a fresh AssetLoader by hand: sounds and bitmaps are registered, then drawLoadingBar is
 * called once a frame. It must return true only after every bitmap is decoded and every sound has
 * reported loaded. Robolectric's SoundPool never reports a load by itself, so the test notifies
 * each sound and counts frames around that.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading decodes one bitmap a frame, waits for the sounds, and each sound has its id. */
@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
    @Test
    public void loadingDecodesOneBitmapPerFrameWaitsForSoundsAndSoundsGetTheirIds() {
        // soundPool is static, so it is saved here and put back in finally; whatever this loader
        // leaves there can't reach other tests.
        SoundPool appPool = AssetLoader.soundPool;
        AssetLoader loader = new AssetLoader();
        try {
            Resources resources = RuntimeEnvironment.getApplication().getResources();
            Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            // pickUpSound1 is registered before the context is set and again after it. The checks
            // below still expect one positive id for it, distinct from pickUpSound2's.
            loader.registerSound(RawIds.pickUpSound1);
            loader.setContext(RuntimeEnvironment.getApplication());
            loader.registerBitmap(DrawableIds.cardBack);
            loader.registerBitmap(DrawableIds.achievementsIcon);
            loader.registerSound(RawIds.pickUpSound1);
            loader.registerSound(RawIds.pickUpSound2);
            for (int frame = 0; frame < 3; frame++) {
                assertFalse(loader.drawLoadingBar(canvas, resources));
            }
            assertFalse(loader.allLoaded);
            assertNotNull(loader.getBitmap(DrawableIds.achievementsIcon));
            shadowOf(AssetLoader.soundPool).notifyResourceLoaded(RawIds.pickUpSound1, true);
            shadowOf(AssetLoader.soundPool).notifyResourceLoaded(RawIds.pickUpSound2, true);
            // The frame right after the sounds report still returns false; only the next one
            // returns true.
            assertFalse(loader.drawLoadingBar(canvas, resources));
            assertTrue(loader.drawLoadingBar(canvas, resources));
            assertEquals(102, loader.getBitmap(DrawableIds.cardBack).getWidth());
            assertTrue(loader.getSoundId(RawIds.pickUpSound1) > 0);
            assertNotEquals(loader.getSoundId(RawIds.pickUpSound1), loader.getSoundId(RawIds.pickUpSound2));

            // A bitmap registered after loading finished makes the loader unfinished again.
            loader.registerBitmap(DrawableIds.drawableId3);
            assertFalse(loader.drawLoadingBar(canvas, resources));
        } finally {
            AssetLoader.soundPool = appPool;
        }
    }
}
