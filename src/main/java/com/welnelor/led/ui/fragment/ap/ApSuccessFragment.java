/*
 * Lets the user pick one room for the address and name passed in the fragment arguments, then
 * records the choice and opens MainAct. initView reads address, name and a preselected position,
 * starts a room query, and builds a single-choice list that marks the room whose id equals
 * position. The query result arrives in getRoomData, which rebuilds the rows, and a row tap moves
 * the mark and rewrites position. The position field is the shared state: the arguments seed it,
 * taps change it, and the Next button sends it with address and name to the insert request.
 */
package com.welnelor.led.ui.fragment.ap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseFragment;
import com.welnelor.led.bean.project.icg.ICGRoomBean;
import com.welnelor.led.data.icg.ICGAreaData;
import com.welnelor.led.mvp.http.icg.interfaces.InsertICGDetailBaseView;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGRoomBaseView;
import com.welnelor.led.mvp.http.icg.presenter.InsertICGDetailPresenterImpl;
import com.welnelor.led.mvp.http.icg.presenter.QueryICGRoomPresenterImpl;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.RoomUtils;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApSuccessFragment extends BaseFragment implements View.OnClickListener, QueryICGRoomBaseView, InsertICGDetailBaseView {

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
        return R.layout.frg_ap_success;
    }
    private RecyclerView rv;
    private List<ICGRoomBean> roomlist = new ArrayList<>();
    CommonAdapter<ICGRoomBean> adapter;
    private String address;
    private String name;
    /**
     * -1 means no room chosen; afterBack sends it as text, so with no choice the request gets
     * "-1".
     */
    private int position = -1;
    @Override
    public void initView(View view) {
        view.findViewById(R.id.add_light_next).setOnClickListener(this);
        rv = (RecyclerView) view.findViewById(R.id.icg_room_rv);
        Bundle bundle = getArguments();
        address = bundle.getString("address");
        name = bundle.getString("name");
        // A missing position key falls back to -1, so no row starts marked.
        position = bundle.getInt("position", -1);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        queryICGRoomPresenter = new QueryICGRoomPresenterImpl();
        queryICGRoomPresenter.attachIBaseView(this);
        queryICGRoomPresenter.request();
        insertICGDetailPresenter = new InsertICGDetailPresenterImpl();
        insertICGDetailPresenter.attachIBaseView(this);
        // getRoomData refreshes this adapter, so the room query result must arrive after this
        // assignment, which follows the request sent above.
        adapter = new CommonAdapter<ICGRoomBean>(getActivity(), roomlist, R.layout.layout_icg_room_item) {
            @Override
            public void convert(ViewHolder holder, final ICGRoomBean icgRoomBean) {
                TextView nameTv = (TextView) holder.getView(R.id.left_tv);
                ImageView iv = (ImageView) holder.getView(R.id.right_iv);

                iv.setVisibility(icgRoomBean.isClick() ? View.VISIBLE : View.INVISIBLE);
                nameTv.setText(icgRoomBean.getRoomName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the first marked row before marking this one, so with at most one
                        // mark beforehand only the tapped row stays checked.
                        for (ICGRoomBean icgRoomBean : roomlist) {
                            if (icgRoomBean.isClick()) {
                                icgRoomBean.setClick(false);
                                break;
                            }
                        }
                        // position takes the room's id, not its row index: tapping the third row,
                        // whose room id is 5, sets position to 5.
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
        int id = v.getId();
        if (id == R.id.add_light_next) {
            afterBack();
        }
    }

    @Override
    public void getRoomData(List<ICGAreaData> icgAreaDataList) {
        // Refills the same roomlist object, which the adapter was built over and which the tap
        // handler scans.
        roomlist.clear();
        List<ICGRoomBean> list = new ArrayList<>();
        for (ICGAreaData areaData : icgAreaDataList) {
            // A row starts checked when its area id equals position, e.g. position 3 checks the
            // area with id 3; the label comes from RoomUtils for that id.
            list.add(new ICGRoomBean(position == areaData.getId(), RoomUtils.getRoomData(getActivity(), areaData.getId()), areaData.getId()));
        }
        roomlist.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getRoomDataFailure() {

    }

    private void afterBack() {
        // The insert request is sent and MainAct started at once; the empty onSuccess and onError
        // callbacks do not affect navigation.
        insertICGDetailPresenter.request(address, "" + position, name);
        getActivity().startActivity(new Intent(getContext(), MainAct.class));
    }

    private QueryICGRoomPresenterImpl queryICGRoomPresenter;
    private InsertICGDetailPresenterImpl insertICGDetailPresenter;

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepare() {

    }
}
