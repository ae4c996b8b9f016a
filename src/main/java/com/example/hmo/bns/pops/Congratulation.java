/*
 * Wraps a pop_congratulation of a given type; Show asks Tools whether that type was already
 * displayed and, if not, shows the dialog and records it.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.content.Context;

import com.example.hmo.bns.tools.Tools;

public class Congratulation {

    private Context context ;
    private int typepop;

    private pop_congratulation dialog ;


    public Congratulation(int typepop, Context context) {
        this.typepop = typepop;
        this.context = context;
    }

    public void Create(){

       dialog =  new pop_congratulation();
       dialog.type =  typepop;
    }

    public void Show(){
        if(!Tools.ispopCongratulationDsiplayed(context,typepop)) {
            // The context must be an Activity, because it is cast both for the finishing check and
            // to get the fragment manager.
            if (!((Activity) context).isFinishing()) {
                dialog.show(((Activity) context).getFragmentManager(), "");
            }
            Tools.displayPopCongratulation(context, typepop);
        }
    }

}
