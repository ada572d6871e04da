/*
 * Logs the device in as a visitor with a UID and password kept in shared preferences, and
 * registers a new visitor when none is stored. vistorLogin picks the path. The login path first
 * sends a 0x1107 salt request, then sends the 0x1102 login datagram from that request's success
 * callback, built with the salt. The register path sends a single 0x1101 datagram carrying an
 * MD5-hashed password. Every call to vistorRegister is preceded by removing the macLoginPWD and
 * macLoginUID keys.
 */
package com.dalvevio.server;

import android.text.TextUtils;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.MD5;
import com.dalvevio.common.PasswordGenerator;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IConnection;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.bean.OgeLoginInfoBean;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.utils.LanguageUtils;

public class VistorLogin {

    private static final String TAG = "VistorLogin";


    public static void vistorLogin(final IConnection serverService)
    {
        try {

            SeeTimeSmartSDK.getInstance().setLoginType(Phone.LOGIN_TYPE_UID);

            String pwd = (String) SPUtils.get(MyApplication.getInstance(), "macLoginPWD", "");
            // Zero is the default, meaning no stored UID. The int cast expects an Integer to be
            // stored; any other type throws, and the catch below handles it.
            int uid = (int) SPUtils.get(MyApplication.getInstance(), "macLoginUID", 0);

            //若遗留有上次注册成功但未登录成功的pwd和uid，则直接登录
            if (uid == 0 || TextUtils.isEmpty(pwd)) {
                //清空上次登录的uid和pwd
                SPUtils.removeKey(MyApplication.getInstance(), "macLoginPWD");
                SPUtils.removeKey(MyApplication.getInstance(), "macLoginUID");
                // For example, uid 0 with a stored password, or uid 7 with an empty password, both
                // come here. Only a nonzero uid with a non-empty password goes to login.
                vistorRegister(serverService);
            }
            else {
                vistorLoginIn(serverService, pwd, uid);
            }

        } catch (Exception e) {
            // Failures are only printed and nothing is retried. The callbacks run later, outside
            // this try.
            e.printStackTrace();
        }
    }

    private static void vistorLoginIn(final IConnection serverService,final String password, final int uid) {

        //缺省tag：用于回调传输用户登陆所需的基本信息
        final OgeLoginInfoBean info = new OgeLoginInfoBean("", password, uid);

        //获取salt
        byte[] sale = ServerDatagramFactory.build0x1107();
        // Login can only be sent once the salt response succeeds, because the 0x1102 datagram
        // needs the salt bytes from that response.
        IResponseCallback callback=new DefaultResponseCallback(){
            @Override
            public void success(IRequest request, IResponse iResponse) {
                sendLoginRequest(serverService,password,uid,info,iResponse);
            }

        };
        Request request=new RequestBuilder().callback(callback).requestBody(sale).tag(info).build();
        serverService.send(request);
    }
    private static void vistorRegister(IConnection serverService) {

        Phone phone = new Phone();
        // A new eight-character password is generated on every call, even when a stored password
        // ends up being reused.
        String originPassword = PasswordGenerator.doGenerate(8);
        //获取上次注册的密码
        String macLoginPWD = (String) SPUtils.get(MyApplication.getInstance(), "macLoginPWD", "");
        if (TextUtils.isEmpty(macLoginPWD))
        {
            //清空上次注册记录，重新注册
            SPUtils.removeKey(MyApplication.getInstance(), "macLoginPWD");
            SPUtils.removeKey(MyApplication.getInstance(), "macLoginUID");
            // Only the MD5 digest of the generated password is sent and tagged. The plain password
            // is not kept anywhere.
            macLoginPWD = MD5.MD5Encode(originPassword);
        }

        phone.setPassword(macLoginPWD);
        //注册：0x1101
        byte[] macRegisterData = ServerDatagramFactory.build0x1101(MyApplication.getInstance(), phone, 1, null, 86, 0,"", LanguageUtils.getLanguageCountryCode(MyApplication.getInstance()));
        // The tag carries the same hashed password that goes into the request body.
        final OgeLoginInfoBean mloginInfo = new OgeLoginInfoBean("",macLoginPWD);
        Request request=new RequestBuilder().requestBody(macRegisterData).tag(mloginInfo).callback(new DefaultResponseCallback(){})
                .build();
        serverService.send(request);


    }

    private static void sendLoginRequest(IConnection serverService,String password, int uid, OgeLoginInfoBean info, IResponse iResponse) {
        // An empty password cannot log in, so the stored keys are cleared and a fresh registration
        // starts instead.
        if (TextUtils.isEmpty(password)) {
            SPUtils.removeKey(MyApplication.getInstance(), "macLoginPWD");
            SPUtils.removeKey(MyApplication.getInstance(), "macLoginUID");
            vistorRegister(serverService);
            return;
        }
        // The salt request's result is cast to byte[]. A result of another type would throw inside
        // the callback.
        byte[] cmd = getCMDOfLogin(password,(byte[]) iResponse.getResult(), uid);
        IResponseCallback callback=new DefaultResponseCallback(){

        };
        Request loginRequest=new RequestBuilder().callback(callback).requestBody(cmd).tag(info).build();
        serverService.send(loginRequest);
    }
    private static byte[] getCMDOfLogin(String password,byte[] sales, int uid) {
        Phone phone = new Phone();
        phone.setAccount("");
        phone.setPassword(password);
        // Matches the UID login type that vistorLogin set on the SDK, and uses an empty account.
        phone.setLoginType(Phone.LOGIN_TYPE_UID);
        phone.setUid(uid);
        return ServerDatagramFactory.build0x1102(MyApplication.getInstance(), phone, 1, 0, sales,LanguageUtils.getLanguageCountryCode(MyApplication.getInstance()));
    }

}
