/*
 * Decides where the user goes after the splash screen: the main screen, the billing screen, or a
 * recharge message first. When no session has begun yet, onStart opens a Branch session. Its
 * callback records deeplink referral data through processingBranch, then either runs the old SDK
 * user-data check, whose callback continues the same way, or calls navigateToTheApp directly. When
 * online, navigateToTheApp runs a user-status lookup if a stored billing status is set, or opens
 * the billing screen for deeplink users. lookupResult and onActivityResult then end in
 * sendToTheApp unless the app needs an update, in which case the splash just closes.
 */
package com.obraro.gamestage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.MA_GetOldUserData;
import com.mob.sdk.MA_Lookup;
import com.mob.sdk.MobiboxConfig;
import com.mob.sdk.interfaces.MA_OnGetOldSdkUserData;
import com.mob.sdk.interfaces.MA_OnLookUp;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.utilities.Logcat;
import com.mob.sdk.utilities.MA_PreferenceData;
import com.mob.sdk.utilities.MA_Utility;
import com.obraro.gamestage.R;
import com.obraro.gamestage.utilities.AppSignatureHelper;
import com.obraro.gamestage.utilities.Utility;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both asynchronous SDK checks it starts, so their answers come back into
 * this activity's routing.
 */
public class SplashSceenActivity extends AppCompatActivity implements MA_OnLookUp  , MA_OnGetOldSdkUserData {

    public static final String tag = "SplashSceenActivity";
    private MA_Lookup lookup;
    /**
     * Shared by both launches of the billing screen, from navigateToTheApp and from lookupResult,
     * so onActivityResult treats their results alike.
     */
    private final int BILLING_CODE = 11;
    private Context mContext;
    /**
     * Held in a field while its check runs; the answer returns through getOldSdkUserDataResult.
     */
    MA_GetOldUserData getOldUserData;
    /**
     * Set once this screen has started its Branch session, so a restart, such as the return from
     * the billing screen, does not route again. A new intent clears it.
     */
    private boolean sessionStarted;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            setContentView(R.layout.activity_splashscreen);

            // Inside the try, so a missing action bar or a failed signature lookup is only logged
            // and does not stop the routing that starts in onStart.
            getSupportActionBar().hide();

            mContext = this;

            AppSignatureHelper appSignature = new AppSignatureHelper(this);
            // Logs the first signature hash reported by the helper.
            Log.e(tag, "Hash: " + appSignature.getAppSignatures(mContext).get(0));

        }catch(Exception e){
            Logcat.e(tag, "home error "+e.toString());
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        Logcat.e(tag , "onResume: Adjust.onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /*
        Method that will be called to navigate and show the next screen in the splash
     */
    private void navigateToTheApp()
    {
        Logcat.e(tag, "nav next called , shouldbilling="+Utility.isDeeplinkUser(this));

        // Without a network both the lookup and the billing screen are skipped, and the user goes
        // straight to the main screen.
        if(Utility.isNetworkAvailable(this))
        {
            /*
                First check the stored billing status
             */
            if(MA_BInfo.getBStatus(this))
            {
                // A stored billing status leads to a fresh status lookup, whose answer arrives in
                // lookupResult.
                callLookup();
            }
            else if(Utility.isDeeplinkUser(this))
                startActivityForResult(new Intent(this , MA_BActivity.class) , BILLING_CODE);
            else
                sendToTheApp();
        }
        else
        {
            sendToTheApp();
        }
    }

    /*
   Check for old sdk user data
    */
    private void callGetOldUserDataCheck()
    {
        // Given this activity, which is also passed as the listener on the next line; routing
        // resumes in getOldSdkUserDataResult.
        getOldUserData = new MA_GetOldUserData(this);
        getOldUserData.GetOldSdkUserData(this);
    }



    /*
        Look up the user status
     */
    private void callLookup()
    {
        // Kept in a field so onActivityResult can forward request code 3 to it; the status comes
        // back through lookupResult.
        lookup = new MA_Lookup(this);
        lookup.LookUpUserStatus(this);
    }

    @Override
    public void lookupResult(int status, String description , Boolean hasReadPermission , String IsSubscribed , String errorMessage) {
        // Reports a pause to Adjust as soon as the lookup answers, before any next screen is
        // opened.
        Adjust.onPause();
        Logcat.e(tag , "lookupResult: Adjust.onPause()");
        Logcat.e(tag , "User status: "+status+" description: "+description);

        // When an update is needed the splash closes with no next screen started.
        if(MA_BInfo.isAppNeedsUpdate(this))
            finish();
        else
        {
            try{
                // Status 2 or 3 opens the billing screen marked as coming from inside the app.
                // Status 1 shows a recharge message whose OK button leads to the main screen. Any
                // other status, for example 0, goes straight to the main screen.
                if(status == 2 || status == 3) // show the billing screen
                {
                    Intent intent = new Intent(this , MA_BActivity.class);
                    intent.putExtra("FromWhere" ,"InsideApp");
                    startActivityForResult(intent , BILLING_CODE);
                }else if(status == 1){ // recharge pop up to be shown
                    showAlertDialog(getString(R.string.recharge_phone));
                }else
                    sendToTheApp();
            }catch(Exception e){
                // Any failure while starting the next step falls back to the main screen.
                sendToTheApp();
            }
        }
    }


    /**
     * Every route that gets past the checks ends here; finishing the splash means Back from the
     * main screen does not return to it.
     */
    private void sendToTheApp()
    {
        Intent intent = new Intent(this , MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void showAlertDialog(String msg)
    {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

            // Not cancelable, so the OK button, which leads to the main screen, is the only way to
            // dismiss the message.
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendToTheApp();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){}
    }

    /*
        Listen to BActivity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logcat.e(tag , "onActivityResult");

        Adjust.onPause();
        Logcat.e(tag , "onActivityResult: Adjust.onPause() : "+requestCode
                +" resultCode: "+resultCode);

        // Whatever result code the billing screen returns, the splash goes to the main screen
        // unless an update is needed.
        if(requestCode == BILLING_CODE) {
            if(MA_BInfo.isAppNeedsUpdate(this))
                finish();
            else
                sendToTheApp();
        }

        else if (requestCode == 3){
            // Request code 3 is handed to the lookup when one has been made; otherwise it is
            // ignored.
            Logcat.e(tag , "onActivityResult: requestCode == RC_READ");
            if (lookup != null){
                lookup.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sessionStarted)
            return;
        sessionStarted = true;
        // The session is tied to the launching intent's data URI. The callback continues to
        // routing whether Branch reports success or an error.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    Log.e("BRANCH SDK", referringParams.toString());


                    // processingBranch inspects the latest referring params fetched here, not the
                    // callback's own argument.
                    JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
                    Log.e("sessions params :", sessionParams.toString());

                    JSONObject installParams = Branch.getInstance().getFirstReferringParams();
                    Log.e("install params :", installParams.toString());

                    processingBranch(sessionParams);


                } else {
                    Log.e("BRANCH SDK", error.getMessage());
                }

                // processingBranch, just above, can set the deeplink flag. Flagged users for whom
                // the SDK asks for the old-data check go through it first; both paths meet in
                // navigateToTheApp.
                if(Utility.isDeeplinkUser(mContext) && MA_Utility.shouldCallGetOldSdkUserData(SplashSceenActivity.this))
                    callGetOldUserDataCheck();
                else
                    navigateToTheApp();
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Keeps the new intent so the next onStart passes its data to Branch, and clears the flag
        // so that onStart opens a fresh session.
        this.setIntent(intent);
        sessionStarted = false;
    }

    /**
     * Acts only when OpenPage equals BActivity. It flags the user as a deeplink user, saves the
     * params with backslashes stripped, and configures the SDK with logging and ad flags read from
     * them plus the device locale, such as en_US. A JSONException ends the processing silently.
     */
    public void processingBranch(JSONObject sessionParams) {
        try {
            if (sessionParams.has("OpenPage") && sessionParams.get("OpenPage").toString().equals("BActivity"))
            {
                //set that the user comes from a deeplink referrer
                Utility.setDeeplinkUser(this ,true);

                // save the deeplink referrer in preference
                MA_PreferenceData.setStringPref("deeplinkReferrer", this, sessionParams.toString().replace("\\", ""));
                String deviceLan = Locale.getDefault().toString();

                boolean fireAD = Utility.getFireAD(sessionParams);
                boolean showlogs = Utility.getShowlogs(sessionParams);
                // Any exception while reading or saving the widget ID is swallowed, so
                // MobiboxConfig is still created.
                try {
                    int widgetId = Utility.checkWidgetID(sessionParams);
                    Utility.setWidgetID(this, widgetId);
                } catch (Exception e) {}
                new MobiboxConfig(this, showlogs, deviceLan, fireAD);



            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void getOldSdkUserDataResult() {
        navigateToTheApp();
    }

}
