/*
 * Second activity with no overrides, relying entirely on the default Activity behaviour.
 */
package com.alrilia;

import android.app.Activity;

public class BlankActivity2 extends Activity
{
}
