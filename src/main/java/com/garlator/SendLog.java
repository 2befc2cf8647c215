/*
 * Titleless activity showing activity_sendlog; a click on btnSendLog, through either onClick or
 * onBtnClicked, calls General.sendLogFile with this activity as context.
 */
package com.garlator;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class SendLog extends Activity implements View.OnClickListener {
	
	private Context context = this;
 	
    @Override
	public void onCreate(Bundle savedInstanceState) {

		
      	super.onCreate(savedInstanceState); 	
    	
    	// Must come before setContentView, since window features cannot be requested once content
    	// is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		// Touching outside the window does not close it.
    		this.setFinishOnTouchOutside(false);
    	}
    	
		setContentView(R.layout.activity_sendlog);
    	

	}
    
	@Override
	public void onClick(View v) {
		
	       switch (v.getId()) {
	        case R.id.btnSendLog:  
	        	General.sendLogFile(context);
	           
	            break;
	      }
		
	}
	
    public void onBtnClicked(View v){
        switch(v.getId()){
        
            case R.id.btnSendLog:  
        	General.sendLogFile(context);
        	break;
 
        }
    }


}
