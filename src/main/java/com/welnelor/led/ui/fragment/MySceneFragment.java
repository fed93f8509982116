/*
 * Shows the user's scenes in a two-column grid split into titled sections. On every resume,
 * getData posts "GetSceneList" with the user's UID, parses the JSON reply with Gson and rebuilds
 * sceneSectionBeans: an integrated header first, then every scene in server order, with an auto
 * header inserted once before the first scene whose exec mode is "0". The span lookup reads the
 * same list to size each cell. The header buttons are forwarded to the host activity through
 * OnSceneJumpListener.
 */
package com.welnelor.led.ui.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelor.led.R;
import com.welnelor.led.base.BaseFragment;
import com.welnelor.led.bean.project.scene.RequestUid;
import com.welnelor.led.bean.project.scene.SceneBean;
import com.welnelor.led.bean.project.scene.SceneSectionBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.net.http.EHttp;
import com.welnelor.led.net.http.HttpObserver;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MySceneFragment extends BaseFragment implements View.OnClickListener {
    public interface OnSceneJumpListener {

        void onSceneMenu(int position, Object data);
    }

    public static MySceneFragment newInstance() {
        return new MySceneFragment();
    }

    RecyclerView recyclerView;
    ArrayList<SceneSectionBean> sceneSectionBeans = new ArrayList<>();
    MultiDelegateSectionAdapter multiDelegateAdapter;

    @Override
    public int setBackground() {
        return 0;
    }

    OnSceneJumpListener mListener;

    @Override
    public int setBodyLayoutId() {
        return R.layout.layout_fragment_scene;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_fragment_scene_header;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.header_menu).setOnClickListener(this);
        view.findViewById(R.id.header_add).setOnClickListener(this);
        TextView t = (TextView) view.findViewById(R.id.header_edit);
        t.setText(getString(R.string.my_situation));
        recyclerView = (RecyclerView) view.findViewById(R.id.scene_rv);
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the same sceneSectionBeans list that getData rebuilds and that the
        // span lookup indexes.
        multiDelegateAdapter = new MultiDelegateSectionAdapter(MySceneFragment.this,R.layout.layout_scene_title_item,sceneSectionBeans);
        multiDelegateAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                if(sceneSectionBeans.get(i).isHeader){
                    return 0;
                }else{
                    // Scenes with exec mode "0" span both columns, and every other scene takes one
                    // column.
                    return sceneSectionBeans.get(i).getDataBean().getExec_mode().equals("0")?2:1;
                }
            }
        });
        recyclerView.setAdapter(multiDelegateAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements it, otherwise the header clicks do
        // nothing.
        if (context instanceof OnSceneJumpListener) {
            mListener = (OnSceneJumpListener) context;
        }
    }

    private void getData(){
        EHttp.request(this, "GetSceneList", new RequestUid(PersonInfo.UID), new HttpObserver() {
            @Override
            protected void onSuccess(String s) {
                SceneBean bean = new Gson().fromJson(s, SceneBean.class);
                // Clearing first keeps repeated resumes from duplicating entries.
                sceneSectionBeans.clear();
                // An empty result leaves the list empty, so setNewData clears the grid.
                if(bean.getReturn_data().size()>0){
                    sceneSectionBeans.add(new SceneSectionBean(true,getString(R.string.scene_integrated)));
                    boolean first = false;
                    // Example: exec modes "1","0","1","0" give integrated header, scene 0, auto
                    // header, scenes 1, 2 and 3, so every scene after the first "0" falls under
                    // the auto header whatever its mode.
                    for (int i =0;i<bean.getReturn_data().size();i++) {
                        // the auto section header goes before the first scene with exec mode "0"
                        if(!first){
                            if(bean.getReturn_data().get(i).getExec_mode().equals("0")){
                                first = true;
                                sceneSectionBeans.add(new SceneSectionBean(true,getString(R.string.scene_auto)));
                            }
                        }
                        sceneSectionBeans.add(new SceneSectionBean(bean.getReturn_data().get(i)));
                    }
                }
                multiDelegateAdapter.setNewData(sceneSectionBeans);
            }

            // A failed request changes nothing, so the grid keeps whatever it last showed.
            @Override
            protected void onError(String s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu button sends -1 and the add button sends 0 to onSceneMenu, each with an
            // empty string as data.
            case R.id.header_menu:
                if (mListener != null) {
                    mListener.onSceneMenu(-1, "");
                }
                break;
            case R.id.header_add:
                if (mListener != null) {
                    mListener.onSceneMenu(0, "");
                }
                break;
        }
    }
}
