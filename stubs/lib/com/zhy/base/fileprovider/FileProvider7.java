// Stand-in for the com.zhy.base.fileprovider library: a small replacement written from this app's
// calls. A content Uri for a file on Android 7 and later (the support FileProvider declared in the
// manifest with authority <package>.android7.fileprovider), a file Uri before.
package com.zhy.base.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
