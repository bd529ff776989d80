/*
 * Computes the physical screen diagonal from the display metrics and keeps the pixel size in
 * static fields.
 */
package com.obnodor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    // Screen diagonal in inches, rounded up
    public static int getScreenDiagonal(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        display.getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Divides pixels by dots per inch on each axis, then applies Pythagoras: 1080x1920 at 440
        // dpi gives 2.45 and 4.36 inches, a diagonal of about 5.01, which becomes 6.
        float widthInches = screenWidth / dm.xdpi;
        float heightInches = screenHeight / dm.ydpi;
        return (int) Math.ceil(Math.sqrt(widthInches * widthInches + heightInches * heightInches));
    }

    /**
     * Set as a side effect of getScreenDiagonal; zero until it has run.
     */
    static int screenWidth;
    static int screenHeight;
}
