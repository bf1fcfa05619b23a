package naveen.fireflystarslockscreen;

/**
 * A star that Game moves by (vx, vy) each frame and bounces off the screen's edges, in pixels.
 */
public class Star {
    public int x, y, vx, vy;

    /**
     * index and n are taken as Game passes them; nothing reads them back.
     */
    public void set(int x, int y, int index, int vx, int vy, int n) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
    }
}
