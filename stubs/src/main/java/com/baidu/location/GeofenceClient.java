// Stand-in for the Baidu location SDK (com.baidu.location.GeofenceClient): only constructed by the app.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
