package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading decodes one bitmap a frame, sounds do not hold it up, and each sound has its id. */
@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
    @Test
    public void loadingDecodesOneBitmapPerFrameAndSoundsGetTheirIds() {
        AssetLoader loader = new AssetLoader();
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        loader.registerSound(RawIds.rawId1);
        loader.setContext(RuntimeEnvironment.getApplication());
        loader.registerBitmap(DrawableIds.drawableId1);
        loader.registerBitmap(DrawableIds.drawableId2);
        loader.registerSound(RawIds.rawId1);
        loader.registerSound(RawIds.rawId2);
        assertFalse(loader.drawLoadingBar(canvas, resources));
        assertFalse(loader.needsRedraw);
        assertFalse(loader.drawLoadingBar(canvas, resources));
        int frames = 2;
        while (!loader.needsRedraw) {
            assertFalse(loader.drawLoadingBar(canvas, resources));
            frames++;
        }
        assertTrue(frames <= 3);
        assertTrue(loader.drawLoadingBar(canvas, resources));
        assertEquals(102, loader.getBitmap(DrawableIds.drawableId1).getWidth());
        assertNotNull(loader.getBitmap(DrawableIds.drawableId2));
        assertTrue(loader.getSoundId(RawIds.rawId1) > 0);
        assertNotEquals(loader.getSoundId(RawIds.rawId1), loader.getSoundId(RawIds.rawId2));

        loader.registerBitmap(DrawableIds.drawableId3);
        assertFalse(loader.drawLoadingBar(canvas, resources));
    }
}
