/*
 * Robolectric tests for the lock screen, each starting Base through the launcher intent and then
 * driving its Game overlay the way the system would. launch() can run several times in one test;
 * every Game it creates goes into shown, and the @After method destroys their surfaces. Touches
 * are given in world units and turned into pixels of the 480x800 screen, and frames are read back
 * as the text Robolectric records for a canvas. Game's touch flags are static, so the assertions
 * on them read state shared by every Game.
 */
package naveen.fireflystarslockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LockScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Base> controller;
    private Base base;
    private Game game;
    private final List<Game> shown = new ArrayList<>();

    @Before
    public void start() {
        launch();
    }

    @After
    public void stop() {
        // surfaceDestroyed ends each Game's GPlay thread (as sceneIsDrawnWhileTheSurfaceExists
        // checks), so no drawing thread outlives its test.
        for (Game each : shown) each.surfaceDestroyed(each.getHolder());
    }

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    private void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Base.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(Base.class, launch).setup();
        base = controller.get();
        game = (Game) base.wrapperView.getChildAt(0);
        // The system tells the overlay's SurfaceView that its surface exists.
        game.surfaceCreated(game.getHolder());
        // Relaunching inside a test adds another Game here rather than replacing the first, so
        // none is missed at teardown.
        shown.add(game);
    }

    private void launchWith(String key, String value) {
        // commit() writes synchronously, so the value is stored before the new Base reads the
        // settings during launch.
        app.getSharedPreferences("cube2settings", 0).edit().putString(key, value).commit();
        launch();
    }

    /** One frame, drawn as GPlay draws it: the bitmaps and the texts that it drew. */
    private String frame() {
        // A Canvas without a bitmap: Robolectric keeps a text log of each bitmap drawn, such as
        // "drawable/bg scaled to ...", and the drawn texts are appended after it, one per line.
        Canvas c = new Canvas();
        game.onDraw(c);
        StringBuilder drawn = new StringBuilder(shadowOf(c).getDescription());
        for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++) {
            drawn.append('\n').append(shadowOf(c).getDrawnTextEvent(i).text);
        }
        return drawn.toString();
    }

    /** A touch at world (x, y) on the 480x800 screen. */
    private void touch(int action, float x, float y) {
        // World x runs from -1 to 1 left to right and world y from 1 to -1 top to bottom; for
        // example, world (0, -0.5) becomes pixel (240, 600).
        game.onTouchEvent(MotionEvent.obtain(0, 0, action, (x / 2 + 0.5f) * 480,
                (0.5f - y / 2) * 800, 0));
    }

    private void drag(float x, float fromY, float toY) {
        // No ACTION_UP follows, so the light stays held after the drag.
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        touch(MotionEvent.ACTION_MOVE, x, toY);
    }

    private boolean overlayShown() {
        // Window removal and finish() run from the main looper, so it is drained before the
        // overlay's attachment is checked.
        ShadowLooper.idleMainLooper();
        return base.wrapperView.isAttachedToWindow();
    }

    @Test
    public void startPutsGameOverlayOverOtherAppsAndStartsService() {
        assertTrue(overlayShown());
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) base.wrapperView.getLayoutParams();
        // TYPE_TOAST is the window type that lets the overlay sit above other apps.
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, params.type);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(480, game.getWidth());
        assertEquals(new ComponentName(base, MyService.class),
                shadowOf(base).getNextStartedService().getComponent());
        // Recreated, as on rotation: the old overlay goes with the old activity.
        LinearLayout old = base.wrapperView;
        // recreate() builds a new Base; the assertions then check that the old overlay was
        // detached and not left on screen.
        base = controller.recreate().get();
        assertTrue(overlayShown());
        assertFalse(old.isAttachedToWindow());
    }

    @Test
    public void sceneIsDrawnWhileTheSurfaceExists() throws Exception {
        assertTrue(game.mGPlay.isAlive());
        String frame = frame();
        // Each part ends with a space so that, for example, "drawable/bg " cannot match
        // "drawable/bg7".
        for (String part : new String[] {"drawable/bg ", "drawable/grass3 ", "drawable/tree ",
                "drawable/onethread ", "drawable/sec ", "drawable/thires ", "drawable/light_home ",
                "drawable/light_sms ", "drawable/light_phone ", "drawable/light_3 ",
                "drawable/unlock ", new SimpleDateFormat("dd - MM - yyyy").format(new Date())}) {
            assertTrue(part, frame.contains(part));
        }
        game.surfaceDestroyed(game.getHolder());
        assertFalse(game.mGPlay.isAlive());
    }

    @Test
    public void timeFollowsTheSystemsTwelveOrTwentyFourHours() {
        // With null, "12".equals(hours) is false, so the 24-hour pattern is the one expected.
        for (String hours : new String[] {"12", "24", null}) {
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, hours);
            String pattern = "12".equals(hours) ? "hh:mm aaa" : "HH:mm";
            // The time is formatted both before and after the frame in case the minute changes in
            // between.
            String before = new SimpleDateFormat(pattern).format(new Date());
            String frame = frame();
            String after = new SimpleDateFormat(pattern).format(new Date());
            // The time is the last text drawn, after two spaces.
            assertTrue(hours, frame.endsWith("  " + before) || frame.endsWith("  " + after));
        }
    }

    @Test
    public void settingsChooseTheImagesAndOthersFallBack() {
        // A set_zip of 7 picks bg7, while 11, which is outside the choices, falls back to bg;
        // grass and needle values outside the choices fall back the same way.
        launchWith("set_zip", "7");
        assertTrue(frame().contains("drawable/bg7 "));
        launchWith("set_zip", "11");
        assertTrue(frame().contains("drawable/bg "));
        launchWith("set_grass", "grass1");
        assertTrue(frame().contains("drawable/grass "));
        launchWith("set_grass", "grass9");
        assertTrue(frame().contains("drawable/grass "));
        launchWith("set_needle", "needle5");
        assertTrue(frame().contains("drawable/unlock5 "));
        launchWith("set_needle", "needle9");
        assertTrue(frame().contains("drawable/unlock "));
        // With needle4 both unlock images are drawn and the home light is not.
        launchWith("set_needle", "needle4");
        String frame = frame();
        assertTrue(frame.contains("drawable/unlock "));
        assertTrue(frame.contains("drawable/unlock4 "));
        assertFalse(frame.contains("drawable/light_home "));
    }

    @Test
    public void homeLightDraggedOntoTheNeedleUnlocks() {
        // The home light starts at y -0.15; -0.4 is not yet far enough, but -0.7 reaches the
        // needle and finishes Base.
        drag(0f, -0.15f, -0.4f);
        assertTrue(overlayShown());
        assertFalse(base.isFinishing());
        touch(MotionEvent.ACTION_MOVE, 0f, -0.7f);
        assertFalse(overlayShown());
        assertTrue(base.isFinishing());
    }

    @Test
    public void smsLightOpensMessagesElseTheDefaultSmsApp() {
        ComponentName messages = new ComponentName("org.example.sms", "org.example.sms.Main");
        // With only this package listed as a launcher app and set as the default SMS package, its
        // activity is the one started.
        launcherActivity(messages);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("org.example.sms");
        drag(-0.3f, 0.33f, -0.7f);
        assertFalse(overlayShown());
        assertEquals(messages, shadowOf(base).getNextStartedActivity().getComponent());

        ComponentName mms = new ComponentName("com.android.mms", "com.android.mms.Inbox");
        launcherActivity(mms);
        // Now that com.android.mms also has a launcher activity, it is started instead, although
        // the default SMS package is unchanged.
        launch();
        drag(-0.3f, 0.33f, -0.7f);
        assertFalse(overlayShown());
        assertEquals(mms, shadowOf(base).getNextStartedActivity().getComponent());
    }

    private void launcherActivity(ComponentName component) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Both steps are needed: the activity must exist, and the MAIN/LAUNCHER filter lets the
        // package manager find a launch intent for its package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void phoneLightOpensTheDialer() {
        // The phone light starts at (-0.6, 0.1).
        drag(-0.6f, 0.1f, -0.7f);
        assertFalse(overlayShown());
        assertEquals(Intent.ACTION_DIAL, shadowOf(base).getNextStartedActivity().getAction());
    }

    @Test
    public void draggedThreadStretchesAndReleasePutsLightsBack() {
        drag(0f, -0.15f, -0.5f);
        // The thread hangs from y 0.77 (pixel 92) down to the light at -0.5 (pixel 600).
        assertTrue(frame().contains("drawable/light_home scaled to 80 x 80 with filter true at (200,545)"));
        // 508 is 600 - 92, the pixel length from the thread's top down to the dragged light; after
        // release it drops to 370.
        assertEquals(508, game.mImg_One.getHeight());
        touch(MotionEvent.ACTION_UP, 0f, -0.5f);
        assertTrue(frame().contains("drawable/light_home scaled to 80 x 80 with filter true at (200,405)"));
        assertEquals(370, game.mImg_One.getHeight());
        // After the release nothing is held, so a move onto the needle without a new press does
        // not unlock.
        touch(MotionEvent.ACTION_MOVE, 0f, -0.7f);
        assertTrue(overlayShown());
        // The next drag, of the sms light, stretches its own thread from y 0.83 (pixel 68) on.
        drag(-0.3f, 0.33f, 0f);
        frame();
        // 332 is 400 - 68, since world y 0 is pixel 400.
        assertEquals(332, game.mImg_Third.getHeight());
    }

    @Test
    public void pressPicksHomeThenSmsThenPhoneAndNothingOutside() {
        // At rest the sms and phone hit boxes meet around (-0.45, 0.2).
        touch(MotionEvent.ACTION_DOWN, -0.45f, 0.2f);
        // Where hit boxes overlap, the press goes to the first in the order home, sms, phone: here
        // sms beats phone.
        assertTrue(Game.isTouch1);
        assertFalse(Game.isTouch2);
        // The home light dragged up beside the sms light: a press between them takes home.
        touch(MotionEvent.ACTION_DOWN, 0f, -0.15f);
        touch(MotionEvent.ACTION_MOVE, 0f, 0.33f);
        touch(MotionEvent.ACTION_DOWN, -0.15f, 0.33f);
        assertTrue(Game.isTouch);
        assertFalse(Game.isTouch1);
        touch(MotionEvent.ACTION_UP, 0f, 0f);
        // A press outside all three boxes clears every flag, so the following move to the phone's
        // target does nothing.
        touch(MotionEvent.ACTION_DOWN, 0.8f, 0.8f);
        assertFalse(Game.isTouch || Game.isTouch1 || Game.isTouch2);
        touch(MotionEvent.ACTION_MOVE, -0.6f, -0.7f);
        assertTrue(overlayShown());
    }

    @Test
    public void ringingOrAnsweredCallTakesTheOverlayDown() {
        TelephonyManager phone = (TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(overlayShown());
        // Ringing is enough; the call does not have to be answered.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(overlayShown());
        assertTrue(base.isFinishing());

        // A fresh Base is launched to check the off-hook state separately.
        launch();
        phone = (TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(overlayShown());
        assertTrue(base.isFinishing());
    }

    @Test
    public void screenOffBringsTheLockScreenBack() {
        Intent service = shadowOf(base).getNextStartedService();
        // The service is built from the intent that Base started, then created and given a start
        // command as the system would.
        MyService running = Robolectric.buildService(MyService.class, service).create()
                .startCommand(0, 1).get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(app, Base.class), lock.getComponent());
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not from an activity.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // onDestroy unregisters the receiver, so a later screen-off starts nothing.
        running.onDestroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
