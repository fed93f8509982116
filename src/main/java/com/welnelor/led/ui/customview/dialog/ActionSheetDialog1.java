/*
 * Builds a centred confirm dialog in code. builder places the view from createContent above a row
 * of two equal buttons, and those buttons route to the listener. Subclasses change only the
 * content by overriding createContent, and can reuse text and dp to match the style. The listener
 * is read at click time, so it may be set before or after builder, while the dialog setters need
 * builder to have run first.
 */
package com.welnelor.led.ui.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelor.led.R;

/**
 * Centred dialog asking for a name: a title, one text field, and cancel / sure. Sure hands the
 * trimmed text (possibly empty) to onSure; both buttons close the dialog.
 */
public class ActionSheetDialog1 {
    /**
     * Protected so subclass content can build views from the same context.
     */
    protected final Context context;
    private Dialog dialog;
    /**
     * Set only by this class's createContent. An override that does not set it leaves it null,
     * which the sure handler turns into "".
     */
    protected EditText input;
    private OnSheetSureListener listener;

    public ActionSheetDialog1(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog; must be called before the other methods.
     */
    public ActionSheetDialog1 builder() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding, because the button row ends the dialog.
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);
        // createContent is called here rather than in the constructor, so a subclass override runs
        // after the subclass has been fully constructed.
        root.addView(createContent());

        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(button(R.string.cancel, false), new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttons.addView(button(R.string.sure, true), new LinearLayout.LayoutParams(0, dp(48), 1f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(buttons, lp);

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(root);
        // The width is four fifths of the screen: on a 1080-pixel-wide display that is 864 pixels.
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * The part above the buttons: the title and the text field.
     */
    protected View createContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = text(context.getString(R.string.name));
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        input = new EditText(context);
        input.setSingleLine(true);
        content.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    protected TextView text(String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return tv;
    }

    /**
     * sure selects the callback: true goes to onSure with the text, false goes to onCancel.
     */
    private TextView button(int resId, final boolean sure) {
        TextView tv = text(context.getString(resId));
        tv.setTextColor(Color.parseColor("#037BFF"));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so it closes even when no listener is set.
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                if (sure) {
                    // trim removes surrounding whitespace, so "  Lamp " arrives as "Lamp" and a
                    // field of only spaces arrives as "".
                    listener.onSure(input == null ? "" : input.getText().toString().trim());
                } else {
                    listener.onCancel();
                }
            }
        });
        return tv;
    }

    public ActionSheetDialog1 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog1 setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog1 setListener(OnSheetSureListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    protected int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnSheetSureListener {
        void onSure(String text);

        void onCancel();
    }
}
