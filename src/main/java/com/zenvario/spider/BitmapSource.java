package com.zenvario.spider;

import android.graphics.Bitmap;

/**
 * Draws the face of a card of the given rank and suit, at the set's width and height, on demand.
 */
public abstract class BitmapSource
{
  public int width = 0;
  public int height = 0;

  abstract Bitmap renderBitmap(int rank, int suit);

  /**
   * The default does nothing, and subclasses may override it.
   */
  void registerBitmaps(boolean inUse, AssetLoader loader) {}
}
