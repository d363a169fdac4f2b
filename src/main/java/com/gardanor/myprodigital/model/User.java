/*
 * Plain holder of the logged-in user's profile, with a getter and setter for each field and no
 * logic of its own. Unlike AccountCreation, it carries the invoice as a URL string rather than a
 * local File. It has no commercial-use flag and does not implement Serializable. ConnectionTest
 * reads the first name and civility back from it after a login.
 */
package com.gardanor.myprodigital.model;

/**
 * The logged-in user, as read from the account entries; UserManager stores it as JSON.
 */
public class User {

    /**
     * Typed as Civility rather than text; after a login ConnectionTest reads Civility.MS back
     * here.
     */
    private Civility mCivility;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mSerialNumber;
    private String mPhoneNumber;
    private String mAddress;
    private String mZipCode;
    private String mCity;
    private String mCountry;
    /**
     * After an account creation, ConnectionTest expects this to equal the site's field "15", the
     * id under which AccountCreation sends the invoice file.
     */
    private String mInvoiceUrl;

    public Civility getCivility() {
        return mCivility;
    }

    public void setCivility(Civility civility) {
        mCivility = civility;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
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

    public String getInvoiceUrl() {
        return mInvoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        mInvoiceUrl = invoiceUrl;
    }

}
