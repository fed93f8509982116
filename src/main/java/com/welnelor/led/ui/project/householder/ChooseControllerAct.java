/*
 * Lets the user pick one of their stored lights to act as the infrared controller for a household
 * appliance, with the flow chosen by the "mode" intent extra. onResume fills the list from the
 * local database. A tap either opens the air-conditioner match dialog or, for "TV" and "custom",
 * asks a presenter for a controller id and arms a 5-second timeout. The presenter callbacks store
 * a new HouseHolderData and hand off to backToLastPage, which cancels pending timeouts, opens the
 * next screen for the outcome and finishes. selectedPosition and RESULT are shared by the click
 * handlers, the callbacks and the exit paths.
 */
package com.welnelor.led.ui.project.householder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.householder.interfaces.GetCustomBaseView;
import com.welnelor.led.mvp.http.householder.interfaces.GetTVIdBaseView;
import com.welnelor.led.mvp.http.householder.interfaces.UploadHouseHolderBaseView;
import com.welnelor.led.mvp.http.householder.presenter.GetCustomPresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.GetTVIdPresenterImpl;
import com.welnelor.led.mvp.http.householder.presenter.UploadHouseHolderPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IStartInfraredLearnBaseView;
import com.welnelor.led.mvp.socket.server.project.control.presenter.StartInfraredLearnPresenter;
import com.welnelor.led.ui.customview.LManager;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog;
import com.welnelor.led.ui.project.householder.control.ControlCustomAct;
import com.welnelor.led.ui.project.householder.control.ControlTVAct;
import com.welnelor.led.ui.project.householder.learn.AirInfraredBrandAct;
import com.welnelor.led.ui.project.householder.learn.AirInfraredLearnAct;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.RecyclerViewClickListener;
import com.welnelor.led.utils.WeakHandler;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements the views of four presenters so their replies arrive as the callback methods below;
 * several of those interface methods are left empty.
 */
public class ChooseControllerAct extends BaseKCAct implements GetTVIdBaseView,GetCustomBaseView,View.OnClickListener,IStartInfraredLearnBaseView,UploadHouseHolderBaseView{

    private RecyclerView rv;
    private Button cancel_btn;
    private  List<ICGData> icgInfos = new ArrayList<>();
    /**
     * Index of the chosen light in the list, or -1 for none. In "TV" and "custom" modes a
     * non-negative value also blocks further taps until a failure, refusal or timeout resets it.
     */
    private int selectedPosition = -1;
    private CommonAdapter<ICGData> adapter;
    /**
     * Light whose saved output settings backToLastPage sends back when this is non-null.
     */
    private ICGData lastShowLight;
    /**
     * Outcome passed to backToLastPage from onBackPressed; success callbacks set it true, failures
     * set it false.
     */
    private boolean RESULT = false;
    private GetTVIdPresenterImpl getTVIdPresenter;
    private GetCustomPresenterImpl getCustomPresenter;
    private StartInfraredLearnPresenter startInfraredLearnPresenter;
    UploadHouseHolderPresenterImpl uploadHouseHolderPresenter;
    /**
     * Household record built by an id success callback; backToLastPage reads it only when the
     * outcome is true.
     */
    private HouseHolderData tv_householder;
    /**
     * Replaced in act() by the "mode" extra; the values compared below are "Airconditioner", "TV"
     * and "custom".
     */
    private String mode ="-1";
    /**
     * Runs the 5-second timeouts; removeCallbacksAndMessages(null) on it cancels every pending one
     * at once.
     */
    WeakHandler handler = new WeakHandler();
    @Override
    public int setBodyLayoutId() {
        return R.layout.act_choose_controller;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public void act() {
        mode = getIntent().getStringExtra("mode");
        initToast();
        rv = (RecyclerView) findViewById(R.id.choose_controller_rv);
        cancel_btn = (Button) findViewById(R.id.choose_controller_cancel_btn);
        setBlurBackground(WelneLorConfig.getTheme(this));
        getTVIdPresenter = new GetTVIdPresenterImpl();
        getTVIdPresenter.attachIBaseView(this);
        getCustomPresenter = new GetCustomPresenterImpl();
        getCustomPresenter.attachIBaseView(this);
        // Created with an empty mac; each tap sets the tapped light's address on it before any
        // learn command is sent. observe() here is paired with dispose() in onDestroy.
        startInfraredLearnPresenter = new StartInfraredLearnPresenter("");
        startInfraredLearnPresenter.attachIBaseView(this);
        startInfraredLearnPresenter.observe();
        uploadHouseHolderPresenter=new UploadHouseHolderPresenterImpl();
        uploadHouseHolderPresenter.attachIBaseView(this);
        cancel_btn.setOnClickListener(this);
        LManager manager = new LManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The adapter holds icgInfos by reference, so onResume can refill that list and call
        // notifyDataSetChanged to update the rows.
        adapter = new CommonAdapter<ICGData>(this,icgInfos,R.layout.layout_choose_control_item) {
            @Override
            public void convert(ViewHolder holder, final ICGData s) {
                ProgressBar pro = (ProgressBar) holder.getView(R.id.controller_pro);
                TextView name = (TextView) holder.getView(R.id.controller_name);
                TextView mac = (TextView) holder.getView(R.id.controller_mac);
                ImageView image = (ImageView) holder.getView(R.id.controller_image);
                // The spinner shows while a request for this light is pending.
                pro.setVisibility(s.isFlagIsSwitching()? View.VISIBLE:View.GONE);
                mac.setText(s.getICG_Address());
                if(s.isFlagIsOnline()){
                    // DL-3S lights use one drawable pair and all other types use another; the
                    // online flag picks the on or off variant.
                    GlideUtils.loadCornerImg(image.getContext(),s.getLighttype().contains("DL-3S")? R.drawable.welnelor_2son:R.drawable.welnelor_38won,image);
                }else{
                    GlideUtils.loadCornerImg(image.getContext(),s.getLighttype().contains("DL-3S")? R.drawable.welnelor_2soff:R.drawable.welnelor_38woff,image);
                }
                // Long names are shortened to first char + "..." + last char
                StringBuilder nameString = new StringBuilder();
                // For example "Kitchen" (7 chars) shows as "K...n", while a name of up to 4 chars
                // shows whole.
                if (s.getLight_name().length() > 4){
                    String lightName = s.getLight_name();
                    nameString.append(lightName.substring(0, 1) + "..." + lightName.substring(lightName.length()-1, lightName.length()));
                    name.setText(nameString.toString());
                }else{
                    name.setText(s.getLight_name());
                }
            }
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // Rescales the inflated row's sizes through the autolayout library, as the rest of
                // the layout is scaled.
                AutoUtils.autoSize(holder.itemView);
                return holder;
            }
        };
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(new RecyclerViewClickListener(this,rv,new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Air-conditioner mode does not check selectedPosition, so every tap re-targets
                // the presenter and shows the match dialog again.
                if(mode.equals("Airconditioner")) {
                    final ICGData data = adapter.getItem(position);
                    selectedPosition = position;
                    startInfraredLearnPresenter.setLightMac(data.getICG_Address());
                    showDialog(data,position);
                }else{
                    // Other modes ignore taps while a request is pending.
                    if (selectedPosition == -1) {
                        final ICGData data = adapter.getItem(position);
                        selectedPosition = position;
                        startInfraredLearnPresenter.setLightMac(data.getICG_Address());
                        // An offline light undoes the selection at once and shows the shared
                        // toast.
                        if (!data.isFlagIsOnline()) {
                            selectedPosition = -1;
                            if (toast != null) {
                                toast.show();
                            }
                        } else {
                            if (!mode.equals("Airconditioner")) {
                                // "TV" asks for a "tv" id and "custom" for a "custom" id; any
                                // other mode sends no request but still shows the spinner and
                                // waits for the timeout.
                                if (mode.equals("TV")) {
                                    getControllerId("tv");
                                } else if (mode.equals("custom")) {
                                    getControllerId("custom");
                                }
                            }
                            data.setFlagIsSwitching(true);
                            adapter.notifyItemChanged(position);
                            // Give up waiting after 5 seconds
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // With no reply in time, the spinner and the selection are
                                    // cleared so another light can be tried. A reply that reaches
                                    // backToLastPage cancels this runnable first.
                                    data.setFlagIsSwitching(false);
                                    adapter.notifyItemChanged(position);
                                    selectedPosition = -1;
                                    if (toast != null) {
                                        toast.show();
                                    }
                                }
                            }, 5000);
                        }
                    }
                }
            }
            @Override
            public void onItemLongClick(View view, int i) {
            }
        }));
    }
    /**
     * Offers automatic or manual matching in the air-conditioner flow. The sheet is set not
     * cancellable, including by touches outside, so the user has to pick one of the two items.
     */
    void showDialog(final ICGData roomData,final int position){
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.addSheetItem(getResources().getString(R.string.auto_match), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Sends the learn command and arms a 5-second timeout that clears the
                        // spinner and shows the toast. getStartInfraredLearnCmc cancels that
                        // timeout, and startInfraredLearn then opens the learn screen through
                        // backToLastPage.
                        sendLearnCode(roomData.getICG_Address());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                roomData.setFlagIsSwitching(false);
                                adapter.notifyItemChanged(position);
                                if (toast != null) {
                                    toast.show();
                                }
                            }
                        }, 5000);
                    }
                });
        dialog.addSheetItem(getResources().getString(R.string.manual_match), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Opens the brand list for this light and finishes directly. This skips
                        // backToLastPage, so no learn screen opens and no cancel is sent.
                        Intent intent = new Intent(ChooseControllerAct.this, AirInfraredBrandAct.class);
                        intent.putExtra("mac", roomData.getICG_Address());
                        startActivity(intent);
                        finish();
                    }
                });
        dialog.setMissListener(new ActionSheetDialog.OnDialogMissListener() {
            @Override
            public void onMiss() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume so that lights added or removed elsewhere show up;
        // DL-3X types are left out.
        icgInfos.clear();
        List<ICGData> ii = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
        for (int i=0;i<ii.size();i++){
            if(!ii.get(i).getLighttype().contains("DL-3X")) {
                icgInfos.add(ii.get(i));
            }
        }
        // With no eligible light there is nothing to choose, so the screen closes with a notice.
        if(icgInfos.size()==0){
            showToast(R.string.add_light_notice3);
            finish();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void changeName(int position, String name) {

    }

    @Override
    public void onBackPressed() {
        // Any pending learn request on the chosen light, and any pending id request, is cancelled
        // before leaving.
        if(selectedPosition>-1){
            sendCancelLearnCode(adapter.getItem(selectedPosition).getICG_Address());
        }
        getTVIdPresenter.onDestroy();
        getCustomPresenter.onDestroy();
        backToLastPage(RESULT);
    }

    /**
     * Shared exit for results. It cancels every pending timeout first so none fires after finish,
     * restores lastShowLight if set, and clears the spinner flag. It then opens the learn screen
     * in air-conditioner mode, or, after a stored household, uploads it and opens the TV or custom
     * control screen. With no selection or a false outcome it only finishes.
     */
    private void backToLastPage(boolean result){
        handler.removeCallbacksAndMessages(null);
        if(lastShowLight!=null){
            backLightStatus(lastShowLight);
        }
        if(selectedPosition>-1) {
            adapter.getItem(selectedPosition).setFlagIsSwitching(false);
        }
        if(selectedPosition>-1) {
            if (mode.equals("Airconditioner")) {
                Intent intent = new Intent(ChooseControllerAct.this, AirInfraredLearnAct.class);
                intent.putExtra("inControlAddress", adapter.getItem(selectedPosition).getICG_Address());
                startActivity(intent);
            } else if (result) {
                // tv_householder was set by the success callback just before this call. Its codes
                // are read back by controller id and uploaded before the control screen opens.
                if (tv_householder.getMode().equals("TV")) {
                    List<EQCodeData> eqs = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(tv_householder.getControllerId());
                    uploadHouseHolderPresenter.request(tv_householder, eqs);
                    Intent intent = new Intent(this, ControlTVAct.class);
                    intent.putExtra("household", tv_householder);
                    startActivity(intent);
                } else if (tv_householder.getMode().equals("custom")) {
                    List<EQCodeData> eqs1 = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode(tv_householder.getControllerId());
                    uploadHouseHolderPresenter.request(tv_householder, eqs1);
                    Intent intent = new Intent(this, ControlCustomAct.class);
                    intent.putExtra("household", tv_householder);
                    startActivity(intent);
                }
            }
        }
        finish();
    }

    /**
     * Returns a light to its saved settings. Mode "02" or "01" is re-sent as is, and any other
     * mode resends the light's strength and ctscale values through changeLight. A light whose open
     * flag is false also gets openCloseICG with "0".
     */
    private void backLightStatus(ICGData data){
        if (data.getMode().equals("02")) {
            sendData(ICGCmd.changeMode(data.getICG_Address(), "02"));
        } else if (data.getMode().equals("01")) {
            sendData(ICGCmd.changeMode(data.getICG_Address(), "01"));
        } else {
            sendData(ICGCmd.changeLight(data.getICG_Address(), data.getStrength(), data.getCtscale(), "000000000", "1"));
        }
        if(!data.isFlagIsOpen()){
            sendData(ICGCmd.openCloseICG(data.getICG_Address(), "0"));
        }
    }

    /**
     * Picks the presenter to ask from the lowercase mode; strings other than "tv" and "custom"
     * send nothing.
     */
    private void getControllerId(String mode){
        if(mode.equals("tv")) {
            getTVId(mode);
        }else if(mode.equals("custom")){
            getCustom(mode);
        }
    }

    private void getTVId(String mode){
        getTVIdPresenter.request(mode);
    }

    private void getCustom(String mode){
        getCustomPresenter.request(mode);
    }

    @Override
    public void onClick(View view) {
        // Unlike back, cancel does not go through backToLastPage, so it opens no next screen and
        // restores no light state.
        int id = view.getId();
        if(id == R.id.choose_controller_cancel_btn){
            if(selectedPosition>-1){
                sendCancelLearnCode(adapter.getItem(selectedPosition).getICG_Address());
            }
            // A late id reply would otherwise still store, upload and open the control screen.
            handler.removeCallbacksAndMessages(null);
            getTVIdPresenter.onDestroy();
            getCustomPresenter.onDestroy();
            finish();
        }
    }

    @Override
    public void getTVIdBackToLastPageSucccess(List<EQCodeData> eqs,boolean result) {
        Debug.E("list1",eqs+"");
        try {
            EQCodeData eq = eqs.get(0);
            String id = UUID.randomUUID().toString();
            tv_householder = new HouseHolderData(id, eq.getControllerId(), adapter.getItem(selectedPosition).getICG_Address(), "TV", eq.getTypeName(), "0");
            int id1 = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertTVHouseholder(PersonInfo.UID, tv_householder, eqs);
            if (id1 != -1) {
                RESULT=true;
                // The record keeps the id returned by the insert before it is uploaded and passed
                // to the control screen.
                tv_householder.setId(id1);
                backToLastPage(RESULT);
            } else {
                RESULT=false;
                showToast(R.string.error_learn_fail);
                backToLastPage(RESULT);
            }
        }catch (Exception e){
            RESULT=false;
            backToLastPage(RESULT);
        }
    }

    @Override
    public void getTVIdbackToLastPageFailure(boolean result) {
        RESULT = false;
        showToast(R.string.error_learn_fail);
        backToLastPage(RESULT);
    }

    @Override
    public void getCustomSucccess(List<EQCodeData> eqs,boolean result) {
        Debug.E("list5",eqs+"");
        try {
            EQCodeData eq = eqs.get(0);
            String id = UUID.randomUUID().toString();
            tv_householder = new HouseHolderData(id, eq.getControllerId(),  adapter.getItem(selectedPosition).getICG_Address(), "custom", "custom", "0");
            int id1 = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertTVHouseholder(PersonInfo.UID, tv_householder, eqs);
            if (id1 != -1) {
                RESULT=true;
                tv_householder.setId(id1);
                backToLastPage(RESULT);
            } else {
                RESULT=false;
                showToast(R.string.error_learn_fail);
                backToLastPage(RESULT);
            }
        }catch (Exception e){
            RESULT=false;
            backToLastPage(RESULT);
        }
    }

    @Override
    public void getCustomFailure(boolean result) {
        RESULT = false;
        showToast(R.string.error_learn_fail);
        backToLastPage(RESULT);
    }

    @Override
    public void startInfraredLearn() {
        RESULT=true;
        backToLastPage(RESULT);
    }

    @Override
    public void cannotStartInfraredLearn() {
        RESULT=false;
        adapter.getItem(selectedPosition).setFlagIsSwitching(false);
        adapter.notifyItemChanged(selectedPosition);
        selectedPosition = -1;
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void getStartInfraredLearnCmc() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void redInfoUpdateSuccess() {

    }

    @Override
    public void redInfoUpateFailure() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops socket observation; the upload started just before finish() is left to complete.
        startInfraredLearnPresenter.dispose();
    }
}
