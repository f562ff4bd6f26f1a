/*
 * Starts MainActivity so the React instance's native modules exist, then picks out the module
 * named "AliPay". It pays with a dummy order string and checks that JS receives exactly one
 * "alipay_resp" event carrying code 6001 and the order's pay type.
 */
package com.torranex.react;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.modules.core.JSEventLog;
import com.torranex.AppTest;
import com.torranex.app.MainApplication;
import com.torranex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 19: the AliPay module pays and answers JS with "alipay_resp". */
public class AliPayModuleTest extends AppTest {

    @Test
    public void payAnswersJsWithCodeAndType() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        start(MainActivity.class, new Intent(app, MainActivity.class));
        AliPayModule module = null;
        // If no module has that name, module stays null and the pay call below throws.
        for (NativeModule m : app.getReactNativeHost().getReactInstanceManager().getNativeModules()) {
            if (m.getName().equals("AliPay")) {
                module = (AliPayModule) m;
            }
        }
        JSEventLog.getInstance().clear();
        JavaOnlyMap order = new JavaOnlyMap();
        order.putString("orderInfo", "app_id=1&biz_content=%7B%7D&sign=x");
        order.putString("payType", AliPayModule.PAY_TYPE_BUY_MEMBER);
        module.pay(order);
        // The answer arrives asynchronously, so the test waits until JS has received at least one
        // event.
        waitFor(() -> !JSEventLog.getInstance().getEvents().isEmpty());
        assertEquals("[alipay_resp {code=6001, type=buy_member}]", JSEventLog.getInstance().getEvents().toString());
    }
}
