/*
 * One sprite that drifts down or up, with a fade that depends on its height, drawn through a Paint
 * that is static and shared by all Bubbles. The constructor picks a random speed, scale, start x
 * and sideways drift, and places the sprite just above the top edge. handleFalling moves it one
 * step per call and wraps it to the opposite edge. handleTouched pushes it away from a touch point
 * with a shrinking step until touched is cleared. The alpha used when a bubble is drawn is
 * whatever the last setAlpha call wrote, from any bubble.
 */
package naveen.fireflystarslockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Bubble {

    private float x;
    private float y;
    private float speedY;

    private Bitmap bitmap;
    private int width;
    private int height;

    private boolean touched;
    private float rawX;
    private float bounceOffset;
    private float xOffset;
    private int heightBound;

    private boolean isFalling;

    /**
     * The constructor resets this to 255, so every new bubble also resets the fade of all existing
     * ones.
     */
    static Paint fadePaint = new Paint();

    public Bubble(Bitmap bitmap, int heightBound, int widthBound) {
        Random rand = new Random();

        // speedY lies in [1, 4) pixels per step.
        speedY = 1f + rand.nextFloat() * 3f;
        // Scale comes from [0, 0.5); values at or below 0.01 become 0.1, e.g. a 200x100 bitmap at
        // 0.3 is scaled to 60x30.
        float scale = rand.nextFloat() * .5f;

        if (scale <= 0.01)
            scale = 0.1f;

        width = (int) (bitmap.getWidth() * scale);
        height = (int) (bitmap.getHeight() * scale);
        try {
            this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {

        }
        // rawX, in [0, widthBound), is kept so the sprite returns to the same column on every
        // wrap.
        rawX = rand.nextFloat() * widthBound;
        x = rawX;
        y = -this.bitmap.getHeight();

        // Adding the sprite height lets it pass fully below the screen before it wraps.
        this.heightBound = this.bitmap.getHeight() + heightBound;

        this.bounceOffset = 8f;
        this.touched = false;

        // xOffset starts in [0, 3); values from 1.5 up are shifted by -3, giving [-1.5, 1.5), e.g.
        // 2.1 becomes -0.9.
        xOffset = rand.nextFloat() * 3;
        if (xOffset >= 1.5)
            xOffset -= 3;
        fadePaint.setAlpha(255);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public void drawLeaf(Canvas canvas, Paint paint) {

        canvas.drawBitmap(bitmap, x, y, fadePaint);


    }

    /**
     * Integer division fixes the band edges; falling with heightBound 1000, y = 600 is above 500
     * and at most 666, so alpha is 220, and past 888 it is 0.
     */
    public void setAlpha() {
        if (isFalling) {
            if (y <= heightBound / 2)
                fadePaint.setAlpha(255);
            else if (y > heightBound / 2 && y <= heightBound * 2 / 3)
                fadePaint.setAlpha(220);
            else if (y > heightBound * 2 / 3 && y <= heightBound * 3 / 4)
                fadePaint.setAlpha(190);
            else if (y > heightBound * 3 / 4 && y <= heightBound * 4 / 5)
                fadePaint.setAlpha(160);
            else if (y > heightBound * 4 / 5 && y <= heightBound * 5 / 6)
                fadePaint.setAlpha(140);
            else if (y > heightBound * 5 / 6 && y <= heightBound * 6 / 7)
                fadePaint.setAlpha(120);
            else if (y > heightBound * 6 / 7 && y <= heightBound * 7 / 8)
                fadePaint.setAlpha(90);
            else if (y > heightBound * 7 / 8 && y <= heightBound * 8 / 9)
                fadePaint.setAlpha(25);
            else
                fadePaint.setAlpha(0);
        } else {
            // Rising fades as y nears the top; with heightBound 1000, y = 150 lies between 142 and
            // 166, so alpha is 120.
            if (y >= heightBound / 2)
                fadePaint.setAlpha(255);
            else if (y < heightBound / 2 && y >= heightBound / 3)
                fadePaint.setAlpha(220);
            else if (y < heightBound / 3 && y >= heightBound / 4)
                fadePaint.setAlpha(190);
            else if (y < heightBound / 4 && y >= heightBound / 5)
                fadePaint.setAlpha(160);
            else if (y < heightBound / 5 && y >= heightBound / 6)
                fadePaint.setAlpha(140);
            else if (y < heightBound / 6 && y >= heightBound / 7)
                fadePaint.setAlpha(120);
            else if (y < heightBound / 7 && y >= heightBound / 8)
                fadePaint.setAlpha(100);
            else if (y < heightBound / 8 && y >= heightBound / 9)
                fadePaint.setAlpha(80);
            else if (y < heightBound / 9 && y >= heightBound / 10)
                fadePaint.setAlpha(25);
            else
                fadePaint.setAlpha(0);
        }

    }

    /**
     * Alpha is computed after the move and before the wrap check; falling past heightBound
     * restarts at minus the sprite height, rising above that restarts at heightBound, both at
     * rawX.
     */
    public void handleFalling(boolean shouldFall) {
        isFalling = shouldFall;
        if (shouldFall) {
            y += speedY ;

            x += xOffset ;
            setAlpha();
            if (y >= heightBound) {
                y = -bitmap.getHeight();
                x = rawX;
            }
        } else {
            y -= speedY ;
            x += xOffset ;
            setAlpha();
            if (y <= -bitmap.getHeight()) {
                y = heightBound;
                x = rawX;
            }
        }
    }

    /**
     * Moves diagonally away from the bound point, going left and up on ties. The step starts at 8
     * and shrinks by 0.9 after each call; on the 20th call it falls to about 0.97, below 1, so it
     * resets to 8 and touched clears, after about 70 pixels of travel on each axis.
     */
    public void handleTouched(float boundX, float boundY) {
        float centerX = this.x + this.bitmap.getWidth() / 2f;
        float centerY = this.y + this.bitmap.getHeight() / 2f;

        if (centerX <= boundX) {
            x -= bounceOffset ;


            if (centerY <= boundY) {
                y -= bounceOffset ;
                setAlpha();
            } else {
                y += bounceOffset ;
                setAlpha();
            }
        } else {
            x += bounceOffset ;
            if (centerY <= boundY) {
                y -= bounceOffset ;
                setAlpha();
            } else {
                y += bounceOffset;
                setAlpha();
            }
        }
        bounceOffset *= .9;
        if (bounceOffset < 1) {
            bounceOffset = 8f;
            touched = false;
        }

    }

}
