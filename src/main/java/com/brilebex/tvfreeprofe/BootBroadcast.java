package com.brilebex.tvfreeprofe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts MyAlarmService for every broadcast it receives; the intent's action is not checked.
 */
public class BootBroadcast extends BroadcastReceiver {


	@Override
	public void onReceive(Context ctx, Intent intent) {

	  ctx.startService(new Intent(ctx, MyAlarmService.class));
	}



	
}
