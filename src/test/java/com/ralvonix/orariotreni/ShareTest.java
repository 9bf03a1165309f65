package com.ralvonix.orariotreni;

import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareListsInstalledAppsAndHandsTheLinkToThePickedOne() {
        AppFlow.installApp("org.telegram.messenger", "Telegram");
        AppFlow.installApp("com.whatsapp", "WhatsApp");
        MainActivity main = AppFlow.startMain();
        shadowOf(main).clickMenuItem(R.id.actions_share);
        MaterialDialog apps = AppFlow.dialogSaying("Seleziona App");
        assertTrue(AppFlow.wasShown("Caricamento..."));
        ListView list = apps.getListView();
        AppFlow.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("WhatsApp"), AppFlow.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Telegram"), AppFlow.texts(list.getChildAt(1)));

        AppFlow.tapThroughRipple((RippleView) list.getChildAt(1), list.getChildAt(1).findViewById(R.id.apkNameCondividi));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.telegram.messenger", share.getPackage());
        assertEquals("RalvoNix - https://play.google.com/store/apps/details?id=com.ralvonix.orariotreni",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
