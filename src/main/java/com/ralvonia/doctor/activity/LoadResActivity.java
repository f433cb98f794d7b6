/*
 * Runs MultiDex installation off the main thread behind a full-screen, title-less screen with no
 * transition animation. It then tells MainApplication the install has finished and ends the
 * process with System.exit(0).
 */
package com.ralvonia.doctor.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.MainApplication;

public class LoadResActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
    new LoadDexTask().execute();
  }

  /**
   * Back is ignored, so the screen cannot be left while installation runs.
   */
  @Override
  public void onBackPressed() {
  }

  private class LoadDexTask extends AsyncTask<Void, Void, Void> {

    protected Void installDex(Void... arg0) {

      try {
        MultiDex.install(getApplication());
        ((MainApplication)getApplication()).installFinish(getApplication());
      } catch (Exception e) {
        // A failure is only logged, and installFinish is skipped; onPostExecute still finishes the
        // activity and exits the process.
        Log.e("LoadResActivity", "MultiDex install failed", e);
      }

      return null;
    }

    protected void finishAndExit(Void result) {
      LoadResActivity.this.finish();
      System.exit(0);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return installDex(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
      finishAndExit(result);
    }
  }
}
