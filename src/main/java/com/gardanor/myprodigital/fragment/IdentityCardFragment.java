/*
 * Displays the current user's profile from UserManager and offers two actions: opening the invoice
 * screen and contacting support. onCreateView caches the views, then onActivityCreated fills them.
 * It also uses the network's country code to look up a support number through PhoneNumbersManager.
 * That number, kept in mPhoneNumber, decides both the button label and what its click does: dial
 * the number if one was found, otherwise open the support website.
 */
package com.gardanor.myprodigital.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.manager.PhoneNumbersManager;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.User;

import java.util.Locale;

public class IdentityCardFragment extends BaseFragment {

    private ViewHolder mViewHolder;

    /**
     * Support number for the current network country; null or empty means none is known, and the
     * website is used instead.
     */
    private String mPhoneNumber;

    public static IdentityCardFragment newInstance() {
        IdentityCardFragment f = new IdentityCardFragment();

        return f;
    }

    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.identity_card_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.invoiceButton = v.findViewById(R.id.invoice_button);
        mViewHolder.civility = (TextView) v.findViewById(R.id.civility);
        mViewHolder.firstName = (TextView) v.findViewById(R.id.first_name);
        mViewHolder.lastName = (TextView) v.findViewById(R.id.last_name);
        mViewHolder.email = (TextView) v.findViewById(R.id.email);
        mViewHolder.serialNumber = (TextView) v.findViewById(R.id.serial_number);
        mViewHolder.phoneNumber = (TextView) v.findViewById(R.id.phone_number);
        mViewHolder.address = (TextView) v.findViewById(R.id.address);
        mViewHolder.zipCodeCity = (TextView) v.findViewById(R.id.zip_code_city);
        mViewHolder.country = (TextView) v.findViewById(R.id.country);
        mViewHolder.contactGardanorButton = (TextView) v.findViewById(R.id.contact_gardanor_button);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The user is read once here, so the card shows the values held by UserManager at the
        // moment the view was built.
        User user = UserManager.getInstance().getUser();
        // Civility is optional; when it is null the view keeps whatever text the layout gives it.
        if (user.getCivility() != null) {
            mViewHolder.civility.setText(user.getCivility().toString());
        }
        mViewHolder.firstName.setText(user.getFirstName());
        mViewHolder.lastName.setText(user.getLastName());
        mViewHolder.email.setText(user.getEmail());
        mViewHolder.phoneNumber.setText(user.getPhoneNumber());
        mViewHolder.address.setText(user.getAddress());
        mViewHolder.zipCodeCity.setText(String.format("%s %s", user.getZipCode(), user.getCity()));
        mViewHolder.country.setText(getDisplayCountry(user.getCountry()));

        mViewHolder.serialNumber.setText(user.getSerialNumber());

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO code is upper-cased before the lookup, e.g. "fr" becomes "FR"; a null or empty
        // code is passed through unchanged.
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryCode)) { countryCode = countryCode.toUpperCase(); }
        mPhoneNumber = PhoneNumbersManager.getInstance().getPhoneNumber(countryCode);
        // The label and the click handler use the same emptiness test on mPhoneNumber, so what the
        // button says always matches what it does.
        mViewHolder.contactGardanorButton.setText(TextUtils.isEmpty(mPhoneNumber) ? R.string.kContactSupport : R.string.kCallSupport);

        mViewHolder.invoiceButton.setOnClickListener(mOnInvoiceButtonClick);
        mViewHolder.contactGardanorButton.setOnClickListener(mOnCallGardanorButtonClick);
    }

    /**
     * Turns a two-letter country code into its name in the default locale, e.g. "FR" gives
     * "France" under an English locale; null or a value of any other length is returned unchanged.
     */
    private String getDisplayCountry(String country) {
        if (country != null && country.length() == 2) {
            Locale locale = new Locale("", country);
            country = locale.getDisplayCountry();
        }

        return country;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    /*
    ** Listeners
    */
    private View.OnClickListener mOnInvoiceButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Navigation is delegated to MainActivity; under any other host activity the click
            // does nothing.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showIdentityCardInvoiceFragment();
            }
        }
    };

    private View.OnClickListener mOnCallGardanorButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // With a number, ACTION_DIAL opens the dialer with it filled in through a tel: URI,
            // leaving the user to place the call; without one, the support website is opened with
            // ACTION_VIEW.
            if (TextUtils.isEmpty(mPhoneNumber)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.gardanor_website)));
            } else {
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mPhoneNumber));
            }
            startActivity(intent);
        }
    };

    private static class ViewHolder {
        View invoiceButton;
        TextView civility;
        TextView firstName;
        TextView lastName;
        TextView email;
        TextView serialNumber;
        TextView phoneNumber;
        TextView address;
        TextView zipCodeCity;
        TextView country;
        TextView contactGardanorButton;
    }
}
