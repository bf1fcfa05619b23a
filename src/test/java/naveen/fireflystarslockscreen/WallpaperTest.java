/*
 * Robolectric tests for the live wallpaper: each starts AppWallpaper's engine the way the
 * wallpaper host does and lets frames pass by moving the main looper's clock in 62 ms steps.
 * ShadowEngine supplies the surface and records each frame posted, so a frame's content is read
 * back as a text log of its draw calls. The private firefly list is read by reflection and is the
 * engine's live list, so the objects it returns keep moving with later frames. The final two tests
 * check Bubble directly, without an engine.
 */
package naveen.fireflystarslockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
public class WallpaperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppWallpaper.CubeEngine engine;

    @Before
    public void start() {
        // ShadowEngine keeps static frame counts and canvases, which would otherwise leak in from
        // earlier tests.
        ShadowEngine.reset();
        // The background task that scales the chosen background runs as soon as it is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        startEngine(Robolectric.setupService(AppWallpaper.class));
    }

    /** What the wallpaper host does with a wallpaper service. */
    private void startEngine(AppWallpaper wallpaper) {
        // Cast to CubeEngine to reach fields such as x1, y1 and mOriginalPoints.
        engine = (AppWallpaper.CubeEngine) wallpaper.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, ShadowEngine.WIDTH,
                ShadowEngine.HEIGHT);
        // Becoming visible draws a frame at once and schedules the next ones.
        engine.onVisibilityChanged(true);
    }

    /** Lets n frame periods pass and answers what the last frame drew. */
    private String frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each idle moves the clock forward 62 ms and runs whatever is due, which is one
            // frame.
            ShadowLooper.idleMainLooper(62, TimeUnit.MILLISECONDS);
        }
        return shadowOf(ShadowEngine.lastFrame).getDescription();
    }

    @SuppressWarnings("unchecked")
    private List<Bubble> fireflies() throws Exception {
        // Reads the private field by name, so the test breaks if the field is renamed.
        Field list = AppWallpaper.CubeEngine.class.getDeclaredField("myleafList");
        list.setAccessible(true);
        return (List<Bubble>) list.get(engine);
    }

    private void set(String key, String value) {
        app.getSharedPreferences(AppWallpaper.SHARED_PREFS_NAME, 0).edit().putString(key, value)
                .commit();
    }

    private void touch(int action, float x, float y) {
        // Unlike in the lock screen tests, engine touches are given in pixels.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void pickerListsTheWallpaperAndItsEngineDraws() {
        ServiceInfo info = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)
                .get(0).serviceInfo;
        assertEquals(AppWallpaper.class.getName(), info.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));
        // The engine has already drawn during setup, before any time has passed.
        assertTrue(ShadowEngine.frames > 0);
        assertTrue(frames(1).contains("drawable/bg scaled to 480 x 800"));
    }

    @Test
    public void framesEvery62msWhileVisibleIntroFirstThenTheScene() {
        String intro = frames(1);
        // The first frames show an intro drawn with drawable/r images; 30 frames later only the
        // scene remains.
        assertTrue(intro.contains("drawable/r1 "));
        String scene = frames(30);
        assertTrue(scene.contains("drawable/bg scaled to 480 x 800"));
        assertTrue(scene.contains("drawable/bgpng scaled to 480 x 800"));
        assertFalse(scene.contains("drawable/r"));
        assertEquals(8, engine.mOriginalPoints.length);
        assertEquals(12, engine.mLines.length);

        int drawn = ShadowEngine.frames;
        // After 61 ms nothing has been drawn; one more ms gives exactly one frame, so frames are
        // 62 ms apart.
        ShadowLooper.idleMainLooper(61, TimeUnit.MILLISECONDS);
        assertEquals(drawn, ShadowEngine.frames);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(drawn + 1, ShadowEngine.frames);

        engine.onVisibilityChanged(false);
        // Hiding the wallpaper, destroying the surface, or destroying the engine each stops
        // frames, even when visibility is set true again just before.
        assertNoFrames();
        engine.onVisibilityChanged(true);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertNoFrames();
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertNoFrames();
    }

    private void assertNoFrames() {
        int drawn = ShadowEngine.frames;
        frames(10);
        assertEquals(drawn, ShadowEngine.frames);
    }

    @Test
    public void firefliesAreAddedUpTo101AndFiftyOfThemRise() throws Exception {
        frames(300);
        List<Bubble> fireflies = fireflies();
        // 300 frames are enough for the list to reach its cap of 101.
        assertEquals(101, fireflies.size());
        float first = fireflies.get(0).getY(), last = fireflies.get(80).getY();
        frames(1);
        // Index 0 is one of the moving fireflies: it rises, or wraps round below the 800-pixel
        // bottom; index 80 keeps the same y.
        assertTrue(fireflies.get(0).getY() < first || fireflies.get(0).getY() > 800);
        assertEquals(last, fireflies.get(80).getY(), 0f);
    }

    @Test
    public void dragShowsTheSparkleAndPressPushesFirefliesAway() throws Exception {
        frames(40);
        // A drag stores its point in x1 and y1 and shows the sparkle; ACTION_UP hides it.
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        assertTrue(frames(1).contains("drawable/r"));
        assertEquals(100, engine.x1, 0f);
        assertEquals(200, engine.y1, 0f);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertFalse(frames(1).contains("drawable/r"));

        Bubble firefly = fireflies().get(0);
        float centreX = firefly.getX() + firefly.getBitmap().getWidth() / 2f;
        float centreY = firefly.getY() + firefly.getBitmap().getHeight() / 2f;
        // A press 50 pixels right of and below the firefly's centre marks it as touched, and the
        // next frame moves it up and to the left, away from the press.
        touch(MotionEvent.ACTION_DOWN, centreX + 50, centreY + 50);
        assertTrue(firefly.isTouched());
        float x = firefly.getX(), y = firefly.getY();
        frames(1);
        assertTrue(firefly.getX() < x && firefly.getY() < y);
        // Each frame pushes twice; the push ends after twenty.
        frames(9);
        assertFalse(firefly.isTouched());
    }

    @Test
    public void settingsChangesAreTakenUpAtOnce() throws Exception {
        frames(40);
        set("set_zip", "3");
        String frame = frames(1);
        // Changing the background replays the intro (drawable/r) along with bg3; a value of 11
        // falls back to bg.
        assertTrue(frame.contains("drawable/r"));
        assertTrue(frame.contains("drawable/bg3 scaled to 480 x 800"));
        set("set_zip", "11");
        assertTrue(frames(1).contains("drawable/bg scaled to 480 x 800"));

        set("falldown", "down");
        Bubble firefly = fireflies().get(0);
        float y = firefly.getY();
        frames(1);
        // Once falldown is down the firefly moves down, or wraps round to a negative y.
        assertTrue(firefly.getY() > y || firefly.getY() < 0);

        set("falls", "disable");
        assertFalse(frames(1).contains("drawable/firefly"));
        set("falls", "enable");
        assertTrue(frames(1).contains("drawable/firefly"));
    }

    /** Counts the callbacks that the wallpaper's Shaker makes on it. */
    public static class CountingWallpaper extends AppWallpaper {
        /**
         * Counting the calls shows that AppWallpaper itself receives the Shaker's callbacks.
         */
        int started, stopped;

        @Override
        public void shakingStarted() {
            started++;
        }

        @Override
        public void shakingStopped() {
            stopped++;
        }
    }

    @Test
    public void shakingPastTheThresholdStartsAndAQuietGapStops() {
        CountingWallpaper wallpaper = Robolectric.setupService(CountingWallpaper.class);
        SensorManager sensors = (SensorManager) wallpaper.getSystemService(Context.SENSOR_SERVICE);
        // The sensor has to exist before the engine starts, because Shaker looks up the default
        // accelerometer when it is built.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startEngine(wallpaper);

        // 1.2 g does not start a shake but 1.3 g does, so the threshold lies between them.
        shake(sensors, 1.2f);
        assertEquals(0, wallpaper.started);
        shake(sensors, 1.3f);
        assertEquals(1, wallpaper.started);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        // The loud reading at +400 ms moves lastShake forward; a quiet reading 400 ms after it
        // does not stop the shake, but one 501 ms after it does, so the gap is from 400 to 500 ms.
        shake(sensors, 1.3f);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        shake(sensors, 1f);
        assertEquals(1, wallpaper.started);
        assertEquals(0, wallpaper.stopped);
        ShadowSystemClock.advanceBy(Duration.ofMillis(101));
        shake(sensors, 1f);
        assertEquals(1, wallpaper.stopped);
        // A new loud reading after the stop starts a second shake.
        shake(sensors, 2f);
        assertEquals(2, wallpaper.started);
    }

    /** One accelerometer reading of the given force in g, straight down. */
    private void shake(SensorManager sensors, float g) {
        // The reading is (0, 0, g * 9.8...), whose force is exactly g.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {0f, 0f, g * SensorManager.GRAVITY_EARTH}).build());
    }

    @Test
    public void fireflyFallsOrRisesWrapsAtTheEdgesAndFades() {
        // The firefly starts one bitmap height above the top, at y -h; bound is 800 + h.
        Bubble firefly = new Bubble(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 800, 480);
        int h = firefly.getBitmap().getHeight(), bound = 800 + h;
        assertEquals(-h, firefly.getY(), 0f);
        float x = firefly.getX(), speed = firefly.getSpeedY();
        firefly.setY(100);
        firefly.handleFalling(true);
        assertEquals(100 + speed, firefly.getY(), 0.001f);
        // Falling from bound - 0.5 moves y past bound, so it wraps to -h and x stays the same.
        firefly.setY(bound - 0.5f);
        firefly.handleFalling(true);
        assertEquals(-h, firefly.getY(), 0f);
        assertEquals(x, firefly.getX(), 0f);
        // Rising from -h wraps it the other way, to bound, before it moves up by speed.
        firefly.handleFalling(false);
        assertEquals(bound, firefly.getY(), 0f);
        firefly.handleFalling(false);
        assertEquals(bound - speed, firefly.getY(), 0.001f);

        // Alpha steps down in bands as a falling firefly gets lower: 255 down to half of bound,
        // then 220, 190 at three quarters, 25 at eight ninths, and 0 below that.
        int[][] falling = {{bound / 2, 255}, {bound / 2 + 1, 220}, {bound * 3 / 4, 190},
                {bound * 8 / 9, 25}, {bound * 8 / 9 + 1, 0}};
        firefly.handleFalling(true);
        for (int[] band : falling) {
            firefly.setY(band[0]);
            firefly.setAlpha();
            // fadePaint is static and shared by all Bubbles, so its alpha is read straight after
            // each setAlpha.
            assertEquals(band[0] + "", band[1], Bubble.fadePaint.getAlpha());
        }
        // Rising uses mirrored bands counted from the top: 255 from half of bound upward, and 0
        // above a tenth of bound.
        int[][] rising = {{bound / 2, 255}, {bound / 2 - 1, 220}, {bound / 8 - 1, 80},
                {bound / 10, 25}, {bound / 10 - 1, 0}};
        firefly.handleFalling(false);
        for (int[] band : rising) {
            firefly.setY(band[0]);
            firefly.setAlpha();
            assertEquals(band[0] + "", band[1], Bubble.fadePaint.getAlpha());
        }
    }

    @Test
    public void pushOfATouchedFireflyEndsAfterTwentySteps() {
        Bubble firefly = new Bubble(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 800, 480);
        firefly.setX(200);
        firefly.setY(300);
        firefly.setTouched(true);
        // Nineteen pushes leave the firefly touched; the twentieth ends the push.
        for (int i = 0; i < 19; i++) {
            firefly.handleTouched(0, 0);
        }
        assertTrue(firefly.isTouched());
        firefly.handleTouched(0, 0);
        assertFalse(firefly.isTouched());
        // Pushed away from (0, 0) by 8 + 8 * 0.9 + ... over the twenty steps.
        assertEquals(200 + 8 * (1 - Math.pow(0.9, 20)) / 0.1, firefly.getX(), 0.01);
        // Touching again restarts at the full step of 8; pushed away from (1000, 1000), y goes
        // down by 8 from where the first push left it.
        firefly.setTouched(true);
        firefly.handleTouched(1000, 1000);
        assertEquals(300 + 8 * (1 - Math.pow(0.9, 20)) / 0.1 - 8, firefly.getY(), 0.01);
    }
}
