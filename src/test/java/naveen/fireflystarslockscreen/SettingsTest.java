/*
 * One end-to-end test showing that the background chosen in WallpaperSettings reaches both the
 * running wallpaper engine and a lock screen launched afterwards. It starts the engine as the
 * wallpaper host would, finds the settings activity through the wallpaper's meta-data, and sets
 * the preference through its ListPreference.
 */
package naveen.fireflystarslockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = ShadowEngine.class)
public class SettingsTest {
    @Test
    public void backgroundPickedInSettingsReachesWallpaperAndLockScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowEngine's fields are static and carry over between tests, so they are cleared
        // before this engine starts.
        ShadowEngine.reset();
        // Background tasks run inline, so the new background is scaled before the next frame is
        // drawn.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperService.Engine engine = Robolectric.setupService(AppWallpaper.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);

        // The wallpaper picker's Settings opens the activity that xml/wallpaper.xml names.
        WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        // The wallpaper's meta-data names this activity as its settings screen.
        assertEquals(WallpaperSettings.class.getName(), info.getSettingsActivity());
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        ListPreference background = (ListPreference) settings.findPreference("set_zip");
        assertEquals(10, background.getEntryValues().length);
        // setValue persists the choice into the shared preferences that WallpaperSettings points
        // its manager at.
        background.setValue("5");

        // One frame period of 62 ms is enough for the engine to draw with the new background.
        ShadowLooper.idleMainLooper(62, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(ShadowEngine.lastFrame).getDescription()
                .contains("drawable/bg5 scaled to 480 x 800"));

        // A Base created afterwards reads the same preferences when it builds its Game.
        Base base = Robolectric.buildActivity(Base.class).setup().get();
        Canvas c = new Canvas();
        ((Game) base.wrapperView.getChildAt(0)).onDraw(c);
        assertTrue(shadowOf(c).getDescription().contains("drawable/bg5 "));
    }
}
