/*
 * Lists the user's household appliances (TV, air conditioner, custom) and lets each row's power
 * icon send a control command through sendData. The list is filled only when an
 * InfraredSyncRxBusBean event arrives: all rows are reloaded from the local database, and the
 * first matching row is kept for each controller id the app reports. A power tap looks up a stored
 * code, sends it with the row's light MAC, then writes the new status string to both the list and
 * the database. Row taps and the header's menu and add icons go to the host through
 * OnHouseHolderJumpListener.
 */
package com.welnelor.led.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseFragment;
import com.welnelor.led.bean.rxbus.householder.InfraredSyncRxBusBean;
import com.welnelor.led.cmd.client2server.equipment.EquipmentCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.rxbus.RxBusRelay;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyHouseHolderFragment extends BaseFragment implements View.OnClickListener {
public static MyHouseHolderFragment newInstance() {
        MyHouseHolderFragment fragment = new MyHouseHolderFragment();
        return fragment;
        }

/////////////////////////////////////////////////////////////////////////////
//变量区
/////////////////////////////////////////////////////////////////////////////
        private ImageView menu;
private ImageView add;

RecyclerView rv;
/**
 * Set only when the host context implements the interface; otherwise it stays null and
 * onButtonPressed drops every press.
 */
OnHouseHolderJumpListener mListener;
/**
 * The adapter's backing list. It is cleared and refilled in place and never reassigned.
 */
private List<HouseHolderData> houseHolderList=new ArrayList<>();
CommonAdapter<HouseHolderData> adapter;
/**
 * The RxBus subscription made in initView; it is disposed before each new subscription and in
 * onDestroy.
 */
Disposable disposable;

@Override
public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHouseHolderJumpListener) {
        mListener = (OnHouseHolderJumpListener) context;
        }
        }


/////////////////////////////////////////////////////////////////////////////
//初始化
/////////////////////////////////////////////////////////////////////////////
@Override
public int setBackground() {
        return 0;
        }

@Override
public int setBodyLayoutId() {
        return R.layout.layout_fragment_householder;
        }

@Override
public int setHeaderLayoutId() {
        return R.layout.layout_fragment_header;
        }


@Override
public void initView(View view) {
 rv=(RecyclerView)view.findViewById(R.id.fragment_householder_rv);
 menu=(ImageView)view.findViewById(R.id.header_menu);
 add=(ImageView)view.findViewById(R.id.header_add);
 LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
 linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
 rv.setLayoutManager(linearLayoutManager);

  adapter=new CommonAdapter<HouseHolderData>(mContext,houseHolderList,R.layout.layout_fragment_householder_item) {
    @Override
    public void convert(final ViewHolder holder, final HouseHolderData houseHolderData) {
      // Mode strings are matched exactly; any other value sets no icon.
      switch (houseHolderData.getMode()){
        case "TV":
          holder.getView(R.id.householder_item_iv).setBackgroundResource(R.drawable.householder_tv_icon);
          break;
        case "Airconditioner":
          holder.getView(R.id.householder_item_iv).setBackgroundResource(R.drawable.householder_air_icon);
          break;
        case "custom":
          holder.getView(R.id.householder_item_iv).setBackgroundResource(R.drawable.householder_custom_icon);
          break;
      }
      ((TextView)holder.getView(R.id.householder_item_tv)).setText(houseHolderData.getName());
      // The light name is written only when it is non-empty.
      if (!TextUtils.isEmpty(houseHolderData.getLightname())){
        ((TextView)holder.getView(R.id.householder_item_tv1)).setText(houseHolderData.getLightname());
      }
      holder.getView(R.id.householder_item_iv1).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (houseHolderData.getMode()){
            case "TV":
              // TV status is an integer string. The code stored under key "0001" for this
              // controller is looked up, and if it is null or empty nothing is sent. The state
              // toggles 0↔1, and other values pass through unchanged: for example, status "1"
              // sends the code and stores "0".
              int state =Integer.valueOf(houseHolderData.getStatus()) ;
              EQCodeData eqCodeData = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .queryTVCode(houseHolderData.getControllerId(),"0001");
              if (eqCodeData.getCode()==null||"".equals(eqCodeData.getCode())) {
                break;
              }
              if (state==0) {
                state=1;
              }
              else if (state==1) {
                state=0;
              }
              changeTV(houseHolderData,eqCodeData.getCode(),getPosition(holder),state);
              break;
            case "Airconditioner":
              String[] status;
              // Air conditioner status is "power|temperature|mode|fan". Fewer than four fields
              // fall back to "0|16|0|0", which means off, 16, mode 0, fan 0.
              if (houseHolderData.getStatus().split("\\|").length<4) {
                status = "0|16|0|0".split("\\|");
              }
              else {
                status = houseHolderData.getStatus().split("\\|");
              }
              int statusA = Integer.valueOf(status[0]);
              int temperature = Integer.valueOf(status[1]);
              int mode = Integer.valueOf(status[2]);
              int fan = Integer.valueOf(status[3]);
              // When power is off, the code for the stored mode, temperature and fan is sent with
              // power 1. When it is already on, the code at index 0 is sent and only the power
              // field is set to 0.
              if (statusA == 0) {//开
                changeAircondition(houseHolderData,1,getPosition(holder),mode,temperature,fan);
              }
              else{//已经开了还按就摸一下全关
                DBEQManager dbManager = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
                String code = dbManager.queryBCCode(houseHolderData.getControllerId(),0);
                sendData(EquipmentCmd.airConditionControl(houseHolderData.getLightmac(),code));
                String data = 0+"|"+temperature+"|"+mode+"|"+fan;
                houseHolderData.setStatus(data);
                houseHolderList.set(getPosition(holder),houseHolderData);
                DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(houseHolderData);
              }
              break;
            case "custom":
              // Custom devices use the same "0001" lookup and 0↔1 toggle as a TV.
              int customState =Integer.valueOf(houseHolderData.getStatus()) ;
              EQCodeData customEQCodeData = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .queryTVCode(houseHolderData.getControllerId(),"0001");
              if (customEQCodeData.getCode()==null||"".equals(customEQCodeData.getCode())) {
                break;
              }
              if (customState==0) {
                customState=1;
              }
              else if (customState==1) {
                customState=0;
              }
              changeTV(houseHolderData,customEQCodeData.getCode(),getPosition(holder),customState);
              break;
          }
        }
      });
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A row tap forwards type 0 with this row's HouseHolderData.
          MyHouseHolderFragment.this.onButtonPressed(0,houseHolderData);
        }
      });

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder holder = super.onCreateViewHolder(parent, viewType);
      AutoUtils.autoSize(holder.itemView);

      return holder;
    }

  };



 rv.setAdapter(adapter);
 menu.setOnClickListener(this);
 add.setOnClickListener(this);
  // initView can run again when the view is recreated. The previous subscription is disposed first
  // so that only one stays active.
  if (disposable!=null) {
    disposable.dispose();
  }
  disposable= RxBusRelay.get().registerIOMain(InfraredSyncRxBusBean.class).subscribe(new Consumer<InfraredSyncRxBusBean>() {
    @Override
    public void accept(InfraredSyncRxBusBean infraredSyncRxBusBean) throws Exception {
      // For each controller id, in the order getControlId returns them, the first row is kept
      // whose onlyGuid matches (or whose controllerId matches, when onlyGuid is empty). For
      // example, ids [A,B] and rows [x(ctrl A), y(ctrl A), z(onlyGuid B)] give [x, z]. Rows
      // matching no id are dropped.
      houseHolderList.clear();
      List<HouseHolderData> tempFromSqLite= DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllHouseHolde(PersonInfo.UID);
      List<String> guids=WelneLorApp.getInstance().getControlId();
      List<HouseHolderData> temp=new ArrayList<>();
      for (String guid:guids) {
        for (HouseHolderData data: tempFromSqLite) {
          if (TextUtils.isEmpty(data.getOnlyGuid())) {
            if (guid.equals(data.getControllerId())) {
              temp.add(data);
              break;
            }
         }else {
            if (guid.equals(data.getOnlyGuid())) {
              temp.add(data);
              break;
           }
          }
        }
      }
      houseHolderList.addAll(temp);
      adapter.notifyDataSetChanged();
    }
  });
}

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
public void onClick(View v) {
        // The menu icon sends type -1 and the add icon sends type -2, both with an empty string as
        // data.
        switch (v.getId()) {
        case R.id.header_menu://显示菜单
        onButtonPressed(-1,"");
        break;
        case R.id.header_add://跳转添加页面
        onButtonPressed(-2,"");
        break;
        default:
        break;
        }
        }
/**
 * Forwards only to onHouseHolderJump and does nothing when no listener is attached.
 */
private void onButtonPressed(int type, Object data) {
        if (mListener != null) {
        mListener.onHouseHolderJump(type,data);
        }
        }
@Override
public void onDestroyView() {
        super.onDestroyView();
        }

@Override
public void onDestroy() {
        super.onDestroy();
        // The listener and the subscription are released here rather than in onDestroyView.
        mListener = null;
  if (disposable!=null) {
    disposable.dispose();
  }
  disposable=null;

        }

/**
 * onHouseHolderJump receives type 0 with a HouseHolderData for a row tap, -1 for the menu and -2
 * for add.
 */
public interface OnHouseHolderJumpListener {
    void onHouseHolderJump(int type,Object data);
    void onHouseHolderMenu(int type,Object data);
        }

  /********空调改变空调面板空调电源*********
   ****************************************/
  private void changeAircondition(HouseHolderData house,int state, int position,int mode,int temp,int fan) {
    DBEQManager dbManager =
      DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
    String code;
    // Code index = 60*mode + 4*(temp-16) + fan + 1. For mode 1, temp 20 and fan 2 this gives
    // 60+16+2+1 = 79. With temp 16–30 and fan 0–3, each mode fills 60*mode+1 through 60*mode+60,
    // leaving index 0 for power-off.
    code= dbManager.queryBCCode(house.getControllerId(),(60*mode)+(4*(temp-16))+fan+1);
    sendData(EquipmentCmd.airConditionControl(house.getLightmac(),code));
    String data = state+"|"+temp+"|"+mode+"|"+fan;
    house.setStatus(data);
    // The new status is written to the list and then saved through updateHouseHold.
    houseHolderList.set(position,house);
    DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(house);
  }

  /************改变电视的开关(当前电视状态)***********
   ******************************************/
  private void changeTV(HouseHolderData house,String staticCode,int position,int state) {
    String status;
    // The same stored code is sent whether the device is being turned on or off; state only
    // decides the status that gets recorded.
    sendData(EquipmentCmd.controlEquipment(house.getLightmac(),staticCode));
    status = String.valueOf(state);
    house.setStatus(status);
    houseHolderList.set(position,house);
    DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateHouseHold(house);
  }



}
