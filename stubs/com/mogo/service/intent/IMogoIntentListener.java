/*
 * Receives the broadcast's action and intent.
 */
package com.mogo.service.intent;

import android.content.Intent;

/** Stand-in: hears broadcasts. */
public interface IMogoIntentListener {

    void onIntentReceived(String intentName, Intent intent);
}
