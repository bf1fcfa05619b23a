package naveen.fireflystarslockscreen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings, opened from the wallpaper picker. It writes the choices into
 * cube2settings, which both the wallpaper and the lock screen read.
 */
public class WallpaperSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(AppWallpaper.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
    }
}
