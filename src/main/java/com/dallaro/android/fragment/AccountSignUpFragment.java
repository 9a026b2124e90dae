/*
 * Collects first name, last name, email and password from a sign-up form, checks them locally and,
 * when they pass, creates the account on a background AsyncTask. A click on the create button
 * reads the four fields and runs validate, and only on success starts CreateAccountTask with those
 * values. The task calls the activity's account services client off the main thread, then posts
 * the result to the UI thread. There, finishCreateAccount either stores the login info and closes
 * the activity, or shows an error toast. The host must be a MyAccountActivity, which supplies the
 * client, the message utility and the application object.
 */
package com.dallaro.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dallaro.android.R;
import com.dallaro.android.activity.MyAccountActivity;
import com.dallaro.android.client.response.AccountServicesResult;

import org.springframework.util.StringUtils;

public class AccountSignUpFragment extends Fragment {
    MyAccountActivity activity;
    EditText accountSignUpFirstName;
    EditText accountSignUpLastName;
    EditText accountSignUpEmail;
    EditText accountSignUpPassword;
    Button accountSignUpCreate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException under any other activity type; the stored reference
        // is used by validate, finishCreateAccount and the task.
        activity = (MyAccountActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_account_sign_up, container, false);

        accountSignUpFirstName = (EditText) v.findViewById(R.id.accountSignUpFirstName);
        accountSignUpLastName = (EditText) v.findViewById(R.id.accountSignUpLastName);
        accountSignUpEmail = (EditText) v.findViewById(R.id.accountSignUpEmail);
        accountSignUpPassword = (EditText) v.findViewById(R.id.accountSignUpPassword);
        accountSignUpCreate = (Button) v.findViewById(R.id.accountSignUpCreate);
        accountSignUpCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = accountSignUpFirstName.getText().toString();
                String lastName = accountSignUpLastName.getText().toString();
                String email = accountSignUpEmail.getText().toString();
                String password = accountSignUpPassword.getText().toString();

                // Invalid input only produces a toast and starts no task, so the button can be
                // pressed again after the fields are corrected.
                if (validate(firstName, lastName, email, password)) {
                    new CreateAccountTask(firstName, lastName, email, password).execute();
                }
            }
        });

        return v;
    }

    /**
     * @return boolean - true if all fields abide by validation rules
     * 		
     * @brief Validates that data for account creation is valid before being
     * 		sent to backend.
     */
    private boolean validate(String firstName, String lastName, String email, String password) {
        // Stays false unless every check passes. Blank fields, or an email that fails the
        // platform's address pattern, give the generic info toast. Only when those pass is the
        // length checked, so a 5-character password with otherwise good fields shows the length
        // toast and returns false, while 6 characters pass.
        boolean valid = false;

        if (StringUtils.hasText(firstName) && StringUtils.hasText(lastName) && StringUtils.hasText(email) && StringUtils
                .hasText(password) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (password.length() < 6) {
                activity.getMessageDisplayUtility()
                        .showToast(activity, getString(R.string.error_create_account_password_length));
            } else {
                valid = true;
            }
        } else {
            activity.getMessageDisplayUtility().showToast(activity, getString(R.string.error_create_account_info));
        }

        return valid;
    }

    private void finishCreateAccount(AccountServicesResult result) {
        // On success the result goes to the application's retainLoginInfo before finish() closes
        // the host activity.
        if (result.wasSuccessful()) {
            // Save user's info to application for later use
            activity.getDallaRoApplication().retainLoginInfo(result);
            activity.getMessageDisplayUtility().showToast(activity, getString(R.string.login_success));
            activity.finish();
        } else if (!result.wasSuccessful()) {
            // The null check comes first so getCode is never called on a missing status; only the
            // ACCOUNT_ALREADY_EXISTS code gets its own message, and every other failure falls to
            // the generic one.
            if (result.getStatus() != null && com.dallaro.android.client.response.Status.ACCOUNT_ALREADY_EXISTS
                    .equals(result.getStatus().getCode())) {
                activity.getMessageDisplayUtility()
                        .showResultErrorToast(activity, result.getStatus(),
                                getString(R.string.error_create_account_exists));
            } else {
                activity.getMessageDisplayUtility()
                        .showResultErrorToast(activity, result.getStatus(),
                                getString(R.string.error_create_account_error_generic));
            }
        }
    }

    /**
     * Form values are captured in the constructor because execute() is called with no arguments,
     * so params is empty and not read.
     */
    private class CreateAccountTask extends AsyncTask<String, Void, String> {

        private String firstName;
        private String lastName;
        private String email;
        private String password;

        public CreateAccountTask(String firstName, String lastName, String email,
                String password) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.password = password;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                final AccountServicesResult result = activity.getAccountServicesClient()
                        .create(firstName, lastName, email, password);

                // finishCreateAccount touches views and finishes the activity, so it is posted to
                // the UI thread instead of running inside doInBackground.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishCreateAccount(result);
                    }
                });
            } catch (Exception e) {
                activity.getMessageDisplayUtility()
                        .showToast(getActivity(), getString(R.string.error_create_account_error_generic));

            }

            // No onPostExecute is overridden, so this return value is not read here.
            return "";
        }

    }
}
