/*
 * Opens the game-services leaderboard as soon as the activity starts. If the player is already
 * signed in, it submits Global.maxScore and shows all leaderboards. Otherwise it starts sign-in,
 * and onSignInSucceeded calls onShowLeaderboard again to finish the job. Sign-in only begins after
 * verifyPlaceholderIdsReplaced passes.
 */
package org.MeltaNex;

import android.os.Bundle;
import android.util.Log;

import com.google.example.games.basegameutils.BaseGameActivity;

public class FirstActivity extends BaseGameActivity
{
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	
	final boolean ENABLE_DEBUG = true;
	private final static String TAG = "DFol";
	
	public boolean bShowLeaderboard = false;
	    
	/**
	 * Returns false, after logging an error, when the package name keeps the sample prefix or when
	 * any listed string resource equals "ReplaceMe", ignoring case. Otherwise it returns true.
	 */
	boolean verifyPlaceholderIdsReplaced()
	{
	    final boolean CHECK_PKGNAME = true; // set to false to disable check
	    final int[] stringIds = new int[]{ R.string.app_id /* Add your game's placeholder IDs to this array. */};

	    // Did you forget to update the package name?
	    String pkgName = getPackageName();
	    if (CHECK_PKGNAME && pkgName.startsWith("com.google.example.")) {
	        Log.e(TAG, "*** Sample setup problem: " +
	                "package name cannot be com.google.example.*. Use your own " +
	                "package name.");
	        return false;
	    }

	    // Did you forget to update the placeholder IDs in strings.xml?
	    for (int stringId : stringIds) {
	        String value = getString(stringId);
	        if (value.equalsIgnoreCase("ReplaceMe")) {
	            Log.e(TAG, "*** Sample setup problem: You must replace all " +
	                    "placeholder IDs in the ids.xml file by your project's IDs.");
	            return false;
	        }
	        
	    }

	    return true;
	} 
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {    
    	enableDebugLog(ENABLE_DEBUG, TAG);
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        
        if (isSignedIn())
    	{
        	onShowLeaderboard();
        }
        else
        {
        	SignIn();
        }
    }
    	
    public void onShowLeaderboard()
    {
        if(isSignedIn())
        {
        	// The best score is submitted before the leaderboard opens, so the list shown can
        	// include it.
        	onSubmitScore(Global.maxScore);
        	
            // show leaderboard UI
            startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), RC_UNUSED);
        }
        else
        {
        	// When the player is not signed in, an alert is shown and sign-in starts. A later
        	// success brings control back here through onSignInSucceeded.
        	showAlert(getString(R.string.signing_in));
            SignIn();	
        }
    }

    public void onSubmitScore(int nScore)
    {
        if (isSignedIn())
        {
        	getGamesClient().submitScore(getString(R.string.leaderboard), nScore);
        }
        else
        {
        	showAlert(getString(R.string.signing_in));
            SignIn();
        }
    }
    
	public void SignIn()
    {
		// If the setup check fails, only an alert is shown and no sign-in is tried.
		if (!verifyPlaceholderIdsReplaced())
    	{
    		showAlert("Sample not set up correctly. See README.");  
    		return;
    	}
		
		beginUserInitiatedSignIn();
    }

	@Override
	public void onSignInFailed() {
		System.out.println("SignIn Failed!");
	}

	@Override
	public void onSignInSucceeded() {
		System.out.println("SignIn Successed!");
		
		// This completes the chain from onCreate or onShowLeaderboard: after a successful sign-in,
		// the score is submitted and the leaderboards are shown.
		onShowLeaderboard();
	}
}
