/*
 * Lets the user pick a bowel preparation for a scheduled procedure, with four of the five choices
 * locked behind a single in-app purchase. The health answers and procedure time arrive through
 * newInstance and are kept across recreation by the saved-state Bundle. onStart starts billing
 * setup. Its callback queries inventory, records ownership in mIsPremium and in the default
 * preferences under "mIsPurchased", and refreshes the buy icons. A locked button launches the
 * purchase flow, and onActivityResult hands the result back to the helper. Choosing an unlocked
 * preparation leads through a confirmation dialog and a completion dialog to savePreparation,
 * which stores everything, schedules the reminders and moves on to InitialRemindersActivity.
 */
package com.brimebex.colonoscopyhelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brimebex.colonoscopyhelper.iab.IabHelper;
import com.brimebex.colonoscopyhelper.iab.IabResult;
import com.brimebex.colonoscopyhelper.iab.Inventory;
import com.brimebex.colonoscopyhelper.iab.Purchase;
import com.brimebex.colonoscopyhelper.receiver.AlarmReceiver;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Implements Constants so that the preference keys, alarm IDs, notification kinds and preparation
 * names used below can be written unqualified.
 */
public class PreparationBowel extends Fragment implements Constants {

    public static final String tag = "PreparationBowel";
    
    //Different types of bowel preparation
    private Button bGolyte, bMiralax, bMoviPrep, bSuprep, bPrepopik;

    //SharedPref
    private SharedPreferences prefs;
    /**
     * Created in onStart from the default preferences and used only by savePreparation, so
     * savePreparation must not run before onStart.
     */
    private SharedPreferences.Editor prefsEditor;
    
    //PreferencePrefs
    private String prefs_bowel;
    
    //Some preventive measures
    private boolean isTakingBloodThinners;
    /**
     * Besides being saved, this flag decides whether savePreparation schedules the extra diabetes
     * reminder.
     */
    private boolean isDiabetic;
    private boolean isTakingPills;
    
    //Dates
    private int hour, minute;
    /**
     * Date parts are stored exactly as Calendar returns them, so month is zero-based (0 =
     * January). savePreparation hands month straight back to Calendar.set, so no conversion is
     * needed in either direction.
     */
    private int monthDay;
    private int month;
    private int year;

    // The helper object
    private IabHelper mHelper;
    
 // (arbitrary) request code for the purchase flow
    protected static final int RC_REQUEST = 0xFFFF;
 
    /**
     * One SKU unlocks all four paid buttons. The inventory listener looks it up, and the purchase
     * listener only unlocks when the bought SKU equals it.
     */
    public static final String SKU_PREP_BOWEL = "prep_bowel_all";
    
	// Whether the user owns the bowel preparation item
    private boolean mIsPremium = false;
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    protected static final boolean SANDBOX_MODE = false;
    
    /**
     * Builds a new helper each time it is called, which is on every onStart when a Google account
     * is present. Setup is asynchronous, so ownership and the button icons are only settled once
     * the inventory callback chained below has run.
     */
    private void setUpIAB(String base64EncodedPublicKey){
	   	// Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(tag, "Setup finished.");

                // On failure the inventory is never queried and mIsPremium keeps its current
                // value. The click handlers still fall back to the stored "mIsPurchased" flag.
                if (!result.isSuccess()) {
                    // Oh no, there was a problem. 
                	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_app_billing), ""+result, getString(R.string.ok));
                    return;
                }

                // Hooray, IAB is fully set up. 
                if (mHelper != null){
                	// The null check covers the case where onDestroy disposed and cleared the
                	// helper before setup finished.
                	mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
    }
    
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after queryInventoryAsync. It sets mIsPremium from the live inventory, overwriting
        // whatever the last session stored.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(tag, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_query_inventory), 
    					   getString(R.string.prep_bowel_failed_query_inventory)+" "+result, getString(R.string.ok));
                return;
            }

            Purchase premiumPurchase = inventory.getPurchase(SKU_PREP_BOWEL);
            // Purchase is null when the SKU is not owned. Because verifyDeveloperPayload returns
            // true for any purchase, ownership here comes down to whether the purchase is present.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            // commit writes synchronously. The click handlers read this key, so a purchase
            // recorded in an earlier session unlocks the buttons before this query completes.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                    .putBoolean("mIsPurchased", mIsPremium).commit();
            // Relies on the button fields that onStart assigns after it calls setUpIAB. The
            // asynchronous callback arrives after onStart has returned.
            updateUi();
        }
    };
 
    /**
     * Receives the outcome of launchPurchaseFlow once onActivityResult has passed the result to
     * the helper.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
    			= new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;

            if (result.isFailure()) {
            	// No alert when the user cancelled the purchase
            	if (!result.getMessage().contains("User canceled.")) {
            		Utils.createAlert(getActivity(), getString(R.string.prep_bowel_err_purchasing), result.getMessage(), getString(R.string.ok));
            	}
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_err_purchasing), getString(R.string.prep_bowel_authen_verification), getString(R.string.ok));
                return;
            }

            Log.d(tag, "Purchase successful.");

            // A successful purchase of any other SKU is only logged above and changes nothing.
            if (purchase.getSku().equals(SKU_PREP_BOWEL)) {
            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_purchase_success), 
				               getString(R.string.prep_bowel_thank_purchase), getString(R.string.ok));
                mIsPremium = true;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("mIsPurchased", mIsPremium).commit();
                updateUi();

            }
        }
    };
    
    /*
     * Logs the developer payload of a purchase; every purchase is accepted.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
    	String payload = p.getDeveloperPayload();
        
    	Log.d(tag,"payload: "+payload);
    	
        return true;
    }
        
    // Shows or hides the "Buy" icon on the paid buttons, depending on whether or not the user has purchased it.
    private void updateUi() {
    	
    	// The same Drawable instance is placed on all four paid buttons. bGolyte is never given
    	// the icon because it is always free.
    	Drawable browse_buy = getActivity().getResources().getDrawable(R.drawable.ic_buy_icon);
    	if (mIsPremium){
    		bMiralax.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
    		bMoviPrep.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
    		bSuprep.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
    		bPrepopik.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
    	}else{
    		bMiralax.setCompoundDrawablesWithIntrinsicBounds(null, null, browse_buy,null);
    		bMoviPrep.setCompoundDrawablesWithIntrinsicBounds(null, null, browse_buy,null);
    		bSuprep.setCompoundDrawablesWithIntrinsicBounds(null, null, browse_buy,null);
    		bPrepopik.setCompoundDrawablesWithIntrinsicBounds(null, null, browse_buy,null);
    	}    
    	
    }
    
    
    /** Called when the results of activity are available. */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no helper, meaning billing was never set up or was already disposed, the result is
        // passed to neither the helper nor super.
        if (mHelper != null){
        	// A false return means the helper did not consume this result, so the default Fragment
        	// handling receives it.
        	if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
        		super.onActivityResult(requestCode, resultCode, data);
        	}else{
        		Log.d(tag, "onActivityResult handled by IABUtil.");
        	}
        } 
		
    }

    /**
     * Disposes the billing helper when the fragment is destroyed.
     */    
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the field after dispose makes the listeners' mHelper == null checks return early
        // for any callback that arrives late.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
    
    /**
     * Builds a separate fragment and copies the health answers and the calendar fields into it.
     * The receiver's own fields are left untouched, so callers must use the returned fragment.
     */
    public PreparationBowel newInstance(Calendar calendar, boolean isTakingBloodThinners, boolean isDiabetic, boolean isTakingPills){
    	PreparationBowel fragment = new PreparationBowel();
		fragment.isTakingBloodThinners = isTakingBloodThinners;
		fragment.isDiabetic = isDiabetic;
		fragment.isTakingPills = isTakingPills;
		fragment.hour = calendar.get(Calendar.HOUR_OF_DAY);
		fragment.minute =  calendar.get(Calendar.MINUTE);
		fragment.monthDay =  calendar.get(Calendar.DAY_OF_MONTH);
		fragment.month =  calendar.get(Calendar.MONTH);
		fragment.year =  calendar.get(Calendar.YEAR);
		return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	View v = inflater.inflate(R.layout.prep_bowel, container, false);
    	// A fragment the system recreates comes back through the default constructor, so the
    	// answers and the date that newInstance set are read back from the saved state.
    	if (savedInstanceState != null) {
    		// These keys must match the ones written in onSaveInstanceState. A missing key reads
    		// back as false or 0.
    		isTakingBloodThinners = savedInstanceState.getBoolean("isTakingBloodThinners");
    		isDiabetic = savedInstanceState.getBoolean("isDiabetic");
    		isTakingPills = savedInstanceState.getBoolean("isTakingPills");
    		hour = savedInstanceState.getInt("hour");
    		minute = savedInstanceState.getInt("minute");
    		monthDay = savedInstanceState.getInt("monthDay");
    		month = savedInstanceState.getInt("month");
    		year = savedInstanceState.getInt("year");
    	}
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Saves every value that newInstance set, because plain fields are lost when the system
    	// recreates the fragment.
    	super.onSaveInstanceState(outState);
    	outState.putBoolean("isTakingBloodThinners", isTakingBloodThinners);
    	outState.putBoolean("isDiabetic", isDiabetic);
    	outState.putBoolean("isTakingPills", isTakingPills);
    	outState.putInt("hour", hour);
    	outState.putInt("minute", minute);
    	outState.putInt("monthDay", monthDay);
    	outState.putInt("month", month);
    	outState.putInt("year", year);
    }

	@Override
	public void onStart() {
		super.onStart();
		
		// Billing is set up only when the device has a Google account; otherwise an alert is shown
		// and mHelper keeps its previous value, which is null on first start.
		if (Utils.deviceHasGoogleAccount(getActivity())){
			setUpIAB(base64EncodedPublicKey);			
		}else{
			Utils.createAlert(getActivity(), getString(R.string.prep_bowel_app_billing), 
				 getString(R.string.google_acc_err), getString(R.string.ok));
		}
		

		// Preferences are fetched here rather than in onCreateView, so they and the editor are
		// ready before any button can be clicked.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();
        
        // Bowel preparation buttons
    	bGolyte = (Button) getView().findViewById(R.id.bGolytely);
    	// getView() returns the layout inflated in onCreateView, which has already run by the time
    	// onStart is called.
    	bMiralax = (Button) getView().findViewById(R.id.bMiralax);
    	bMoviPrep = (Button) getView().findViewById(R.id.bMoviPrep);
    	bSuprep = (Button) getView().findViewById(R.id.bSuprep);
    	bPrepopik = (Button) getView().findViewById(R.id.bPrepopik);
    	
    	// When the display language is not the Korean name, the Golytely label is rebuilt as HTML
    	// with a smaller secondary name; Korean keeps the layout's text.
    	if (!Locale.getDefault().getDisplayLanguage().equals("한국어")){
	    	String golyte_html = getString(R.string.prep_bowel_html_golytely) + " <small>"+getString(R.string.prep_bowel_html_nulytely)+"</small>";
	    	bGolyte.setText(Html.fromHtml(golyte_html));
    	}    	
    	
    	bGolyte.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Golytely is never gated: it goes straight to confirmation, with the Korean-named
				// constant chosen under a Korean locale.
				if (Locale.getDefault().getDisplayLanguage().equals("한국어")){
					openConfirmationDialog(PREP_BOWEL_GOLYTELY_KO);
				}else{
					openConfirmationDialog(PREP_BOWEL_GOLYTELY);
				}
					
			}
		});
    	
    	bMiralax.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Unlocks when either the in-memory flag or the persisted flag is true, so a
				// purchase that is stored but not yet re-queried still counts.
				if (mIsPremium || prefs.getBoolean("mIsPurchased", false)) {					
					if (Locale.getDefault().getDisplayLanguage().equals("한국어")) {
						openConfirmationDialog(PREP_BOWEL_MIRALAX_KO);
					} else {
						openConfirmationDialog(PREP_BOWEL_MIRALAX);
					}
				}else{
					// The payload is empty. verifyDeveloperPayload only logs it, so it plays no
					// part in accepting the purchase.
					String payload = "";

		            Log.d(tag, "Launching purchase flow for bowel prep");
		            // The account is checked again because mHelper exists only if an account was
		            // present at the last onStart. Without this check the call would hit a null
		            // helper.
		            if(Utils.deviceHasGoogleAccount(getActivity())){
			            mHelper.launchPurchaseFlow(getActivity(), SKU_PREP_BOWEL, RC_REQUEST, 
			                    mPurchaseFinishedListener, payload);		            
		            }else{
		            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_app_billing), 
						               getString(R.string.google_acc_err), getString(R.string.ok));
		            }
				}
			}
		});
		
    	bMoviPrep.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Same gate and purchase flow as Miralax; only the preparation constants differ.
				if (mIsPremium || prefs.getBoolean("mIsPurchased", false)) {					
					if (Locale.getDefault().getDisplayLanguage().equals("한국어")){
						openConfirmationDialog(PREP_BOWEL_MOVIPREP_KO);
					}else{
						openConfirmationDialog(PREP_BOWEL_MOVIPREP);
					}
				}else{				
					String payload = "";

		            Log.d(tag, "Launching purchase flow for bowel prep");
		            if(Utils.deviceHasGoogleAccount(getActivity())){
			            mHelper.launchPurchaseFlow(getActivity(), SKU_PREP_BOWEL, RC_REQUEST, 
			                    mPurchaseFinishedListener, payload);			            
		            }else{
		            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_app_billing), 
						               getString(R.string.google_acc_err), getString(R.string.ok));
		            }
				}
			}
		});
		
    	bSuprep.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Same gate and purchase flow as Miralax, using the Suprep constants.
				if (mIsPremium || prefs.getBoolean("mIsPurchased", false)) {					
					if (Locale.getDefault().getDisplayLanguage().equals("한국어")){
						openConfirmationDialog(PREP_BOWEL_SUPREP_KO);
					}else{
						openConfirmationDialog(PREP_BOWEL_SUPREP);
					}
				}else{				
					String payload = "";

		            Log.d(tag, "Launching purchase flow for bowel prep");
		            if(Utils.deviceHasGoogleAccount(getActivity())){
			            mHelper.launchPurchaseFlow(getActivity(), SKU_PREP_BOWEL, RC_REQUEST, 
			                    mPurchaseFinishedListener, payload);			            
		            }else{
		            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_app_billing), 
						               getString(R.string.google_acc_err), getString(R.string.ok));
		            }
				}
			}
		});
    	
    	bPrepopik.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Same gate and purchase flow as Miralax, using the Prepopik constants.
				if (mIsPremium || prefs.getBoolean("mIsPurchased", false)) {		
					if (Locale.getDefault().getDisplayLanguage().equals("한국어")){
						openConfirmationDialog(PREP_BOWEL_PREPOPIK_KO);
					}else{
						openConfirmationDialog(PREP_BOWEL_PREPOPIK);
					}
				}else{				
					String payload = "";

		            Log.d(tag, "Launching purchase flow for bowel prep");
		            if(Utils.deviceHasGoogleAccount(getActivity())){
			            mHelper.launchPurchaseFlow(getActivity(), SKU_PREP_BOWEL, RC_REQUEST, 
			                    mPurchaseFinishedListener, payload);			            
		            }else{
		            	Utils.createAlert(getActivity(), getString(R.string.prep_bowel_app_billing), 
						               getString(R.string.google_acc_err), getString(R.string.ok));
		            }
				}
			}
		});
        
	}


	/**
	 * bowel_type is a preparation constant that is shown in bold inside the message and passed
	 * unchanged to openThankYouDialog, and from there to savePreparation as the stored value.
	 */
	private void openConfirmationDialog(final String bowel_type){
        final CHDialog confirmationDialog = new CHDialog(getActivity());
        String message = "";
        // The Korean variant drops the " <br> " after the bold name, so the second sentence
        // follows the name on the same line.
        if (Locale.getDefault().getDisplayLanguage().equals("한국어")) {
				message = getString(R.string.prep_bowel_open_confirmation_dialog) + " <b><br><br>"
						+ bowel_type + "</b>"
						+ getString(R.string.prep_bowel_open_confirmation_dialog2) + " <br>"
						+ getString(R.string.prep_bowel_open_confirmation_dialog3);
		} else {
		        message = getString(R.string.prep_bowel_open_confirmation_dialog) + " <b><br><br>"
                + bowel_type + "</b> <br> "
                + getString(R.string.prep_bowel_open_confirmation_dialog2) + " <br>"
                + getString(R.string.prep_bowel_open_confirmation_dialog3);
		}
        confirmationDialog.setTitle(getString(R.string.prep_bowel_open_confirmation));
        // Html.fromHtml turns the <b> and <br> tags built above into styled text for the dialog.
        confirmationDialog.setMessage(Html.fromHtml(message));
        confirmationDialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                // Dismisses before opening the next dialog so that only one dialog is on screen at
                // a time.
                openThankYouDialog(bowel_type);
            }
        });
        confirmationDialog.setNegativeButton(getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }

	//Alert that tells the user that Preparation is completed.
    private void openThankYouDialog(final String bowel_type){
        final CHDialog completionDialog = new CHDialog(getActivity());
        // With outside touches and back-button cancelling both disabled, OK is the only way to
        // close this dialog, so savePreparation always runs once it is shown.
        completionDialog.setCanceledOnTouchOutside(false);
        completionDialog.setCancelable(false);
        completionDialog.setTitle(getString(R.string.thank_you)+"!");
        completionDialog.setMessage(getString(R.string.prep_bowel_open_completion_dialog_message));
        completionDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completionDialog.dismiss();
                savePreparation(bowel_type);
            }
        });
        completionDialog.show();
    }
    

    /**
     * Stores the answers, the procedure time, the chosen preparation and a created flag, then
     * schedules the reminders and leaves for InitialRemindersActivity.
     */
    @SuppressLint("SimpleDateFormat")
	private void savePreparation(String bowel_type){
		  // Save user data to SharedPref;
		 prefsEditor.putBoolean(PREFS_IS_DIABETIC, isDiabetic);
		 prefsEditor.putBoolean(PREFS_IS_TAKINGPILLS, isTakingPills);
		 prefsEditor.putBoolean(PREFS_IS_THINNER, isTakingBloodThinners);
		 prefsEditor.putInt(PREFS_HOUR, hour);
		 prefsEditor.putInt(PREFS_MINUTE, minute);
		 prefsEditor.putInt(PREFS_MONTHDAY, monthDay);
		 prefsEditor.putInt(PREFS_MONTH, month);
		 prefsEditor.putInt(PREFS_YEAR, year);
		 // Marks the preparation as created for other screens that read PREFS_IS_CREATED.
		 prefsEditor.putBoolean(PREFS_IS_CREATED, true);
	     prefsEditor.putString(PREFS_PREP_BOWEL, bowel_type);
	     // commit writes synchronously, so the data is on disk before the alarms are set and the
	     // activity finishes.
	     prefsEditor.commit();
		 
	     // alarms
	     if (isDiabetic){                 	
	      	//Make Diabetic Reminder
	      	Calendar cDiab = Calendar.getInstance();
	      	// Calendar is lenient, so a day below 1 rolls back into the previous month. For
	      	// example, monthDay 1 gives day 0, which becomes the last day of the previous month.
	      	// Seconds and milliseconds keep the current time from getInstance.
	      	cDiab.set(year, month, monthDay-1); //the day before the procedure
	      	cDiab.set(Calendar.HOUR_OF_DAY, 7); 
	      	cDiab.set(Calendar.MINUTE, 45); 
	      	// Each alarm gets its own ID constant, which lets the three reminders be scheduled
	      	// side by side.
	      	new AlarmReceiver().setAlarm(getActivity(), ID_DIAB, PREP_DIABETES, cDiab); 
		}
	     
	 	//Make a 7-days before Notification
	 	Calendar c = Calendar.getInstance();	
	 	// Example: the procedure is on the 3rd of a month that follows a 31-day month. Then 3 - 7
	 	// = -4, where day 0 is the 31st, so the alarm rolls back to the 27th of the previous month
	 	// at 08:00.
	 	c.set(year, month, monthDay-7); //7 days before
	 	c.set(Calendar.HOUR_OF_DAY, 8); 
	 	c.set(Calendar.MINUTE, 0); 
	 	new AlarmReceiver().setAlarm(getActivity(), ID_INITIAL, NOTIF_INITIAL, c);

	 	//Make a Drink Water reminder
     	Calendar cWater = Calendar.getInstance();
     	// This is the same day as the diabetes reminder but at 08:00 rather than 07:45, and it is
     	// set whatever the diabetes answer is.
     	cWater.set(year, month, monthDay-1); //the day before the procedure
     	cWater.set(Calendar.HOUR_OF_DAY, 8); 
     	cWater.set(Calendar.MINUTE, 0); 
     	new AlarmReceiver().setAlarm(getActivity(), ID_DRINK_WATER, NOTIF_DRINK_WATER, cWater); 
        
        // Finishing the host activity keeps back navigation from returning to this selection. Any
        // exception here, for example from a detached fragment, is only printed, and the
        // preferences and alarms saved above remain in place.
        try {
            Intent mainIntent = new Intent( getActivity(), InitialRemindersActivity.class);
            startActivity(mainIntent);
            getActivity().finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
     }
    
}
