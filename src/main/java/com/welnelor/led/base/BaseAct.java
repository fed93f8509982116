/*
 * Abstract base activity that builds each screen inside one shell layout with a header container,
 * a body frame and two stacked background image views. Subclasses return header, body and
 * background ids from abstract getters that onCreate reads once, then act() runs with the views in
 * place. The background number picks a source: -1 a user image file with a theme drawable as
 * fallback, 1 to 5 a theme number, other nonzero values a drawable id. It also offers toast,
 * permission, navigation and socket-send helpers, and reconnects the shared socket on every
 * resume.
 */
package com.welnelor.led.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnelor.led.R;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.utils.GlideApp;
import com.welnelor.led.utils.GlideUtils;
import com.welnelor.led.utils.MHBUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;

public abstract class BaseAct extends RxAppCompatActivity {
    private FrameLayout bodyView;
    private AutoRelativeLayout headerView;
    private ImageView backgroundView;
    private ImageView bitmapBackgroundView;
    /**
     * Decoded custom theme image shown by bitmapBackgroundView; it is recycled before each reload
     * and in onDestroy so at most one copy is held.
     */
    private Bitmap bitmap;

    /**
     * User-chosen theme image at the root of external storage; when it cannot be decoded, a bg of
     * -1 falls back to a built-in theme.
     */
    private File themeImageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/hugin.jpg");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so an override of act(Bundle) cannot find any view of the
        // shell layout yet.
        act(savedInstanceState);
        setContentView(R.layout.base_act);
        backgroundView = (ImageView) findViewById(R.id.base_background);
        bitmapBackgroundView = (ImageView) findViewById(R.id.base_background1);
        headerView = (AutoRelativeLayout) findViewById(R.id.base_header);
        bodyView = (FrameLayout) findViewById(R.id.base_body);
        // The three ids are read once per creation; changing the background later needs
        // setBackground(int).
        int headerLayoutId = setHeaderLayoutId();
        int bodyLayoutId = setBodyLayoutId();
        final int bg = setBackground();

        // A header id of 0 hides the container with GONE so it takes no space; otherwise the
        // layout is inflated without a parent and added filling the container.
        if (headerLayoutId == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            View child = LayoutInflater.from(this).inflate(headerLayoutId, null);
            headerView.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A body id of 0 leaves the body frame empty.
        if (bodyLayoutId != 0) {
            View child = LayoutInflater.from(this).inflate(bodyLayoutId, null);
            bodyView.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        try {
            // A bg of 0 changes nothing, so both image views keep what the shell layout gives
            // them.
            if(bg == 0 || bg == -1){
                if(bg == -1){
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    // When file2Bitmap yields null, the else branch shows the plain view and
                    // switches the saved theme back to a built-in one.
                    bitmap = MHBUtils.file2Bitmap(themeImageFile);
                    if (bitmap != null) {
                        backgroundView.setVisibility(View.GONE);
                        bitmapBackgroundView.setVisibility(View.VISIBLE);
                        bitmapBackgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }else{
                        backgroundView.setVisibility(View.VISIBLE);
                        bitmapBackgroundView.setVisibility(View.GONE);
                        // The theme is saved as 0 before being read back; switchBg1 maps any
                        // number outside 1 to 5 to the night drawable, so the fallback always
                        // resolves to a drawable.
                        WelneLorConfig.setTheme(this, 0, false, "");
                        // From Lollipop on, the same drawable also serves as placeholder and error
                        // image; older versions load it without those options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            GlideApp.with(this)
                                    .load(switchBg1(WelneLorConfig.getTheme(this)))
                                    .apply(options(switchBgResId(WelneLorConfig.getTheme(this))))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(backgroundView);
                        } else {

                            GlideApp.with(this)
                                    .load(switchBg1(WelneLorConfig.getTheme(this)))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(backgroundView);
                        }
                    }
                }
            }else{
                // Any other nonzero bg shows the plain view and lets load decide between theme
                // number and drawable id.
                backgroundView.setVisibility(View.VISIBLE);
                bitmapBackgroundView.setVisibility(View.GONE);
                load(bg, backgroundView);
            }
        } catch (OutOfMemoryError e) {
        }
        // act() comes after all views and the background are set, so subclasses can look up their
        // inflated views there; changeSkin runs last.
        act();
        changeSkin();
    }


    /**
     * Package-private empty hook, so only classes in this package such as BaseSkinAct can override
     * it.
     */
    void changeSkin() {
    }

    public abstract int setHeaderLayoutId();

    public abstract int setBodyLayoutId();

    /**
     * Return 0 for no background, -1 for the custom image file, 1 to 5 for a theme number, or any
     * other value as a drawable resource id.
     */
    public abstract int setBackground();

    protected void act(@Nullable Bundle savedInstanceState) {
    }

    public abstract void act();
    /**
     * Gives the drawable used as Glide placeholder and error image for a theme number, with the
     * same mapping and night default as switchBg1.
     */
    private int switchBgResId(int type) {
        Debug.E("SHEN ME", " " + type);
        int temp;
        switch (type) {
            case 1:
                temp = R.drawable.theme_bg_snow;
                break;
            case 2:
                temp = R.drawable.theme_bg_sun;
                break;
            case 3:
                temp = R.drawable.theme_bg_star;
                break;
            case 4:
                temp = R.drawable.theme_bg_night;
                break;
            case 5:
                temp = R.drawable.theme_bg_brown;
                break;
            default:
                temp = R.drawable.theme_bg_night;
                break;
        }
        return temp;
    }
    /**
     * Maps theme numbers 1 to 5 to the snow, sun, star, night and brown drawables; for example 3
     * gives theme_bg_star and 7 gives theme_bg_night.
     */
    private int switchBg1(int type){
        Debug.E("SHEN ME"," "+type);
        int temp;
        switch (type) {
            case 1:
                temp = R.drawable.theme_bg_snow;
                break;
            case 2:
                temp = R.drawable.theme_bg_sun;
                break;
            case 3:
                temp = R.drawable.theme_bg_star;
                break;
            case 4:
                temp = R.drawable.theme_bg_night;
                break;
            case 5:
                temp = R.drawable.theme_bg_brown;
                break;
            default:
                temp = R.drawable.theme_bg_night;
                break;
        }
        return temp;
    }
    private String switchBg(int type){
        Debug.E("SHEN ME"," "+type);
        String temp;
        switch (type) {
            case 1:
                temp = "http://203.0.113.1:8080/android/img/theme_bg_snow.jpg";
                break;
            case 2:
                temp = "http://203.0.113.1:8080/android/img/theme_bg_sun.jpg";
                break;
            case 3:
                temp = "http://203.0.113.1:8080/android/img/theme_bg_star.jpg";
                break;
            case 4:
                temp = "http://203.0.113.1:8080/android/img/theme_bg_night.jpg";
                break;
            case 5:
                temp = "http://203.0.113.1:8080/android/img/theme_bg_brown.jpg";
                break;
            default:
                temp = "http://203.0.113.1:8080/android/img/theme_bg_night.jpg";
                break;
        }
        return temp;
    }
    /**
     * Like switchBg1, except a number outside 1 to 5 is returned unchanged, so a drawable id
     * passes through as is.
     */
    private int switchBg2(int type){
        Debug.E("SHEN ME"," "+type);
        int temp;
        switch (type) {
            case 1:
                temp = R.drawable.theme_bg_snow;
                break;
            case 2:
                temp = R.drawable.theme_bg_sun;
                break;
            case 3:
                temp = R.drawable.theme_bg_star;
                break;
            case 4:
                temp = R.drawable.theme_bg_night;
                break;
            case 5:
                temp = R.drawable.theme_bg_brown;
                break;
            default:
                temp = type;
                break;
        }
        return temp;
    }
    /**
     * Numbers 1 to 5 become theme drawables; any other value goes to Glide directly as a resource
     * id, so callers may pass either a theme number or an already resolved drawable id.
     */
    private void load(int img, ImageView iv){
        switch (img){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Placeholder and error options are added only above Lollipop MR1, that is API 23
                // and up, a higher bound than onCreate checks.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    GlideApp.with(this)
                            .load(switchBg1(img))
                            .apply(options(switchBgResId(img)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv);
                } else {
                    GlideApp.with(this)
                            .load(switchBg1(img))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv);
                }
                break;
            default:
                GlideApp.with(this)
                        .load(img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
        }
    }
    /**
     * One drawable serves as both placeholder and error image, so the theme image shows while
     * loading and if loading fails.
     */
    private RequestOptions options(int img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(img);
        options.error(img);
        return options;
    }
    private RequestOptions options1(int img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.theme_bg_snow);
        options.error(R.drawable.theme_bg_snow);
        return options;
    }

    /**
     * Re-applies a background after creation with the same selector rules as onCreate; its
     * fallback passes the resolved drawable id to load, which takes the default branch and so adds
     * no placeholder.
     */
    public void setBackground(int bg) {
        Debug.E("换肤","来了！！！！！");
        try {
            if(bg == 0 || bg == -1){
                if(bg == -1){
                    if (bitmap != null) {
                        // The drawable is detached before its bitmap is recycled so the view does
                        // not keep drawing a recycled bitmap.
                        bitmapBackgroundView.setBackground(null);
                        bitmap.recycle();
                        bitmap = null;
                    }
                    bitmap = MHBUtils.file2Bitmap(themeImageFile);
                    if (bitmap != null) {
                        backgroundView.setVisibility(View.GONE);
                        bitmapBackgroundView.setVisibility(View.VISIBLE);
                        bitmapBackgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));

                    }else{
                        backgroundView.setVisibility(View.VISIBLE);
                        bitmapBackgroundView.setVisibility(View.GONE);
                        WelneLorConfig.setTheme(this, 0, false, "");
                        load(switchBg1(WelneLorConfig.getTheme(this)),backgroundView);
                    }
                }
            }else{
                backgroundView.setVisibility(View.VISIBLE);
                bitmapBackgroundView.setVisibility(View.GONE);
                load(bg,backgroundView);

            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * 加载高斯模糊背景图片
     */
    public void setBlurBackground(int bg) {
        // Blurred variant: the custom image is set straight onto backgroundView without changing
        // which view is visible, and any other nonzero value goes through switchBg1 and
        // switchBgResId first, so values outside 1 to 5 give the night image.
        try {
            if(bg == 0 || bg == -1){
                if(bg == -1){
                    if (bitmap != null) {
                        bitmapBackgroundView.setBackground(null);
                        bitmap.recycle();
                        bitmap = null;
                    }
                    bitmap = MHBUtils.file2Bitmap(themeImageFile);
                    if (bitmap != null) {
                        backgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }else{
                        WelneLorConfig.setTheme(this, 0, false, "");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            GlideApp.with(this)
                                    .load(switchBg1(WelneLorConfig.getTheme(this)))
                                    .apply(options(switchBgResId(WelneLorConfig.getTheme(this))))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(backgroundView);
                        } else {
                            GlideApp.with(this)
                                    .load(switchBg1(WelneLorConfig.getTheme(this)))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(backgroundView);
                        }
                    }
                }
            }else{
                GlideUtils.loadBurImgResid(this, switchBg1(bg), switchBgResId(bg), backgroundView);
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Sets a caller-supplied bitmap on the plain view without storing it in the bitmap field, so
     * onDestroy does not recycle it; it does nothing before onCreate has found the view.
     */
    public void setBackground(Bitmap bitmap) {
        if (backgroundView != null) {
            backgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Wrapper around ActivityCompat; the answer arrives in onRequestPermissionsResult with the
     * same request code.
     */
    protected void requestPermission(String permission, int request) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, request);
    }

    protected void requestPermissions(String permission, String permission2, int request) {
        ActivityCompat.requestPermissions(this, new String[]{permission, permission2}, request);
    }

    public void startAct(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Posts to the UI thread so it can be called from any thread.
     */
    public void showToast(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseAct.this, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(final int content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseAct.this, content, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void sendData(byte[] bytes) {
        SocketManager.newInstance().sendByteMsg(bytes);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground re-establishes a dropped socket connection.
        if (!SocketManager.newInstance().isConnect())
            SocketManager.newInstance().reconnect();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the custom theme bitmap; System.gc is then only a request to the runtime.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

}
