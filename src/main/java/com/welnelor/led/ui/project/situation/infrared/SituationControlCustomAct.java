/*
 * Lets the user pick or teach one infrared key of a custom remote and hand the chosen code back to
 * the scene editor that opened this screen. act() reads the household from the intent, loads saved
 * key labels, wires the buttons and starts the infrared-learn presenter; onResume reloads the
 * stored codes into bc_codes. A tap on a key that already has a code returns it through
 * startAct(). A tap on an empty key, or a long press, sends a learn request and arms a timeout;
 * the presenter either opens InfraredLearnAct (request 111) or cancels that timeout. Leaving by
 * back re-reads the codes from the database and uploads them with the household.
 */
package com.welnelor.led.ui.project.situation.infrared;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseKCAct;
import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.http.householder.interfaces.UploadHouseHolderBaseView;
import com.welnelor.led.mvp.http.householder.presenter.UploadHouseHolderPresenterImpl;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IStartInfraredLearnBaseView;
import com.welnelor.led.mvp.socket.server.project.control.presenter.StartInfraredLearnPresenter;
import com.welnelor.led.ui.project.householder.learn.InfraredLearnAct;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.welnelor.led.utils.TextAutoUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SituationControlCustomAct extends BaseKCAct implements View.OnClickListener, View.OnLongClickListener, IStartInfraredLearnBaseView, UploadHouseHolderBaseView {
    private AutoLinearLayout back;
    private ImageView setting;
    private TextView title;
    private TextView on_btn;//开
    private TextView c1_btn;
    private TextView c2_btn;
    private TextView c3_btn;
    private TextView c4_btn;
    private TextView c5_btn;
    private TextView c6_btn;
    private TextView c7_btn;
    private TextView c8_btn;
    private TextView c9_btn;
    private TextView c10_btn;
    private TextView c11_btn;

    private HouseHolderData houseHolder;
    private List<EQCodeData> bc_codes;

    StartInfraredLearnPresenter presenter;
    UploadHouseHolderPresenterImpl uploadHouseHolderPresenter;

    /**
     * Timeout fired when no learn acknowledgement arrives: it cancels learning on the light and
     * shows the toast. It is posted after each learn request and removed in
     * getStartInfraredLearnCmc, so it only runs if that callback does not come first.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCancelLearnCode(houseHolder.getLightmac());
            toast.show();
        }
    };
    /**
     * Key labels by key index; index 1 to 11 label c1_btn to c11_btn, and the whole list is saved
     * back by changeName.
     */
    private ArrayList<String> name = new ArrayList<>();

    /**
     * Code to hand back; startAct only builds a result when both this and operateMode are
     * non-empty.
     */
    private String bcCode = "";
    private String operateMode = "";

    public void onStateNotSaved() {
        super.onStateNotSaved();
    }

    /**
     * Cancels any pending learn and uploads the household with its codes, the same steps as the
     * header back button.
     */
    public void onBackPressed() {
        super.onBackPressed();
        sendCancelLearnCode(houseHolder.getLightmac());
        // Codes are re-read from the database instead of using the bc_codes field, so a code
        // learned after the last onResume is uploaded too.
        List<EQCodeData> bc_codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode( houseHolder.getControllerId() );
        uploadHouseHolderPresenter.request( houseHolder, bc_codes );
        finish();
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_eq;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_control_custom;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        setting = (ImageView) findViewById(R.id.header_setting);
        title = (TextView) findViewById(R.id.header_title);
        on_btn = (TextView) findViewById(R.id.control_custom_on); //开
        c1_btn = (TextView) findViewById(R.id.control_custom_btn1);
        c2_btn = (TextView) findViewById(R.id.control_custom_btn2);
        c3_btn = (TextView) findViewById(R.id.control_custom_btn3);
        c4_btn = (TextView) findViewById(R.id.control_custom_btn4);
        c5_btn = (TextView) findViewById(R.id.control_custom_btn5);
        c6_btn = (TextView) findViewById(R.id.control_custom_btn6);
        c7_btn = (TextView) findViewById(R.id.control_custom_btn7);
        c8_btn = (TextView) findViewById(R.id.control_custom_btn8);
        c9_btn = (TextView) findViewById(R.id.control_custom_btn9);
        c10_btn = (TextView) findViewById(R.id.control_custom_btn10);
        c11_btn = (TextView) findViewById(R.id.control_custom_btn11);

        initToast();
        // Every later method dereferences houseHolder, so callers must always pass the "household"
        // extra.
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");
        uploadHouseHolderPresenter = new UploadHouseHolderPresenterImpl();
        uploadHouseHolderPresenter.attachIBaseView( this );
        name = DBHouseHoldManager.newInstance(DBManager.getInstance( WelneLorApp.getInstance() ) ).queryEquipmentKeyName(houseHolder.getControllerId(), PersonInfo.UID );
        // Pads the list so indices 1 to 11 are valid for the labels below. The loop starts at
        // size-1, e.g. 3 stored names give i = 2..11, adding 10 blanks for a size of 13; an empty
        // result adds 13.
        if (name.size() < 12) {
            for (int i = name.size() -1 ; i < 12; i++) {
                name.add("");
            }
        }
        // The presenter is bound to this light's MAC; observe() starts its callbacks into this
        // view, and onDestroy disposes it.
        presenter = new StartInfraredLearnPresenter(houseHolder.getLightmac());
        presenter.attachIBaseView( this );
        presenter.observe();

        TextAutoUtils.adjustTVTextSize( title, "" + houseHolder.getName(), 20 );
        // A blank label falls back to the generic "custom" string. Index 0 is never shown here;
        // on_btn keeps its layout text.
        c1_btn.setText( TextUtils.isEmpty ( name.get( 1 ) ) ? getResources().getString(R.string.custom) : name.get( 1 ) );
        c2_btn.setText( TextUtils.isEmpty ( name.get( 2 ) ) ? getResources().getString(R.string.custom) : name.get( 2 ) );
        c3_btn.setText( TextUtils.isEmpty ( name.get( 3 ) ) ? getResources().getString(R.string.custom) : name.get( 3 ) );
        c4_btn.setText( TextUtils.isEmpty ( name.get( 4 ) ) ? getResources().getString(R.string.custom) : name.get( 4 ) );
        c5_btn.setText( TextUtils.isEmpty ( name.get( 5 ) ) ? getResources().getString(R.string.custom) : name.get( 5 ) );
        c6_btn.setText( TextUtils.isEmpty ( name.get( 6 ) ) ? getResources().getString(R.string.custom) : name.get( 6 ) );
        c7_btn.setText( TextUtils.isEmpty ( name.get( 7 ) ) ? getResources().getString(R.string.custom) : name.get( 7 ) );
        c8_btn.setText( TextUtils.isEmpty ( name.get( 8 ) ) ? getResources().getString(R.string.custom) : name.get( 8 ) );
        c9_btn.setText( TextUtils.isEmpty ( name.get( 9 ) ) ? getResources().getString(R.string.custom) : name.get( 9 ) );
        c10_btn.setText( TextUtils.isEmpty ( name.get( 10 ) ) ? getResources().getString(R.string.custom) : name.get( 10 ) );
        c11_btn.setText( TextUtils.isEmpty ( name.get( 11 ) ) ? getResources().getString(R.string.custom) : name.get( 11 ) );

        back.setOnClickListener( this );
        // The settings icon is hidden, so the header_setting branch below only runs if it is made
        // visible again.
        setting.setVisibility( View.GONE );
        setting.setOnClickListener( this );
        c1_btn.setOnClickListener( this );
        c2_btn.setOnClickListener( this );
        c3_btn.setOnClickListener( this );
        c4_btn.setOnClickListener( this );
        c5_btn.setOnClickListener( this );
        c6_btn.setOnClickListener( this );
        c7_btn.setOnClickListener( this );
        c8_btn.setOnClickListener( this );
        c9_btn.setOnClickListener( this );
        c10_btn.setOnClickListener( this );
        c11_btn.setOnClickListener( this );
        on_btn.setOnClickListener( this );
        c1_btn.setOnLongClickListener( this );
        c2_btn.setOnLongClickListener( this );
        c3_btn.setOnLongClickListener( this );
        c4_btn.setOnLongClickListener( this );
        c5_btn.setOnLongClickListener( this );
        c6_btn.setOnLongClickListener( this );
        c7_btn.setOnLongClickListener( this );
        c8_btn.setOnLongClickListener( this );
        c9_btn.setOnLongClickListener( this );
        c10_btn.setOnLongClickListener( this );
        c11_btn.setOnLongClickListener( this );
        on_btn.setOnLongClickListener( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that codes saved while InfraredLearnAct was open are seen by
        // shortClick.
        bc_codes = DBHouseHoldManager.newInstance(DBManager.getInstance( WelneLorApp.getInstance() ) ).queryAllTVCode( houseHolder.getControllerId() );
    }

    @Override
    protected void changeName(int position, String name) {
        // Position must already exist in the list, since set() does not grow it.
        this.name.set(position, name);
        // Every entry is followed by a pipe, e.g. ["On", "Fan"] is stored as "On|Fan|", keyed by
        // controller id and user id.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.name.size(); i++) {
            builder.append(this.name.get(i)).append("|");
        }
        DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertEquipmentKeyName( houseHolder.getControllerId(), PersonInfo.UID, builder.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                sendCancelLearnCode(houseHolder.getLightmac());
                List<EQCodeData> bc_codes = DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryAllTVCode( houseHolder.getControllerId() );
                uploadHouseHolderPresenter.request( houseHolder, bc_codes );
                finish();
                break;
            case R.id.header_setting:
                // Request code 110 is handled in onActivityResult to close or refresh this screen.
                Intent in = new Intent( this, InfraredSettingAct.class);
                in.putExtra( "household", houseHolder );
                startActivityForResult( in, 110 );
                break;
            case R.id.control_custom_btn1:
                 // Buttons 1 to 11 map to btnKeyNum[1..11] and the on button to btnKeyNum[0]; each
                 // value is used as an index into bc_codes, so bc_codes must hold an entry for it.
                 shortClick(btnKeyNum[1]);
                break;
            case R.id.control_custom_btn2:
                shortClick(btnKeyNum[2]);
                break;
            case R.id.control_custom_btn3:
                shortClick(btnKeyNum[3]);
                break;
            case R.id.control_custom_btn4:
                shortClick(btnKeyNum[4]);
                break;
            case R.id.control_custom_btn5:
                shortClick(btnKeyNum[5]);
                break;
            case R.id.control_custom_btn6:
                shortClick(btnKeyNum[6]);
                break;
            case R.id.control_custom_btn7:
                shortClick(btnKeyNum[7]);
                break;
            case R.id.control_custom_btn8:
                shortClick(btnKeyNum[8]);
                break;
            case R.id.control_custom_btn9:
                shortClick(btnKeyNum[9]);
                break;
            case R.id.control_custom_btn10:
                shortClick(btnKeyNum[10]);
                break;
            case R.id.control_custom_btn11:
                shortClick(btnKeyNum[11]);
                break;
            case R.id.control_custom_on:
                shortClick(btnKeyNum[0]);
                break;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.control_custom_btn1:
                // Labelled keys open the bottom dialog first; the on button below starts learning
                // directly with no dialog.
                longClick(c1_btn, btnKeyNum[1]);
                break;
            case R.id.control_custom_btn2:
                longClick(c2_btn, btnKeyNum[2]);
                break;
            case R.id.control_custom_btn3:
                longClick(c3_btn, btnKeyNum[3]);
                break;
            case R.id.control_custom_btn4:
                longClick(c4_btn, btnKeyNum[4]);
                break;
            case R.id.control_custom_btn5:
                longClick(c5_btn, btnKeyNum[5]);
                break;
            case R.id.control_custom_btn6:
                longClick(c6_btn, btnKeyNum[6]);
                break;
            case R.id.control_custom_btn7:
                longClick(c7_btn, btnKeyNum[7]);
                break;
            case R.id.control_custom_btn8:
                longClick(c8_btn, btnKeyNum[8]);
                break;
            case R.id.control_custom_btn9:
                longClick(c9_btn, btnKeyNum[9]);
                break;
            case R.id.control_custom_btn10:
                longClick(c10_btn, btnKeyNum[10]);
                break;
            case R.id.control_custom_btn11:
                longClick(c11_btn, btnKeyNum[11]);
                break;
            case R.id.control_custom_on:
                longClick(btnKeyNum[0]);
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver onClick for the
        // same touch.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                // The settings screen reports a deleted household through this flag; then this
                // screen closes, otherwise the returned household replaces the current one and the
                // title is redrawn.
                boolean delHouseHolder = data.getBooleanExtra( "delHousehold", false);
                if ( delHouseHolder ) {
                    finish();
                }else {
                    houseHolder = (HouseHolderData) data.getSerializableExtra( "household" );
                    TextAutoUtils.adjustTVTextSize( title, "" + houseHolder.getName(), 20 );
                }
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                String bc = data.getStringExtra("bc");
                // selectedButton is set by shortClick or longClick before the learn request; a
                // value of -1 or less means no key is pending, so the learned code cannot be
                // placed.
                if (selectedButton > -1) {
                    // The learned code overwrites the slot in memory and is written to the
                    // database, so the next onResume and the upload on back both see it.
                    EQCodeData eqCodeData = bc_codes.get( selectedButton );
                    eqCodeData.setCode( bc );
                    bc_codes.set( selectedButton, eqCodeData );
                    bcCode = bc;
                    DBEQManager.newInstance( DBManager.getInstance( WelneLorApp.getInstance() ) ).insertTVCode(eqCodeData);
                    // A freshly learned code is returned at once: bcCode is set just above and
                    // operateMode was set when learning began.
                    startAct();
                }else {
                    showToast( R.string.error_learn_fail );
                }
            } else if (resultCode == -11) {
                showToast( R.string.error_learn_fail );
            }
        }
    }

    private void shortClick(int selectedButton) {
        // A key with a stored code is returned straight away; an empty key starts learning on the
        // light instead.
        if (!TextUtils.isEmpty( bc_codes.get(selectedButton).getCode()) ) {
            bcCode = bc_codes.get(selectedButton).getCode();
            operateMode = getString(R.string.infrared_control);
            startAct();
        }else {
            // Remembered so the result of request 111 knows which bc_codes slot receives the
            // learned code.
            this.selectedButton = selectedButton;
            operateMode = getString(R.string.infrared_control);
            try {
                sendLearnCode( houseHolder.getLightmac() );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gives the light 3 seconds to acknowledge before the timeout cancels learning; long
            // presses allow 5 seconds.
            handler.postDelayed( runnable, 3000);
        }
    }

    /**
     * The dialog receives the label view and position; learning only starts if the dialog runs the
     * passed Runnable.
     */
    void longClick(TextView data,final int position){
        showBottomDialog(data, new Runnable() {
            @Override
            public void run() {
                longClick( position );
            }
        }, position);
    }

    /**
     * Re-learns a key even if it already has a code, unlike shortClick, which reuses a stored one.
     */
    private void longClick(int selectedButton) {
        this.selectedButton = selectedButton;
        operateMode = getString(R.string.infrared_control);
        try {
            sendLearnCode( houseHolder.getLightmac() );
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed( runnable, 5000);
    }

    @Override
    public void startInfraredLearn() {
        // Set before launch so InfraredLearnAct has this class in its static field while it runs.
        InfraredLearnAct.currentClass = SituationControlCustomAct.class;
        Intent in1 = new Intent( SituationControlCustomAct.this, InfraredLearnAct.class );
        in1.putExtra("inControllLight", houseHolder.getLightmac());
        // Request 111: the learned code comes back as the "bc" extra.
        startActivityForResult( in1, 111 );
    }

    @Override
    public void cannotStartInfraredLearn() {
        // The light refused to learn; only the toast is shown and the pending timeout is left to
        // run.
        toast.show();
    }

    @Override
    public void getStartInfraredLearnCmc() {
        // Acknowledgement arrived in time, so the timeout must not cancel the learn that is now
        // running.
        handler.removeCallbacks( runnable );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }


    private void startAct(){
        // With no code or mode nothing is returned, but finish() below still closes the screen.
        if (!TextUtils.isEmpty(bcCode) && !TextUtils.isEmpty(operateMode)) {
            //结果返回到SituationEditAct显示
            S_Equipment_Bean equipmentBean = new S_Equipment_Bean();
            equipmentBean.setBc_code(bcCode);
            equipmentBean.setMac_address(houseHolder.getLightmac());
            equipmentBean.setLight_name(houseHolder.getLightname());
            equipmentBean.setName(houseHolder.getName());
            // Scene steps built here always get a delay of "1".
            equipmentBean.setDelay_time("1");

            Intent resultIntent = new Intent(this,SituationEditAct.class);
            resultIntent.putExtra("equipment_info", equipmentBean);
            resultIntent.putExtra("eq_operate", operateMode);
            resultIntent.putExtra("houseHolder", houseHolder);
            setResult(102,resultIntent);

            Intent resultIntent2 = new Intent(this,SituationMEditAct.class);
            resultIntent2.putExtra("equipment_info", equipmentBean);
            resultIntent2.putExtra("eq_operate", operateMode);
            resultIntent2.putExtra("houseHolder", houseHolder);
            setResult(102,resultIntent2);
        }
        finish();
    }

    /**
     * Callbacks of the upload presenter do nothing, so the outcome of the upload on back is never
     * shown.
     */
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
}
