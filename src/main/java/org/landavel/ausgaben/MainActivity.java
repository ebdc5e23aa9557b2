package org.landavel.ausgaben;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.getcapacitor.BridgeActivity;

/**
 * Ausgaben host activity.
 *
 * Keeps autofill away from the app and protects the screen contents:
 *   1. getSystemService() is overridden to never return an autofill manager.
 *   2. FLAG_SECURE blocks screenshots, the Recents thumbnail and screen recording.
 *   3. IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS (API 26+) extends the
 *      no-autofill signal through the WebView subtree.
 */
public class MainActivity extends BridgeActivity {
    /** Never expose an AutofillManager. */
    @Override
    public Object getSystemService(String name) {
        if (Context.AUTOFILL_MANAGER_SERVICE.equals(name)) {
            // Callers asking for the autofill service get null, so any code here that requests it
            // must handle a null result.
            return null;
        }
        return super.getSystemService(name);
    }

    private static void dropAutofillRestore(Intent intent) {
        // getIntent() or a delivered intent may be null; there is then nothing to strip.
        if (intent == null) {
            return;
        }
        // Strip the autofill session-restore extras so no restored autofill session is carried into the activity.
        intent.removeExtra("android.view.autofill.extra.RESTORE_SESSION_TOKEN");
        intent.removeExtra("android.view.autofill.extra.RESTORE_CROSS_ACTIVITY");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stripped before super.onNewIntent so the intent handed on, and later returned by
        // getIntent(), no longer holds the restore extras.
        dropAutofillRestore(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the launch intent has no autofill restore extras by the
        // time the bridge and its views are set up.
        dropAutofillRestore(getIntent());
        super.onCreate(savedInstanceState);

        // Block screenshots / Recents thumbnail / screen recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Exclude the bridge WebView and its descendants from autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getBridge().getWebView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }
}
