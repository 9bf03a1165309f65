/*
 * Lists which apps from a configured package list are installed, lets the user pick one, and then
 * starts a share or e-mail intent aimed at that app; it also opens the store listing and manages
 * progress and generic dialogs. getInfoApk shows a progress dialog and runs ApkInfoAsync, which
 * gathers the installed packages off the main thread. The task's onPostExecute dismisses that
 * dialog and shows the picker list. The static materialDialog field carries the progress dialog
 * from the show call to the dismiss call.
 */
package com.ralvonix.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvonix.adapter.AdapterDialogShare;
import com.ralvonix.adapter.model.ModelShare;
import com.ralvonix.orariotreni.R;

import java.util.ArrayList;
import java.util.List;

public class Function {

    private static final String TAG = Function.class.getSimpleName();
    /**
     * Holds the one progress dialog between a SHOW_DIALOG call and the next DISMISS_DIALOG call.
     */
    private static MaterialDialog materialDialog;

    /**
     * The TYPE_ constants choose both which package array ApkInfoAsync reads and which intent
     * start builds.
     */
    public final static int TYPE_SHARE =0;
    public final static int TYPE_CONTATCT =1;
    public final static int SHOW_DIALOG = 0;
    public final static int DISMISS_DIALOG = 1;

    /**
     * Expects operation to be TYPE_SHARE or TYPE_CONTATCT; the progress dialog shown here cannot
     * be cancelled and is dismissed only in the task's onPostExecute.
     */
    public static void getInfoApk(final Context context, int operation){
        createProgresDialog(context,SHOW_DIALOG,"Caricamento...",false);

        ApkInfoAsync apkInfoAsync = new ApkInfoAsync();
        apkInfoAsync.execute(context,operation);
    }

    /**
     * Receives its arguments as Object varargs, [0] the Context and [1] a boxed Integer type, and
     * keeps them in fields so onPostExecute on the main thread can reuse them.
     */
    private static class ApkInfoAsync extends AsyncTask<Object,Object,List<ModelShare>>{

        private Context context;
        private int type;

        @Override
        protected List<ModelShare> doInBackground(Object... params) {
            context = (Context)params[0];
            type = (int)params[1];

            List<ModelShare> infoApk = new ArrayList<>();

            final PackageManager pm = context.getPackageManager();
            String[] packageApks = null;

            switch (type) {

                case TYPE_SHARE:

                    packageApks = context.getResources().getStringArray(R.array.package_apk_share);
                    break;

                case TYPE_CONTATCT:

                    packageApks = context.getResources().getStringArray(R.array.package_apk_contact);
                    break;
            }

            // Packages that are not installed make getPackageInfo throw, so they are logged and
            // skipped; the result keeps array order, e.g. three names with one missing give two
            // entries.
            for (String packageName : packageApks) {

                ModelShare info = null;
                try {
                    PackageInfo pkginfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

                    ApplicationInfo appInfo = pkginfo.applicationInfo;

                    info = new ModelShare();

                    info.setApkPackage(pkginfo.packageName);
                    info.setApkName(appInfo.loadLabel(pm).toString());
                    info.setApkImage(appInfo.loadIcon(pm));

                } catch (Exception e) {

                    Log.w(TAG,packageName+" non presente nel dispositivo");

                }
                finally {

                    // a partially filled entry is still added
                    if (info != null) {
                        infoApk.add(info);
                    }
                }
            }

            return infoApk;
        }

        @Override
        protected void onPostExecute(List<ModelShare> infoApk) {
            // The progress dialog is dismissed before the picker appears, so the two are never on
            // screen together.
            createProgresDialog(context, DISMISS_DIALOG, null, null);
            showDialogShareApk(context, infoApk, type);
        }
    }


    private static void showDialogShareApk(final Context context, List<ModelShare> infoApk, final int type){

        // No list callback is passed, so taps are left to AdapterDialogShare, which also receives
        // type.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("Seleziona App")
                .backgroundColorRes(android.R.color.white)
                .titleGravity(GravityEnum.CENTER)
                .adapter(new AdapterDialogShare(context, infoApk, type), null)
                .build();

        dialog.show();
        dialog.getListView().setHorizontalScrollBarEnabled(false);
        dialog.getListView().setVerticalScrollBarEnabled(false);

    }

    /**
     * setPackage limits the send intent to the chosen app, and createChooser wraps it with a
     * chooser title.
     */
    public static void start(Context context, String pack, int type){


        Intent intent;

        switch (type) {

            case TYPE_SHARE:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String msg = "RalvoNix - https://play.google.com/store/apps/details?id=com.ralvonix.orariotreni";

                intent.setPackage(pack);
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                context.startActivity(Intent.createChooser(intent, "Share with"));
                break;

            case TYPE_CONTATCT:

                intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 MIME type targets e-mail clients.
                intent.setType("message/rfc822");

                intent.setPackage(pack);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "OrariTreniFree App");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(intent, "Invia e-mail..."));
                break;
        }
    }


    public static void vote(Context context) {

        final String appPackageName = context.getPackageName();

        try {
            // Tries the market: scheme first; if no activity handles it, the catch opens the https
            // store page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * message and cancelable are read only for SHOW_DIALOG. DISMISS_DIALOG does nothing when no
     * dialog is stored, and it clears the field, so a second dismiss does no harm.
     */
    public static void createProgresDialog(Context context, int type, String message, Boolean cancelable){

        switch (type){

            case SHOW_DIALOG:

                materialDialog = new MaterialDialog.Builder(context)
                        .content(message)
                        .progress(true, 0)
                        .cancelable(cancelable)
                        .show();
                break;

            case DISMISS_DIALOG:

                if (null != materialDialog) {
                    materialDialog.dismiss();
                    materialDialog = null;
                }

                break;
        }

    }

    public static void createDialog(Context context, String title, String content, String positive, String netral, String negative, MaterialDialog.ButtonCallback callback, Boolean cancelable){

        // Unlike the progress dialog, this one is not stored, and button presses go to the given
        // callback.
        new MaterialDialog.Builder(context)
                .title(title)
                .titleColorRes(R.color.primaryColor)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .neutralText(netral)
                .cancelable(cancelable)
                .callback(callback)
                .show();
    }

}
