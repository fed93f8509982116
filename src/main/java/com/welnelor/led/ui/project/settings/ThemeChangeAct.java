/*
 * Lets the user pick a background from a three-column grid of five built-in pictures plus one
 * gallery tile. Tapping a built-in tile moves the single selection, which is tracked in
 * selectBean. Tapping the gallery tile checks the storage read permission and opens the gallery.
 * The picked image is decoded, written as a JPEG to cropFile, and the gallery tile then becomes
 * selected through notify(5). The complete button stores the choice through WelneLorConfig, posts
 * a ThemeRxBusBean on RxBusRelay and closes the screen.
 */
package com.welnelor.led.ui.project.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.bean.project.selecttheme.ThemeBGBean;
import com.welnelor.led.bean.rxbus.setting.ThemeRxBusBean;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.rxbus.RxBusRelay;
import com.welnelor.led.utils.GlideApp;
import com.welnelor.led.utils.PhotoUtils;
import com.welnelor.led.utils.TextAutoUtils;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 更换主题activity
 */
public class ThemeChangeAct extends BaseAct implements View.OnClickListener{

    private AutoLinearLayout back;
    private TextView complete;
    private TextView title;
    private RecyclerView rv;
    /**
     * Order is fixed by initData; index 5 is the gallery tile, which notify(5) relies on.
     */
    private List<ThemeBGBean> mData = new ArrayList<>();
    private CommonAdapter<ThemeBGBean> adapter;
    /**
     * Read from WelneLorConfig.getThemeId and handed to every ThemeBGBean together with that
     * bean's own id.
     */
    private int chooseResId ;
    /**
     * The highlighted bean. It is set by the scan in onCreateViewHolder, by taps and by notify.
     * getBgTheme and notify both dereference it, so it must be set before either runs.
     */
    private ThemeBGBean selectBean;
    /**
     * Matched in onRequestPermissionsResult to continue into the gallery.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**Request code for picking an image from the gallery. */
    private static final int CODE_GALLERY_REQUEST = 160;
    /**
     * One fixed file under the external storage root. saveImage overwrites it, and the same path
     * is passed to WelneLorConfig.setTheme on completion.
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath()+"/hugin.jpg");
    private Uri cropImageUri;
    /**result request code for cropping. */
    private static final int CODE_RESULT_REQUEST = 162;

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        complete = (TextView) findViewById(R.id.header_complete);
        title = (TextView) findViewById(R.id.header_title);
        rv = (RecyclerView) findViewById(R.id.change_theme_rv);

        // Must be read before initData builds the beans from it.
        chooseResId = WelneLorConfig.getThemeId(this);

        TextAutoUtils.adjustTVTextSize(title,getResources().getString(R.string.choose_bg),20);

        initData(chooseResId);

        adapter = new CommonAdapter<ThemeBGBean>(this,mData,R.layout.layout_change_theme_item) {
            @Override
            public void convert(ViewHolder holder, final ThemeBGBean themeBGBean) {
                ImageView select = (ImageView) holder.getView(R.id.theme_choose_icon);
                ImageView theme = (ImageView) holder.getView(R.id.theme_bg);
                ImageView choose = (ImageView) holder.getView(R.id.theme_choose);
                TextView choose_bg_txt = (TextView)holder.getView(R.id.theme_txt);
                // Loads the drawable resource id through Glide with all disk caching on.
                GlideApp.with(mContext).load(themeBGBean.getResId()).diskCacheStrategy(DiskCacheStrategy.ALL).into(theme);
                // The bean's select flag alone decides whether the check icon shows as selected.
                select.setSelected(themeBGBean.isSelect());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a built-in tile, the old selection is cleared, this one is set and
                        // the whole grid is rebound. The gallery tile does not move the selection
                        // here; that happens only after an image is saved.
                        if (!themeBGBean.isFile()){
                            if (selectBean != null){
                                selectBean.setSelect(false);
                            }
                            themeBGBean.setSelect(true);
                            selectBean = themeBGBean;
                            notifyDataSetChanged();
                        }

                        //选择图库
                        if (themeBGBean.isFile()){
                            autoObtainStoragePermission();//检测权限、调用图库
                        }

                    }
                });

                // Only the gallery tile shows its text label.
                if (themeBGBean.isFile()) {
                    choose_bg_txt.setVisibility(View.VISIBLE);
                }else {
                    choose_bg_txt.setVisibility(View.GONE);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                AutoUtils.autoSize(holder.itemView);
                // Runs each time a holder is created. The first selected bean wins; if none is
                // selected, selectBean keeps its previous value.
                for (ThemeBGBean bean : mDatas){
                    if (bean.isSelect()){
                        selectBean = bean; //当前选择的主题
                        break;
                    }
                }
                return holder;
            }
        };
        // Three columns, so the six tiles form two rows.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        back.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    /**
     * 初始化主题背景数据
     * @param themeId
     */
    void initData(int themeId){
        // Five built-in backgrounds with ids 1 to 5, occupying mData indexes 0 to 4, and the
        // gallery picture at index 5, which getThemeId reports as -1.
        ThemeBGBean bean = new ThemeBGBean(R.drawable.t_snow,themeId,false,1);
        ThemeBGBean bean1= new ThemeBGBean(R.drawable.t_sun,themeId,false,2);
        ThemeBGBean bean2= new ThemeBGBean(R.drawable.t_s,themeId,false,3);
        ThemeBGBean bean3= new ThemeBGBean(R.drawable.t_n,themeId,false,4);
        ThemeBGBean bean4= new ThemeBGBean(R.drawable.t_b,themeId,false,5);
        ThemeBGBean bean5= new ThemeBGBean(R.drawable.welnelor_bg_v2,themeId,true,-1);

        mData.add(bean);
        mData.add(bean1);
        mData.add(bean2);
        mData.add(bean3);
        mData.add(bean4);
        mData.add(bean5);


    }

    public int getBgTheme(){
        // Built-in tiles return their id, 1 to 5; the gallery tile returns -1.
        if (!selectBean.isFile()){
            return selectBean.getId();
        }else {
            return -1;
        }
    }

    public void notify(int last){
        // Example: with the id 2 tile (index 1) selected, notify(5) clears it, selects the gallery
        // tile and rebinds the grid.
        selectBean.setSelect(false);
        mData.get(last).setSelect(true);
        selectBean = mData.get(last);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.header_complete:
                // With the gallery chosen, getBgTheme gives -1, so this stores 3, true and the
                // file path; with the id 4 tile it stores 4 and false. The event is posted only
                // after both writes.
                WelneLorConfig.setTheme(this,getBgTheme()==-1? 3:getBgTheme(),getBgTheme() == -1,
                        cropFile.getPath());
                WelneLorConfig.setTheme(this,getBgTheme());
                RxBusRelay.get().post(new ThemeRxBusBean());
                Debug.E("change theme","换肤111");
                System.gc();
                finish();
                break;
        }
    }

    @Override
    public int setBackground() {
        return R.color.theme_gray;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_change_theme;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header_cc;
    }

    /**
     * 获取读SD卡权限 从SD卡选取图片
     */
    private void autoObtainStoragePermission() {
        // If the permission is already granted, the gallery opens at once; otherwise the flow
        // continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==STORAGE_PERMISSIONS_REQUEST_CODE){
            // Only one permission is requested, so only the first result is checked; a denial just
            // prints a message and opens nothing.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED ){
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
            }else{
                System.out.println("请允许打操作SDCard");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so cropFile and the selection stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // True only when external storage is mounted read-write; otherwise only a
                    // message is printed.
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(cropFile);
                        // Turns the picked content Uri into a file path, which is then parsed back
                        // into a Uri; an unknown path leaves the file and the selection unchanged.
                        String path = PhotoUtils.getPath(this,data.getData());
                        if (path == null) {
                            break;
                        }
                        Uri newUri= Uri.parse(path);
                        // On API 24 and above, the file path is wrapped by
                        // FileProvider7.getUriForFile before it is read.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                            newUri = FileProvider7.getUriForFile(this, new File(newUri.getPath()));
                        }
                        try {
                            // If decoding throws IOException, the trace is printed and neither
                            // saveImage nor notify runs.
                            Bitmap bitmapM= MediaStore.Images.Media.getBitmap(this.getContentResolver(), newUri);
                            saveImage(bitmapM);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        System.out.println("1设备没有SD卡");
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // A result with code 162 only selects the gallery tile and does not touch
                    // cropFile.
                    notify(5);
                    break;
            }
        }
    }

    void saveImage(Bitmap bmp) {
        // A null bitmap returns without writing the file or changing the selection.
        if (bmp == null) return;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cropFile));
            // Quality 100 writes the largest JPEG, replacing whatever was at cropFile.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Reached only after the file is written and closed; any exception skips it and keeps
            // the previous selection.
            notify(5);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Any other state, including read-only media, returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
