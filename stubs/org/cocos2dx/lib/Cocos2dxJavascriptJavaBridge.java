// Stand-in for the Cocos2d-x JS bridge: there is no JS engine, so the script is logged under tag "JS".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("JS", value);
    }
}
