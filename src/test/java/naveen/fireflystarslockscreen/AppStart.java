package naveen.fireflystarslockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, not part of the test run (mvn test -Dtest=AppStart). Robolectric is the Android
 * host; this does the host's part and no more: it starts the launcher activity that the manifest
 * names, tells the overlay's Game that its surface exists and draws one frame as GPlay does, then
 * starts the wallpaper's engine as the wallpaper host does. Both frames go to target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        Game game = (Game) ((Base) activity).wrapperView.getChildAt(0);
        game.surfaceCreated(game.getHolder());
        Bitmap lock = Bitmap.createBitmap(ShadowEngine.WIDTH, ShadowEngine.HEIGHT,
                Bitmap.Config.ARGB_8888);
        game.onDraw(new Canvas(lock));
        game.surfaceDestroyed(game.getHolder());
        save(lock, "target/lockscreen.png");

        ShadowEngine.screen = Bitmap.createBitmap(ShadowEngine.WIDTH, ShadowEngine.HEIGHT,
                Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = Robolectric.setupService(AppWallpaper.class)
                .onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, ShadowEngine.WIDTH,
                ShadowEngine.HEIGHT);
        engine.onVisibilityChanged(true);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(62, TimeUnit.MILLISECONDS);
        }
        save(ShadowEngine.screen, "target/wallpaper.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(path).getAbsolutePath());
    }
}
