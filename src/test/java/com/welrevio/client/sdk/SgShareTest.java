package com.welrevio.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velberia.shiyou.omnisdk.project.R;
import com.welrevio.client.SgOverseasApp;
import com.welrevio.client.api.SDKFactory;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.inner.SGChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Share through the SG SDK's Project (open calls shareLinkToApps / shareImageToApps, which reach ShareMgr). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SgOverseasApp.class)
public class SgShareTest {
    private final SgGame game = new SgGame();
    private final List<Object> results = new ArrayList<>();
    private final SGGenericCallBack callBack = (code, msg, data) -> results.add(code);
    private final List<ShareInfo> facebookShares = new ArrayList<>();

    /** The facebook fun channel (its class comes from outside the tree): takes each share it is given. */
    private final SGChannel facebook = new SGChannel() {
        public String getChannelId() { return "facebook"; }
        public void login(Activity activity, String extra) { }
        public void pay(Activity activity, PayInfo payInfo, PayCallBack callBack) { }
        public boolean share(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack) {
            facebookShares.add(shareInfo);
            return true;
        }
    };

    @After
    public void noFacebook() {
        SDKFactory.getFunSDKs().remove("facebook");
    }

    private ShareInfo link(String channel) {
        ShareInfo info = new ShareInfo();
        info.setShareChannel(channel);
        info.setShareContent("Come play");
        info.setShareLinkUrl("https://game.test/i");
        return info;
    }

    private void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(game.activity.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(game.activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void linkGoesToWhatsAppOrThroughTheShareSheet() throws Exception {
        game.project.callSGMethod("shareLinkToApps", link("whatsapp"), callBack, "share");
        assertEquals(game.activity.getString(R.string.ks_string_share_whatsapp_uninstall), ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        install("com.facebook.katana");
        install("com.example.notes");
        game.project.callSGMethod("shareLinkToApps", link("whatsapp"), callBack, "share");
        Intent sent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Come play#https://game.test/i", sent.getStringExtra(Intent.EXTRA_TEXT));

        // no channel: the sheet offers the apps it knows (facebook, whatsapp) and "other"
        SDKFactory.getFunSDKs().put("facebook", facebook);
        game.project.callSGMethod("shareLinkToApps", link(""), callBack, "share");
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ListView apps = findList(sheet);
        assertEquals(3, apps.getAdapter().getCount());
        TextView other = apps.getAdapter().getView(2, null, apps).findViewById(R.id.ks_share_name);
        assertEquals(game.activity.getString(R.string.ks_string_share_other_name), other.getText().toString());
        apps.performItemClick(null, 0, 0); // facebook: the facebook channel shares the link
        assertEquals("shareLink", facebookShares.get(0).getExt());

        game.project.callSGMethod("shareLinkToApps", link(""), callBack, "share");
        apps = findList((BottomSheetDialog) ShadowDialog.getLatestDialog());
        apps.performItemClick(null, 2, 2); // other: the system chooser with every app that takes a text
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(2, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertTrue(results.isEmpty()); // handing the share to an app is no result yet
    }

    @Test
    public void imageFileGoesToWhatsAppThroughTheFileProvider() throws Exception {
        // FileProvider keeps the first data folder it saw for the JVM; each Robolectric test has its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        install("com.whatsapp");
        ShareInfo info = link("whatsapp");
        info.setSharePicturePath(new File(game.activity.getFilesDir(), "shot.png").getPath());
        game.project.callSGMethod("shareImageToApps", info, callBack, "share");
        Intent sent = shadowOf(game.activity).getNextStartedActivity();
        android.net.Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + game.activity.getPackageName() + ".FILE_PROVIDER/files/shot.png", String.valueOf(stream));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static ListView findList(BottomSheetDialog sheet) {
        return (ListView) ((android.view.ViewGroup) sheet.findViewById(R.id.design_bottom_sheet)).getChildAt(0);
    }

    @Test
    public void imageForFacebookIsSavedForItsChannelOrFailsWithoutIt() throws Exception {
        File picture = new File(game.activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo info = link("facebook");
        info.setSharePicturePath(picture.getPath());
        SDKFactory.getFunSDKs().remove("facebook"); // the tests' own one (SgOverseasApp names it)
        game.project.callSGMethod("shareImageToApps", info, callBack, "share");
        assertEquals(List.of(1600), results); // no facebook channel

        SDKFactory.getFunSDKs().put("facebook", facebook);
        game.project.callSGMethod("shareImageToApps", info, callBack, "share");
        ShareInfo shared = facebookShares.get(0);
        assertEquals("shareImage", shared.getShareType());
        assertTrue(shared.getSharePicturePath().startsWith(game.activity.getCacheDir().getPath()));
        assertTrue(new File(shared.getSharePicturePath()).length() > 0);
    }
}
