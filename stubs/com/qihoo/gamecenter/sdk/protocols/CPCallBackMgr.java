/*
 * Plain stand-in for 360's game SDK (sign-in, exit and billing), a service that is not part of
 * this project.
 */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public interface MatrixCallBack {
		void execute(Context context, int playState, String userInfo);
	}
}
