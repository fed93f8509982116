/*
 * Lists the appliance kinds a householder device can be added as (TV, air conditioner, custom) and
 * forwards the user's pick to the controller-selection screen. act() binds the header, fills the
 * list through initData, and attaches an adapter and touch listener that both read the same data
 * list. A tap hands the chosen type key to ChooseControllerAct under the "mode" extra, and this
 * screen closes.
 */
package com.welnelor.led.ui.project.householder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.householder.HouseHolderSelectBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.customview.LManager;
import com.welnelor.led.utils.RecyclerViewClickListener;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectHHAct extends BaseAct implements View.OnClickListener {
    private AutoLinearLayout back;
    private TextView title;
    private ImageView setting;

    private RecyclerView rv;

    /**
     * Shared by the adapter and the click handler: the adapter is built on this same list, so a
     * tapped position indexes straight into it, and the order set in initData is the on-screen
     * order.
     */
    private List<HouseHolderSelectBean> data = new ArrayList<>();

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_householder_select;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        title = (TextView) findViewById(R.id.header_title);
        setting = (ImageView) findViewById(R.id.header_setting);
        rv = (RecyclerView) findViewById(R.id.householder_rv);

        setting.setVisibility(View.GONE);
        title.setText(R.string.add_householder);

        // Only the back button is wired to this activity's onClick, so onClick needs no id check.
        back.setOnClickListener(this);

        // Lays the choices out as one vertical column.
        LManager gridLayoutManager = new LManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        // Must run before the adapter is created so the list already holds its three entries on
        // the first layout pass.
        initData();
        CommonAdapter adapter = new CommonAdapter<HouseHolderSelectBean>(this, data, R.layout.layout_fragment_householder_select_item) {
            @Override
            public void convert(ViewHolder holder, HouseHolderSelectBean bean) {
                // The cases must match the type keys written in initData exactly; a type not
                // listed here sets no icon and only the name text is bound.
                switch (bean.getType()) {
                    case "Airconditioner":
                        holder.getView(R.id.householder_item_iv).setBackgroundResource(R.drawable.householder_air_icon);
                        break;
                    case "TV":
                        holder.getView(R.id.householder_item_iv).setBackgroundResource(R.drawable.householder_tv_icon);
                        break;
                    case "custom":
                        holder.getView(R.id.householder_item_iv).setBackgroundResource(R.drawable.householder_custom_icon);
                        break;
                }
                ((TextView) holder.getView(R.id.householder_item_tv)).setText(bean.getName());
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                // Resizes each newly inflated item row with the autolayout helper once, at
                // creation, rather than on every bind.
                AutoUtils.autoSize(viewHolder.itemView);
                return viewHolder;
            }
        };
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(new RecyclerViewClickListener(this, rv, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the touch listener and lines up with data because the
                // adapter shows this list unchanged.
                HouseHolderSelectBean bean = data.get(position);
                //启动对应的跳转页面  根据前一页面选择的不同来确定不同的界面
                jump(bean);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Builds the three choices, each pairing a fixed type key with a localized label; they are
     * added TV first, then air conditioner, then custom.
     */
    void initData() {
        HouseHolderSelectBean bean_air_condition = new HouseHolderSelectBean("Airconditioner", getString(R.string.air_condition));
        HouseHolderSelectBean bean_tv = new HouseHolderSelectBean("TV", getString(R.string.television));
        HouseHolderSelectBean bean_custom = new HouseHolderSelectBean("custom", getString(R.string.custom));
        data.add(bean_tv);
        data.add(bean_air_condition);
        data.add(bean_custom);

    }

    /**
     * Passes the type key (for example "TV") as the "mode" extra, then finishes so that going back
     * from the next screen skips this list.
     */
    void jump(HouseHolderSelectBean bean) {
        Intent intent = new Intent(this, ChooseControllerAct.class);
        intent.putExtra("mode", bean.getType());
        startActivity(intent);
        finish();
    }

}
