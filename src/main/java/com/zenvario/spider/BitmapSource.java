package com.zenvario.spider;

import android.graphics.Bitmap;

/**
 * Produces a bitmap on demand at the requested pixel size.
 */
public abstract class BitmapSource
{
  public int width = 0;
  public int height = 0;

  abstract Bitmap renderBitmap(int width, int height);

  /**
   * The default does nothing, and subclasses may override it.
   */
  void onRecycled(boolean alteredDims, AssetLoader loader) {}
}
