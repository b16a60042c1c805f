/*
 * Game activity that hands its lifecycle events to the GooglePay and LogInManager singletons and
 * sends results back to the game's JavaScript. onCreate initializes both singletons with this
 * activity, and Android runs it before onStart, onResume and onActivityResult forward to them. The
 * game starts sign-in through the static signInToGoogle, and answers go back through InfoToJs.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GooglePay.getInstance().init(this);
        LogInManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogInManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GooglePay.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogInManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // called from the game's JavaScript
    public static void signInToGoogle() {
        LogInManager.getInstance().signInToGoogle();
    }

    // answers the game's JavaScript: SystemBridge.InfoToJs(key, value) on the GL thread
    public void InfoToJs(final String key, final String value) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote wraps each argument in double quotes and escapes it, so quotes
                // or backslashes in a value can't break the script; key GoogleUser with an empty
                // value becomes SystemBridge.InfoToJs("GoogleUser","").
                Cocos2dxJavascriptJavaBridge.evalString("SystemBridge.InfoToJs(" + JSONObject.quote(key) + "," + JSONObject.quote(value) + ")");
            }
        });
    }
}
