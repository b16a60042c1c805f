/*
 * Signs the player in with Google and then Firebase, and reports the result to the activity under
 * GoogleUser. init must run first to build the sign-in client and the Firebase auth handle.
 * signInToGoogle either reports the already signed-in Firebase user or launches the Google sign-in
 * screen. The activity must forward that screen's result to onActivityResult, which exchanges the
 * account's ID token for a Firebase credential. Success sends name|||email|||uid, and every
 * failure sends an empty string.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import xyz.zacgame.dormwar.R;

public class LogInManager {
    /**
     * Request code that ties the launched sign-in intent to its result in onActivityResult; any
     * other code is ignored there.
     */
    private static final int RC_SIGN_IN = 9001;
    private FirebaseAuth mAuth;
    GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "LogInManager";
    private static LogInManager mInstance;
    private AppActivity mainActive=null;
    /**
     * Builds a Firebase credential from the Google ID token alone, with no access token, and signs
     * in. The listener is scoped to the activity, so it is removed if that activity stops first.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "校验成功:"+acct.getDisplayName());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this.mainActive, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The payload is display name, email and uid joined by |||; e.g. name
                            // Ann, uid u1 and no email give Ann|||null|||u1, because a null value
                            // is concatenated as the text null.
                            String strUserInfo=user.getDisplayName()+ "|||"+user.getEmail()+"|||"+user.getUid();
                            LogInManager.getInstance().mainActive.InfoToJs("GoogleUser",strUserInfo);
                            Log.d(TAG, "登录成功:"+user.getProviderId());
                        } else {
                            LogInManager.getInstance().mainActive.InfoToJs("GoogleUser","");
                            Log.w(TAG, "登录失败", task.getException());
                        }
                    }
                });
    }
    /**
     * Lazily creates the single instance; the callbacks reach the activity through it rather than
     * through this.
     */
    public static LogInManager getInstance(){
        if(mInstance==null){
            mInstance=new LogInManager();
        }
        return mInstance;
    }
    public void init(AppActivity act){
        mainActive=act;
        Log.d(TAG, "初始化");
        // Requests an ID token for the web client id held in resources, which
        // firebaseAuthWithGoogle needs, and also requests the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.mainActive.getString(R.string.default_web_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this.mainActive, gso);
        mAuth = FirebaseAuth.getInstance();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in failed or was cancelled, and that path
            // reports an empty GoogleUser.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                LogInManager.getInstance().mainActive.InfoToJs("GoogleUser","");
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }
    /**
     * Reports an already signed-in Firebase user without showing any UI; nothing is sent when no
     * user is signed in.
     */
    public void onStart(){
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String strUserInfo=currentUser.getDisplayName()+ "|||"+currentUser.getEmail()+"|||"+currentUser.getUid();
            LogInManager.getInstance().mainActive.InfoToJs("GoogleUser",strUserInfo);
            Log.d(TAG, "Currently Signed in: " + currentUser.getProviderId());
        }
    }
    public void signInToGoogle(){
        Log.d(TAG, "signInToGoogle");
        // A cached Firebase user ends the call early, so the sign-in screen appears only when
        // nobody is signed in.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            Log.d(TAG, "Currently Signed in: " + currentUser.getProviderId());
            String strUserInfo=currentUser.getDisplayName()+ "|||"+currentUser.getEmail()+"|||"+currentUser.getUid();
            LogInManager.getInstance().mainActive.InfoToJs("GoogleUser",strUserInfo);
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mainActive.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
