/*
 * Runs a subclass's doInBackground on a new plain thread, then posts onPostExecute to the held
 * activity's UI thread, so UI work happens there only after the background step returns. Each
 * execute call starts a fresh thread, and the two hooks are the only members subclasses supply.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;

public abstract class BackgroundTask {

    private Activity activity;

    public BackgroundTask(Activity activity)
    {
        this.activity = activity;
    }

    private void startBackground(){
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    doInBackground();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Stuff that updates the UI

                                onPostExecute();


                        }
                    });
                }

            }).start();
        } catch (Exception e) {}
    }

    public void execute()
    {
        startBackground();
    }

    public abstract void doInBackground();
    public abstract void onPostExecute();

}
