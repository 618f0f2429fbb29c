/*
 * Base activity that, in onCreate, builds a non-cancelable progress dialog with a transparent
 * window background and a preference store for subclasses to use; the dialog is created here but
 * not shown.
 */
package com.drasarex.scale;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drasarex.scale.storage.PreferenceStore;
import com.viddy.photovideomaker.R;

public class ProgressActivity extends AppCompatActivity {
    public Dialog progressDialog;
    public PreferenceStore preferences;
    
    public void createProgressDialog() {
        this.progressDialog = new Dialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_progressbar, null);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setContentView(inflate);
        if (this.progressDialog.getWindow() != null) {
            this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
    
    private void setupHelpers() {
        createProgressDialog();
        this.preferences = new PreferenceStore(this);
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate runs first, and subclasses that call super find progressDialog and
        // preferences set before their own code runs.
        super.onCreate(bundle);
        setupHelpers();
    }
}
