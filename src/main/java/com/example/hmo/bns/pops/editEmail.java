/*
 * Lets the signed-in user change the email address stored on their account. The field is filled
 * with the current email. Confirm trims the input, sets it on the local User object and saves it
 * with User.updateUserAccount, then shows a success or failure toast. Both confirm and cancel
 * close the dialog. The dialog shows itself unless the activity is finishing.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

public class editEmail extends DialogFragment {
    private User me;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_editemail);
        // Back or an outside touch can also close the dialog without saving.
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText text = (EditText) dialog.findViewById(R.id.et_email);

        // The fetched user object is edited in place and saved on confirm.
        me = User.getUser(getActivity(), true);

        // get the old email
        final String oldemail = me.getEmail();
        final String currentEmail = me.getEmail();

        text.setText(oldemail);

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
                                // Only surrounding spaces are removed. No emptiness or format
                                // check is made before saving.
                                String email = text.getText().toString().trim();
                                try {
                                    me.setEmail(email);
                                    User.updateUserAccount(me, getActivity());
                                    Tools.toast(getActivity(), getResources().getString(R.string.emailchanged), Toast.LENGTH_LONG);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Tools.toast(getActivity(), getResources().getString(R.string.emailnotchanged), Toast.LENGTH_LONG);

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
