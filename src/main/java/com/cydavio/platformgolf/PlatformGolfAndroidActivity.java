/*
 * Hosts the libGDX Golf game in a RelativeLayout and answers the game's platform requests through
 * IActivityRequestHandler. These cover ads, private file streams, Google Play leaderboards,
 * achievements, billing, dialogs and outside intents. onCreate must run first, because it builds
 * the Handler, the layout, the ad wrapper and the GameHelper that the other methods use. Requests
 * that touch views are posted through that Handler so the game thread can make them. Some methods
 * come in pairs that share a field: getInputStream and getOutputStream store a stream for the
 * matching close method, and the show and stop dialog methods share progressDialog.
 */
package com.cydavio.platformgolf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cydavio.achievements.CustomAchievements;
import com.cydavio.data.IActivityRequestHandler;
import com.cydavio.googleService.GameHelper;
import com.cydavio.googleService.GoogleInterface;
import com.cydavio.phone.MySimpleAchievement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.billing.Billing;

public class PlatformGolfAndroidActivity extends AndroidApplication implements IActivityRequestHandler {

    private static final boolean TEST_MODE = false;
    /**
     * Set in onCreate. It is passed as the Context to the achievements, the ad wrapper, GameHelper
     * and the progress dialog.
     */
    private static PlatformGolfAndroidActivity GameActivity;
    /**
     * Holds the stream from the last getOutputStream call so closeOutputStream can close it
     * without an argument. fis does the same for input.
     */
    private FileOutputStream fos;
    private RelativeLayout mainLayout;
    private MyInMobi inmobi;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the UI
     * thread, in the order it was posted.
     */
    private Handler uiThread;
    private CustomAchievements customAchievements;
    private FileInputStream fis;
    private GameHelper gamehelper;
    private GoogleInterface googleInterface;
    private final Billing billing = new Billing();
    /**
     * Each leaderboard action first checks the sign-in state. Submitting while signed out does
     * nothing, and opening the leaderboard while signed out starts sign-in instead.
     */
    private final GoogleInterface realGoogleInterface = new GoogleInterface() {

        @Override
        public void submitScore(long score) {
            if (gamehelper.isSignedIn()) {
                gamehelper.getGamesClient().submitScore("YOUR_LEADERBOARD_ID", score);
                // The full long is submitted. Only the message shows the value cast to int.
                toast("Your score " + (int) score + " posted in google Highscore table.");
            }
        }

        @Override
        public void openLeaderboard() {

            if (gamehelper.isSignedIn()) {
                // The result for request code 105 comes back through onActivityResult, which
                // passes it on to gamehelper.
                startActivityForResult(gamehelper.getGamesClient().getLeaderboardIntent("YOUR_LEADERBOARD_ID"), 105);
            } else {
                // The current connectivity check is passed into sign-in.
                gamehelper.beginSignIn_CsharkStyle(hasInternetConnection());
            }
        }

        @Override
        public void GPlusSignIn() {
            if (!gamehelper.isSignedIn()) {
                gamehelper.beginSignIn_CsharkStyle(true);
            }
        }
    };
    private final GameHelper.GameHelperListener gameHelperListner = new GameHelper.GameHelperListener() {
        @Override
        public void onSignInSucceeded() {
            toast("g+ Sign-In Successfull.");
        }

        @Override
        public void onSignInFailed() {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before CustomAchievements and gamehelper.setup, which both receive it.
        uiThread = new Handler();
        GameActivity = this;
        // make default config
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useCompass = false;
        config.useAccelerometer = true;
        config.useWakelock = true;
        config.useGL20 = false;
        config.touchSleepTime = 16;
        // Applies only from API level 8 upward.
        if (Build.VERSION.SDK_INT > 7) {
            config.a = 0;
            config.b = 8;
            config.g = 8;
            config.r = 8;
        }
        mainLayout = new RelativeLayout(this);
        customAchievements = new CustomAchievements(GameActivity, uiThread, mainLayout);
        // make libgdx view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View gameView = initializeForView(new Golf(this), config);
        // The game view is the first child, so views added later, such as the ad banner, draw
        // above it.
        mainLayout.addView(gameView);
        // make ad view
        inmobi = new MyInMobi(GameActivity, mainLayout);

        // Setup Main Layout
        setContentView(mainLayout);
        // make google game helper
        gamehelper = new GameHelper(GameActivity);
        gamehelper.setup(gameHelperListner, uiThread);
        googleInterface = TEST_MODE ? realGoogleInterface : realGoogleInterface;
    }

    @Override
    public String getExceptionFile() {

        // Creates the PlatformGolf folder on external storage if it is missing. The returned path
        // points to PGE.txt inside it, and that file is not created here.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + "PlatformGolf");
        if (!f.exists()) {
            f.mkdir();
        }
        String mPath = Environment.getExternalStorageDirectory().toString() + "/PlatformGolf/" + "PGE.txt";
        return mPath;
    }

    @Override
    public void showAds ( boolean show )
    {
        inmobi.showAd ( show );
    }

    @Override
    public void logthis(String msg) {
        Log.i("DEVELOPER_", msg);
    }

    public void toast(final String message) {
        // Posting lets the game thread show a toast, since toasts must be created on the UI
        // thread.
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PlatformGolfAndroidActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean isTablet() {
        boolean check = false;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = 0, y = 0;
        try {
            // Pixels divided by dots per inch give the width and height in inches. Example:
            // 1080×1920 at 480 dpi gives 2.25 by 4 inches, a diagonal of about 4.59, so not a
            // tablet. 1600×2560 at 320 dpi gives 5 by 8, a diagonal of about 9.43, so a tablet.
            x = dm.widthPixels / (dm.xdpi);
            y = dm.heightPixels / (dm.ydpi);
            // screen diagonal in inches; 6 inches or more counts as a tablet
            double screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            check = screenInches < 6 ? false : true;
        } catch (Throwable t) {
        }
        // Stays false if any step above throws.
        return check;
    }

    @Override
    public boolean isAndroid() {
        return true;
    }

    @Override
    public FileInputStream getInputStream(String fileName) {

        try {
            // The stream is kept in a field so closeInputStream can close it. If the file is
            // missing, null is returned.
            fis = openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fis = null;
        }

        return fis;
    }

    @Override
    public FileOutputStream getOutputStream(String fileName) {

        try {
            // MODE_PRIVATE keeps the file private to the app and replaces its contents instead of
            // appending.
            fos = openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fos;
    }

    @Override
    public void closeInputStream() {
        try {
            // Closes whatever stream the last getInputStream call stored.
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeOutputStream() {
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitScore(double score) {
        // The cast drops the fraction toward zero, so 12.9 is submitted as 12.
        googleInterface.submitScore((long) score);
    }

    @Override
    public void openLeaderboard() {
        googleInterface.openLeaderboard();
    }

    @Override
    public void openAchievements() {
        customAchievements.showAchievements();
    }

    @Override
    public boolean hasInternetConnection() {
        // Tries Wi-Fi, then mobile, then the active network, and returns true at the first one
        // that is connected. The null checks cover devices where a network type is absent.
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        android.net.NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        android.net.NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    @Override
    public void startOtherActivities() {
        // Ads start only when the game asks for them, not in onCreate.
        inmobi.init();
    }

    @Override
    public void finishApp() {
        finish();
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Forwarding lets GameHelper complete sign-in and handle results such as request code 105.
        gamehelper.onActivityResult(request, response, data);
    }

    @Override
    public MySimpleAchievement getAchievement(String name) {
        return customAchievements.getAchievment(name);
    }

    @Override
    public void removeAchievementView() {
        customAchievements.removeAchievementView();
    }

    @Override
    public void showGameLoadingProgressDialog(final String title) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Built inside the posted Runnable so it is created on the UI thread. Because it
                // cannot be cancelled, only stopGameLoadingProgressDialog closes it.
                progressDialog = new ProgressDialog(GameActivity);
                progressDialog.setTitle(title);
                progressDialog.setIcon(R.drawable.ic_launcher);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    @Override
    public void stopGameLoadingProgressDialog() {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the show Runnable, because the Handler runs posts in order. A stop
                // requested right after a show therefore still finds the dialog.
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    @Override
    public boolean isGameLoadingProgressDialogShowing() {
        // Can be read from the game thread. It returns false until the show Runnable has run and
        // after stop has cleared the field.
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties GameHelper to the activity's visible lifetime. onStop below makes the matching
        // call.
        gamehelper.onStart(GameActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gamehelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the activity is in the foreground, and onResume adds
        // the flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void internetStatus() {
        toast("No internet connection: the store needs one.");
    }

    @Override
    public void initiatePurchase() {
        // Opens the billing connection when the purchase screen starts. onPurchaseScreenExit
        // closes it.
        billing.connect();
    }

    @Override
    public int getPurchaseActivityStatus() {
        // The status codes come straight from Billing. This class does not interpret them.
        return billing.availability();
    }

    @Override
    public int getItemPurchaseStatus() {
        return billing.purchaseStatus();
    }

    @Override
    public void onPurchaseScreenExit() {
        billing.disconnect();
    }

    @Override
    public void onLevelPack1Clicked() {
        // The level-pack button starts the purchase through the connection opened in
        // initiatePurchase.
        billing.purchase();
    }

    @Override
    public void linkToReviewPage() {
        // The market scheme opens the store page for this app's own package name.
        startFromGame(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void sendEmailToDeveloper() {
        // Opens a mail composer with no recipient and the app's name as the subject.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startFromGame(email);
    }

    /** The game thread asks; the activity is started on the UI thread. */
    private void startFromGame(final Intent intent) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }
}
