/*
 * Bottom dialog with an autocomplete city field fed by SuggestionAdapter. Picking a suggestion
 * dismisses the dialog, then a background thread stores the city, sets it as the local city with
 * its topics, and goes back to the UI thread to open the dashboard.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;

import com.example.hmo.bns.LocationActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.SuggestionAdapter;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.tools.Tools;

/**
 * Lets the user type and pick the local city by hand when locating failed; the pick is followed
 * like a located city and opens the dashboard.
 */
public class selectLocalCity extends PopBase {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        text(R.id.pops_title, getString(R.string.choose_your_city));
        AutoCompleteTextView city = part(R.id.pops_input);
        city.setHint(R.string.pops_search);
        city.setAdapter(new SuggestionAdapter(getActivity(), ""));
        city.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked item is cast to City, so SuggestionAdapter must supply City objects.
            final City chosen = (City) parent.getAdapter().getItem(position);
            // The activity is kept before dismiss so the thread still has it after the fragment
            // closes. The thread stores the city, then sets up its topics, then opens the
            // dashboard, in that order.
            final Activity activity = getActivity();
            dismiss();
            // Following the city calls the server, so it runs off the main thread, as in
            // SelectLocalActivity; the dashboard opens once it is stored.
            new Thread() {
                public void run() {
                    City.addlocalcity(activity, chosen);
                    Tools.putLocalCityWithTopicManagement(activity, chosen);
                    activity.runOnUiThread(() -> LocationActivity.GoToDashboardFromLocal(activity));
                }
            }.start();
        });
        return dialog;
    }
}
