// Plain stand-in for the com.mob sign-in service SDK, written from this app's calls: the
// Application base class the app extends. It starts no service.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
