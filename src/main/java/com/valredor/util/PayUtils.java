/*
 * Starts a WeChat payment through WXPay, or checks whether the WeChat app is present, using an app
 * id read from the application's manifest meta-data. Both methods look up the id and call
 * WXPay.init before they use WXPay.getInstance.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valredor.cjmember.R;
import com.valredor.yundimember.wxapi.WXPay;

public class PayUtils {
    
    /**
     * Reads the WeChat app id from the manifest meta-data key VALREDOR_WX_APP_ID. If the package
     * lookup fails, the empty id is passed on to WXPay.init.
     */
    public static void doWXPay(Context context,String pay_param,WXPay.WXPayResultCallBack callBack) {
        String wx_appid = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            wx_appid =appInfo.metaData.getString("VALREDOR_WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Initialised on every call, with the application context rather than the caller's
        // context.
        WXPay.init(context.getApplicationContext(), wx_appid);
        if(WXPay.getInstance().checkWXAppInstalled())
        {
            // pay_param and callBack go to doPay unchanged.
            WXPay.getInstance().doPay(pay_param, callBack);
        }else
        {
            // Without WeChat installed no payment starts. The user instead gets a dialog asking
            // them to install the WeChat app, and callBack is not called.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.skip_dialog_title);
            builder.setMessage("请安装微信APP");
            // The handler does nothing; pressing the button only closes the dialog.
            builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    
                }
            });
            builder.create().show();
        }
    }
    
    /**
     * Repeats doWXPay's id lookup and init so that WXPay is set up with the manifest id, then only
     * reports whether WeChat is installed.
     */
    public static boolean checkWXAppInstalled(Context context){
        String wx_appid = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            wx_appid =appInfo.metaData.getString("VALREDOR_WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        WXPay.init(context.getApplicationContext(), wx_appid);
        return WXPay.getInstance().checkWXAppInstalled();
    }

}
