/*
 * Abstract base for screens that control equipment, built on BaseAct: it holds a table of button
 * values, the selected button index, a centered custom toast and a handler, and sends equipment
 * commands built by EquipmentCmd over the shared socket. A bottom sheet lets the user either
 * rename a key, which updates its label and calls changeName, or start infrared learning through a
 * supplied Runnable.
 */
package com.welnelor.led.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelor.led.R;
import com.welnelor.led.cmd.client2server.equipment.EquipmentCmd;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog;
import com.welnelor.led.ui.customview.dialog.ActionSheetDialog1;
import com.welnelor.led.utils.WeakHandler;

public abstract class BaseKCAct extends BaseAct {
    /**
     * Indexed by button position: index n holds n for 0 to 24 and 26 to 30, while index 25 holds
     * 0x23; 31 entries in all.
     */
    public int[]btnKeyNum = {0x00,0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0A,0x0B,
                                0x0C,0x0D,0x0E,0x0F,0x10,0x11,0x12,0x13,0x14,0x15,0x16,0x17,
                                0x18,0x23,0x1A,0x1B,0x1C,0x1D,0x1E};
    /**
     * -1 means no button is selected.
     */
    public int selectedButton = -1;
    public Toast toast;
    public WeakHandler handler = new WeakHandler();


    /**
     * Called only after a non-empty new name has been written into the key's TextView.
     */
    protected abstract void changeName(int position, String name);


    /**
     * Builds but does not show the toast; the field stays null until this runs, so callers must
     * call it before using toast.
     */
    public void initToast() {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = new LinearLayout(this);
        // View padding is in pixels, not density-independent units.
        toastView.setPadding(32, 32, 32, 32);
        toastView.setBackground(getResources().getDrawable(R.drawable.shape_toast));
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(this);
        textView.setText(R.string.is_light_online);
        textView.setTextColor(getResources().getColor(R.color.white));
        toastView.addView(textView);
        toast.setView(toastView);
    }


    /**
     * 控制设备
     */
    public void sendControlCode(String equipmentId, String code) {
        // Builds the control packet for this equipment and code and sends it immediately; the
        // learn and cancel methods below follow the same pattern.
        byte[] bytes = EquipmentCmd.controlEquipment(equipmentId, code);
        SocketManager.newInstance().sendByteMsg(bytes);
    }

    /**
     * 请求学习，开启红外
     */
    public void sendLearnCode(String equipmentId) {
        byte[] bytes = EquipmentCmd.startInfraredLearn(equipmentId);
        SocketManager.newInstance().sendByteMsg(bytes);
    }
    /**
     * 取消红外学习
     */
    public void sendCancelLearnCode(String equipmentId) {
        byte[] bytes = EquipmentCmd.cancelInfraredLearn(equipmentId);
        SocketManager.newInstance().sendByteMsg(bytes);
    }
    /**
     * 显示底部编辑框
     */
    public void showBottomDialog(final TextView nameView, final Runnable run, final int position) {
        // Back and outside taps do not dismiss the sheet; the rename item opens the center dialog
        // for the same view and position, and the learn item runs the Runnable unless it is null.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.modify_key_name), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showCenterDialog(nameView, position);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.infrared_learn), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (run != null) run.run();
                            }
                        })
                .show();
    }

    /**
     * 显示中间编辑框
     */
    public void showCenterDialog(final TextView nameView, final int position) {
        new ActionSheetDialog1(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new ActionSheetDialog1.OnSheetSureListener() {
                    @Override
                    public void onSure(String name) {
                        // Empty or null input is ignored, leaving the label and changeName
                        // untouched; cancelling does nothing.
                        if (!TextUtils.isEmpty(name)) {
                            nameView.setText(name);
                            changeName(position, name);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
    }

}
