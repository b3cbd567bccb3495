/*
 * Computes where cards, piles and on-screen buttons sit for a given view size. It picks a split
 * layout when the view is more than 1.2 times taller than wide, and a normal layout otherwise.
 * layout must run first, because it sets the card size, margin and steps that every getter reads;
 * flipped is set elsewhere and mirrors the layout left to right. Card positions are pixel centres,
 * while button rects are in units of the view width, so x runs from 0 to 1 and y from 0 to
 * height/width.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

@SuppressWarnings("SuspiciousNameCombination")
public class CardLayout
{
  static enum LayoutMode { normal, split }
  LayoutMode mode = LayoutMode.normal;
  boolean flipped = false;
  float cardHeight = 0f;
  float cardWidth = 0f;
  /**
   * Square root of cardWidth times cardHeight, set by layout; a 100 by 140 card gives about 118.3.
   */
  float cardScale = 0f;
  /**
   * layout sets the three steps to 20%, 10% and 3.5% of cardHeight in both modes.
   */
  float stepOffset = 0f;
  float stepSmall = 0f;
  float stepTiny = 0f;
  float margin = 0f;
  float width = 0f;
  float height = 0f;
  /**
   * Square root of the view's width times its height, so a 400 by 900 view gives 600.
   */
  float areaScale = 0f;

  Vector2 getDirection()
  {
    // Normal mode points up the screen; split mode points sideways, to the right when flipped and
    // to the left otherwise.
    return (mode == LayoutMode.normal)? new Vector2(0, -1) : new Vector2((flipped)? 1f : -1f, 0);
  }

  float getColumnRotation(int index)
  {
    return 0;
  }

  Vector2 getCompletedStackPosition(int index)
  {
    float offset;
    float pos;

    if(mode == LayoutMode.normal)
    {
      // Spacing between stacks is what is left of 42% of the width after one and a half sideways
      // cards and two margins, shared over seven gaps and capped at two margins. With width 1220,
      // cardHeight 140 and margin 20 it is 262.4/7, about 37.5.
      offset = (width*0.42f-cardHeight*1.5f-margin*2)/7f;
      if(offset > margin*2) offset = margin*2;
      // Stacks lie rotated 90 degrees, so cardHeight is their horizontal size. Index 7 sits
      // cardHeight plus a margin from the centre, one margin clear of the stock, and each lower
      // index steps one offset further out. Unflipped, index 0 in the example above lands at
      // 610-140-20-262.4 = 187.6.
      pos = (flipped)? width*0.5f+cardHeight+margin+offset*(7-index) : width*0.5f-cardHeight-margin-offset*(7-index);
      return new Vector2(pos, height-margin-cardWidth*0.5f);
    }

    // Split mode applies the same spacing rule to the height and stacks the piles upward from the
    // mid-height stock, inside the side strip.
    offset = (height*0.42f-cardHeight*1.5f-margin*2)/7f;
    if(offset > margin*2) offset = margin*2;
    pos = (flipped)? width-margin-cardWidth*0.5f : margin+cardWidth*0.5f;
    return new Vector2(pos, height*0.5f-cardHeight-margin-offset*(7-index));
  }

  float getCompletedStackRotation(int index)
  {
    return (mode == LayoutMode.normal)? ((flipped)? 90f : -90f) : 0;
  }

  /**
   * This is the same anchor that getCompletedStackPosition uses, but without the per-index offset.
   */
  Vector2 getStockPosition()
  {
    return (mode == LayoutMode.normal)? new Vector2(width*0.5f, height-margin-cardWidth*0.5f) :
        new Vector2((flipped)? width-margin-cardWidth*0.5f : margin+cardWidth*0.5f, height*0.5f);
  }

  RectF getHintsRect()
  {
    if(mode == LayoutMode.normal)
    {
      // Despite its name, top is the y of the stock row's centre line in width units. Hints sits
      // 0.06 to 0.11 above it at the left edge, or at the right edge when flipped, and undo takes
      // the opposite side.
      float top = (height - (cardWidth*0.5f + margin))/width;
      return new RectF((flipped)? 0.82f : 0, top - 0.11f, (flipped)? 1f : 0.18f, top - 0.06f);
    }
    // Split mode keeps hints and undo in the bottom 5% of the view, across the span left after the
    // side strip (one card and two margins). Hints covers 60% to 90% of that span, measured from
    // its left end.
    float inset = (margin+margin+cardWidth)/width;
    float left = (flipped)? 0f : inset;
    float right = (flipped)? 1f-inset : 1f;
    float top = height/width - 0.05f * height/width;
    return new RectF(0.4f * left + 0.6f * right, top, 0.1f * left + 0.9f * right, height/width);
  }

  RectF getUndoRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      return new RectF((flipped)? 0f : 0.82f, top - 0.11f, (flipped)? 0.18f : 1f, top - 0.06f);
    }
    // Undo covers 10% to 40% of the same span, to the left of hints.
    float inset = (margin+margin+cardWidth)/width;
    float left = (flipped)? 0f : inset;
    float right = (flipped)? 1f-inset : 1f;
    float top = height/width - 0.05f * height/width;
    return new RectF(0.9f * left + 0.1f * right, top, 0.6f * left + 0.4f * right, height/width);
  }

  RectF getLoseOkRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      // Normal-mode buttons like this one are centred on the stock row, 0.08 of the width tall, at
      // fixed fractions across the width.
      return new RectF((flipped)? 0f : 0.92f, top - 0.04f, (flipped)? 0.08f : 1f, top + 0.04f);
    }
    // In split mode the buttons stack in the side strip, centred on x = margin + cardWidth/2
    // (mirrored when flipped). Each is 0.08*height/width wide and tall, so in pixels it is a
    // square with sides 8% of the view height; this one fills the bottom 8%.
    float left = (margin+cardWidth*0.5f)/width;
    float right = (flipped)? 1f-left : left;
    float bottom = height/width;
    float top = height/width - 0.08f * height/width;
    return new RectF(right - 0.04f * height/width, top, right + 0.04f * height/width, bottom);
  }

  RectF getStatsRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      // Runs from just past the stock's right end (half a sideways card plus a margin from the
      // centre) to 0.7 of the width. When flipped it mirrors to run from 0.3 to a margin short of
      // the stock's left end.
      return new RectF((flipped)? 0.3f : 0.5f+margin/width+cardHeight*0.5f/width, top - 0.04f, (flipped)? 0.5f-cardHeight*0.5f/width-margin/width : 0.7f, top + 0.04f);
    }
    float left = (margin+cardWidth*0.5f)/width;
    float right = (flipped)? 1f-left : left;
    float bottom = height/width - 0.3f * height/width;
    float top = (height*0.5f+cardHeight*0.5f+margin)/width;
    // The rect spans from just below the centre card down to 70% of the height.
    return new RectF(right - 0.04f * height/width, top, right + 0.04f * height/width, bottom);
  }

  RectF getMenuRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      return new RectF((flipped)? 0.92f : 0, top - 0.04f, (flipped)? 1f : 0.08f, top + 0.04f);
    }
    // The split menu button is the top square of the side strip, from y 0 down to 8% of the
    // height.
    float right = (margin+cardWidth*0.5f)/width;
    float left = (flipped)? 1f-right : right;
    float bottom = 0.08f * height/width;
    float top = 0f;
    return new RectF(left - 0.04f * height/width, top, left + 0.04f * height/width, bottom);
  }

  RectF getNextRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      // The normal next button runs from 0.2 to the stock's right end, or from the stock's left
      // end to 0.8 when flipped.
      return new RectF((flipped)? 0.5f-cardHeight*0.5f/width : 0.2f, top - 0.04f, (flipped)? 0.8f : 0.5f+cardHeight*0.5f/width, top + 0.04f);
    }
    // Split mode centres the button in the space between the side strip's inner edge and the far
    // edge, with a half-width capped at 0.35. With width 740, cardWidth 100 and margin 20, the
    // centre is 0.581 and the half-width is min(0.35, 0.405), so x runs from 0.231 to 0.931.
    float distToEdge = (width-margin-cardWidth)*0.5f/width;
    float halfFittingWidth = (width-margin-margin-cardWidth)*0.5f/width;
    float clamped = Math.min(0.35f, halfFittingWidth);
    float left = (flipped)? distToEdge : 1f-distToEdge;

    // Sits one margin above the bottom edge and is 8% of the height tall.
    float top = height/width - 0.08f * height/width - margin/width;
    float bottom = height/width - margin/width;
    return new RectF(left - clamped, top, left + clamped, bottom);
  }

  RectF getLoseNextRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      return new RectF((flipped)? 0.2f : 0.72f, top - 0.04f, (flipped)? 0.28f : 0.8f, top + 0.04f);
    }
    float left = (margin+cardWidth*0.5f)/width;
    float right = (flipped)? 1f-left : left;
    // The side-strip squares below stats are, from top down: lose-next at 72%-80% of the height,
    // difficulty at 82%-90%, and lose-ok and store near the bottom.
    float top = height/width - 0.28f * height/width;
    float bottom = height/width - 0.2f * height/width;
    return new RectF(right - 0.04f * height/width, top, right + 0.04f * height/width, bottom);
  }

  RectF getDifficultyRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      return new RectF((flipped)? 0.1f : 0.82f, top - 0.04f, (flipped)? 0.18f : 0.9f, top + 0.04f);
    }
    float left = (margin+cardWidth*0.5f)/width;
    float right = (flipped)? 1f-left : left;
    float top = height/width - 0.18f * height/width;
    float bottom = height/width - 0.1f * height/width;
    return new RectF(right - 0.04f * height/width, top, right + 0.04f * height/width, bottom);
  }

  RectF getStoreRect()
  {
    if(mode == LayoutMode.normal)
    {
      float top = (height - (cardWidth*0.5f + margin))/width;
      return new RectF((flipped)? 0 : 0.92f, top - 0.04f, (flipped)? 0.08f : 1f, top + 0.04f);
    }
    float left = (margin+cardWidth*0.5f)/width;
    float right = (flipped)? 1f-left : left;
    // Store is the bottom square lifted by one margin.
    float bottom = height/width - margin/width;
    float top = height/width - 0.08f * height/width - margin/width;
    return new RectF(right - 0.04f * height/width, top, right + 0.04f * height/width, bottom);
  }

  /**
   * Returns the centre of column index, found by shifting the top-left corner by half a card.
   */
  Vector2 getColumnPosition(int index)
  {
    float scaleFactor;
    float x, y;
    if(mode == LayoutMode.normal)
    {
      // Columns are cardWidth+margin apart, with a margin before the first. That is why layout
      // divides the width by 12.2: ten such slots plus one final margin fill the width exactly.
      scaleFactor = margin + cardWidth;
      x = scaleFactor * index + margin;
      y = margin;
    }
    else
    {
      scaleFactor = margin + cardWidth;
      // Indices 0-4 fill the top row, and 5 onward fill the lower row starting again from the same
      // x. Unflipped, every column shifts one slot right, leaving the left slot for the stock
      // strip; with cardWidth 100 and margin 20, index 6 gets x = 120*2+20 = 260, centre 310.
      x = scaleFactor * (index % 5 + ((flipped)? 0 : 1)) + margin;
      // The lower row's top edge is half a margin below mid-height.
      y = (index < 5)? margin : (height + margin) * 0.5f;
    }
    return new Vector2(x + cardWidth*0.5f, y + cardHeight*0.5f);
  }

  /**
   * This is the y that a column may grow down to. In split mode the top row only gets half
   * the height.
   */
  float getColumnEnd(int index)
  {
    if(mode == LayoutMode.normal)
    {
      // Limits the lowest card centre so that its bottom edge ends one margin above the sideways
      // stock row, which is cardWidth tall plus the bottom margin.
      return height - margin - cardWidth - margin - cardHeight*0.5f;
    }
    // The top-row limit puts the card's bottom edge at (height-margin)/2, one margin above where
    // the lower row starts at (height+margin)/2.
    return (index < 5)? (height - margin - cardHeight)*0.5f : height - margin - cardHeight*0.5f;
  }

  float getStockRotation()
  {
    return (mode == LayoutMode.normal)? -90f : 0;
  }

  float layout(float width, float height)
  {
    areaScale = (float)Math.sqrt(width * height);
    // Card proportions come from the card back image's pixel size, so the asset loader must
    // already hold that bitmap. cardRatio is height over width.
    Bitmap backTex = AssetLoader.getInstance().getBitmap(DrawableIds.cardBack);
    Rect srcRect = new Rect(0, 0, backTex.getWidth(), backTex.getHeight());
    float cardRatio = (float)srcRect.height()/srcRect.width();
    this.width = width;
    this.height = height;

    // For example, 800 by 1000 gives 960 < 1000, which is split, while 900 by 1000 stays normal.
    mode = (width*1.2f < height)? LayoutMode.split : LayoutMode.normal;

    if(mode == LayoutMode.normal)
    {
      // Example: width 1220 gives cardWidth 100 and margin 20; with a card back ratio of 1.4 it
      // gives cardHeight 140, stepOffset 28, stepSmall 14 and stepTiny 4.9.
      cardWidth = width/12.2f;
      cardHeight = cardWidth*cardRatio;
      margin = cardWidth*0.2f;
      stepOffset = cardHeight*0.2f;
      stepSmall = cardHeight*0.1f;
      stepTiny = cardHeight*0.035f;
    }
    else if(mode == LayoutMode.split)
    {
      // 7.4 is six slots of cardWidth+margin plus a final margin, so five columns and the stock
      // strip fit side by side.
      cardWidth = width/7.4f;
      cardHeight = cardWidth*cardRatio;
      margin = cardWidth*0.2f;
      stepOffset = cardHeight*0.2f;
      stepSmall = cardHeight*0.1f;
      stepTiny = cardHeight*0.035f;
    }
    else
    {
      cardHeight = height/12.2f;
      cardWidth = cardHeight/cardRatio;
      margin = cardHeight*0.2f;
      stepOffset = cardWidth*0.4f;
      stepSmall = cardWidth*0.2f;
      stepTiny = cardWidth*0.1f;
    }

    cardScale = (float)Math.sqrt(cardWidth * cardHeight);

    // distance from the screen edge to the centre of the card column
    return margin + cardWidth*0.5f;
  }
}
