/*
 * Collects an email address on a sign-up screen and, when it is non-empty, opens
 * SignUpEmailVerificationActivity with the address in a Bundle, while the back view simply goes
 * back. onCreate must inflate the layout before findViews, and findViews before listeners, because
 * the listeners dereference the views found.
 */
package com.example.hmo.bns.bnsingup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class SignUpEmailActivity extends MyAppCompatActivity {
  private EditText vEdtLayoutEmail;
  private View vContinue;
  private View vBack;
  private View vDialog;

  private void init() {

  }

  private void findViews() {
    vEdtLayoutEmail = findViewById(R.id.edtLayoutEmail);
    vContinue = findViewById(R.id.viewContinue);
    vBack = findViewById(R.id.viewBack);
    vDialog = findViewById(R.id.standardBottomSheet);
  }

  private void listeners() {
    vContinue.setOnClickListener(v -> {
      if (vEdtLayoutEmail != null) {
        String mEmail = vEdtLayoutEmail.getText().toString();
        // Only an empty string is rejected, with no message. Whitespace-only text is passed on,
        // because it is not trimmed.
        if (!mEmail.isEmpty()) {
          Bundle data = new Bundle();
          data.putString("com.example.hmo.bns.KEY_AUTH_EMAIL", mEmail);
          Tools.navigateWithDataNoFlag(SignUpEmailActivity.this, SignUpEmailVerificationActivity.class, data);
        }
      }
    });

    vBack.setOnClickListener(view -> onBackPressed());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up_email);

    init();
    findViews();
    listeners();
  }

}
