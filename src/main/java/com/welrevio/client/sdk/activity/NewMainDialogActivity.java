/*
 * Hosts the account and pay screens as fragments in one FrameLayout whose id is generated at
 * runtime. A screen name is looked up in SCREENS, FragmentFactory turns it into a fragment, and
 * that fragment replaces the one in the container. The first screen is never put on the back
 * stack, so back from it closes the activity. The static sInstance lets WELREVIOMgr add screens to
 * a dialog that is already open instead of starting another one. On a real finish the activity
 * calls WELREVIOMgr.onLoginScreensClosed, which reports a cancel only while a login is still
 * pending.
 */
package com.welrevio.client.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welrevio.client.sdk.fragment.BaseFragment;
import com.welrevio.client.sdk.mgr.FragmentFactory;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * The SG SDK's dialog: hosts its account and pay screens (FragmentFactory's fragments), opened by
 * the names the screens use; the first screen comes from the extra "fragment". Each next screen is
 * put on the back stack, so back (and goBack) returns to the one before. While it is open,
 * getInstance() answers it. Closing it before a login result tells the game the player cancelled.
 */
public class NewMainDialogActivity extends FragmentActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    /**
     * Maps the names callers pass to the codes that FragmentFactory.createNewFragment takes. A
     * name that is not listed here fails in createFragmentForDialog.
     */
    private static final Map<String, Integer> SCREENS = new HashMap<>();

    static {
        SCREENS.put("Loginentry", 101);
        SCREENS.put("Login", 102);
        SCREENS.put("Reg", 103);
        SCREENS.put("Related", 104);
        SCREENS.put("FindPwd", 1101);
        SCREENS.put("Phone", 1102);
        SCREENS.put("Email", 1103);
        SCREENS.put("ResetPwd", 1104);
        SCREENS.put("SwitchHad", 1105);
        SCREENS.put("BindTips", 1106);
        SCREENS.put("GooglePay", 2101);
        SCREENS.put("EGPointEnoughPay", 2102);
        SCREENS.put("BandingSuccess", 2103);
        SCREENS.put("Recharge", 2104);
        SCREENS.put("PayBanding", 2105);
        SCREENS.put("BindAccount", 2106);
    }

    private static NewMainDialogActivity sInstance;
    private int containerId;

    public static NewMainDialogActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so after a recreation getInstance() returns the new object.
        sInstance = this;
        // With this off, a touch outside the dialog does not close it. Only back or goBack can
        // close it.
        setFinishOnTouchOutside(false);
        FrameLayout container = new FrameLayout(this);
        // The container id and the findFragmentById lookup both use this runtime-unique id.
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // On recreation the fragment manager restores the screens itself, so the extra is used
        // only on a fresh start. Without the extra the dialog stays empty.
        if (savedInstanceState == null && name != null) {
            createFragmentForDialog(name);
        }
    }

    public void createFragmentForDialog(String name) {
        createFragmentForDialog(name, false);
    }

    /** Shows the screen of that name; with clearBack the screens before it are dropped from the back stack. */
    public void createFragmentForDialog(String name, boolean clearBack) {
        Integer code = SCREENS.get(name);
        // A name missing from SCREENS, or a code the factory answers with null, throws instead of
        // leaving the container empty.
        BaseFragment fragment = code == null ? null : FragmentFactory.createNewFragment(code);
        if (fragment == null) {
            throw new IllegalArgumentException("no SG screen named " + name);
        }
        FragmentManager manager = getSupportFragmentManager();
        if (clearBack) {
            // Popping every entry inclusively brings the container back to the first screen, which
            // was never on the stack. The new screen is then stacked over it, so back from the new
            // screen returns to that first screen.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Only an empty container skips addToBackStack. For example, Loginentry then Login gives
        // one entry: back from Login shows Loginentry, and back again finishes the activity.
        boolean first = manager.findFragmentById(containerId) == null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, name);
        if (!first) {
            transaction.addToBackStack(name);
        }
        // This allows a screen to be opened from a callback that arrives after the state was
        // saved. The cost is that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    public boolean canGoBack() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    /** The screen before this one, or, from the first screen, the dialog closes. */
    public void goBack() {
        // When the stack is empty, the current screen is the first one, so leaving it means
        // closing the whole activity.
        if (canGoBack()) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced sInstance. Clearing the field only when it
        // holds this object keeps getInstance() pointing at the live dialog.
        if (sInstance == this) {
            sInstance = null;
        }
        // A recreation does not count as closing, so a pending login stays pending across it.
        if (isFinishing()) {
            WELREVIOMgr.getInstance().onLoginScreensClosed();
        }
    }
}
