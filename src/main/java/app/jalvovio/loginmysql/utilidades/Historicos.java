/*
 * Activity subclass with no code of its own, behaving as plain Activity.
 */
package app.jalvovio.loginmysql.utilidades;

import android.app.Activity;

public class Historicos extends Activity {


}
