/*
 * Starts the app by playing a start sound, securing the storage permissions and a network
 * connection, and then picking a language branch in getMp3. For the Spanish or Korean branch, it
 * reads a list of audio file names from the Firebase Realtime Database and downloads each file
 * from Firebase Storage into a folder on external storage. onCreate reaches
 * checkingInternetConnection directly, or later through onRequestPermissionsResult when
 * permissions had to be asked for. DisclaimerActivity opens after a 1.5-second delay when no
 * download is needed, or after a 110-second progress countdown while downloads run. The counts
 * field is shared by the Firebase callbacks so that only one of these paths is started.
 */
package com.brimebex.colonoscopyhelper;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Permission;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Locale;

public class SplashActivity extends ActionBarActivity implements Constants {
	int counter;
	/**
	 * Number of folder checks and failed reads handled so far; counts++ == 0 is true only for the
	 * first, so only that one starts showSplash or secondTimeShowSplash.
	 */
	int counts;

	/**
	 * Layout shown while the delay or the downloads run; both paths to the next screen hide it
	 * again.
	 */
	public LinearLayout  firstShow;
	
    /**
     * Start-sound player, created on every onResume and released at the next onResume or in
     * onDestroy.
     */
    private MediaPlayer narator;
    /**
     * Delay in milliseconds before showSplash moves on.
     */
    private final int SPLASH_DISPLAY_LENGHT = 1500;

    private ImageView imgTextLogo;

    private String language = null, parseClass = null;

    /** ProgressBar shown while the audio downloads */
    private ProgressBar prgBar;
    private String defaultLanguage;

    private static String TAG = "SplashActivity";
    /**
     * Root of the storage bucket; each file's reference is built from it by child path.
     */
    private StorageReference storageRef;
    /**
     * Overwritten for every database child; each download is started from it within the same loop
     * step, so it always matches the child being handled.
     */
    private StorageReference finalStorageRef;
    private FirebaseStorage firebaseStorage;
    private DatabaseReference mDatabase;
	private String pathNameString;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        prgBar         = (ProgressBar) findViewById(R.id.prgBar);
        firstShow       = (LinearLayout) findViewById(R.id.firstTimeShow);
        imgTextLogo    = (ImageView) findViewById(R.id.splashtext);
        /** images Height Resize for both devices */
        Utils.setImageLogo(imgTextLogo);
    	// Root of the Realtime Database; the fetch methods read the "korean" or "spanish" node
    	// under it.
    	mDatabase = FirebaseDatabase.getInstance().getReference();

        /**
		 * Firebase FirebaseStorage instance
		 */
		firebaseStorage = FirebaseStorage.getInstance();
		/**
		 * Create a Storage reference from our app
		 */
		storageRef = firebaseStorage.getReferenceFromUrl("gs://YOUR_STORAGE_BUCKET");
		/** On first run the audio is downloaded while
         * the "firstShow" Linear Layout is visible */
        if (Permission.hasMarshmallow()){
        	// A true result means the permissions were just requested, so the start waits for
        	// onRequestPermissionsResult to call checkingInternetConnection; calling it here too
        	// would start the downloads twice.
        	if(reqPermission()){
        		//DO_NOTHING
        	}else{
	        	checkingInternetConnection();
        	}
        }else{
        	// Before Marshmallow, permissions are granted at install, so the start goes straight
        	// on.
        	checkingInternetConnection();
        }
    }
    /**
     * Without a connection, the dialog can only be closed with its button, which also finishes the
     * activity, so the app never goes on offline.
     */
    private void checkingInternetConnection(){
        /** AUDIO PLAY: First check if intenet connection exists */
        if(Utils.hasConnection(this)) {
            getMp3();
            firstShow.setVisibility(View.VISIBLE);
        }else{
          //CHECKING Internet Available for Downloading Audio
            final CHDialog alert = new CHDialog(this);
            alert.setTitle(getString(R.string.error_title));
            alert.setMessage(getString(R.string.error_msg));
            alert.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                   finish();
                }
            });
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        }
    }
    public void showSplash() {
        // Run a new thread after delay for 1.5 Seconds
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                firstShow.setVisibility(View.GONE);
                startActivity(new Intent(SplashActivity.this, DisclaimerActivity.class));
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }


    //  While the audio file downloads, progress is shown for 110 seconds
    public void secondTimeShowSplash() {

     	 // The timer runs for 110 seconds and ticks once a second; it does not wait for the
     	 // downloads, so onFinish moves on after 110 seconds whatever their state.
     	 new CountDownTimer(110000, 1000) {

     	     public void onTick(long millisUntilFinished) {
             // Elapsed whole seconds become the progress value; for example, millisUntilFinished
             // 95000 gives (110000 - 95000) / 1000 = 15.
             int counter = (int) ((110000 - millisUntilFinished) / 1000);
              /** set the progress bar as per counter value */
              prgBar.setProgress(counter);
     	     }

     	     public void onFinish() {
             firstShow.setVisibility(View.GONE);
	            startActivity(new Intent(SplashActivity.this, DisclaimerActivity.class));
	            finish();
     	     }
     	  }.start();

    }

    /** Audio Code Spanish , Korean and English  */
    public void getMp3() {
        /** spanish audio */
        if(Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")){
            // Matching uses the display language of the default locale against two fixed names;
            // any other language takes the else branch and downloads nothing.
            fetchFirebaseSpanishAudio();

        }/** Korean Audio*/
        else if(Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")){
            fetchFirebaseKoreanAudio();

        }else{
            // Languages with no audio only wait the short delay before moving on.
            language = "remindersEnglish";
            parseClass = "RemindersEnglish";
        	showSplash();
        }

    }


    @Override
    public void onResume(){		
		// Creating a new player on each resume makes the start sound play again whenever the
		// screen comes back.
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		
		//AUDIO PLAY: Splash start sound
		 narator = MediaPlayer.create(this, R.raw.notification_start);
		narator.start();
	}
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
		Utils.releaseMediaPlayer(narator);

	}
	
	@Override
	public void onPause(){		
		super.onPause();
		// The player is only stopped here; it is released at the next onResume or in onDestroy.
		Utils.stopMediaPlayer(narator);

	}
	
	@Override
	public void onStop(){		
		super.onStop();		
		Utils.stopMediaPlayer(narator);

	}

	/**
	 * Reads the "korean" node once. The folder check repeats for each child; counts lets only the
	 * first start the timer or the splash, so the next screen opens once. A failed read goes on
	 * with the audio already there.
	 */
	private void fetchFirebaseKoreanAudio() {
		 mDatabase.child("korean").addListenerForSingleValueEvent(new ValueEventListener() {
		        @Override
		        public void onDataChange(DataSnapshot dataSnapshot) {
		            for(DataSnapshot data : dataSnapshot.getChildren()){
		                // The child's value serves both as the storage object name, prefixed with
		                // "korean", and as the local file name; for example, a value a.mp3 reads
		                // storage path koreana.mp3 and writes colonoscopy_korean_audio/a.mp3.
		                String pathFile = "korean"+String.valueOf(data.getValue());
		                pathNameString = String.valueOf(data.getValue());
		                finalStorageRef   = storageRef.child(pathFile);
		                // The folder lives on external storage, which is why the write permission
		                // is requested before this point.
		                File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");

		        		/**  Downloading Audio only One time it check  if file not Available in sdcard it will download otherwise go */
		        		if (!getPath.exists()) {// create Directory
		        			getPath.mkdirs();
		        		}
		        		File[] flength = getPath.listFiles();   //Checking Empty Folder
		    			// listFiles gives null when the path cannot be listed as a directory, for
		    			// example when mkdirs failed.
		    			if(flength == null){
		    				Log.i(TAG, "onDataChange: File Array is directory empty foler");
		    			}else if(flength.length == 0){
		    				Log.i(TAG, "onDataChange: File Array is empty list");
		    				// An empty folder is taken as a first run, so the long countdown
		    				// starts once, and each child that finds the folder empty starts its
		    				// own download.
		    				if (counts++ == 0) secondTimeShowSplash();
		    				File file = new File(getPath, pathNameString);
		    			    Log.i("PreparationBowel", "onSuccess: Download Audio Successfully Added in Storage 12345 "+ finalStorageRef);
		    			    // Download results are only logged; moving to the next screen depends
		    			    // on the countdown, not on completion.
		    			    finalStorageRef.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
		                        @Override
		                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
		                            Log.i("PreparationBowel", "onSuccess: Download Audio Successfully Added in Storage "+ taskSnapshot);
		                        }
		                    }).addOnFailureListener(new OnFailureListener() {
		                        @Override
		                        public void onFailure(@NonNull Exception exception) {
		                            Log.i("PreparationBowel", "onFailure: Download Audio Error "+ exception);
		                        }
		                    });

		    			}else{
		    				Log.i(TAG, "onDataChange: File Array is not empty list");
		    				// A non-empty folder counts as already downloaded, so the short splash
		    				// is used.
		    				if (counts++ == 0) showSplash();
		    			}
		            }
		        }

		        @Override
		        public void onCancelled(DatabaseError databaseError) {	
		        	 Log.i("PreparationBowel", "onCancelled:, databaseError.toException()"+ databaseError.toException());
		        	 if (counts++ == 0) showSplash();
		        }
		    });
	}

	/**
	 * This follows the same flow as fetchFirebaseKoreanAudio, for the "spanish" node and the
	 * colonoscopy_spanish_audio folder, sharing the same counts guard and without the log lines.
	 */
	private void fetchFirebaseSpanishAudio() {
		 mDatabase.child("spanish").addListenerForSingleValueEvent(new ValueEventListener() {
		        @Override
		        public void onDataChange(DataSnapshot dataSnapshot) {
		            for(DataSnapshot data : dataSnapshot.getChildren()){	            	
		                String pathFile = "spanish"+String.valueOf(data.getValue());
		                pathNameString = String.valueOf(data.getValue());
		                finalStorageRef   = storageRef.child(pathFile);
		                File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");

		        		/**  Downloading Audio only One time it check  if file not Available in sdcard it will download otherwise go */
		        		if (!getPath.exists()) {// create Directory
		        			getPath.mkdirs();
		        		}
		        		File[] flength = getPath.listFiles();   //Checking Empty Folder
		    			if(flength == null){
		    			}else if(flength.length == 0){
		    				if (counts++ == 0) secondTimeShowSplash();
		    				File file = new File(getPath, pathNameString);
		    			    Log.i("PreparationBowel", "onSuccess: Download Audio Successfully Added in Storage 12345 "+ finalStorageRef);
		    			    finalStorageRef.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
		                        @Override
		                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
		                            Log.i("PreparationBowel", "onSuccess: Download Audio Successfully Added in Storage "+ taskSnapshot);
		                        }
		                    }).addOnFailureListener(new OnFailureListener() {
		                        @Override
		                        public void onFailure(@NonNull Exception exception) {
		                            Log.i("PreparationBowel", "onFailure: Download Audio Error "+ exception);
		                        }
		                    });

		    			}else{
		    				if (counts++ == 0) showSplash();
		    			}
		            }
		        }

		        @Override
		        public void onCancelled(DatabaseError databaseError) {	
		        	 Log.i("PreparationBowel", "onCancelled:, databaseError.toException()"+ databaseError.toException());
		        	 if (counts++ == 0) showSplash();
		        }
		    });
	}

	/**
	 * Returns false when both storage permissions are already held and nothing is asked. Otherwise
	 * it requests both under REQUEST_PERMISSION and returns true, so the caller waits for the
	 * result callback. Both request branches do the same thing.
	 */
	public boolean reqPermission() {
        boolean reqTakePermission = false;

        if (Permission.checkPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE") &&
        		Permission.checkPermission(this,"android.permission.READ_EXTERNAL_STORAGE")) {
            // You can use the API that requires the permission.
        	reqTakePermission = false;
        }else if (shouldShowRationale("android.permission.WRITE_EXTERNAL_STORAGE") ||
        		shouldShowRationale("android.permission.READ_EXTERNAL_STORAGE")) {
            // The user denied the request previously.
        	Permission.grantPermission(this, Permission.REQUEST_PERMISSION);
        	reqTakePermission = true;
        }else{
            // Request the permission by directly asking the user.
        	Permission.grantPermission(this, Permission.REQUEST_PERMISSION);
        	reqTakePermission = true;
        }
        return reqTakePermission;
    }

    /**
     * Called from reqPermission, which onCreate calls only on Marshmallow or later, where this API
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean shouldShowRationale(String permission){
        return shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Permission.REQUEST_PERMISSION: {
            	Log.i(TAG, "onRequestPermissionsResult: ReqPermission ReqPermission ReqPermission");
            	// The user has answered, granted or not, so the start goes on without asking again.
            	// Only an interrupted request, which gives empty results, waits.
            	if (Permission.hasMarshmallow()){
                	if(grantResults.length == 0){
                		//DO_NOTHING
                	}else{
                    	checkingInternetConnection();
                	}
                }else{
                	checkingInternetConnection();
                }
            }
            break;

            // Request codes other than this screen's own go to the default handling.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            Log.i(TAG, "onRequestPermissionsResult: requestCode, permissions, grantResults requestCode, permissions, grantResults");
        }
    }
	
}
