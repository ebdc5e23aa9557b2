/*
 * Robolectric tests that start MainActivity through this package's launcher entry and check what
 * it guarantees. The checks are that the bridge WebView is the first content child and that the
 * window is secure. The autofill service lookup must yield null while other services still
 * resolve. Two autofill restore extras must be stripped from launch and later intents, and the
 * WebView must opt out of autofill. Each test builds a fresh activity through launch.
 */
package org.landavel.ausgaben;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Extra keys that MainActivity must remove before autofill could restore a session.
     */
    private static final String TOKEN = "android.view.autofill.extra.RESTORE_SESSION_TOKEN";
    private static final String CROSS = "android.view.autofill.extra.RESTORE_CROSS_ACTIVITY";

    /** Starts MainActivity as the manifest's launcher entry, which must name it. */
    private static MainActivity launch(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        String entry = app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0).activityInfo.name;
        // Fails fast if the launcher entry names another class, so later checks test the real
        // entry point.
        assertEquals(MainActivity.class.getName(), entry);
        intent.setClassName(app, entry);
        // setup() drives the activity through create, start and resume, so the window and content
        // view exist.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsTheBridgeWebView() {
        MainActivity activity = launch(new Intent());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getBridge().getWebView(), content.getChildAt(0));
    }

    @Test
    public void screenIsSecure() {
        int flags = launch(new Intent()).getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void noAutofillManagerButOtherServices() {
        MainActivity activity = launch(new Intent());
        assertNull(activity.getSystemService(Context.AUTOFILL_MANAGER_SERVICE));
        assertNotNull(activity.getSystemService(Context.WINDOW_SERVICE));
    }

    @Test
    public void restoreExtrasAreDropped() {
        // The unrelated "keep" extra shows that only the two restore keys are removed.
        Intent intent = new Intent().putExtra(TOKEN, 1).putExtra(CROSS, true).putExtra("keep", 2);
        MainActivity activity = launch(intent);
        assertFalse(activity.getIntent().hasExtra(TOKEN) || activity.getIntent().hasExtra(CROSS));
        assertEquals(2, activity.getIntent().getIntExtra("keep", 0));

        intent = new Intent().putExtra(TOKEN, 1).putExtra(CROSS, true);
        activity.onNewIntent(intent);
        // The intent passed in is checked directly, so the extras must be removed from that same
        // object.
        assertFalse(intent.hasExtra(TOKEN) || intent.hasExtra(CROSS));
        // A null intent must be accepted without throwing.
        activity.onNewIntent(null);
    }

    @Test
    public void webViewIsExcludedFromAutofill() {
        // NO_EXCLUDE_DESCENDANTS keeps the WebView and every child view out of autofill.
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS,
                launch(new Intent()).getBridge().getWebView().getImportantForAutofill());
    }
}
