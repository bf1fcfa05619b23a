package naveen.fireflystarslockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The wallpaper host's part under Robolectric: the engine's getSurfaceHolder answers a holder
 * whose lockCanvas draws on the screen bitmap, when one is set, else on a canvas that only records
 * what is drawn. AppWallpaper itself is left untouched.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
    public static final int WIDTH = 480, HEIGHT = 800;
    public static Bitmap screen;
    /** The canvas of the last frame posted, and how many frames were posted. */
    public static Canvas lastFrame;
    public static int frames;

    private static Canvas locked;

    private static final SurfaceHolder HOLDER = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "lockCanvas":
                        return locked = screen == null ? new Canvas() : new Canvas(screen);
                    case "unlockCanvasAndPost":
                        lastFrame = locked;
                        frames++;
                        return null;
                    case "getSurfaceFrame":
                        return new Rect(0, 0, WIDTH, HEIGHT);
                    case "isCreating":
                        return false;
                    default:
                        return null;
                }
            });

    public static void reset() {
        screen = null;
        lastFrame = locked = null;
        frames = 0;
    }

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return HOLDER;
    }
}
