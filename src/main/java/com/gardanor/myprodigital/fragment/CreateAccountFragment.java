/*
 * Runs the first step of account creation as a form. Its civility spinner lists every Civility
 * title, and its country spinner lists a fixed set of supported countries, preselecting the one
 * the phone network reports. The add-invoice button builds an AccountCreation from the current
 * fields and checks that every text field is filled and that the email matches Android's email
 * pattern. Only then does it ask the hosting ConnectionActivity to show
 * CreateAccountAddInvoiceFragment with that AccountCreation. mCountries keeps the Locale behind
 * each country row, so a spinner position maps back to a country code.
 */
package com.gardanor.myprodigital.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.fragment.dialog.InformationDialogFragment;
import com.gardanor.myprodigital.model.AccountCreation;
import com.gardanor.myprodigital.model.Civility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreateAccountFragment extends BaseFragment {

    public static final String TAG = "CreateAccountFragment";

    /**
     * ISO two-letter country codes; isCountrySupported compares them ignoring case, and their
     * order here does not matter because the spinner follows the order of Locale.getISOCountries.
     */
    private static final String[] sSupportedCountries = new String[] {
            "DE",
            "AT",
            "DK",
            "AE",
            "ES",
            "FI",
            "FR",
            "IS",
            "IT",
            "LU",
            "NO",
            "NL",
            "PL",
            "PT",
            "RU",
            "SE",
            "CH",
    };

    /**
     * Same order and size as the country spinner's list, so the selected position indexes straight
     * into it; filled by populateCountrySpinner.
     */
    private List<Locale> mCountries;

    private ViewHolder mViewHolder;

    private View.OnClickListener mOnAddInvoiceButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built fresh from the views on each tap, so nothing from an earlier tap is kept in
            // the fragment.
            AccountCreation accountCreation = getAccountCreation();

            if (checkData(accountCreation)) {
                ((ConnectionActivity) getActivity()).setFragment(CreateAccountAddInvoiceFragment.newInstance(accountCreation), CreateAccountAddInvoiceFragment.TAG);
            }
        }
    };

    private View.OnClickListener mOnSerialNumberInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InformationDialogFragment.newInstance(R.string.serial_number_info_title, R.string.serial_number_info_message)
                    .show(getFragmentManager(), InformationDialogFragment.TAG);
        }
    };

    public static CreateAccountFragment newInstance() {
        CreateAccountFragment f = new CreateAccountFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_account_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.civility = (Spinner) v.findViewById(R.id.civility);
        mViewHolder.lastName = (EditText) v.findViewById(R.id.last_name);
        mViewHolder.firstName = (EditText) v.findViewById(R.id.first_name);
        mViewHolder.email = (EditText) v.findViewById(R.id.email);
        mViewHolder.serialNumber = (EditText) v.findViewById(R.id.serial_number);
        mViewHolder.serialNumberInfoButton = v.findViewById(R.id.serial_number_info_button);
        mViewHolder.phoneNumber = (EditText) v.findViewById(R.id.phone_number);
        mViewHolder.address = (EditText) v.findViewById(R.id.address);
        mViewHolder.zipCode = (EditText) v.findViewById(R.id.zip_code);
        mViewHolder.city = (EditText) v.findViewById(R.id.city);
        mViewHolder.country = (Spinner) v.findViewById(R.id.country);
        mViewHolder.registerNewsletter = (CheckBox) v.findViewById(R.id.newsletter_registration);
        mViewHolder.addInvoiceButton = v.findViewById(R.id.add_invoice_button);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Titles are added in Civility.values() order, so spinner position i stands for
        // Civility.values()[i], which getAccountCreation relies on.
        List<String> civilities = new ArrayList<>(Civility.values().length);
        for (Civility civility : Civility.values()) {
            civilities.add(getString(civility.getTitle()));
        }
        ArrayAdapter<String> civilityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, civilities);
        mViewHolder.civility.setAdapter(civilityAdapter);

        mViewHolder.serialNumberInfoButton.setOnClickListener(mOnSerialNumberInfoClick);

        populateCountrySpinner();

        mViewHolder.addInvoiceButton.setOnClickListener(mOnAddInvoiceButtonClickListener);
    }

    private void populateCountrySpinner() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The country reported by the current mobile network, as a lowercase ISO code; it may be
        // empty, for example with no network.
        String currentCountryCode = telephonyManager.getNetworkCountryIso();

        // An empty value is replaced by "" so the equalsIgnoreCase test below simply never
        // matches; the selection then stays at row 0.
        if (TextUtils.isEmpty(currentCountryCode)) {
            currentCountryCode = "";
        }

        int selectedPosition = 0;

        mCountries = new ArrayList<>();

        List<String> countries = new ArrayList<>();
        String[] isoCountries = Locale.getISOCountries();
        for (int i = 0; i < isoCountries.length; i++) {
            String isoCountry = isoCountries[i];

            if (isCountrySupported(isoCountry)) {
                Locale locale = new Locale("", isoCountry);
                // The name is shown in the device's default locale; for example, FR gives France
                // on an English device.
                String country = locale.getDisplayCountry();

                // A name already listed is skipped, which keeps the names unique and keeps
                // mCountries parallel to the spinner rows.
                if (!countries.contains(country)) {
                    countries.add(country);
                    mCountries.add(locale);

                    // A network code of "fr" matches the ISO code "FR" here.
                    if (currentCountryCode.equalsIgnoreCase(isoCountry)) {
                        // Position in the spinner's list, not in the ISO country list
                        selectedPosition = countries.size() - 1;
                    }
                }
            }
        }

        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, countries);
        mViewHolder.country.setAdapter(countriesAdapter);
        // When the network country is unknown or unsupported, row 0 is the first supported country
        // in ISO list order.
        mViewHolder.country.setSelection(selectedPosition);
    }

    private boolean isCountrySupported(String isoCode) {
        boolean supported = false;

        for (String supportedIsoCode : sSupportedCountries) {
            if (supportedIsoCode.equalsIgnoreCase(isoCode)) {
                supported = true;

                break;
            }
        }

        return supported;
    }

    private boolean checkData(AccountCreation accountCreation) {
        boolean isValid = false;

        // Every text field must be non-empty, but whitespace counts as content because
        // TextUtils.isEmpty only tests for null or zero length; civility is not checked because
        // the spinner always yields a value.
        if (!TextUtils.isEmpty(accountCreation.getLastName())
                && !TextUtils.isEmpty(accountCreation.getFirstName())
                && !TextUtils.isEmpty(accountCreation.getEmail())
                && !TextUtils.isEmpty(accountCreation.getSerialNumber())
                && !TextUtils.isEmpty(accountCreation.getPhoneNumber())
                && !TextUtils.isEmpty(accountCreation.getAddress())
                && !TextUtils.isEmpty(accountCreation.getZipCode())
                && !TextUtils.isEmpty(accountCreation.getCity())
                && !TextUtils.isEmpty(accountCreation.getCountry())) {
            // The email format is tested only once all fields are filled, so each tap shows at
            // most one error dialog, with the mandatory-fields error taking priority.
            if (!Patterns.EMAIL_ADDRESS.matcher(accountCreation.getEmail()).matches()) {
                showError(R.string.error_invalid_email);
            } else {
                isValid = true;
            }
        } else {
            showError(R.string.error_mandatory_fields);
        }

        return isValid;
    }

    private AccountCreation getAccountCreation() {
        AccountCreation accountCreation = new AccountCreation();
        // The spinner position maps directly to the enum constant, matching the order in which the
        // adapter was filled.
        accountCreation.setCivility(Civility.values()[mViewHolder.civility.getSelectedItemPosition()]);
        accountCreation.setLastName(mViewHolder.lastName.getText().toString());
        accountCreation.setFirstName(mViewHolder.firstName.getText().toString());
        accountCreation.setEmail(mViewHolder.email.getText().toString());
        accountCreation.setSerialNumber(mViewHolder.serialNumber.getText().toString());
        accountCreation.setPhoneNumber(mViewHolder.phoneNumber.getText().toString());
        accountCreation.setAddress(mViewHolder.address.getText().toString());
        accountCreation.setZipCode(mViewHolder.zipCode.getText().toString());
        accountCreation.setCity(mViewHolder.city.getText().toString());
        // The country is stored as the Locale's code, such as "FR", not as the name shown in the
        // spinner.
        accountCreation.setCountry(mCountries.get(mViewHolder.country.getSelectedItemPosition()).getCountry());
        // Registering for the newsletter accepts commercial use; leaving it unticked refuses it.
        accountCreation.setRefuseCommercialUse(!mViewHolder.registerNewsletter.isChecked());

        return accountCreation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the fragment holds no views between onDestroyView and the next onCreateView.
        mViewHolder = null;
    }

    private static class ViewHolder {

        Spinner civility;

        EditText lastName;

        EditText firstName;

        EditText email;

        EditText serialNumber;

        View serialNumberInfoButton;

        EditText phoneNumber;

        EditText address;

        EditText zipCode;

        EditText city;

        Spinner country;

        CheckBox registerNewsletter;

        View addInvoiceButton;

    }

}
