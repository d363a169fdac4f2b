/*
 * Shows the connection screen, where a ViewAnimator first shows buttons and tapping the login link
 * switches to an email form. The login button, or the Go action on the email keyboard, checks
 * connectivity, shows progress and restarts a loader that builds a LoginLoader from the typed
 * email. A non-null result becomes the current user in UserManager and opens MainActivity; a null
 * one shows an invalid-email error. The create-account button asks the hosting ConnectionActivity
 * to swap in CreateAccountFragment. Views live in a ViewHolder that exists only between
 * onCreateView and onDestroyView.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.loader.LoginLoader;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.User;
import com.sollevia.common.util.ConnectivityUtils;

public class ConnectionFragment extends BaseFragment {

    public static final String TAG = "ConnectionFragment";

    /**
     * Child indexes of the switcher: the buttons are child 0 and the email form is child 1.
     */
    private static final int VIEW_BUTTONS = 0;
    private static final int VIEW_LOGIN = 1;

    /**
     * Loader id within this fragment's LoaderManager; restartLoader and destroyLoader must both
     * use this same value.
     */
    private static final int LOGIN_LOADER_ID = 0;

    private ViewHolder mViewHolder;

    private View.OnClickListener mOnLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewHolder.switcher.setDisplayedChild(VIEW_LOGIN);
        }
    };

    private View.OnClickListener mOnLoginButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without connectivity nothing is loaded and only an error dialog is posted.
            if (ConnectivityUtils.checkConnectivity(getActivity())) {
                showProgress();

                // restartLoader discards any earlier login loader, so each tap builds a new
                // LoginLoader with the email as it is typed now.
                getLoaderManager().restartLoader(LOGIN_LOADER_ID, null, mLoginLoaderCallbacks);
            } else {
                showError(R.string.kErrorInternetConnection);
            }
        }
    };

    private View.OnClickListener mOnCreateAccountButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((ConnectionActivity) getActivity()).setFragment(CreateAccountFragment.newInstance(), CreateAccountFragment.TAG);
        }
    };

    private LoaderManager.LoaderCallbacks<User> mLoginLoaderCallbacks = new LoaderManager.LoaderCallbacks<User>() {
        @Override
        public Loader<User> onCreateLoader(int id, Bundle args) {
            // The email is read here, when the loader is created on each restart; args is always
            // null for this loader.
            return new LoginLoader(getActivity(), mViewHolder.email.getText().toString());
        }

        @Override
        public void onLoadFinished(Loader<User> loader, User user) {
            dismissProgress();

            // Destroying the loader after its one result keeps a later restart of the fragment
            // from delivering the same user or error again.
            getLoaderManager().destroyLoader(LOGIN_LOADER_ID);

            // A null user is reported as an invalid email rather than as a network failure.
            if (user != null) {
                UserManager.getInstance().setUser(user);

                MainActivity.startActivity(getActivity());
            } else {
                showError(R.string.kInvalidEmailError);
            }
        }

        @Override
        public void onLoaderReset(Loader<User> loader) {
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;

            // Only the Go action is handled, and it reuses the login button's click path,
            // connectivity check included; any other action returns false so default handling
            // still runs.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                mViewHolder.loginButton.performClick();

                result = true;
            }

            return result;
        }
    };

    public static ConnectionFragment newInstance() {
        ConnectionFragment f = new ConnectionFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.connection_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) v.findViewById(R.id.switcher);
        mViewHolder.login = (TextView) v.findViewById(R.id.login);
        mViewHolder.createAccount = v.findViewById(R.id.create_account);
        mViewHolder.email = (EditText) v.findViewById(R.id.email);
        mViewHolder.loginButton = v.findViewById(R.id.login_button);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The whole login text is underlined by one span covering index 0 up to its length, with
        // no span flags.
        SpannableString content = new SpannableString(mViewHolder.login.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mViewHolder.login.setText(content);

        mViewHolder.email.setOnEditorActionListener(mOnEditorActionListener);
        mViewHolder.login.setOnClickListener(mOnLoginClick);
        mViewHolder.loginButton.setOnClickListener(mOnLoginButtonClick);
        mViewHolder.createAccount.setOnClickListener(mOnCreateAccountButtonClick);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The host must be an ActionBarActivity; the bar is hidden here, and the create-account
        // screen shows it again in its own onStart.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Returns true only when the press was used to go from the email form back to the buttons;
     * false leaves the back press to the caller.
     */
    public boolean onBackPressed() {
        boolean consomme = false;

        if (mViewHolder.switcher.getDisplayedChild() == VIEW_LOGIN) {
            mViewHolder.switcher.setDisplayedChild(VIEW_BUTTONS);

            consomme = true;
        }

        return consomme;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the fragment holds no views between onDestroyView and the next onCreateView.
        mViewHolder = null;
    }

    private static class ViewHolder {

        ViewAnimator switcher;

        TextView login;

        View createAccount;

        EditText email;

        View loginButton;

    }

}
