/*
 * Lets the user pick one room for a device and reports that pick when the screen closes. The
 * launching Intent supplies an address, a name and a current room id in position. The query
 * presenter loads the area list, and getRoomData turns it into rows, marking the row whose id
 * equals position. Tapping a row moves the mark and updates position. Leaving by the header back
 * view or the system back key sends address, position and name through the insert presenter, then
 * finishes.
 */
package com.welnelor.led.ui.project.room.icgroom;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.icg.ICGRoomBean;
import com.welnelor.led.data.icg.ICGAreaData;
import com.welnelor.led.data.icg.LightData;
import com.welnelor.led.mvp.http.icg.interfaces.InsertICGDetailBaseView;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGRoomBaseView;
import com.welnelor.led.mvp.http.icg.presenter.InsertICGDetailPresenterImpl;
import com.welnelor.led.mvp.http.icg.presenter.QueryICGRoomPresenterImpl;
import com.welnelor.led.utils.RoomUtils;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ICGRoomAct extends BaseAct implements View.OnClickListener, QueryICGRoomBaseView, InsertICGDetailBaseView {

    private AutoLinearLayout back;
    private RecyclerView rv;
    private String address,name;
    /**
     * Holds the chosen room id, not a row index; it stays -1 when the Intent carries no position
     * and no row has been tapped, and afterBack then sends "-1".
     */
    private int position = -1;

    private QueryICGRoomPresenterImpl queryICGRoomPresenter;
    private InsertICGDetailPresenterImpl insertICGDetailPresenter;
    private List<ICGRoomBean> roomlist = new ArrayList<>();

    private int no_chosen = -1;
    private int checkedPosition = no_chosen;// 表示没有item被选中
    private LightData lightEntry;
    private Intent fromIntent;

    CommonAdapter<ICGRoomBean> adapter;


    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_icg_room;
    }


    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {
        back = findViewById(R.id.header_back);
        rv = findViewById(R.id.icg_room_rv);

        Intent i = getIntent();
        address = i.getStringExtra("address");
        name = i.getStringExtra("name");
        position = i.getIntExtra("position", -1);

        fromIntent = getIntent();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        back.setOnClickListener(this);
        queryICGRoomPresenter = new QueryICGRoomPresenterImpl();
        queryICGRoomPresenter.attachIBaseView(this);
        // The room list arrives asynchronously through getRoomData, which refills roomlist and
        // notifies the adapter built just below.
        queryICGRoomPresenter.request();

        insertICGDetailPresenter = new InsertICGDetailPresenterImpl();
        insertICGDetailPresenter.attachIBaseView(this);

        adapter = new CommonAdapter<ICGRoomBean>(this, roomlist, R.layout.layout_icg_room_item) {
            @Override
            public void convert(ViewHolder holder, final ICGRoomBean icgRoomBean) {
                TextView tv = holder.getView(R.id.left_tv);
                ImageView iv = holder.getView(R.id.right_iv);
                if (icgRoomBean.isClick()) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
                tv.setText(icgRoomBean.getRoomName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first marked bean is cleared, so at most one row stays checked
                        // as long as room ids are distinct and getRoomData therefore marked at
                        // most one.
                        for (ICGRoomBean bean : roomlist) {
                            if (bean.isClick()) {
                                bean.setClick(false);
                                break;
                            }
                        }
                        // position takes the bean's room id, the same value getRoomData compares
                        // against when it marks rows.
                        position = icgRoomBean.getPositionId();
                        icgRoomBean.setClick(true);
                        adapter.notifyDataSetChanged();
                    }
                });


            }
        };

        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                afterBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        afterBack();
    }

    private void afterBack() {
        // Runs for both the header back view and the system back key; the insert request is issued
        // and the screen finishes at once, without waiting for its result.
        insertICGDetailPresenter.request(address, position + "", name);
        finish();
    }

    @Override
    public void getRoomData(List<ICGAreaData> list) {
        roomlist.clear();
        List<ICGRoomBean> listTem = new ArrayList<>();

        for (ICGAreaData d : list) {
            // Each area becomes a row titled by RoomUtils.getRoomData for its id and pre-marked
            // when that id equals position; for example, position 3 marks the area with id 3 and
            // leaves the others unmarked.
            listTem.add(new ICGRoomBean(position == d.getId(), RoomUtils.getRoomData(this, d.getId()), d.getId()));
        }
        roomlist.addAll(listTem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getRoomDataFailure() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queryICGRoomPresenter.onDestroy();
    }

    @Override
    public void onSuccess(Object success) {

    }

    @Override
    public void onError() {

    }
}
