/*
 * Supplies the frg_ap_fail layout as this fragment's body and returns 0 for background and header;
 * initView and onClick leave the view and taps unhandled.
 */
package com.welnelor.led.ui.fragment.ap;

import android.view.View;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseFragment;

public class ApFailFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.frg_ap_fail;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onClick(View v) {

    }
}
