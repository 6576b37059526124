/*
 * Wraps Facebook sign-in as a lazily created singleton. onCreate must run first: it starts the SDK
 * and registers a login callback that only logs the outcome. The host activity's results must then
 * be passed to onActivityResult, because the callback manager only delivers the login results it
 * is given. facebookLogin starts a login for the public profile from AppActivity's instance,
 * facebookLogout signs out, and facebookIsLogin checks the current token.
 */
package com.chaos.ldt;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookUtil {
    private static final String TAG = "FacebookUtil";
    private static FacebookUtil mFacebookUtil;
    /**
     * Set by onCreate and null before it.
     */
    private CallbackManager callbackManager;

    private FacebookUtil() {

    }

    public static FacebookUtil getInstance() {
        if (mFacebookUtil == null) {
            mFacebookUtil = new FacebookUtil();
        }
        return mFacebookUtil;
    }

    public void onCreate(Application application) {
        FacebookSdk.sdkInitialize(application);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Successful logins are only logged; nothing is stored by this class.
                Log.e(TAG, "login success userId = " + loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "login error", error);
            }
        });
    }

    public void facebookLogin() {
        // Asks only for the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(AppActivity.getInstance(), Arrays.asList("public_profile"));
    }

    public void facebookLogout() {
        LoginManager.getInstance().logOut();
    }

    // A current access token that has not expired means the user is signed in.
    public boolean facebookIsLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before onCreate are dropped, because there is no callback manager
        // yet.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
