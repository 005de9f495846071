/*
 * Plain stand-in for 360's game SDK (sign-in, exit and billing), a service that is not part of
 * this project.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
