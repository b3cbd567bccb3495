/*
 * Animates shape sprites that drift across the screen, bounce off each other or off a set anchor
 * point, and shed small shrinking pieces behind them. Each frame drawFrame draws every sprite in
 * the current list; each sprite draws itself, moves, and adds itself and any new trail pieces to
 * the next list, which is then swapped in, so sprites that leave the bounds or finish fading are
 * not carried over. Sprite bitmaps are generated on demand into an eight-slot cache that is
 * cleared whenever the screen size changes. The static giftState is shared by every instance.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Random;

// Bouncing sprites that leave fading trails.
public class SparkleField {
    /**
     * Holds this frame's sprites; nextSprites collects survivors during drawing and is empty at
     * the start of each frame because it is cleared after every swap.
     */
    ArrayList<Sprite> sprites = new ArrayList<Sprite>();
    ArrayList<Sprite> nextSprites = new ArrayList<Sprite>();
    Random random = new Random();
    Vector2 anchor = null;

    int width = 0, height = 0;

    float spriteScale = 10;

    Bitmap bitmapCache[] = new Bitmap[8];

    /**
     * Call once per frame with delta in seconds; suitCount must be positive because random.nextInt
     * rejects zero.
     */
    public void drawFrame(Canvas canvas, float delta, int screenWidth, int screenHeight, int suitCount) {
        // If screen size changed, reallocate sprites.
        if ((width != screenWidth) || (height != screenHeight)) {
            this.sprites.clear();
            width = screenWidth;
            height = screenHeight;

            // Grows with the square root of screen area: 1000x2000 gives sqrt(4000), about 63.2.
            spriteScale = (float)Math.sqrt(width * 0.002 * height);

            // Reallocate bitmaps.
            // 0-3 regular sprites
            // 4-7 small trail sprites
            for (int i = 7; i >= 0; i--) {
                bitmapCache[i] = null;
            }
        }

        // Bouncing sprites scan this same list for colliders while it is iterated here; that works
        // because all additions go to nextSprites.
        for (SparkleField.Sprite sprite : this.sprites) {
            sprite.draw(canvas, delta, this.nextSprites);
        }

        // Swap buffers; the old one becomes the next frame's buffer.
        ArrayList<Sprite> oldSprites = this.sprites;
        this.sprites = this.nextSprites;
        this.nextSprites = oldSprites;
        this.nextSprites.clear();

        // Do we need a new sprite?
        if (this.sprites.size() < 4 || this.random.nextFloat() < delta * 0.5f) {
            // Create a new sprite.
            double angle = this.random.nextDouble() * Math.PI * 2;
            // While fewer than four sprites remain, one is added per frame; otherwise one is added
            // with chance delta*0.5 per frame, about one every two seconds, starting up to 0.8 of
            // the shorter side from the center.
            float x = (float) Math.cos(angle);
            float y = (float) Math.sin(angle);
            float d = this.random.nextFloat() * Math.min(this.width, this.height) * 0.8f;
            Vector2 position = new Vector2(this.width * 0.5f + d * x,
                    this.height * 0.5f + d * y);
            angle = this.random.nextDouble() * Math.PI * 2;
            // Speed is five times spriteScale in a second random direction, unrelated to the
            // placement angle.
            Vector2 velocity = new Vector2((float) Math.cos(angle) * spriteScale * 5,
                    (float) Math.sin(angle) * spriteScale * 5);

            // Move back along the velocity until just off screen.
            Vector2 offset = velocity.scaled(0.3f);
            // Steps back 0.3 of the velocity until outside the margin, then one step forward,
            // leaving the sprite at its last in-bounds point on the line it will travel.
            while (isInBounds(position)) {
                position.subtract(offset);
            }
            position.add(offset);

            // The heading is passed in degrees, and spriteScale doubles as the sprite's speed
            // unit.
            this.sprites.add(new SparkleField.BouncingSprite(position,
                    (float) (angle * 180 / Math.PI),
                    velocity,
                    spriteScale, random.nextInt(suitCount)));
        }
    }

    Bitmap getTrailBitmap(int level) {
        return getCachedBitmap(4 + level);
    }

    Bitmap getCachedBitmap(int index) {
        // Indices wrap with & 7, so 9 reads slot 1; slots 0-3 are 2.5 times spriteScale wide and
        // 4-7 are 0.5 times, e.g. 158 and 32 pixels when spriteScale is 63.2.
        index = (index & 7);
        if (bitmapCache[index] == null) {
            // Generate a new one.
            int size = (int)(spriteScale * (index < 4 ? 2.5f : 0.5f)  + 0.5f);
            bitmapCache[index] = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCache[index]);

            // Draw shape.
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            // Shape comes from index & 3, so slot n and slot n+4 hold the same shape at two sizes.
            switch(index & 3) {
                case 0:
                    PathShapes.buildSpadePath(path);
                    break;
                case 1:
                    PathShapes.buildHeartPath(path);
                    break;
                case 2:
                    PathShapes.buildClubPath(path);
                    break;
                case 3:
                default:
                    PathShapes.buildDiamondPath(path);
                    break;
            }
            // Scale path.
            Matrix matrix = new Matrix();
            // Scales path coordinates by size/100, so 100 path units span the bitmap's side.
            matrix.setScale(size / 100.0f, size / 100.0f);
            path.transform(matrix);
            // Draw path.
            Paint paint = new Paint();
            // Odd slots get one fill color and even slots the other.
            paint.setColor((index & 1) == 1 ? 0xFFBB121A : 0xFF0B0000);
            canvas.drawPath(path, paint);
        }
        return bitmapCache[index];
    }

    boolean isInBounds(Vector2 position) {
        // Allows a margin of spriteScale past each edge.
        return (position.x >= -this.spriteScale &&
                position.y >= -this.spriteScale &&
                position.x <= this.width + this.spriteScale &&
                position.y <= this.height + this.spriteScale);
    }

    public void reset() {
        // With no anchor, sprites bounce off each other instead.
        anchor = null;
    }

    void setAnchor(float x, float y) {
        if (anchor == null) {
            anchor = new Vector2(x, y);
        } else {
            anchor.x = x;
            anchor.y = y;
        }
    }

    interface Sprite {
        // Returns center of face of sprite for collision detection.  If applicable.
        Vector2 getPosition();

        // Draw sprite, and update next frame positions.
        void draw(Canvas canvas, float delta, ArrayList<Sprite> nextSprites);
    }

    enum GiftState {
        initial,
        eligible,
        given
    }
    /**
     * Static, so shared by all instances and untouched by reset; nothing in this class sets given.
     */
    static GiftState giftState = GiftState.initial;

    class BouncingSprite implements Sprite {
        Vector2 position = null;
        Matrix drawMatrix = new Matrix();
        Matrix tempMatrix = new Matrix();
        Vector2 velocity = null;
        float speed = 1.0f;
        Bitmap bitmap = null;
        float age = 0;
        int variant = 0;

        /**
         * Centers the bitmap on the origin, then rotates it by the heading plus 90 degrees; draw
         * adds the position each frame.
         */
        BouncingSprite(Vector2 position, float angle, Vector2 velocity, float speed, int variant) {
            this.position = position;
            this.variant = variant;

            this.bitmap = getCachedBitmap(variant);

            drawMatrix.setTranslate(bitmap.getWidth() * -0.5f,
                    bitmap.getHeight() * -0.5f);
            drawMatrix.postRotate(angle + 90);

            this.velocity = velocity;
            this.speed = speed;

        }

        @Override
        public Vector2 getPosition() {
            return this.position;
        }

        /**
         * Places a piece behind the sprite by offset seconds of travel plus a random jitter of
         * length speed, moving at twice speed in a random direction plus 0.65 of the sprite's
         * velocity.
         */
        private void spawnTrail(Random random, float offset, ArrayList<Sprite> nextSprites) {
            // Generate a trail sprite.
            double splatAngle = (random.nextDouble() * Math.PI * 2);
            float splatX = (float) Math.cos(splatAngle);
            float splatY = (float) Math.sin(splatAngle);

            nextSprites.add(new FadingPiece(
                    new Vector2(this.position.x - velocity.x * offset + splatX * speed,
                            this.position.y - velocity.y * offset + splatY * speed),
                    new Vector2(splatX * speed * 2 + velocity.x * 0.65f,
                            splatY * speed * 2 + velocity.y * 0.65f),
                    variant
            ));
        }

        private boolean bounceOff(Vector2 anchor, float collisionDistance) {
            // Within collision range?  Reflect the velocity.
            float d2 = (anchor.x - this.position.x) * (anchor.x - this.position.x) +
                    (anchor.y - this.position.y) * (anchor.y - this.position.y);
            // A squared distance under 1 skips the sprite's own position, since the collider scan
            // also meets the sprite itself; collisionDistance is a squared radius.
            if (d2 < 1 || d2 > collisionDistance) {
                return false;
            }

            Vector2 deltaV = new Vector2(this.position.x - anchor.x,
                    this.position.y - anchor.y);
            deltaV.normalize();
            float dot = deltaV.dot(this.velocity);
            if (dot >= 0) {
                // Already going that way.
                return false;
            }
            // Reflects the velocity about the contact normal: with normal (1,0) and velocity
            // (-3,2), dot is -3 and the result is (3,2).
            this.velocity.subtract(deltaV.scaled(dot * 2));

            // Bounce.
            double heading = Math.atan2(this.velocity.y, this.velocity.x);

            // Rebuilds the draw matrix so the bitmap faces the new heading.
            drawMatrix.setTranslate(bitmap.getWidth() * -0.5f,
                    bitmap.getHeight() * -0.5f);
            drawMatrix.postRotate((float)(heading * 180f / Math.PI + 90.0f));

            return true;
        }

        @Override
        public void draw(Canvas canvas, float delta, ArrayList<Sprite> nextSprites) {
            tempMatrix.set(drawMatrix);
            tempMatrix.postTranslate(position.x, position.y);

            canvas.drawBitmap(bitmap, tempMatrix, null);

            this.position.add(this.velocity.scaled(delta));
            age += delta;

            // Has the 60-second mark passed?
            if ((variant & 1) == 1) {
                // Only odd variants count.
                if (giftState == GiftState.initial && age >= 60.0f) {
                    giftState = GiftState.eligible;
                }
            }

            if (isInBounds(this.position)) {
                // Alive and well, generate sprite splats leaving trail.
                float d;
                // Spawns 12 pieces per second on average: delta 0.1 gives d 1.2, one piece in the
                // loop and a 20 percent chance of a second.
                for (d = delta * 12; d >= 1.0f; --d) {
                    spawnTrail(random, random.nextFloat() * delta, nextSprites);
                }
                if (d >= random.nextFloat()) {
                    // Spawn the fractional remainder probabilistically.
                    spawnTrail(random, 0.0f, nextSprites);
                }

                // Check collision.
                if (anchor == null) {
                    // Bounces off other bouncing sprites within about 1.73 times speed, a squared
                    // radius of 3*speed*speed.
                    for (SparkleField.Sprite possibleCollider : sprites) {
                        Vector2 otherPosition = possibleCollider.getPosition();
                        if (otherPosition == null) {
                            continue;
                        }
                        // Squared distance is compared.
                        if (bounceOff(otherPosition, speed * speed * 3)) {
                            break; // Only bounce off first collider.
                        }
                    }
                } else {
                    // With an anchor set, only the anchor is tested, at a squared radius of
                    // 1.5*speed*speed.
                    bounceOff(anchor, speed * speed * 1.5f);
                }

                // Sprites outside the bounds are not re-added and vanish next frame.
                nextSprites.add(this);
            }
        }
    }

    class FadingPiece implements Sprite {
        Vector2 position = null;
        Matrix drawMatrix = new Matrix();
        Matrix tempMatrix = new Matrix();
        Vector2 velocity = null;
        Bitmap bitmap = null;
        float age = 0;
        float spin = 0;

        FadingPiece(Vector2 position, Vector2 velocity, int variant) {
            // Spin in degrees per second, between -100 and 100.
            spin = (random.nextFloat() - 0.5f) * 200f;

            this.position = position;

            this.bitmap = getTrailBitmap(variant);

            drawMatrix.setTranslate(bitmap.getWidth() * -0.5f,
                    bitmap.getHeight() * -0.5f);

            this.velocity = velocity;
        }

        @Override
        public Vector2 getPosition() {
            // Null keeps pieces out of collision checks.
            return null;
        }

        @Override
        public void draw(Canvas canvas, float delta, ArrayList<Sprite> nextSprites) {
            tempMatrix.set(drawMatrix);
            tempMatrix.postRotate(age * spin);
            // Full size until age 1.35 s, then shrinking linearly to 0 at 1.5 s.
            float scale = Math.min(1, 10 - age * 10 / 1.5f);
            tempMatrix.postScale(scale, scale);
            tempMatrix.postTranslate(position.x, position.y);

            canvas.drawBitmap(bitmap, tempMatrix, null);

            age += delta;
            if (age < 1.5) {
                // Velocity halves every second of age, whatever the frame rate.
                velocity.scale((float)Math.pow(0.5, delta));
                this.position.add(this.velocity.scaled(delta));
                // Pieces are dropped once age reaches 1.5 s, after their last draw.
                nextSprites.add(this);
            }
        }
    }
}
