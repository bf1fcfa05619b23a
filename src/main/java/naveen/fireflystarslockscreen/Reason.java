package naveen.fireflystarslockscreen;

import java.util.Random;

/**
 * A sparkle that rises on the lock screen, in world units. Game moves it by vy each frame and hides
 * it once it passes -0.15.
 */
public class Reason {
    private static final Random RAND = new Random();

    public float x, y, vy;
    public boolean isVisible = false;
    /** Index into Game's three sparkle images. */
    public int img_no;

    /**
     * Puts the sparkle at world (x, y) with one of the three images and a small upward speed, so
     * it takes 45 to 90 frames to rise from -0.6 to -0.15.
     */
    public void set(float x, float y) {
        this.x = x;
        this.y = y;
        img_no = RAND.nextInt(3);
        vy = 0.005f + RAND.nextFloat() * 0.005f;
    }
}
