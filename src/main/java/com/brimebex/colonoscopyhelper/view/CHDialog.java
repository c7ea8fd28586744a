/*
 * A custom dialog whose setters only store the title, message, button texts and listeners in
 * fields. onCreate runs when the dialog is first shown; it inflates R.layout.dialog and copies
 * those fields into the views. Setters called after the first show therefore don't reach the
 * views. A button without text is hidden, and a button with text but no listener gets
 * DismissDialog.
 */
package com.brimebex.colonoscopyhelper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.R;

public class CHDialog extends Dialog{
	 private Button positiveButton;
	 private Button negativeButton;
	 private TextView vtitle;
	 private TextView vmessage;
	 private CharSequence mTitle;
	 private CharSequence mMessage;
	 private CharSequence posText;
	 private CharSequence negText;
	 private View.OnClickListener posListener;
	 private View.OnClickListener negListener;

	 public CHDialog(Context context) {
	  super(context);
	 }

	 public void setTitle(CharSequence title){
	  mTitle= title;
	 }

	 public void setMessage(CharSequence message){
	  mMessage= message;
	 }
	 public void setPositiveButton(CharSequence title, View.OnClickListener listener){
	  posText = title;
	  posListener = listener;
	 }
	 
	 public void setNegativeButton(CharSequence title, View.OnClickListener listener){
	  negText = title;
	  negListener = listener;
	 }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // The window title is removed before setContentView, because window features must be
	  // requested before content is set.
	  this.requestWindowFeature(Window.FEATURE_NO_TITLE);  

	  setContentView(R.layout.dialog);

	  positiveButton = (Button) findViewById(R.id.positiveButton);
	  negativeButton = (Button) findViewById(R.id.negativeButton);
	  vtitle = (TextView) findViewById(R.id.title);
	  vmessage = (TextView) findViewById(R.id.message);

	  if(posText != null){
	   positiveButton.setText(posText);
	   if(posListener !=null){
	    positiveButton.setOnClickListener(posListener);
	    this.cancel();
	    this.dismiss();
	   }else{
	    positiveButton.setOnClickListener(new DismissDialog());
	   }
	  }else{
	   positiveButton.setVisibility(View.GONE);
	  }

	  if(negText != null){
	   negativeButton.setText(negText);
	   if(negListener !=null){
	    negativeButton.setOnClickListener(negListener);
	    this.cancel();
	    this.dismiss();
	   }else{
	    negativeButton.setOnClickListener(new DismissDialog());
	   }

	  }
	  else{
	   negativeButton.setVisibility(View.GONE);
	  }

	  if(mTitle != null){
	   vtitle.setText(mTitle);
	  }
	  // A null message hides the message view, while a null title leaves the layout's own text in
	  // place.
	  if(mMessage != null){
	   vmessage.setText(mMessage);
	  }
	  else{
	   vmessage.setVisibility(View.GONE);
	  }
	 }

	 /**
	  * cancel also fires any cancel listener before the dialog is dismissed.
	  */
	 private class DismissDialog implements View.OnClickListener{
	  @Override
	  public void onClick(View v) {
	   CHDialog.this.cancel();
	   CHDialog.this.dismiss();
	  }
	 }
}
