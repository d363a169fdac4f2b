/*
 * Settings screen with a language picker, a terms-of-use link and a logout button.
 * onActivityCreated fills a Spinner with one display name per Language constant, in enum order,
 * and selects the current language by its ordinal. Because of this, spinner positions and
 * Language.values() indices must stay aligned. Picking a different language stores it in
 * LanguageManager and starts MainActivity; logout clears UserManager and starts
 * ConnectionActivity.
 */
package com.gardanor.myprodigital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.activity.TermsOfUseActivity;
import com.gardanor.myprodigital.manager.LanguageManager;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends Fragment {

    private ViewHolder mViewHolder;

    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.languages = (Spinner) v.findViewById(R.id.languages);
        mViewHolder.termsOfUseButton = v.findViewById(R.id.terms_of_use_button);
        mViewHolder.logoutButton = v.findViewById(R.id.logout_button);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<String> languages = new ArrayList<>(Language.values().length);

        for (Language language : Language.values()) {
            // Every language gets an entry, even one whose locale has no display name, so
            // positions keep matching enum ordinals. The name is shown with its first letter
            // capitalised, e.g. "français" becomes "Français".
            String displayLanguage = "";
            Locale locale = new Locale(language.getCode());
            if (!TextUtils.isEmpty(locale.getDisplayLanguage())) {
                StringBuilder sb = new StringBuilder(locale.getDisplayLanguage());
                sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
                displayLanguage = sb.toString();
            }
            languages.add(displayLanguage);
        }

        ArrayAdapter<String> languagesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, languages);
        mViewHolder.languages.setAdapter(languagesAdapter);
        // The Spinner still reports this initial selection to the listener once it is laid out;
        // isReady absorbs that first call.
        mViewHolder.languages.setSelection(LanguageManager.getInstance().getLanguage().ordinal());
        mViewHolder.languages.setOnItemSelectedListener(mOnItemSelectedListener);
        mViewHolder.termsOfUseButton.setOnClickListener(mOnTermsOfUseButtonClick);
        mViewHolder.logoutButton.setOnClickListener(mOnLogoutClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }


    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // False until the first onItemSelected call, which is skipped as the Spinner's initial
        // report rather than a user choice.
        private boolean isReady = false;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!isReady) {
                // do nothing, Spinner is not ready
                isReady = true;
            } else {
                Language newLanguage = Language.values()[position];
                // Reselecting the current language does nothing; only a real change is saved and
                // followed by starting MainActivity.
                if (LanguageManager.getInstance().getLanguage() != newLanguage) {
                    LanguageManager.getInstance().setLanguage(newLanguage);
                    MainActivity.startActivity(getActivity());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    private View.OnClickListener mOnTermsOfUseButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // READ_ONLY hides the accept and refuse buttons in TermsOfUseFragment.
            TermsOfUseActivity.startActivity(getActivity(), TermsOfUseFragment.Mode.READ_ONLY);
        }
    };

    private View.OnClickListener mOnLogoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // User data is cleared before the connection screen is started.
            UserManager.getInstance().clear();
            ConnectionActivity.startActivity(getActivity(), true);
        }
    };

    private static class ViewHolder {
        Spinner languages;
        View termsOfUseButton;
        View logoutButton;
    }
}
