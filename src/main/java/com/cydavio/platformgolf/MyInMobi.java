/*
 * Wraps one InMobi banner for the game activity. The constructor initialises the SDK and builds
 * the banner. init() then moves to the UI thread to attach the listener, pin the banner to the
 * bottom centre of the shared layout and request an ad. The listener callbacks set adLoaded, and
 * showAd reads that flag on the UI thread, so the banner is revealed only after a load has
 * succeeded.
 */
package com.cydavio.platformgolf;

import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * Owns one InMobi banner. The constructor only creates it. init() attaches the listener and adds
 * the banner to the layout passed in, then loads an ad.
 */
public class MyInMobi
{
    /**
     * Supplies the Context for the SDK and the banner, and the runOnUiThread that init and showAd
     * use.
     */
    public final PlatformGolfAndroidActivity activity;
    private InMobiBanner bannerAdView;
    private long placementId = 1431975700898609l;
    private RelativeLayout mainLayout;
    private RelativeLayout.LayoutParams adParamsUp, adParamsDown;
    /**
     * Starts false, so showAd(true) leaves the banner alone until the first successful load.
     */
    private boolean adLoaded;

    public MyInMobi(PlatformGolfAndroidActivity activity, RelativeLayout layout)
    {
        this.activity = activity;
        mainLayout = layout;
        InMobiSdk.init ( activity, "YOUR_INMOBI_ACCOUNT_ID" );
        InMobiSdk.setLogLevel ( InMobiSdk.LogLevel.DEBUG );
        bannerAdView = new InMobiBanner(activity, placementId);
    }

    public void init ( )
    {
        // Posted to the UI thread because initiate adds the banner to the view hierarchy, which
        // Android allows only from that thread.
        this.activity.runOnUiThread ( new Runnable ( )
        {
        @Override
            public void run ( )
            {
                initiate ( );
            }
        } );
    }
   /**
    * The listener is attached before the load() call at the end, so the result of that first
    * request reaches it.
    */
   private void initiate ( )
    {
        // Setting an ad listener
        bannerAdView.setListener ( new InMobiBanner.BannerAdListener ( )
        {
            @Override
            public void onAdLoadSucceeded ( InMobiBanner inMobiBanner )
            {
                System.out.println ( "Succeeded" );
                // showAd(true) reveals the banner only while a load has succeeded.
                adLoaded = true;
            }

            @Override
            public void onAdLoadFailed ( InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus )
            {
                System.out.println ( "Failed" + inMobiAdRequestStatus.getMessage ( ) );
                // A failed load at once requests a new ad and clears adLoaded, so showAd(true)
                // keeps the banner hidden until a later load succeeds.
                bannerAdView.load ( );
                adLoaded = false;
            }

            @Override
            public void onAdDisplayed ( InMobiBanner inMobiBanner )
            {
                System.out.println ( "Displayed" );
            }

            @Override
            public void onAdDismissed ( InMobiBanner inMobiBanner )
            {

            }

            @Override
            public void onAdInteraction ( InMobiBanner inMobiBanner, Map<Object, Object> map )
            {

            }

            @Override
            public void onUserLeftApplication ( InMobiBanner inMobiBanner )
            {

            }

            @Override
            public void onAdRewardActionCompleted ( InMobiBanner inMobiBanner, Map<Object, Object> map )
            {

            }
        } );

        /***
         * Setting the layout parameters for the ad view.
         */
        adParamsUp = new RelativeLayout.LayoutParams ( 320, 50 );
        adParamsUp.addRule ( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
        adParamsUp.addRule ( RelativeLayout.CENTER_HORIZONTAL);
        
        // Sizes are in pixels. These parameters place a 320 by 50 banner at the bottom of the
        // layout, centred horizontally.
        adParamsDown = new RelativeLayout.LayoutParams ( 320, 50 );
        adParamsDown.addRule ( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
        adParamsDown.addRule ( RelativeLayout.CENTER_HORIZONTAL);
        
        

        bannerAdView.setLayoutParams ( adParamsDown );

        // The banner is added after the game view, so the RelativeLayout draws it on top of the
        // game.
        mainLayout.addView ( bannerAdView );
        bannerAdView.load ( );
    }

    public void showAd ( final boolean value)
    {
        if ( bannerAdView != null )
            activity.runOnUiThread ( new Runnable ( )
            {
            @Override public void run ( )
                {
                    // When hiding, INVISIBLE keeps the banner's place in the layout. When showing,
                    // nothing changes unless a load has succeeded.
                    if ( value )
                    {
                        if(adLoaded)
                        	bannerAdView.setVisibility ( View.VISIBLE );
                    }
                    else
                    {
                        bannerAdView.setVisibility ( View.INVISIBLE );
                    }


                }
            } );
    }
}
