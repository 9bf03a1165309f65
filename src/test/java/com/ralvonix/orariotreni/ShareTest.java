/*
 * Checks the menu's share and vote actions and the contact button of the Information screen under
 * Robolectric. The share and contact tests first register apps through AppFlow.installApp, then
 * open a dialog listing them, tap a row and check the intent handed to that app inside a chooser.
 * The vote test checks the store link and then, once only a browser resolves links, the web page.
 */
package com.ralvonix.orariotreni;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareListsInstalledAppsAndHandsTheLinkToThePickedOne() {
        AppFlow.installApp("org.telegram.messenger", "Telegram");
        AppFlow.installApp("com.whatsapp", "WhatsApp");
        // As on newer devices, one icon is adaptive rather than a bitmap
        GradientDrawable foreground = new GradientDrawable();
        // A GradientDrawable reports an intrinsic size of -1 until setSize is called; 108 gives
        // the adaptive icon's foreground a real size, the full size of an adaptive icon layer.
        foreground.setSize(108, 108);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addDrawableResolution("org.telegram.messenger", 1,
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), foreground));
        MainActivity main = AppFlow.startMain().get();
        AppFlow.pick(main, R.id.actions_share);
        MaterialDialog apps = AppFlow.dialogSaying("Seleziona App");
        assertTrue(AppFlow.wasShown("Caricamento..."));
        ListView list = apps.getListView();
        AppFlow.waitFor(() -> list.getChildCount() == 2);
        // WhatsApp is listed first though Telegram was installed first, so this pins the row
        // order.
        assertEquals(Arrays.asList("WhatsApp"), AppFlow.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Telegram"), AppFlow.texts(list.getChildAt(1)));
        // Telegram's row, whose icon is the adaptive one, must still get a drawable.
        assertNotNull(((ImageButton) list.getChildAt(1).findViewById(R.id.apkImageCondividi)).getDrawable());

        AppFlow.tapThroughRipple((RippleView) list.getChildAt(1), list.getChildAt(1).findViewById(R.id.apkNameCondividi));
        // The picked app is reached through a chooser whose EXTRA_INTENT holds the share intent,
        // aimed at that app's package and carrying the name and the store link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.telegram.messenger", share.getPackage());
        assertEquals("RalvoNix - https://play.google.com/store/apps/details?id=com.ralvonix.orariotreni",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void voteOpensTheStoreListingOrElseItsWebPage() {
        MainActivity main = AppFlow.startMain().get();
        AppFlow.pick(main, R.id.actions_vote);
        assertEquals("market://details?id=com.ralvonix.orariotreni", shadowOf(main).getNextStartedActivity().getDataString());

        // No store app: the same listing opens in the browser
        String web = "https://play.google.com/store/apps/details?id=com.ralvonix.orariotreni";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves; only the web link was given a resolver, so the market link
        // fails and the app must fall back to the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppFlow.pick(main, R.id.actions_vote);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void infoContactWritesToSupportWithAnInstalledMailApp() {
        AppFlow.installApp("com.google.android.gm", "Gmail");
        MainActivity main = AppFlow.startMain().get();
        ((RecyclerView) main.findViewById(R.id.fragment_navigation_drawer)).getChildAt(4).performClick();
        AppFlow.waitFor(() -> true);
        // Drawer row 4 is Info, as StartTest's drawer texts show, and its click must start the
        // Information activity followed here.
        Information information = AppFlow.follow(main, Information.class);
        information.findViewById(R.id.contactInformation).performClick();
        ListView list = AppFlow.dialogSaying("Seleziona App").getListView();
        AppFlow.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Gmail"), AppFlow.texts(list.getChildAt(0)));

        AppFlow.tapThroughRipple((RippleView) list.getChildAt(0), list.getChildAt(0).findViewById(R.id.apkImageCondividi));
        // The chooser is started from the Information activity, so its shadow, not main's, holds
        // the intent; the mail intent is aimed at the package of the row tapped, here through its
        // icon rather than its name.
        Intent mail = shadowOf(information).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList("support@app.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }
}
