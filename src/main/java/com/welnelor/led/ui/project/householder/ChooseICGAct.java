/*
 * Lets the user reassign the light used by an existing household. It lists the user's lights whose
 * address appears in the app's default light address string and whose type lacks "DL-3X", marks
 * the current one, and returns the chosen address to the caller as "newLightmac". Taps only move
 * the check mark. The choice is reported when the screen is left, by either the header back button
 * or the system back key.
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
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseICGAct extends BaseAct implements View.OnClickListener {

    private RecyclerView rv;
    private AutoLinearLayout back;
    private HouseHolderData houseHolder;
    /**
     * Index into lightEntries. It starts at 0 by Java default, so when the household's current
     * light is not listed, the first entry is pre-marked.
     */
    private int selectedPosition;
    private List<ICGData> lightEntries = new ArrayList<>();
    CommonAdapter<ICGData> adapter;
    @Override
    public int setBodyLayoutId() {
        return R.layout.act_choose_icg;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public void act() {
        // The household passed in supplies the light address to pre-mark.
        houseHolder = (HouseHolderData) getIntent().getSerializableExtra("household");
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        rv = (RecyclerView) findViewById(R.id.choose_icg_rv);
        setBlurBackground(WelneLorConfig.getTheme(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        List<ICGData> icgData = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
        String default_light_address = WelneLorApp.getInstance().getDefault_light_address();
        for (int i = 0; i < icgData.size(); i++) {
            // contains is a substring test, so an address only needs to occur somewhere in the
            // default address string.
            if (default_light_address.contains(icgData.get(i).getICG_Address())) {
                ICGData lightEntry = icgData.get(i);
                if(!lightEntry.getLighttype().contains("DL-3X")) {
                    if (lightEntry.getICG_Address().equals(houseHolder.getLightmac())) {
                        // lightEntries.size() before the add is the index this entry is about to
                        // take.
                        selectedPosition = lightEntries.size();
                    }
                    lightEntries.add(lightEntry);
                }
            }
        }
        adapter = new CommonAdapter<ICGData>(this,lightEntries,R.layout.layout_icg_room_item) {
            @Override
            public void convert(final ViewHolder holder, final ICGData lightEntry) {
                TextView nameTV = (TextView) holder.getView(R.id.left_tv);
                ImageView imageView = (ImageView) holder.getView(R.id.right_iv);
                // Only the row at selectedPosition shows its check image.
                imageView.setVisibility(selectedPosition ==holder.getAdapterPosition()?View.VISIBLE:View.INVISIBLE);
                nameTV.setText(lightEntry.getLight_name()+"("+lightEntry.getICG_Address()+")");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds every row, so the previously checked row
                        // hides its mark too.
                        selectedPosition=getPosition(holder);
                        adapter.notifyDataSetChanged();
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

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.header_back){
            afterBack();
        }
    }

    @Override
    public void onBackPressed() {
        afterBack();
    }

    /**
     * Both back paths end here with RESULT_OK. An empty lightEntries makes get throw, which lands
     * in the catch branch.
     */
    private void afterBack(){
        // Falls back to an empty address when nothing valid is selected
        try {
            Intent data = new Intent(this, InfraredSettingAct.class);
            data.putExtra("newLightmac",lightEntries.get(selectedPosition).getICG_Address());
            setResult(RESULT_OK, data);
        }catch (Exception e){
            Intent data = new Intent(this, InfraredSettingAct.class);
            data.putExtra("newLightmac","");
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
