/*
 * Mutable 2D float vector. Methods returning void change this vector in place, while plus, minus
 * and scaled work on a copy and leave it unchanged. normalize, setLength and clampLength leave a
 * zero vector as it is, which avoids dividing by zero.
 */
package com.zenvario.spider;

public class Vector2
{
  public Vector2 plus(Vector2 other)
  {
    // Copies first, so this vector stays unchanged.
    Vector2 retval = new Vector2(this);
    retval.add(other);
    return retval;
  }

  public Vector2 minus(Vector2 other)
  {
    Vector2 retval = new Vector2(this);
    retval.subtract(other);
    return retval;
  }

  public Vector2()
  {
    x = 0;
    y = 0;
  }

  public Vector2(float new_x, float new_y)
  {
    x = new_x;
    y = new_y;
  }

  public Vector2(Vector2 vec)
  {
    x = vec.x;
    y = vec.y;
  }

  public void copyFrom(Vector2 other)
  {
    x = other.x;
    y = other.y;
  }

  public float length()
  {
    return (float)Math.sqrt(x*x + y*y);
  }

  public void setLength(float length)
  {
    float lengthSq = x*x + y*y;
    if(lengthSq != 0)
    {
      // Example: (3,4) with length 10 gives factor 2 and becomes (6,8).
      float scaleFactor = length/(float)Math.sqrt(lengthSq);
      x *= scaleFactor;
      y *= scaleFactor;
    }
  }

  public void clampLength(float maxLength)
  {
    float lengthSq = x*x + y*y;
    if(lengthSq == 0) return;
    float len = (float)Math.sqrt(lengthSq);
    // Only longer vectors shrink: (3,4) with maxLength 2.5 becomes (1.5,2), and a shorter vector
    // is kept as is.
    if(len <= maxLength) return;
    float scaleFactor = maxLength/len;
    x *= scaleFactor;
    y *= scaleFactor;
  }

  public void set(float new_x, float new_y)
  {
    x = new_x;
    y = new_y;
  }

  public void add(Vector2 vec)
  {
    x += vec.x;
    y += vec.y;
  }

  public void subtract(Vector2 other)
  {
    x -= other.x;
    y -= other.y;
  }

  public void scale(float factor)
  {
    x *= factor;
    y *= factor;
  }

  public Vector2 scaled(float factor)
  {
    Vector2 retval = new Vector2(this);
    retval.scale(factor);
    return retval;
  }

  public void normalize()
  {
    float lengthSq = x*x + y*y;
    if(lengthSq == 0) return;
    float len = (float)Math.sqrt(lengthSq);
    // (3,4) becomes (0.6,0.8).
    x /= len;
    y /= len;
  }

  public float dot(Vector2 other)
  {
    return x*other.x + y*other.y;
  }

  public boolean isEqualTo(Vector2 other)
  {
    // Exact float comparison, so values that differ only by rounding count as unequal.
    return (x == other.x) && (y == other.y);
  }

  public float distanceTo(Vector2 other)
  {
    float xd = other.x - x;
    float yd = other.y - y;
    return (float)Math.sqrt(xd*xd + yd*yd);
  }

  public float x = 0;
  public float y = 0;
}
