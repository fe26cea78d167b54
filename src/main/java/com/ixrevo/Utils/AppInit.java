/*
 * Holds a static init hook that takes a context and does nothing.
 */
package com.ixrevo.Utils;

import android.content.Context;

public class AppInit {

	public static void init(final Context context) {
	}


}
