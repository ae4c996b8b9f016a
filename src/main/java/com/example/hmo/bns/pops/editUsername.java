/*
 * Lets the signed-in user rename their account. The field is filled with the current name. Confirm
 * trims the input and sends it with the user's private key through DAOG2.updateusernamename. It
 * then sets the name on the local User, saves it with User.updateUserAccount and shows a toast.
 * Any exception in these steps skips the rest and shows a failure toast. Both buttons close the
 * dialog.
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
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

public class editUsername extends DialogFragment {
    private User me;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_editusername);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText text = (EditText) dialog.findViewById(R.id.et_name);

        me = User.getUser(getActivity(), true);

        // get the old name, and privatekey
        final String oldname = me.getName();
        // Captured once when the dialog is built and passed with the new name on confirm.
        final String privatekey = me.getPrivatekey();

        text.setText(oldname);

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
                                // Only surrounding spaces are trimmed. An empty name is sent as
                                // is.
                                String name = text.getText().toString().trim();
                                try {
                                    // The remote call comes first, so if it throws, the local name
                                    // and saved account are left unchanged.
                                    DAOG2.updateusernamename(privatekey, name, getActivity());
                                    me.setName(name);
                                    User.updateUserAccount(me, getActivity());
                                    Tools.toast(getActivity(), getResources().getString(R.string.namechanged), Toast.LENGTH_LONG);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Tools.toast(getActivity(), getResources().getString(R.string.namenotchanged), Toast.LENGTH_LONG);

                                }
                                // The dialog closes whether or not the rename succeeded.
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
