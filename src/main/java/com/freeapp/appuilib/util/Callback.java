/*
 * Single-method callback that the dialogs use to hand back a typed result.
 */
package com.freeapp.appuilib.util;

public interface Callback<T> {

	Void onResult(T result);
}
