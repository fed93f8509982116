/*
 * Lets the user pick which learned air-conditioner candidate to bind to the controller at
 * inControlAddress. Candidates come from the static list held by AirInfraredLearnAct; an empty
 * list, or one whose first entry is named "Error", shows a relearn link instead. A tap stores the
 * candidate through insertOrUpdataControllerId and, by the sign of the result, either creates a
 * household record and opens ControlAirConditionAct, fetches all codes from the server first, or
 * clears the list for relearning. The code fetch answers in getAllCodeBCSuccess,
 * getAllCodeBCfailure or noticeAllCodeBCRestart, and clickFlag blocks further taps until one of
 * them runs.
 */
package com.welnelor.led.ui.project.householder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllCodeBCBaseView;
import com.welnelor.led.mvp.http.householder.interfaces.UploadAirConditionBaseView;
import com.welnelor.led.mvp.http.householder.presenter.GetAllCodeBCPresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.UploadAirConditionPresenterImpl;
import com.welnelor.led.ui.customview.LManager;
import com.welnelor.led.ui.project.householder.control.ControlAirConditionAct;
import com.welnelor.led.ui.project.householder.learn.AirInfraredLearnAct;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.mcxtzhang.commonadapter.rv.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChooseAirControllerAct extends BaseKCAct implements View.OnClickListener, GetAllCodeBCBaseView, UploadAirConditionBaseView {
    private RecyclerView rv;
    private TextView relearn;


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
        return R.layout.act_air_choose_control;
    }

    /**
     * Controller address from the "inControlAddress" extra; it becomes the address of each new
     * household and the target of the learn and cancel-learn commands.
     */
    private String inControllLight = "";

    @Override
    public void act() {
        inControllLight = getIntent().getStringExtra("inControlAddress");
        relearn = (TextView) findViewById(R.id.air_choose_control_relearn);
        rv = (RecyclerView) findViewById(R.id.air_choose_control_rv);
        cancel = (Button) findViewById(R.id.air_choose_control_cancel);
        setBlurBackground(WelneLorConfig.getTheme(this));
        uploadAirConditionPresenter = new UploadAirConditionPresenterImpl();
        uploadAirConditionPresenter.attachIBaseView(this);
        getAllCodeBCPresenter = new GetAllCodeBCPresenterImpl();
        getAllCodeBCPresenter.attachIBaseView(this);
        LinearLayoutManager manager = new LManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The candidate list is static and shared with AirInfraredLearnAct; a null list is
        // replaced by an empty one stored back, so later reads and the adapter see the same
        // object.
        List<HouseHolderData> datas = AirInfraredLearnAct.getHouseHolders();
        if (datas == null) {
            datas = new ArrayList<>();
            AirInfraredLearnAct.setHouseHolders(datas);
        }
        // E.g. a single candidate named "Error" hides the list and shows the relearn link, the
        // same as having no candidates at all.
        if (datas.size() > 0 && !datas.get(0).getName().equals("Error")) {
            relearn.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
            relearn.setVisibility(View.VISIBLE);
        }
        CommonAdapter<HouseHolderData> adapter = new CommonAdapter<HouseHolderData>(this, datas, R.layout.layout_choose_air_control_item) {
            @Override
            public void convert(ViewHolder holder, final HouseHolderData houseHolderData) {
                TextView name = (TextView) holder.getView(R.id.householder_name);
                name.setText(houseHolderData.getName());
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                final HouseHolderData holderData = (HouseHolderData) item;
                Debug.E("HouseHolderData", holderData + "");
                // While a code fetch is pending clickFlag is true and taps are dropped; each
                // code-fetch callback sets it back to false.
                if (clickFlag) {
                    return;
                }
                // The sign of insertOrUpdataControllerId picks the path: above 0 opens control at
                // once, 0 fetches the codes first, below 0 resets learning.
                if (DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).
                        insertOrUpdataControllerId(holderData) > 0) {
                    Debug.E("Air", "1");
                    String code = "0|16|0|0";
                    String uuid = UUID.randomUUID().toString();
                    // The new household gets a random UUID, the candidate's BC, this controller's
                    // address, type "Airconditioner", the candidate's name and the fixed code
                    // string also used in getAllCodeBCSuccess.
                    HouseHolderData data = new HouseHolderData(uuid, holderData.getBC(), inControllLight, "Airconditioner", holderData.getName(), code);
                    int id = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertHouseHold(PersonInfo.UID, data);
                    // The database id returned by insertHouseHold goes into the record before it
                    // is passed to ControlAirConditionAct under "household".
                    data.setId(id);
                    clickFlag = false;
                    Intent intent = new Intent(ChooseAirControllerAct.this, ControlAirConditionAct.class);
                    intent.putExtra("household", data);
                    startActivity(intent);
                    // Finishing removes this chooser, so going back from the control screen does
                    // not return here.
                    finish();
                } else if (DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).
                        insertOrUpdataControllerId(holderData) == 0) {
                    //数据插入失败，原因数据不存在
                    clickFlag = true;
                    // The flag is already set, so taps made before the reply are ignored; the
                    // reply carries this name and BC back.
                    getAllCode(holderData.getName(), holderData.getBC());
                    //获得所有码，成功后插入'码'和'遥控器'，跳到控制的页面
                } else if (DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).
                        insertOrUpdataControllerId(holderData) < 0) {
                    clickFlag = false;
                    //此时此刻可能是异常，清空列表重新学习
                    AirInfraredLearnAct.setHouseHolders(new ArrayList<HouseHolderData>());
                    // Swaps the list for the relearn link, as in the empty-list case at start.
                    rv.setVisibility(View.GONE);
                    relearn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });

        relearn.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    UploadAirConditionPresenterImpl uploadAirConditionPresenter;
    private GetAllCodeBCPresenterImpl getAllCodeBCPresenter;

    /**
     * The presenter's answer arrives through getAllCodeBCSuccess with the same name and BC, or
     * through getAllCodeBCfailure or noticeAllCodeBCRestart.
     */
    private void getAllCode(String name, String BC) {
        getAllCodeBCPresenter.request(name, BC);
    }

    Button cancel;
    boolean clickFlag = false;
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.air_choose_control_cancel){
            // Cancel sends the cancel-learn command to the controller and empties the shared list,
            // so the next chooser starts with no candidates.
            sendCancelLearnCode(inControllLight);
            AirInfraredLearnAct.setHouseHolders(new ArrayList<HouseHolderData>());
            finish();
        }else if(id==R.id.air_choose_control_relearn){
            // Relearn sends the learn command and reopens AirInfraredLearnAct for the same
            // controller with again set to true, then closes this screen.
            sendLearnCode(inControllLight);
            Intent intent = new Intent(this, AirInfraredLearnAct.class);
            intent.putExtra("inControlAddress", inControllLight);
            intent.putExtra("again", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    protected void changeName(int position, String name) {

    }

    @Override
    public void getAllCodeBCSuccess(List<HouseHolderData> houseHolderDataList, String name, String BC) {
        //点亮码+所有码插入
        String code = "0|16|0|0";
        String uuid = UUID.randomUUID().toString();
        HouseHolderData data = new HouseHolderData(uuid, BC, inControllLight, "Airconditioner", name, code);
        int id;
        // Codes are stored first, and the household row only if that succeeds; e.g. insertCode
        // returning false sets id to -1 and leads to the relearn branch.
        if (DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertCode(PersonInfo.UID, data, houseHolderDataList)) {
            id = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertHouseHold(PersonInfo.UID, data);
            data.setId(id);
        } else {
            id = -1;
        }
        // Any id of 0 or more counts as stored.
        if (id > -1) {
            // The upload is not awaited; its callbacks below are empty, so navigation goes ahead
            // whatever the server replies.
            uploadAirConditionPresenter.request(data, data.getName());  //更新服务器空调列表
            Debug.E("Air", "2");
            Intent intent = new Intent(this, ControlAirConditionAct.class);
            data.setId(id);
            intent.putExtra("household", data);
            startActivity(intent);
            clickFlag = false;
            finish();
        } else {
            // On failure the shared list is emptied, the relearn link is shown and taps are
            // enabled again.
            AirInfraredLearnAct.setHouseHolders(new ArrayList<HouseHolderData>());
            rv.setVisibility(View.GONE);
            relearn.setVisibility(View.VISIBLE);
            clickFlag=false;
        }
    }

    @Override
    public void noticeAllCodeBCRestart() {
        // Only the flag and the shared list are reset here; the list on screen keeps its rows.
        clickFlag = false;
        //异常设备重新学习设定为空
        AirInfraredLearnAct.setHouseHolders(new ArrayList<HouseHolderData>());
    }

    @Override
    public void redInfoUpdateAirConditionSuccess() {

    }

    @Override
    public void redInfoUpateAirConditionFailure() {

    }

    @Override
    public void getAllCodeBCfailure() {
        // A failed fetch only re-enables taps, leaving the list on screen as it was.
        clickFlag = false;
    }
}
