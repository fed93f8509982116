/*
 * Shows one page per code table of a brand, each with four test buttons. Each press plays the
 * big() effect of that button's CWView and, when a listener is set, reports an action together
 * with the page's BrandInfoBean. The adapter holds the caller's list, so the activity's list and
 * the pages stay the same data.
 */
package com.welnelor.led.ui.project.householder.learn;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnelor.led.R;
import com.welnelor.led.data.equipment.AirBrandData;
import com.welnelor.led.ui.customview.view.CWView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AirInfraredMatcherAdapter extends RecyclerView.Adapter<AirInfraredMatcherAdapter.ViewHolder> {
    private List<AirBrandData.BrandInfoBean> mData;
    /**
     * May be null. Presses then only play the effect and report nothing.
     */
    public OnAirInfraredLearnMatcherListener mListener;

    public AirInfraredMatcherAdapter(List<AirBrandData.BrandInfoBean> list) {
        // Keeps the given list without copying it, so getItemCount follows that list's current
        // size.
        mData = list;
    }

    @Override
    public AirInfraredMatcherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_air_infrared_matcher, parent, false);
        return new AirInfraredMatcherAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AirInfraredMatcherAdapter.ViewHolder holder, int position) {
        // The item is captured when the view is bound, so each press reports the table this page
        // was last bound to.
        final AirBrandData.BrandInfoBean data = mData.get(position);
        // All four effect views are hidden on every bind, because recycled holders may still show
        // an effect from another page.
        holder.view1.setVisibility(View.GONE);
        holder.view2.setVisibility(View.GONE);
        holder.view3.setVisibility(View.GONE);
        holder.view4.setVisibility(View.GONE);
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.view1.big();
                if (mListener!=null){
                    // Button 1 reports power, which the activity sends as a fixed id.
                    mListener.onPower(data);
                }
            }
        });
        // Listener calls are not in button order: btn2 (mode) calls onNextMode and btn4 (−) calls
        // onTemperatureDown. Change the layout and the listener together.
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.view2.big();
                if (mListener!=null){
                    mListener.onNextMode(data);
                }
            }
        });
        holder.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.view3.big();
                if (mListener!=null){
                    mListener.onTemperatureUp(data);
                }
            }
        });
        holder.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.view4.big();
                if (mListener!=null){
                    mListener.onTemperatureDown(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One page per code table, taken from the shared list.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public AutoRelativeLayout btn1, btn2, btn3, btn4;
        public CWView view1, view2, view3, view4;

        public ViewHolder(View view) {
            super(view);
            // Scales the inflated item's sizes to the screen using the autolayout library, before
            // the child views are looked up.
            AutoUtils.autoSize(view);
            mView = view;
            // Each btn is the clickable container, and the matching view is the CWView effect
            // inside it.
            btn1 = view.findViewById(R.id.matcher_content1);
            btn2 = view.findViewById(R.id.matcher_content2);
            btn3 = view.findViewById(R.id.matcher_content3);
            btn4 = view.findViewById(R.id.matcher_content4);
            view1 = view.findViewById(R.id.matcher_content1_btn);
            view2 = view.findViewById(R.id.matcher_content2_btn);
            view3 = view.findViewById(R.id.matcher_content3_btn);
            view4 = view.findViewById(R.id.matcher_content4_btn);
        }
    }

    public void setmListener(OnAirInfraredLearnMatcherListener onAirInfraredLearnMatcherListener){
        // Replaces any earlier listener, so only one receiver gets button events.
        mListener = onAirInfraredLearnMatcherListener;
    }

    public interface OnAirInfraredLearnMatcherListener{
        /**
         * Each callback receives the BrandInfoBean of the page whose button was pressed.
         */
        void onPower(AirBrandData.BrandInfoBean data);
        void onTemperatureDown(AirBrandData.BrandInfoBean data);
        void onTemperatureUp(AirBrandData.BrandInfoBean data);
        void onNextMode(AirBrandData.BrandInfoBean data);
    }
}
