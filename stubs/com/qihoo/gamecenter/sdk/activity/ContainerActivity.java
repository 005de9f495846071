/*
 * Plain stand-in for 360's game SDK (sign-in, exit and billing), a service that is not part of
 * this project. The SDK's intents name this activity; the stand-in's Matrix answers them itself.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
