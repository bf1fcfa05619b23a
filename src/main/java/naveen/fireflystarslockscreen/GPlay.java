/*
 * Render thread and touch logic for the Game view. While is_run is true, run locks the Game
 * holder's canvas, lets Game draw, posts the canvas and sleeps g.mTime milliseconds. close joins
 * the thread, so is_run must be cleared first or join never returns. doTouchEvent drives three
 * draggable handles at world x 0, -0.3 and -0.6: a press selects at most one, a move drags its y,
 * and reaching y = -0.7 removes the overlay and finishes Base. The second handle then opens
 * messaging and the third opens the dialer. Release puts every handle back. The shared touch state
 * lives in Game's static flags and its my, my1 and my2 fields.
 */
package naveen.fireflystarslockscreen;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

public class GPlay extends Thread {
    public Game g;
    /**
     * Volatile because the loop reads it on this thread while other threads write it.
     */
    public volatile boolean is_run = false;
    public boolean ischeck = false;
    public int startx = 0, endx = 0;

    public GPlay(Game m) {
        g = m;
    }

    public void onDraw(Canvas canvas) {

    }

    /**
     * Blocks until run returns; an interruption is only printed.
     */
    public void close() {
        try {
            this.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void DrawRectangle(Canvas c, int x, int y, int dx, int dy) {
        c.drawRect(x, y, x + dx, y + dy, g.paint);
    }

    void Handle(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        }
    }

    public void doKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {

        }
    }

    public void doKeyUp(int keyCode, KeyEvent msg) {
        switch (keyCode) {

        }
    }

    /**
     * Always returns true, so every touch event is consumed.
     */
    public boolean doTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Game.isTouch = false;
            Game.isTouch1 = false;
            Game.isTouch2 = false;
            // Above every light, so the first frame of this drag stretches the thread.
            g.lastLightY = 1f;
            // Selects a handle when the touch is within 0.2 of its centre on each axis, e.g.
            // handle (0, -0.15) and touch (0.15, 0.0) gives 0.15 and 0.15, both at most 0.2.
            if (CircRectsOverlap(0.0, g.my, 0.1f, 0.1f, g.screen2worldX(event.getX()), g.screen2worldY(event.getY()), 0.1f)) {
                Game.isTouch = true;
            }
            if (CircRectsOverlap(-0.3f, g.my1, 0.1f, 0.1f, g.screen2worldX(event.getX()), g.screen2worldY(event.getY()), 0.1f)) {
                // Priority on overlap is handle 0, then 1, then 2, so one press never selects two.
                if (!Game.isTouch)
                    Game.isTouch1 = true;
            }
            if (CircRectsOverlap(-0.6f, g.my2, 0.1f, 0.1f, g.screen2worldX(event.getX()), g.screen2worldY(event.getY()), 0.1f)) {
                if (!Game.isTouch)
                    if (!Game.isTouch1)
                        Game.isTouch2 = true;
            }

        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {


            if (Game.isTouch) {
                // Only y follows the finger; each handle's x stays fixed.
                g.my = g.screen2worldY(event.getY());
            }
            if (Game.isTouch1) {
                g.my1 = g.screen2worldY(event.getY());
            }
            if (Game.isTouch2) {
                g.my2 = g.screen2worldY(event.getY());
            }

            // With equal x values this passes when my is within 0.14 of -0.7, i.e. in [-0.84,
            // -0.56]. It is checked on every move, whichever handle is held, but the resting
            // positions are all outside that range.
            if (CircRectsOverlap(0.0, g.my, 0.07f, 0.07f, 0.0, -0.7f, 0.07f)) {
                try {
                    g.mBase.winMan.removeView(g.mBase.wrapperView);
                    g.mBase.finish();
                } catch (Exception e) {

                }

            }
            if (CircRectsOverlap(-0.3f, g.my1, 0.07f, 0.07f, -0.3f, -0.7f, 0.07f)) {

                try {
                    g.mBase.winMan.removeView(g.mBase.wrapperView);
                    g.mBase.finish();
                } catch (Exception e) {

                }
                openInbox();
            }
            if (CircRectsOverlap(-0.6f, g.my2, 0.07f, 0.07f, -0.6f, -0.7f, 0.07f)) {
                try {
                    g.mBase.winMan.removeView(g.mBase.wrapperView);
                    g.mBase.finish();
                } catch (Exception e) {

                }
                // ACTION_DIAL opens the dialer without placing a call.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                g.mBase.startActivity(dial);
            }

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Game.isTouch = false;
            Game.isTouch1 = false;
            Game.isTouch2 = false;
            // Restores each handle's resting y after the finger lifts.
            g.my = -0.15f;
            g.g1 = g.h;
            g.g2 = g.h1;
            g.g3 = g.h2;
            g.my1 = 0.33f;
            g.my2 = 0.1f;
        }
        return true;
    }

    /**
     * Launches the first launcher activity whose package matches case-insensitively; if none
     * matches, or anything throws, it starts the default SMS app's launch intent, and a second
     * failure is swallowed.
     */
    public void openInbox() {
        String application_name = "com.android.mms";
        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            List<ResolveInfo> resolveinfo_list = g.mBase.getPackageManager().queryIntentActivities(intent, 0);
            boolean launched = false;
            for (ResolveInfo info : resolveinfo_list) {
                if (info.activityInfo.packageName.equalsIgnoreCase(application_name)) {
                    launchComponent(info.activityInfo.packageName, info.activityInfo.name);
                    launched = true;
                    break;
                }
            }
            if (!launched) {
                Intent eventIntentMessage = g.mBase.getPackageManager().getLaunchIntentForPackage(Telephony.Sms.getDefaultSmsPackage(g.mBase));
                g.mBase.startActivity(eventIntentMessage);
            }
        } catch (Exception e) {
            try {
                Intent eventIntentMessage = g.mBase.getPackageManager().getLaunchIntentForPackage(Telephony.Sms.getDefaultSmsPackage(g.mBase));
                g.mBase.startActivity(eventIntentMessage);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * setFlags replaces any flags with FLAG_ACTIVITY_NEW_TASK.
     */
    private void launchComponent(String package_name, String name) {
        Intent launch_intent = new Intent(Intent.ACTION_MAIN);
        launch_intent.addCategory(Intent.CATEGORY_LAUNCHER);
        launch_intent.setComponent(new ComponentName(package_name, name));
        launch_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        g.mBase.startActivity(launch_intent);
    }

    /**
     * True only when rectangle A strictly encloses B on both axes.
     */
    boolean RectsIntersect(int AMinX, int AMinY, int AMaxX, int AMaxY, int BMinX, int BMinY, int BMaxX, int BMaxY) {
        return AMinX < BMinX && AMaxX > BMaxX && AMinY < BMinY && AMaxY > BMaxY;
    }

    @Override
    @SuppressLint("WrongCall")
    public void run() {

        Canvas c;
        while (is_run) {

            // lockCanvas can return null, and onDraw still receives it; only a non-null canvas is
            // posted.
            c = g.getHolder().lockCanvas();
            g.onDraw(c);
            if (c != null) {
                g.getHolder().unlockCanvasAndPost(c);
            }
            try {
                // mTime sets the delay between frames.
                sleep(g.mTime);
            } catch (Exception e) {
                System.out.println("exception " + e);
            }

        }
    }

    /**
     * Strict comparisons, so a point on any edge is outside.
     */
    public boolean isPointInRect(int pointX, int pointY, int rectX, int rectY,
                          int rectWidth, int rectHeight) {
        return (pointX > rectX && pointX < rectX + rectWidth && pointY > rectY && pointY < rectY
                + rectHeight);
    }

    /**
     * Same strict test as isPointInRect, taking the rectangle first.
     */
    boolean rectContainsPoint(int rectX, int rectY, int rectWidth,
                                int rectHeight, int pointX, int pointY, int pointWidth,
                                int pointHeight) {

        return (pointX > rectX && pointX < rectX + rectWidth && pointY > rectY && pointY < rectY
                + rectHeight);
    }

    /**
     * Treats the circle as its bounding square: overlap holds when each axis gap is at most
     * half-size plus radius, so points near the square's corners count even outside the circle.
     */
    boolean CircRectsOverlap(double CRX, double CRY, double CRDX,
                             double CRDY, double centerX, double centerY, double radius) {

        return (Math.abs(centerX - CRX) <= (CRDX + radius) && Math
                .abs(centerY - CRY) <= (CRDY + radius));
    }

}
