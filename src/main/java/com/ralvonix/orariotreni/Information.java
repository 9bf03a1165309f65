/*
 * Shows the installed app version and offers a way to contact support; the toolbar's up arrow
 * closes the screen.
 */
package com.ralvonix.orariotreni;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvonix.utility.Function;

/**
 * Classe : Information
 * Descrizione: Activity con il nome e la versione dell'app e il contatto per il supporto
 * */
public class Information extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // Read from the package manager for this same package. If the lookup fails, the stack
            // trace is printed and the version view keeps the text from its layout.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.versionInformation)).setText("Versione " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Elenca le app di posta installate, che scrivono poi al supporto
        findViewById(R.id.contactInformation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole hand-off to the mail apps happens in Function.getInfoApk, which the
                // contact type constant selects.
                Function.getInfoApk(Information.this, Function.TYPE_CONTATCT);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports the platform's home id; finish returns to the screen below instead
        // of starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
