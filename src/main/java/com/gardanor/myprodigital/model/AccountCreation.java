/*
 * Collects the account form's values through setters. getMultipartTypedOutput turns them into a
 * multipart body with one part per field, each keyed by an input id. Being Serializable lets the
 * form pass it to the invoice step in fragment arguments. The invoice is sent as a file part and
 * the refusal flag as the text "true" or "false". ConnectionTest checks these parts as the account
 * site stores them.
 */
package com.gardanor.myprodigital.model;

import com.gardanor.myprodigital.helper.MultipartHelper;

import java.io.File;
import java.io.Serializable;

import retrofit.mime.MultipartTypedOutput;

/**
 * What the account-creation form collects. It travels in a Bundle from the form to the invoice
 * screen.
 */
public class AccountCreation implements Serializable {

    /**
     * Civility is the only field converted before sending: its code is sent, or null when unset.
     */
    private Civility mCivility;
    private String mLastName;
    private String mFirstName;
    private String mEmail;
    private String mSerialNumber;
    private String mPhoneNumber;
    private String mAddress;
    private String mZipCode;
    private String mCity;
    private String mCountry;
    /**
     * Defaults to false, so "false" is sent unless setRefuseCommercialUse is called.
     */
    private boolean mRefuseCommercialUse;
    /**
     * java.io.File is Serializable, so this field keeps the object Serializable. It holds a path,
     * not the picture's bytes, so the file must still exist when the body is built.
     */
    private File mInvoice;

    /**
     * The form's fields under their input ids, the same ids as in CreateAccountRequest and
     * UserResponse.
     */
    public MultipartTypedOutput getMultipartTypedOutput() {
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        // A null civility is passed on as null, like any other unset field; MultipartHelper
        // decides what a null value adds.
        MultipartHelper.addPart(multipartTypedOutput, "input_1", mCivility != null ? mCivility.getCode() : null);
        MultipartHelper.addPart(multipartTypedOutput, "input_2", mLastName);
        MultipartHelper.addPart(multipartTypedOutput, "input_3", mFirstName);
        MultipartHelper.addPart(multipartTypedOutput, "input_4", mEmail);
        // The site stores each part under the number after input_. ConnectionTest, for example,
        // reads the address back as entry "8".
        MultipartHelper.addPart(multipartTypedOutput, "input_8", mAddress);
        MultipartHelper.addPart(multipartTypedOutput, "input_11", mCity);
        MultipartHelper.addPart(multipartTypedOutput, "input_12", mCountry);
        // The only file part. mInvoice has the static type File, so the File overload of addPart
        // is chosen.
        MultipartHelper.addPart(multipartTypedOutput, "input_15", mInvoice);
        MultipartHelper.addPart(multipartTypedOutput, "input_17", mSerialNumber);
        MultipartHelper.addPart(multipartTypedOutput, "input_21", mPhoneNumber);
        MultipartHelper.addPart(multipartTypedOutput, "input_29", mZipCode);
        // String.valueOf turns the flag into "true" or "false". ConnectionTest expects "true" when
        // the newsletter box is left unticked.
        MultipartHelper.addPart(multipartTypedOutput, "input_30", String.valueOf(mRefuseCommercialUse));
        return multipartTypedOutput;
    }

    public Civility getCivility() {
        return mCivility;
    }

    public void setCivility(Civility civility) {
        mCivility = civility;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    /**
     * Neither this flag nor the invoice has a getter; only getMultipartTypedOutput reads them.
     */
    public void setRefuseCommercialUse(boolean refuseCommercialUse) {
        mRefuseCommercialUse = refuseCommercialUse;
    }

    public void setInvoice(File invoice) {
        mInvoice = invoice;
    }

}
