/*
 * Shows one drawable, given by resource id in EXTRA_DRAWABLE, in a pinch-zoomable view titled from
 * EXTRA_TITLE.
 */
package com.brimebex.colonoscopyhelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ViewImageActivity extends ActionBarActivity {
	public static final String EXTRA_DRAWABLE = "image_resource";
	public static final String EXTRA_TITLE = "image_title";
	private ImageViewTouch preview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        
	    preview = (ImageViewTouch) findViewById(R.id.iv_endlesspic_view);
	    // Small images keep their size, while larger ones are scaled down to fit.
	    preview.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
	    // Without the extra, the logo ch_logo is shown.
	    preview.setImageResource(getIntent().getIntExtra(EXTRA_DRAWABLE,
	    		R.drawable.ch_logo));
	    // Any exception while styling the action bar, such as a null bar, is ignored, so the image
	    // still shows.
	    try{
	    	getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
	    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
	    }catch(Exception e){
	    	
	    }
    }

}
