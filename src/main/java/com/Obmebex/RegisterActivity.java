/*
 * Collects registration details, validates them in a fixed order and sends a CreateUser request.
 * The address is picked in AvtoAddrActivity. The current Address goes out through that activity's
 * static field, and onActivityResult copies it back under request code AVTO_ADDR. loadAddress then
 * refreshes the label. The keyboard's Done action on the confirm field runs the same btnOk path as
 * the button. On a successful response the handler shows a message and closes the screen;
 * otherwise it shows the server's message and keeps the form.
 */
package com.Obmebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Obmebex.etc.Log;
import com.Obmebex.etc.MaskedWatcher;
import com.Obmebex.etc.Setting;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.CreateUser;
import com.Obmebex.model.Address;
import com.Obmebex.model.ServerResponse;
import com.Obmebex.model.User;

public class RegisterActivity extends BaseActivity {
    public static final String TAG = RegisterActivity.class.getSimpleName();

    private TextView AddrInfo;
    private EditText editName, editSurname, editPhone, editEMail, editPassword, editPasswordConfirm;
    /**
     * Starts empty, so the label reads need_addr until an address is chosen.
     */
    private Address address = new Address();
    private CheckBox Lic;

    private static final int AVTO_ADDR = 9999;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.register_layout);

        AddrInfo = (TextView) findViewById(R.id.AddrInfo);
        editName = (EditText) findViewById(R.id.editName);
        editSurname = (EditText) findViewById(R.id.editSurname);
        editPhone = (EditText) findViewById(R.id.editPhone);
        // The mask formats input as it is typed, and btnOk compares the masked text's length with
        // CabinetEditActivity.PHONE_SIZE.
        editPhone.addTextChangedListener(new MaskedWatcher(Setting.PHONE_MASK));
        editEMail = (EditText) findViewById(R.id.editEMail);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editPasswordConfirm = (EditText) findViewById(R.id.editPasswordConfirm);
        editPasswordConfirm.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // btnOk never reads its view argument, so null is accepted; returning false
                    // leaves the default editor handling in place.
                    btnOk(null);
                }
                return false;
            }
        });
        Lic = (CheckBox) findViewById(R.id.Lic);
        setDeffTypeface();

        loadAddress();
    }

    public void btnBack(View view) {
        inBackPress = true;
        finish();
    }

    private void loadAddress() {
        if (address.isComplited()) {
            AddrInfo.setText(address.getFormatedAddress(context));
        } else {
            AddrInfo.setText(R.string.need_addr);
        }
    }

    public void btnAddress(View view) {
        // The same Address instance is handed over, and the result path reads the static field
        // back rather than the intent.
        AvtoAddrActivity.address = address;
        runActivityForRes(AvtoAddrActivity.class, AVTO_ADDR);
    }

    public void btnLic(View view) {
        // startActivity throws when no app can open the document; the error is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/files/uploads/terms-and-conditions.pdf"));
            startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "e:" + e);
        }
    }

    public void btnOk(View view) {
        hideKeyboard();
        String name = editName.getText().toString().trim();
        String surname = editSurname.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String email = editEMail.getText().toString().trim();
        String pass = editPassword.getText().toString().trim();
        String pass_confirm = editPasswordConfirm.getText().toString().trim();

        // Checks run in order and only the first failing one shows a message; for example, an
        // empty name with an empty phone reports just the name. Passwords are trimmed before they
        // are compared.
        if (name.isEmpty()) {
            showMessage(R.string.fields_need_name);
        } else if (!address.isComplited()) {
            showMessage(R.string.need_addr);
        } else if (phone.isEmpty()) {
            showMessage(R.string.fields_need_phone);
        } else if (phone.length() < CabinetEditActivity.PHONE_SIZE) {
            showMessage(getString(R.string.enter_phone_number) + " " + getString(R.string.correctly) + "!");
        } else if (email.isEmpty()) {
            showMessage(R.string.fields_need_email);
        } else if (!LoginActivity.isValidEmail(email)) {
            showMessage(R.string.need_valid_email);
        } else if (pass.isEmpty()) {
            showMessage(R.string.fields_need_password);
        } else if (pass_confirm.isEmpty()) {
            showMessage(R.string.fields_need_password_confirm);
        } else if (!pass.equals(pass_confirm)) {
            showMessage(R.string.pass_must_be_equals);
        } else if (!Lic.isChecked()) {
            showMessage(R.string.usl_must_be_accept);
        } else {
            showWhaitDialog();
            CreateUser createUser = new CreateUser(context, createUserAsyncHandler);
            // The trim drops the joining space when the surname is empty: "Ann" + " " + "" becomes
            // "Ann".
            createUser.name = (name + " " + surname).trim();
            createUser.email = email;
            // The user types the phone without the prefix; it is prepended here.
            createUser.phone = User.PHONE_PREFIX + phone;
            createUser.pass = pass;
            createUser.address = address;
            createUser.execute();
        }
    }


    private AsyncHandler createUserAsyncHandler = new AsyncHandler(RegisterActivity.this) {
        @Override
        public void wokr(Message msg) {
            ServerResponse response = (ServerResponse) msg.obj;
            // On failure the form stays filled so the user can correct it and resubmit.
            if (response.isSuccess()) {
                RegisterActivity.this.showMessage(R.string.success_register);
                inBackPress = true;
                finish();
            } else {
                showMessage(response.getMsg());
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AVTO_ADDR:
                    // Only AVTO_ADDR copies the address back, but loadAddress runs for any
                    // RESULT_OK result.
                    address = AvtoAddrActivity.address;
                    break;
            }
            loadAddress();
        }
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any field's window token would do, since all fields share the activity window; the
        // keyboard is hidden whichever field has focus.
        imm.hideSoftInputFromWindow(editPassword.getWindowToken(), 0);
    }

}
