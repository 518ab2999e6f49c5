// Stand-in for the ad library's (com.kovacnicaCmsLibrary) base activity, which can't be had:
// a plain Activity, so that the app's MainActivity runs without the ad service.
package com.kovacnicaCmsLibrary;

import android.app.Activity;

public class CMSActivity extends Activity {
}
