/*
 * Lets the signed-in user set their gender with two radio buttons. The check state starts from the
 * User's woman flag. Confirm reads the checked button at click time, updates the flag and saves
 * the account with User.updateUserAccount. It then shows a success or failure toast and closes.
 * Cancel closes without saving. The dialog shows itself unless the activity is finishing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

public class editgender extends DialogFragment {
    private User me;
    private String status;
    private RadioButton radio_male,radio_female;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_editgender);
        // Back or an outside touch closes the dialog without saving, like cancel.
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText text = (EditText) dialog.findViewById(R.id.et_name);
        radio_male = dialog.findViewById(R.id.radio_male);
        radio_female = dialog.findViewById(R.id.radio_female);

        me = User.getUser(getActivity(), true);
        // Only one button is checked to match the stored flag. If reading the user fails, the
        // layout's default checks stay.
        try {
            if (me.isWoman()) {
                radio_female.setChecked(true);
                radio_male.setChecked(false);
            } else {
                radio_female.setChecked(false);
                radio_male.setChecked(true);
            }
        }
        catch (Exception ex){}

        final String privatekey = me.getPrivatekey();

        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });



        ((Button) dialog.findViewById(R.id.confirme)).setOnClickListener
                (
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view)
                            {
                                // The group is read at click time, so the saved value matches the
                                // final selection.
                                RadioGroup rg = (RadioGroup)dialog.findViewById(R.id.gender);

                                int selectedst = rg.getCheckedRadioButtonId();

                                // Male maps to status "0" with the flag false, and female to "1"
                                // with the flag true. If neither is checked, the id is -1, the
                                // flag stays as it was, and the account is still saved.
                                if(selectedst == R.id.radio_male){
                                    status = "0";
                                    me.setWoman(false);
                                } else if (selectedst == R.id.radio_female) {
                                    status = "1";
                                    me.setWoman(true);
                                }
                                try {
                                    // The whole user object is saved, not just the gender field. A
                                    // failure only changes which toast appears.
                                    User.updateUserAccount(me, getActivity());
                                    Tools.toast(getActivity(), getResources().getString(R.string.genderchanged), Toast.LENGTH_LONG);
                                } catch (Exception e) {
                                    Tools.toast(getActivity(), getResources().getString(R.string.gendernotchanged), Toast.LENGTH_LONG);
                                }
                                dialog.dismiss();
                            }
                        }
                );

        // Showing a dialog for a finishing activity can fail, so it is skipped then.
        if(!getActivity().isFinishing())
        {
            dialog.show();
        }

        return dialog;
    }
}
