/*
 * Creates, edits or deletes a scene held in one SaveSceneBean. With a SCENE_ID extra the scene is
 * fetched through EHttp "GetScene" and the delete button shows; without one an empty bean is used.
 * Either way initData fills the name, background, execution-mode switch, time, weekday text and
 * action list from that bean. Child screens for background, time and weekday answer through
 * onActivityResult and write into the bean, and new actions arrive through onNewIntent. Saving
 * checks the fields, then posts the bean as "ModifyScene" when it has a scene id or "AddScene"
 * otherwise, finishing on success.
 */
package com.welnelor.led.ui.project.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.scene.ActionBean;
import com.welnelor.led.bean.project.scene.RequestSceneId;
import com.welnelor.led.bean.project.scene.SaveSceneBean;
import com.welnelor.led.bean.project.scene.SceneBg;
import com.welnelor.led.bean.project.scene.SceneDetailBean;
import com.welnelor.led.bean.project.scene.SceneWeekBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.ui.customview.view.SwitchView;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.RoomUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AddSceneAct extends BaseAct implements View.OnClickListener {


    /**
     * Request codes that tell onActivityResult which child screen is answering.
     */
    private static final int REQUEST_SCENE_BG = 0x11;
    private static final int REQUEST_SCENE_TIME = 0x22;
    private static final int REQUEST_SCENE_WEEK = 0x33;
    /**
     * Exec-mode codes stored in the bean: AUTO shows the timer rows and needs a start time before
     * saving, INTEGRATED hides those rows.
     */
    private static final String AUTO="0";
    private static final String INTEGRATED = "1";
    /**
     * Null while an edited scene is still loading, which is why onClick refuses most taps until it
     * is set.
     */
    SaveSceneBean saveSceneBean;
    String sceneId;
    EditText sceneNameET;

    @Override
    public int setHeaderLayoutId() {
        return R.layout.act_scene_head;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_add_scene_body;
    }

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        initClick();
        createScene();
    }

    private void createScene() {
        // Edit mode: initData waits for the GetScene response, so saveSceneBean stays null until
        // then.
        if (getIntent().hasExtra("SCENE_ID")) {
            getScene(getIntent().getExtras().getString("SCENE_ID"));
            findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
        } else {
            // New-scene mode: a fresh bean is shown at once and there is nothing to delete.
            saveSceneBean = new SaveSceneBean();
            findViewById(R.id.delete_btn).setVisibility(View.GONE);
            initData(saveSceneBean);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on actionAdapter, which only initData creates, so the bean must have been shown
        // before an ACTION can be added.
        if (intent.hasExtra("ACTION")) {
            ActionBean actionBean = (ActionBean) intent.getSerializableExtra("ACTION");
            actionAdapter.addData(actionBean);
            findViewById(R.id.action_line).setVisibility(View.VISIBLE);
            Debug.E("intent", "newIntent");
        }
    }

    ActionAdapter actionAdapter;

    private void initData(SaveSceneBean saveSceneBean) {
        // Runs once per screen, with either the fresh bean or the one from GetScene; the action
        // list adapter and switch are created here.
        sceneNameET = ((EditText) findViewById(R.id.scene_title_tv));
        sceneNameET.setText(saveSceneBean.getScene_name());

        GlideUtils.loadBaseImg(this, saveSceneBean.getScene_image(), ((ImageView) findViewById(R.id.scene_bg_iv)));

        RelativeLayout rl = findViewById(R.id.switch_rl);
        // The switch starts checked when the mode is AUTO, so checked means automatic and
        // unchecked means integrated.
        SwitchView switchView = new SwitchView(this, getResources().getString(R.string.scene_integrated), getResources().getString(R.string.scene_auto), saveSceneBean.getExec_mode().equals(AUTO));
        rl.addView(switchView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                // Reads the state after the tap: unchecked stores INTEGRATED and hides the timer
                // rows, checked stores AUTO and shows them. It writes to the field, which is the
                // same bean initData was given.
                if (!switchView.isChecked()) {
                    findViewById(R.id.scene_timer_layout).setVisibility(View.GONE);
                    AddSceneAct.this.saveSceneBean.setExec_mode(INTEGRATED);
                } else {
                    findViewById(R.id.scene_timer_layout).setVisibility(View.VISIBLE);
                    AddSceneAct.this.saveSceneBean.setExec_mode(AUTO);
                }
            }
        });
        // Initial visibility must match the mode, because the listener above reacts only to later
        // taps.
        if (saveSceneBean.getExec_mode().equals(AUTO)) {
            findViewById(R.id.scene_timer_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.scene_timer_layout).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.scene_time_tv)).setText(getDisplayTime(saveSceneBean.getStart_time()));
        ((TextView) findViewById(R.id.scene_period_tv)).setText(weekCodeToWeekName(saveSceneBean.getPeriod()));
        RecyclerView recyclerView = findViewById(R.id.scene_action_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider above the actions starts visible only when there is at least one action;
        // onNewIntent and the remove handler keep it in step afterwards.
        if (saveSceneBean.getAction().size() > 0) {
            findViewById(R.id.action_line).setVisibility(View.VISIBLE);
        }
        // The adapter is given the bean's action list as its data.
        actionAdapter = new ActionAdapter(R.layout.layout_action_item, saveSceneBean.getAction());
        recyclerView.setAdapter(actionAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    private void getScene(String sceneId) {
        // The reply is JSON whose return_data becomes the bean. On error a toast shows and the
        // bean stays null, leaving only back and delete usable.
        EHttp.request(this, "GetScene", new RequestSceneId(sceneId), new HttpObserver() {
            @Override
            protected void onSuccess(String result) {
                SceneDetailBean sceneDetailBean = new Gson().fromJson(result, SceneDetailBean.class);
                saveSceneBean = sceneDetailBean.getReturn_data();
                initData(saveSceneBean);
            }

            @Override
            protected void onError(String msg) {
                showToast(msg);
            }
        });
    }


    private void initClick() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_save).setOnClickListener(this);
        findViewById(R.id.scene_edit_bg_iv).setOnClickListener(this);
        findViewById(R.id.time_rl).setOnClickListener(this);
        findViewById(R.id.week_rl).setOnClickListener(this);
        findViewById(R.id.add_action_rl).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.scene_set_title));

    }


    @Override
    public void onClick(View v) {
        // In edit mode only back and delete work until the scene has loaded.
        if (saveSceneBean == null && v.getId() != R.id.header_back && v.getId() != R.id.delete_btn) {
            return;
        }
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_save:

                // The name is read from the EditText at save time because typing there does not
                // update the bean.
                saveSceneBean.setScene_name(sceneNameET.getText().toString());

                // Checks run in the order name, actions, then start time; the first failure shows
                // its toast and stops the save. The start time matters only in AUTO mode.
                if (saveSceneBean.getScene_name().equals("")) {
                    showToast("请输入场景名称！");
                    return;
                }
                if (saveSceneBean.getAction().size() == 0) {
                    showToast("请选择要执行的动作！");
                    return;
                }
                if (saveSceneBean.getExec_mode().equals(AUTO) && saveSceneBean.getStart_time().equals("")) {
                    showToast("请选择定时执行时间！");
                    return;
                }

                // A bean with a scene id came from GetScene and is modified; a fresh bean has none
                // and is added. Either call finishes the screen on success and shows a toast on
                // error.
                if (saveSceneBean.getScene_id()!=null) {
                    EHttp.request(this, "ModifyScene", saveSceneBean, new HttpObserver() {

                        @Override
                        protected void onSuccess(String result) {
                            Debug.E("ehttp", result);
                            finish();

                        }

                        @Override
                        protected void onError(String msg) {
                            showToast(getString(R.string.scene_save_fail));
                        }
                    });
                } else {
                    EHttp.request(this, "AddScene", saveSceneBean, new HttpObserver() {

                        @Override
                        protected void onSuccess(String result) {
                            Debug.E("ehttp", result);
                            finish();

                        }

                        @Override
                        protected void onError(String msg) {
                            showToast(getString(R.string.scene_save_fail));
                        }
                    });
                }


                break;
            case R.id.scene_edit_bg_iv:
                Intent intent = new Intent(this, ChooseSceneBgAct.class);
                startActivityForResult(intent, REQUEST_SCENE_BG);
                break;
            case R.id.scene_title_tv:
                final EditText sceneTitleEt = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.scene_edit_name));
                builder.setView(sceneTitleEt);
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) findViewById(R.id.scene_title_tv)).setText(sceneTitleEt.getText().toString());
                        saveSceneBean.setScene_name(sceneTitleEt.getText().toString());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.time_rl:
                Intent intentTime = new Intent(this, TimeSceneAct.class);
                // The time screen gets only the clock part of the stored value, as cut out by
                // getDisplayTime.
                intentTime.putExtra("TIME", getDisplayTime(saveSceneBean.getStart_time()));
                startActivityForResult(intentTime, REQUEST_SCENE_TIME);
                break;
            case R.id.week_rl:
                Intent intentWeek = new Intent(this, WeekSceneAct.class);
                // The weekday screen gets the raw period code, one character per day.
                intentWeek.putExtra("WEEK", saveSceneBean.getPeriod());
                startActivityForResult(intentWeek, REQUEST_SCENE_WEEK);
                break;
            case R.id.add_action_rl:
                startAct(ChooseDeviceAct.class);
                break;
            case R.id.delete_btn:
                // The id comes from the Intent, not the bean, so delete works even before GetScene
                // answers. The button is visible only in edit mode, where that extra exists.
                EHttp.request(this, "DeleteScene", new RequestSceneId(getIntent().getExtras().getString("SCENE_ID")), new HttpObserver() {

                    @Override
                    protected void onSuccess(String result) {
                        Debug.E("ehttp", "success");
                        finish();

                    }

                    @Override
                    protected void onError(String msg) {
                        showToast(getString(R.string.scene_save_fail));
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCENE_BG:
                // Each branch reads data only on RESULT_OK, so a cancelled child screen leaves the
                // bean unchanged.
                if (resultCode == RESULT_OK) {
                    SceneBg.ReturnDataBean returnDataBean = ((SceneBg.ReturnDataBean) data.getSerializableExtra("BG"));
                    GlideUtils.loadBaseImg(this, returnDataBean.getImage_url(), ((ImageView) findViewById(R.id.scene_bg_iv)));
                    saveSceneBean.setScene_image(returnDataBean.getImage_url());
                }

                break;
            case REQUEST_SCENE_TIME:
                if (resultCode == RESULT_OK) {
                    // The bean keeps the full "offset|date time" form from createFullTime, while
                    // the label shows the plain time the child returned.
                    saveSceneBean.setStart_time(createFullTime(data.getStringExtra("TIME")));
                    ((TextView) findViewById(R.id.scene_time_tv)).setText(data.getStringExtra("TIME"));
                }

                break;

            case REQUEST_SCENE_WEEK:
                if (resultCode == RESULT_OK) {
                    SceneWeekBean week = (SceneWeekBean) data.getSerializableExtra("WEEK");
                    // The code and its display name come together from SceneWeekBean, so
                    // weekCodeToWeekName is needed only when a bean is first shown.
                    saveSceneBean.setPeriod(week.getWeekCode());
                    ((TextView) findViewById(R.id.scene_period_tv)).setText(week.getWeekName());
                }

                break;
        }
    }

    /**
     * Builds the repeat label from a code whose i-th character is Y when that day is on, mapping
     * indexes 0 to 6 through assembly. For "YNYNNNN" it gives assembly[0] + "," + assembly[2] once
     * the trailing comma is cut. A code with no Y gives the scene_repate_one string. The code must
     * be at most seven characters, since a Y past index 6 has no entry in assembly.
     */
    private String weekCodeToWeekName(String weekCode) {
        String[] assembly = new String[]
                {getResources().getString(R.string.week_two), getResources().getString(R.string.week_three),
                        getResources().getString(R.string.week_four), getResources().getString(R.string.week_five),
                        getResources().getString(R.string.week_six), getResources().getString(R.string.week_seven),
                        getResources().getString(R.string.week_one)};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < weekCode.length(); i++) {

            if (weekCode.substring(i, i + 1).equals("Y")) {
                sb.append(assembly[i] + ",");
            }

        }

        // Every appended name ends in a comma, so cutting at the last comma drops only the
        // trailing one.
        if (sb.toString().length() > 0) {
            return sb.toString().substring(0, sb.toString().lastIndexOf(","));
        } else {
            return getResources().getString(R.string.scene_repate_one);
        }

    }

    private class ActionAdapter extends BaseQuickAdapter<ActionBean, BaseViewHolder> {


        public ActionAdapter(int layoutResId, @Nullable List<ActionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActionBean item) {

            // Chooses the icon by device type. Type "0" picks among three icons by a substring of
            // icg_type, and any type other than "0" to "3" sets no icon here.
            switch (item.getDevice_type()) {
                case "0":
                    if (item.getIcg_type().contains("DL-3S")) {
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_three_icon);
                    } else if (item.getIcg_type().contains("DL-3X")) {
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_lamp_icon);
                    } else {
                        helper.setImageResource(R.id.device_iv, R.drawable.scene_light_icon);
                    }

                    break;
                case "1":
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_air_icon);
                    break;
                case "2":
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_tv_icon);
                    break;
                case "3":
                    helper.setImageResource(R.id.device_iv, R.drawable.scene_custom_icon);
                    break;
            }
            // device_place holds a room id as decimal text; when it is empty the room label is
            // left unset.
            if (!item.getDevice_place().equals("")) {
                helper.setText(R.id.device_room, RoomUtils.getRoomData(AddSceneAct.this, Integer.parseInt(item.getDevice_place())));
            }
            helper.setText(R.id.device_name, item.getDevice_name())
                    .setText(R.id.action_name, item.getAction_name());
            helper.getView(R.id.menu_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row at the holder's current adapter position rather than a
                    // stored index, so earlier removals do not shift the target. The divider hides
                    // once the list is empty.
                    mData.remove(helper.getAdapterPosition());
                    if (mData.size() == 0) {
                        findViewById(R.id.action_line).setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }




    /**
     * Prefixes the picked clock time with today's date and the device's current UTC offset. For
     * example, "08:30" on a UTC+8 device without daylight saving gives "+08:00|", then today's
     * yyyy-MM-dd date, a space and "08:30".
     */
    public static String createFullTime(String time) {

        Date date = new Date();//此时date为当前的时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置当前日期的显示格式
        String dateString = dateFormat.format(date);//获取当前
        Calendar cal = Calendar.getInstance();
        // DST_OFFSET is added so the offset is the one in force now, not only the zone's standard
        // offset.
        String timeZone = stringForTime(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
        return timeZone + "|" + dateString + " " + time;
    }

    /**
     * Turns an offset in milliseconds into "±HH:MM". For example, 19800000 is 5h30m and gives
     * "+05:30", while -18000000 gives "-05:00". The sign comes from timeMs, and the digits use
     * absolute values.
     */
    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Integer division truncates toward zero, so for a negative offset hours and minutes come
        // out negative, and the Math.abs calls below restore positive digits.
        int totalSeconds = timeMs / 1000;

        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (timeMs >= 0) {
            return "+" + mFormatter.format("%02d:%02d", Math.abs(hours), Math.abs(minutes)).toString();
        } else {
            return "-" + mFormatter.format("%02d:%02d", Math.abs(hours), Math.abs(minutes)).toString();
        }
    }

    private class Test {
        String utc_date;

        public Test(String utc_date) {
            this.utc_date = utc_date;
        }
    }


    /**
     * Returns the second space-separated token, which for a createFullTime value is the clock
     * part: "+08:00|<date> 08:30" gives "08:30". A value with no space, such as an empty start
     * time, gives "".
     */
    private String getDisplayTime(String utc) {

        if (utc.contains(" ")) {
            String[] s = utc.split(" ");
            if(s.length>1){
                return s[1];
            }else {
                return "";
            }

        } else {
            return "";
        }
    }

}
