/*
 * Registers bitmap and sound resources by id and tracks which have loaded, drawing a progress bar
 * while loading runs. Sounds start loading in SoundPool when registered and are marked loaded from
 * its completion callback. Bitmaps are decoded only inside drawLoadingBar, so a caller keeps
 * calling it each frame until it returns true. setContext must run before registerSound, and any
 * registration clears allLoaded so loading resumes.
 */
package com.zenvario.spider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

public class AssetLoader {
    /**
     * Built eagerly when the class loads; soundPool has no initializer, so the pool this
     * constructor run creates is kept.
     */
    private static AssetLoader instance = new AssetLoader();
    public static SoundPool soundPool;

    Context context;

    private SparseArray<AssetEntry> entries = new SparseArray<AssetEntry>();

    /**
     * All three densities are equal, so decoded bitmaps keep their pixel size with no density
     * scaling.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options() {
        {
            inScreenDensity = 100;
            inDensity = 100;
            inTargetDensity = 100;
        }
    };

    private Paint blackPaint = new Paint() {
        {
            setColor(0xFF000000);
        }
    };

    /**
     * Shared by the outline and the fill of the loading bar, so its style is set again before each
     * draw.
     */
    private Paint shadowPaint = new Paint() {
        {
            setShadowLayer(5.0f, 0.0f, 0.0f, 0x55000000);
            setAntiAlias(true);
            setColor(0xFFFFFFFF);
        }
    };

    public AssetLoader() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                onSoundLoaded(sampleId);
            }
        });
    }

    public static AssetLoader getInstance() {
        return instance;
    }

    /**
     * Scans every entry because entries are keyed by resource id, not by the SoundPool id the
     * callback passes.
     */
    private void onSoundLoaded(int soundId) {
        for (int i = 0; i < entries.size(); ++i) {
            final AssetEntry entry = entries.get(entries.keyAt(i));
            if (entry.type == AssetEntry.AssetType.sound &&
                    entry.soundId == soundId) {
                entry.loaded = true;
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    static final class AssetEntry {
        enum AssetType {
            bitmap,
            sound
        }

        AssetType type = AssetType.bitmap;

        public AssetEntry(int resourceId, int soundId) {
            this.soundId = soundId;
            // A soundId of -1 marks a bitmap; registerBitmap passes -1 and registerSound passes
            // the id from SoundPool.load.
            type = soundId == -1 ? AssetType.bitmap : AssetType.sound;
            this.resourceId = resourceId;
        }

        public boolean loaded = false;
        public int resourceId = -1;
        public int soundId;
        public Bitmap bitmap;
    }

    void registerBitmap(int id) {
        // Putting an already registered id replaces its entry, dropping any decoded bitmap until
        // it is decoded again.
        entries.put(id, new AssetEntry(id, -1));
        allLoaded = false;
    }

    void registerSound(int id) {
        // Without a context nothing is registered, so that sound never counts toward progress.
        if (this.context == null) {
            return;
        }
        entries.put(id, new AssetEntry(id, soundPool.load(this.context, id, 1)));
        allLoaded = false;
    }

    /**
     * Decodes at most one bitmap per call and draws the loading bar.
     * @param canvas Canvas to draw on
     * @param resources App resources
     * @return True when finished loading.
     */
    boolean drawLoadingBar(Canvas canvas, Resources resources) {
        if (allLoaded) {
            return true;
        }

        // Set once a bitmap is decoded, which stops any further unloaded bitmap from being decoded
        // in this call.
        boolean bitmap = false;
        int loaded = 0;
        for (int i = 0; i < entries.size(); ++i) {
            final AssetEntry entry = entries.get(entries.keyAt(i));

            // Loaded entries count, and so does the one bitmap decoded in this call.
            if (entry.loaded || !bitmap && entry.type == AssetEntry.AssetType.bitmap) {
                ++loaded;
                if (!entry.loaded && entry.type == AssetEntry.AssetType.bitmap) {
                    entry.bitmap = BitmapFactory.decodeResource(
                            resources, entry.resourceId, decodeOptions);
                    entry.loaded = true;
                    bitmap = true;
                }
            }
        }

        // Draw loading bar -- 80% wide, 8% tall when done.  The rest is boundaries.
        // Center within a square of the smaller dimension.
        float loadingWidth = Math.min(canvas.getWidth(), canvas.getHeight());
        // Example for a 1000x500 canvas: the square side is 500 starting at x 250, y 0, so the
        // outline spans x 295 to 705 and y 225 to 275, and the fill spans y 230 to 270 and x 300
        // to 300 plus 400 times the loaded fraction.
        RectF fillBounds = new RectF(
                (canvas.getWidth() - loadingWidth) * 0.5f,
                (canvas.getHeight() - loadingWidth) * 0.5f,
                (canvas.getWidth() + loadingWidth) * 0.5f,
                (canvas.getHeight() + loadingWidth) * 0.5f);

        shadowPaint.setStrokeWidth(1.0f);
        shadowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(fillBounds.left + loadingWidth * 0.09f,
                fillBounds.top + loadingWidth * 0.45f,
                fillBounds.left + loadingWidth * 0.91f,
                fillBounds.bottom - loadingWidth * 0.45f,
                shadowPaint);
        shadowPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(fillBounds.left + loadingWidth * 0.1f,
                fillBounds.top + loadingWidth * 0.46f,
                fillBounds.left + loadingWidth * 0.1f + (loadingWidth * 0.8f * loaded / entries.size()),
                fillBounds.bottom - loadingWidth * 0.46f,
                shadowPaint);
        // Set here but reported only on the next call, so the caller gets one more frame showing
        // the full bar; with no entries this becomes true after the first call.
        allLoaded = (entries.size() <= loaded);

        return false;
    }

    boolean allLoaded = false;

    Bitmap getBitmap(int id) {
        // Returns null until the bitmap is decoded; for an unregistered id entries.get returns
        // null and this line throws NullPointerException.
        return entries.get(id).bitmap;
    }

    int getSoundId(int id) {
        return entries.get(id).soundId;
    }
}
