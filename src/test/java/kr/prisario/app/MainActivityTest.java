/*
 * Robolectric tests boot MainActivity on SDK 34, then inspect the shadow of its bridge WebView:
 * first the launch intent and the loaded URL, then a plugin call's JavaScript reply.
 */
package kr.prisario.app;

import com.getcapacitor.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
public class MainActivityTest {
    ShadowWebView webView;

    @Before
    public void start() {
        var info = new android.content.pm.PackageInfo();
        // The chained assignment gives the package name and version the same value, registered
        // before setup() builds the activity's WebView.
        info.packageName = info.versionName = "99";
        ShadowWebView.setCurrentWebViewPackage(info);
        webView = Shadows.shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get().getBridge().getWebView());
    }

    @Test
    public void showsWebContent() {
        Assert.assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("kr.prisario.app"));
        Assert.assertEquals("https://localhost", webView.getLastLoadedUrl());
    }

    @Test
    public void answersPluginCalls() {
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{callbackId:1,pluginId:WebView,methodName:getServerBasePath}");
        // Idle every looper, then the main one, so the queued plugin call and its posted reply
        // both run before the assertion.
        ShadowLooper.getAllLoopers().forEach(looper -> Shadows.shadowOf(looper).idle());
        ShadowLooper.idleMainLooper();
        Assert.assertTrue(webView.getLastEvaluatedJavascript().contains("\"data\":{\"path\":\"public\"}"));
    }
}
