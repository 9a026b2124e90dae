/*
 * Account screen that shows either a login form or the signed-in profile, chosen by the login
 * state when the view is created. A login tap checks the fields and starts LoginTask, which calls
 * the account service on a background thread and posts finishLogin back to the UI thread. A
 * successful login stores the login info, syncs saved searches and closes the activity. Sign-out
 * runs LogoutTask the same way, ending in finishLogout. A static flag blocks repeated login
 * submits while a request is running.
 */
package com.dallaro.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.activity.MyAccountActivity;
import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.client.response.Status;
import com.dallaro.android.database.ConsumerAccountDataHelper;
import com.dallaro.android.model.DallaRoAccount;

import org.springframework.util.StringUtils;

public class MyAccountLoginFragment extends Fragment {

    EditText myAccountLogin;
    EditText myAccountPassword;
    Button myAccountLoginButton;

    /**
     * Static, so one flag is shared by every instance. It is set on a tap and cleared either right
     * away when a field is empty or when the login call returns or throws.
     */
    private static boolean loginInProgress = false;
    /**
     * Set in onCreateView by a cast that requires the host to be a MyAccountActivity.
     */
    MyAccountActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MyAccountActivity) getActivity();
        // Decided once per view creation; the view is not rebuilt when the login state changes
        // afterwards.
        return activity.getDallaRoApplication().isLoggedIn() ? createProfileView(inflater, container) : createLoginView(inflater, container);
    }

    View createLoginView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_my_account_login, container, false);

        myAccountPassword = (EditText) v.findViewById(R.id.myAccountPassword);
        myAccountLogin = (EditText) v.findViewById(R.id.myAccountLogin);
        myAccountLoginButton = (Button) v.findViewById(R.id.myAccountLoginButton);
        myAccountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a login request is running are ignored rather than queued.
                if (!loginInProgress) {
                    loginInProgress = true;
                    String login = myAccountLogin.getText().toString();
                    String password = myAccountPassword.getText().toString();
                    // Spring's hasText is false for null, empty and whitespace-only strings, so a
                    // login of "   " is rejected.
                    if (StringUtils.hasText(login) && StringUtils.hasText(password)) {
                        LoginTask loginTask = new LoginTask(login, password);
                        loginTask.execute();
                    } else {
                        activity.getMessageDisplayUtility().showToast(activity, getString(R.string.error_missing_login_info));
                        // Cleared here because no task will run to clear it, which lets the user
                        // try again.
                        loginInProgress = false;
                    }
                }
            }
        });

        if (activity.getDallaRoApplication().isLoggedIn()){
           myAccountLogin.setText(activity.getDallaRoApplication().getDallaroAccount().getEmail());
        }
        return v;
    }

    View createProfileView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_my_account_profile, container, false);

        TextView myAccountProfileFirstName = (TextView) v.findViewById(R.id.myAccountProfileFirstName);
        TextView myAccountProfileLastName = (TextView) v.findViewById(R.id.myAccountProfileLastName);
        TextView myAccountProfileEmail = (TextView) v.findViewById(R.id.myAccountProfileEmail);

        // Read once; the sign-out listener below captures this account and uses its session id.
        final DallaRoAccount account = activity.getDallaRoApplication().getDallaroAccount();

        myAccountProfileFirstName.setText(account.getFirstName());
        myAccountProfileLastName.setText(account.getLastName());
        myAccountProfileEmail.setText(account.getEmail());

        Button myAccountSignOutButton = (Button) v.findViewById(R.id.myAccountSignOutButton);
        myAccountSignOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutTask logoutTask = new LogoutTask(account.getSessionId());
                logoutTask.execute();
            }
        });

        return v;
    }

    private void finishLogin(final AccountServicesResult result) {
        // A result can arrive after the fragment has left its activity, and getString would then
        // throw IllegalStateException, so nothing is shown in that case.
        if (isAdded()) {
            if (result.wasSuccessful()) {
                // Stored before the sync on purpose: the sync reads the session id from the
                // account that this call has just retained.
                activity.getDallaRoApplication().retainLoginInfo(result);
                activity.getMessageDisplayUtility().showToast(activity, getString(R.string.login_success));
                ConsumerAccountDataHelper helper = new ConsumerAccountDataHelper(activity);
                helper.syncAnySavedSearches(activity, activity.getConsumerAccountServicesClient(), activity.getDallaRoApplication().getDallaroAccount().getSessionId());
                activity.finish();
            } else if (!result.wasSuccessful()) {
                // The status is checked for null before its code is read. Only
                // ACCOUNT_DOESNT_EXIST gets its own message; every other code, and a null status,
                // gets the generic login error.
                if (result.getStatus() != null && Status.ACCOUNT_DOESNT_EXIST.equals(result.getStatus().getCode())) {
                    activity.getMessageDisplayUtility().showResultErrorToast(activity, result.getStatus(), getString(R.string.error_account_doesnt_exists));
                } else {
                    activity.getMessageDisplayUtility().showResultErrorToast(activity, result.getStatus(), getString(R.string.error_login_error_generic));
                }
            }

        }
    }

    private void finishLogout(AccountServicesResult result) {
        if (isAdded()) {
            if (result.wasSuccessful()) {
                activity.getMessageDisplayUtility().showToast(activity, getString(R.string.logout_success));
                activity.finish();
            } else if (!result.wasSuccessful()) {
                activity.getMessageDisplayUtility().showResultErrorToast(activity, result.getStatus(), getString(R.string.error_logout_error_generic));
            }
        }
        // The local logout runs whether or not the server call succeeded, and also once the
        // fragment has left its screen.
        activity.getDallaRoApplication().logout();
    }

    private class LogoutTask extends AsyncTask<String, Void, String> {

        private String sessionId;

        public LogoutTask(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The blocking network call runs off the main thread. Its result is handed back
                // through runOnUiThread instead of onPostExecute.
                final AccountServicesResult result = activity.getAccountServicesClient().logout(sessionId);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        finishLogout(result);
                    }
                });

            } catch (final Exception e) {
                activity.getMessageDisplayUtility().showToast(getActivity(), getString(R.string.error_logout_error_generic));
            }

            // No onPostExecute is overridden, so this return value is never read.
            return "";
        }
    }

    private class LoginTask extends AsyncTask<String, Void, String> {
        private String login;
        private String password;

        public LoginTask(String login, String password) {
            this.login = login;
            this.password = password;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The credentials come from the constructor; the varargs params passed to
                // execute() are not used.
                final AccountServicesResult result = activity.getAccountServicesClient().login(login, password);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        finishLogin(result);
                    }
                });
            } catch (final Exception e) {
                activity.getMessageDisplayUtility().showToast(getActivity(), getString(R.string.error_login_error_generic));
            } finally {
                // Runs whether the call returned or threw. It can run before the posted
                // finishLogin does, so the flag may already be clear while the result is still
                // being handled.
                loginInProgress = false;
            }

            return "";
        }

    }
}
