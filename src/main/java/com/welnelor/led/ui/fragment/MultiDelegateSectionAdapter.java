/*
 * Binds a sectioned list of scenes: header rows show a section title, and item rows pick one of
 * two layouts by the scene's exec_mode. Both item layouts get the same name and image binding. An
 * auto row's switch sends a "ModifyTimer" request and rolls back on failure. A tap on an
 * integrated row sends "ExecuteScene" and reports the result in a short status dialog. The
 * RxFragment given to the constructor supplies the context for images, dialogs and activity
 * launches, and binds the requests to its lifecycle.
 */
package com.welnelor.led.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelor.led.R;
import com.welnelor.led.bean.project.scene.RequestPeriod;
import com.welnelor.led.bean.project.scene.RequestSceneId;
import com.welnelor.led.bean.project.scene.SceneSectionBean;
import com.welnelor.led.log.Debug;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.welnelor.led.ui.project.scene.AddSceneAct;
import com.welnelor.led.utils.GlideUtils;
import com.maning.mndialoglibrary.MStatusDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;
import com.suke.widget.SwitchButton;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

public class MultiDelegateSectionAdapter extends  BaseSectionQuickAdapter<SceneSectionBean,BaseViewHolder> {
/**
 * View type ids for the two item layouts; the delegate returns them and convert's switch matches
 * on them.
 */
private static final int AUTO = 0x0057;
private static final int INTEGRATED = 0x0056;
/**
 * Its context is read at every bind and in every callback, so each row depends on this fragment.
 */
RxFragment rxFragment;
/**
 * Built once in the constructor and shared by every status dialog this adapter shows.
 */
private MDialogConfig mDialogConfig;

/**
 * The item layout argument is 0 because item layouts come from the multi-type delegate registered
 * below. rxFragment must already have a context here, since its resources are read at once.
 */
public MultiDelegateSectionAdapter(RxFragment rxFragment,int sectionHeadResId, List<SceneSectionBean> data) {
        super(0,sectionHeadResId,data);
       this.rxFragment=rxFragment;
        mDialogConfig = new MDialogConfig.Builder()
        //全局弹框的背景
        .setBackgroundViewColor(rxFragment.getContext().getResources().getColor(R.color.trans_white))
        //字体颜色
        .setTextColor(rxFragment.getContext().getResources().getColor(R.color.black))
        //边框颜色
        .setStrokeColor(rxFragment.getContext().getResources().getColor(R.color.white))
        //边框宽度
        .setStrokeWidth(2f)
        //圆角大小
        .setCornerRadius(10f)
        //文字大小，单位SP
        .setTextSize(15f)
        //Padding,单位dp
        .setPadding(40, 10, 40, 10)
        //图片大小，单位dp
        .setImgWidthAndHeight(60, 60)
        .build();
        setMultiTypeDelegate(new MultiTypeDelegate<SceneSectionBean>() {
          @Override
          protected int getItemType(SceneSectionBean sceneSectionBean) {
              // An exec_mode of "0" gives AUTO; any other value, such as "1", gives INTEGRATED.
              // Item rows therefore need a non-null data bean and exec_mode.
              if (sceneSectionBean.getDataBean().getExec_mode().equals("0")){
                  return AUTO;
              }else {
                  return INTEGRATED;
              }
          }
        });
        // Each type id is mapped to its layout here, before any row is bound.
        getMultiTypeDelegate().registerItemType(AUTO,R.layout.layout_auto_control_item)
        .registerItemType(INTEGRATED,R.layout.layout_integrated_control_item);

        }


@Override
protected void convertHead(BaseViewHolder helper, SceneSectionBean item) {
        helper.setText(R.id.scene_title_iv, item.header);
        }

        @Override
protected int getDefItemViewType(int position) {
        // Header rows are answered here without the delegate, so getItemType is only called for
        // non-header rows.
        if (mData.get(position).isHeader) return SECTION_HEADER_VIEW;
        return getMultiTypeDelegate().getDefItemViewType(mData, position);
        }

@Override
protected void convert(BaseViewHolder helper, final SceneSectionBean item) {
        // Shared by both item types, before the type-specific binding.
        helper.setText(R.id.scene_title_tv, item.getDataBean().getScene_name());
    GlideUtils.loadBaseImg(rxFragment.getContext(), item.getDataBean().getScene_image(),(ImageView) helper.getView(R.id.scene_iv));

         switch (helper.getItemViewType()) {
             case AUTO:
                 SwitchButton iv= (SwitchButton) helper.getView(R.id.period_switch_btn);
                 // An is_period of "0" shows the switch on; any other value shows it off.
                 if (item.getDataBean().getIs_period().equals("0")){
                      iv.setChecked(true);
                 }else {
                     iv.setChecked(false);
                 }
                 iv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                     @Override
                     public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                         // A rebind's setChecked also ends here once its animation ends; a value
                         // the bean already holds sends nothing.
                         if ((isChecked ? "0" : "1").equals(item.getDataBean().getIs_period())) {
                             return;
                         }
                         // The switch maps to is_period as on = "0" and off = "1", the same
                         // encoding that was read when binding.
                         RequestPeriod requestPeriod;
                         if (isChecked) {
                             // The bean is updated before the request is sent. A failed request
                             // turns the bean and the switch back.
                             item.getDataBean().setIs_period("0");
                             requestPeriod=new RequestPeriod(item.getDataBean().getScene_id(),"0");
                         }else {
                             item.getDataBean().setIs_period("1");
                             requestPeriod=new RequestPeriod(item.getDataBean().getScene_id(),"1");
                         }
                         // The request is tied to rxFragment's lifecycle. A success is only
                         // logged; a failure restores the old value and shows a failure dialog.
                         EHttp.request(rxFragment, "ModifyTimer", requestPeriod, new HttpObserver() {

                             @Override
                             protected void onSuccess(String data) {
                                 Debug.E("ModifyTimer",data);
                             }

                             @Override
                             protected void onError(String error) {
                                 Debug.E("ModifyTimerError",error);
                                 // The old value is the opposite of isChecked: turning on had
                                 // replaced "1" with "0". After notifyDataSetChanged the rebind
                                 // shows the old state, and the guard above then finds it matching
                                 // and sends nothing.
                                 item.getDataBean().setIs_period(isChecked ? "1" : "0");
                                 MultiDelegateSectionAdapter.this.notifyDataSetChanged();
                                 MStatusDialog mStatusDialog1 = new MStatusDialog(rxFragment.getContext(),mDialogConfig);
                                 mStatusDialog1.show(rxFragment.getContext().getResources().getString(R.string.scene_failure),rxFragment.getContext().getResources().getDrawable(R.drawable.scene_failer), 1000);
                             }
                         });
                     }
                 });

                 // In auto rows, tapping anywhere on the row opens AddSceneAct for this scene,
                 // passing its id under "SCENE_ID".
                 helper.itemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent =new Intent(rxFragment.getContext(), AddSceneAct.class);
                        intent.putExtra("SCENE_ID",item.getDataBean().getScene_id());
                        rxFragment.getContext().startActivity(intent);
                     }
                 });
                 break;
             case INTEGRATED:
                // In integrated rows only the more icon opens the editor, because a tap on the row
                // itself runs the scene.
                helper.getView(R.id.scene_more_iv).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent =new Intent(rxFragment.getContext(), AddSceneAct.class);
                         intent.putExtra("SCENE_ID",item.getDataBean().getScene_id());
                         rxFragment.getContext().startActivity(intent);
                     }
                 });
                 helper.itemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                                 // Each tap sends its own request with only the scene id.
                                 RequestSceneId requestId =new RequestSceneId(item.getDataBean().getScene_id());
                                 EHttp.request(rxFragment, "ExecuteScene", requestId, new HttpObserver() {

                                         @Override
                                         protected void onSuccess(String data) {
                                         Debug.E("ExecuteScene",data);
                                         // Success and failure both show a status dialog with the
                                         // shared config, differing only in text and icon.
                                         MStatusDialog mStatusDialog1 = new MStatusDialog(rxFragment.getContext(),mDialogConfig);
                                         mStatusDialog1.show(rxFragment.getContext().getResources().getString(R.string.scene_success),rxFragment.getContext().getResources().getDrawable(R.drawable.scene_success), 1000);
                                 }

                                         @Override
                                         protected void onError(String error) {
                                            Debug.E("ExecuteSceneError",error);
                                             MStatusDialog mStatusDialog1 = new MStatusDialog(rxFragment.getContext(),mDialogConfig);
                                            mStatusDialog1.show(rxFragment.getContext().getResources().getString(R.string.scene_failure),rxFragment.getContext().getResources().getDrawable(R.drawable.scene_failer), 1000);
                                 }
                                 });
                     }
                 });

                 break;
         }
            }
}
