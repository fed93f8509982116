package com.welnelor.led.ui.customview.dialog;

import android.content.Context;
import android.view.View;

import com.welnelor.led.R;

/**
 * ActionSheetDialog1 with a notice in place of the text field: the add-light help, asking the user
 * to confirm (sure) or give up (cancel). onSure receives "".
 */
public class ActionSheetDialog2 extends ActionSheetDialog1 {

    public ActionSheetDialog2(Context context) {
        super(context);
    }

    @Override
    protected View createContent() {
        return text(context.getString(R.string.add_light_help_notice));
    }
}
