/*
 * Empty abstract Activity subclass with no behavior of its own.
 */
package ui;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

}
