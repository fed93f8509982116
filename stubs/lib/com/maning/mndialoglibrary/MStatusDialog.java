// Stand-in for the com.maning.mndialoglibrary library: a small replacement written from this app's
// calls. A small status box, an icon above a text, that closes itself after a delay.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maning.mndialoglibrary.config.MDialogConfig;

public class MStatusDialog {
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MStatusDialog(Context context, MDialogConfig config) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setColor(config.backgroundViewColor);
        box.setCornerRadius(config.cornerRadius * density);
        box.setStroke(Math.round(config.strokeWidth * density), config.strokeColor);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackground(box);
        layout.setPadding(Math.round(config.paddingLeft * density), Math.round(config.paddingTop * density),
                Math.round(config.paddingRight * density), Math.round(config.paddingBottom * density));
        icon = new ImageView(context);
        layout.addView(icon, new LinearLayout.LayoutParams(Math.round(config.imgWidth * density),
                Math.round(config.imgHeight * density)));
        text = new TextView(context);
        text.setTextColor(config.textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(String msg, Drawable drawable, long delayMillis) {
        text.setText(msg);
        icon.setImageDrawable(drawable);
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, delayMillis);
    }
}
