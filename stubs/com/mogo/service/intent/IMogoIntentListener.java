package com.mogo.service.intent;

import android.content.Intent;

/** Stand-in: hears the broadcasts that it registered for. */
public interface IMogoIntentListener {

    void onIntentReceived(String intentName, Intent intent);
}
