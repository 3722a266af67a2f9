package lanvitec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences manager
 */
public class PreferencesManager {
//#region Properties

    /**
     * Key to store the user's shared preferences
     */
    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";
    /**
     * Stored values are looked up by these exact strings, so changing one makes its value read as
     * the default again. FIRST_OPEN backs showEuDialog, and FIRST_TIME backs isFirstOpen.
     */
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";
    private final String PREFERENCES_FIRST_TIME = "preferences_first_time";
    private final String PREFERENCES_HOROSCOPE_FROM_RATE = "preferences_horoscope_from_rate";

    /**
     * Shared preference
     */
    protected SharedPreferences sharedPreferences;

    protected Context context;

    /**
     * Instance manager
     */
    protected static PreferencesManager instancia;

//#endregion

//#region Lifecycle functions    

    /**
     * Core constructor, store the context
     */
    protected PreferencesManager(Context context) {
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Return the preferences manager instance
     */
    public static PreferencesManager getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed later are ignored.
        if (instancia == null) {
            instancia = new PreferencesManager(context);
        }

        return instancia;
    }

//#endregion

//#region Public functions

    /**
     * Return the times the application has been opened
     */
    public int getTimesOpened() {
        return this.sharedPreferences.getInt(this.PREFERENCES_TIMES_OPENED, 0);
    }

    /**
     * Increment the times opened
     */
    public void incrementTimesOpened() {
        int currentTimesOpened = this.getTimesOpened();
        // Reads then writes with commit(), which saves synchronously. A count at Integer.MAX_VALUE
        // wraps to negative.
        this.sharedPreferences.edit().putInt(this.PREFERENCES_TIMES_OPENED, currentTimesOpened + 1).commit();
    }

    /**
     * Return the shared preference first active
     */
    public boolean isFirstOpen() {
        // Returns true until setNotFirstOpen has run once.
        return this.sharedPreferences.getBoolean(this.PREFERENCES_FIRST_TIME, true);
    }

    /**
     * Set that the application has not been opened the first
     */
    public void setNotFirstOpen() {
        this.sharedPreferences.edit().putBoolean(this.PREFERENCES_FIRST_TIME, false).commit();
    }

    /**
     * Show eu dialog
     */
    public boolean showEuDialog() {
        // Returns true until setIsFirstOpen stores a value.
        return this.sharedPreferences.getBoolean(this.PREFERENCES_FIRST_OPEN, true);
    }

    /**
     * Set is first open
     */
    public void setIsFirstOpen(boolean euAccepted) {
        // The argument is stored as-is and returned by showEuDialog.
        this.sharedPreferences.edit().putBoolean(this.PREFERENCES_FIRST_OPEN, euAccepted).commit();
    }

    /**
     * Check if opened from rate app
     */
    public boolean isOpenFromRate() {
        // Returns false until a value is stored.
        return this.sharedPreferences.getBoolean(this.PREFERENCES_HOROSCOPE_FROM_RATE, false);
    }

    /**
     * Set open from rate
     */
    public void setOpenFromRate(boolean isOpenFromRate) {
        this.sharedPreferences.edit().putBoolean(this.PREFERENCES_HOROSCOPE_FROM_RATE, isOpenFromRate).commit();
    }

//#endregion
}
