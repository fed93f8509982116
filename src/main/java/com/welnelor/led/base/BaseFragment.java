/*
 * Abstract fragment base that mirrors BaseAct on a smaller scale: onCreateView inflates a shell
 * with header and body containers, fills them from the subclass's layout ids, sets a background
 * resource on the root layout and finally calls initView. Inflation uses the context stored in
 * onAttach, which the fragment lifecycle runs before onCreateView.
 */
package com.welnelor.led.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnelor.led.R;
import com.welnelor.led.net.socket.SocketManager;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public abstract class BaseFragment extends RxFragment {
    public Context mContext;
    private AutoLinearLayout mView;
    private AutoRelativeLayout headerView;
    private FrameLayout bodyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment, container, false);
        mView = (AutoLinearLayout) view.findViewById(R.id.base_fragment_ground);
        headerView = (AutoRelativeLayout) view.findViewById(R.id.base_fragment_header);
        bodyView = (FrameLayout) view.findViewById(R.id.base_fragment_body);
        int headerLayoutId = setHeaderLayoutId();
        int bodyLayoutId = setBodyLayoutId();
        int bg = setBackground();
        // Header id 0 hides the header container; any other id is inflated without a parent and
        // added filling it.
        if (headerLayoutId == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            View child = LayoutInflater.from(mContext).inflate(headerLayoutId, null);
            headerView.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (bodyLayoutId != 0) {
            View child = LayoutInflater.from(mContext).inflate(bodyLayoutId, null);
            bodyView.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Unlike BaseAct there are no theme numbers: 0 keeps the layout's background and any other
        // value is used directly as a drawable resource id.
        if (bg != 0) mView.setBackgroundResource(bg);
        // Called last, so subclasses find their header and body already attached.
        initView(view);
        return view;
    }

    public abstract void initView(View view);

    public void setBackgroundResId(int resId) {
        // Does nothing until onCreateView has assigned mView.
        if (mView != null) mView.setBackgroundResource(resId);
    }

    public abstract int setHeaderLayoutId();

    public abstract int setBodyLayoutId();

    public abstract int setBackground();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * 发送数据
     */
    public void sendData(byte[] data) {
        SocketManager.newInstance().sendByteMsg(data);
    }
}
