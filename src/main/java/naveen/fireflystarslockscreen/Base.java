/*
 * Shows a full-screen lock overlay above this activity's own window. onCreate keeps the screen on,
 * drops the title and status bar, inflates the game layout into a LinearLayout and adds it
 * straight to the WindowManager as a translucent toast-type window. It then starts MyService and
 * registers StateListener for call-state changes, which finishes the activity and removes the
 * overlay when a call rings or is answered. GPlay also removes the overlay through the public
 * winMan and wrapperView fields, so every removal tolerates the view being gone already.
 */
package naveen.fireflystarslockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class Base extends Activity {
    /**
     * Set in onCreate to the most recently created instance of this activity.
     */
    private static Context CONTEXT;
    public WindowManager winMan;
    public Window window;
    public LinearLayout wrapperView;
    private StateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CONTEXT = this;

        // Window features must be requested before any content is added, so this comes before the
        // layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("Base : ", "=========onCreate=======");
        // The same params object is applied to the activity window and to the overlay: both
        // dimensions fill the parent, the window type is TYPE_TOAST, and the format is
        // translucent.
        final WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        winMan = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        wrapperView = new LinearLayout(getBaseContext());
        getWindow().setAttributes(localLayoutParams);
        // setSystemUiVisibility replaces rather than merges flags, so on KitKat and later the
        // immersive set below overrides this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        View.inflate(this, R.layout.game, wrapperView);
        // The overlay is owned by the WindowManager, not by the activity, so finishing the
        // activity alone leaves it on screen; it must be removed explicitly.
        winMan.addView(wrapperView, localLayoutParams);
        startService(new Intent(this, MyService.class));

        // Any failure getting the telephony service or registering is swallowed, so the overlay
        // still shows, only without call handling.
        try {
            phoneStateListener = new StateListener();
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }

    }

    /**
     * Takes the overlay down with the activity, as on recreation, and stops listening to calls.
     * The overlay may be gone already (unlocked or a call), so removeView's error is swallowed.
     */
    @Override
    protected void onDestroy() {
        try {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
                    phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {

        }
        try {
            winMan.removeView(wrapperView);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Inner class, so it reaches the enclosing activity's winMan and wrapperView and finishes that
     * activity.
     */
    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("call Activity off hook");
                    // finish runs first, so it still takes effect if removeView throws because the
                    // overlay is already gone.
                    try {
                        finish();
                        winMan.removeView(wrapperView);
                    } catch (Exception e) {

                    }
                    break;
                // Returning to idle changes nothing.
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        finish();
                        winMan.removeView(wrapperView);
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
