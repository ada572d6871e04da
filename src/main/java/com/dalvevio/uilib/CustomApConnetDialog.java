/*
 * Builds and immediately shows an alert dialog whose window is replaced by a custom layout, then
 * fills three reminder texts, an access point name, a button label and two icons from a DialogRes
 * bundle. The constructor does all the work in a fixed order: show, swap in the layout, make the
 * background transparent, look up the views, bind the values, then wire the confirm button.
 * Pressing the button runs the optional listener and then always dismisses. The listener can be
 * set after construction because it is read only at click time. The view setters replace only the
 * stored reference, not what the window displays.
 */
package com.dalvevio.uilib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.data.R;

public class CustomApConnetDialog {

    OnConfirmButtonClickLinstener mOnConfirmButtonClickLinstener;
    Context context;
    AlertDialog ad;

    TextView tv_remind_1;
    TextView tv_remind_2;
    TextView tv_remind_3;
    TextView tv_ap_name;
    TextView btn_ok;
    ImageView iv_device_icon;
    ImageView iv_app_icon;

    /**
     * Callers never call show(); building the object displays the dialog at once, so the context
     * must be able to host a window at that moment.
     */
    public CustomApConnetDialog(Context context, DialogRes res) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // show() runs the dialog's creation, which installs the default alert layout. Setting the
        // custom content afterwards keeps that step from overwriting it.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_ap_connect_custom);
        // A color of 0 is fully transparent, so only the custom layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Alert dialogs may carry this flag, which keeps the input method from working with the
        // window. Clearing it lets a keyboard appear for any editable field in the layout.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tv_remind_1 = window.findViewById(R.id.tv_remind_1);
        tv_remind_2 = window.findViewById(R.id.tv_remind_2);
        tv_remind_3 = window.findViewById(R.id.tv_remind_3);
        tv_ap_name = window.findViewById(R.id.tv_ap_name);
        btn_ok = window.findViewById(R.id.btn_ok);
        iv_device_icon = window.findViewById(R.id.iv_device_icon);
        iv_app_icon = window.findViewById(R.id.iv_app_icon);
        tv_remind_1.setText(res.tv_remind_1);
        tv_remind_2.setText(res.tv_remind_2);
        tv_remind_3.setText(res.tv_remind_3);
        tv_ap_name.setText(res.tv_ap_name);
        btn_ok.setText(res.btn_ok);
        iv_device_icon.setImageResource(res.iv_device_icon);
        iv_app_icon.setImageResource(res.iv_app_icon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, a click only closes the dialog. The
                // listener always runs before dismiss.
                if (mOnConfirmButtonClickLinstener != null) mOnConfirmButtonClickLinstener.onClicked();
                ad.dismiss();
            }
        });
    }

    public OnConfirmButtonClickLinstener getOnConfirmButtonClickLinstener() {
        return mOnConfirmButtonClickLinstener;
    }

    public void setOnConfirmButtonClickLinstener(OnConfirmButtonClickLinstener onConfirmButtonClickLinstener) {
        mOnConfirmButtonClickLinstener = onConfirmButtonClickLinstener;
    }

    public TextView getTv_remind_1() {
        return tv_remind_1;
    }

    /**
     * Storing a different view here does not place it in the dialog; only later getter calls see
     * the new reference.
     */
    public void setTv_remind_1(TextView tv_remind_1) {
        this.tv_remind_1 = tv_remind_1;
    }

    public TextView getTv_remind_2() {
        return tv_remind_2;
    }

    public void setTv_remind_2(TextView tv_remind_2) {
        this.tv_remind_2 = tv_remind_2;
    }

    public TextView getTv_remind_3() {
        return tv_remind_3;
    }

    public void setTv_remind_3(TextView tv_remind_3) {
        this.tv_remind_3 = tv_remind_3;
    }

    public TextView getTv_ap_name() {
        return tv_ap_name;
    }

    public void setTv_ap_name(TextView tv_ap_name) {
        this.tv_ap_name = tv_ap_name;
    }

    public TextView getBtn_ok() {
        return btn_ok;
    }

    public void setBtn_ok(TextView btn_ok) {
        this.btn_ok = btn_ok;
    }

    public ImageView getIv_device_icon() {
        return iv_device_icon;
    }

    public void setIv_device_icon(ImageView iv_device_icon) {
        this.iv_device_icon = iv_device_icon;
    }

    public ImageView getIv_app_icon() {
        return iv_app_icon;
    }

    public void setIv_app_icon(ImageView iv_app_icon) {
        this.iv_app_icon = iv_app_icon;
    }


    public interface OnConfirmButtonClickLinstener {
        void onClicked();
    }

    /**
     * Mixes plain strings with resource IDs: tv_remind_3 and btn_ok go to setText(int), which
     * resolves a string resource, and the icons go to setImageResource. A string ID that does not
     * resolve makes the dialog's constructor throw while binding.
     */
    public static class DialogRes {
        String tv_remind_1;
        String tv_remind_2;
        @StringRes
        int tv_remind_3;
        String tv_ap_name;
        @StringRes
        int btn_ok;
        @DrawableRes
        int iv_device_icon;
        @DrawableRes
        int iv_app_icon;

        /**
         * Arguments follow the field order, so the three ints for button label and icons are easy
         * to swap by mistake.
         */
        public DialogRes(String tv_remind_1, String tv_remind_2, int tv_remind_3, String tv_ap_name, int btn_ok, int iv_device_icon, int iv_app_icon) {
            this.tv_remind_1 = tv_remind_1;
            this.tv_remind_2 = tv_remind_2;
            this.tv_remind_3 = tv_remind_3;
            this.tv_ap_name = tv_ap_name;
            this.btn_ok = btn_ok;
            this.iv_device_icon = iv_device_icon;
            this.iv_app_icon = iv_app_icon;
        }
    }

}
