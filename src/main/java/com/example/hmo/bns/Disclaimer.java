/*
 * Shows a consent screen with three explanatory cases and a start button that records consent and
 * moves on to setup. Each case line is built as HTML, so its leading phrase renders bold. The next
 * screen depends on Tools.appVersion: above 10 opens SelectLocalActivity, otherwise SelectLangue.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.hmo.bns.tools.Tools;

public class Disclaimer extends MyAppCompatActivity {

    private Intent intent;
    private TextView case1,case2,case3;


    /**
     * Returns this so anonymous listeners can pass the activity as a Context.
     */
    public Context getActivity(){
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        case1=(TextView)findViewById(R.id.case1);
        case2=(TextView)findViewById(R.id.case2);
        case3=(TextView)findViewById(R.id.case3);

        findViewById(R.id.getstarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.acceptConsent(getActivity());
                if(Tools.appVersion(getActivity())>10){
                    intent = new Intent(Disclaimer.this.getActivity(), SelectLocalActivity.class);
                }else{
                    intent = new Intent(Disclaimer.this.getActivity(), SelectLangue.class);
                }
                startActivity(intent);
                // finish removes the disclaimer from the back stack once consent is recorded.
                Disclaimer.this.finish();

            }
        });

        case1.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.ifyourwebsiteislisted)+"</b> "+getResources().getString(R.string.case1)));
        case2.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.ifyourwebsiteislisted)+"</b> "+getResources().getString(R.string.case2)));
        case3.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.ifyourwebsitenotlisted)+"</b> "+getResources().getString(R.string.case3)));


    }
}
