/*
 * Builds the JSON body sent to create an account: the constructor copies an AccountCreation into a
 * nested object that Gson writes under the "input_values" key, with each field under a numbered
 * "input_N" key. Only civility, names, email and serial number come from the source object, and
 * every other field gets fixed text.
 */
package com.gardanor.myprodigital.retrofit.model;

import com.gardanor.myprodigital.model.AccountCreation;
import com.google.gson.annotations.SerializedName;

public class CreateAccountRequest {

    /**
     * The key numbers match the ones UserResponse.Entry reads. For example, input_3 here and "3"
     * there both carry the first name.
     */
    @SerializedName("input_values")
    private InputValues inputValues;

    public CreateAccountRequest(AccountCreation accountCreation) {
        this.inputValues = new InputValues(accountCreation);
    }

    private static class InputValues {

        @SerializedName("input_1")
        private String civility;

        @SerializedName("input_3")
        private String firstName;

        @SerializedName("input_2")
        private String lastName;

        @SerializedName("input_4")
        private String email;

        @SerializedName("input_17")
        private String serialNumber;

        @SerializedName("input_15")
        private String invoice;

        @SerializedName("input_21")
        private String phoneNumber;

        @SerializedName("input_8")
        private String address;

        @SerializedName("input_29")
        private String zipCode;

        @SerializedName("input_11")
        private String city;

        @SerializedName("input_12")
        private String country;

        public InputValues(AccountCreation accountCreation) {
            // getCivility() must not be null, or the constructor throws a NullPointerException.
            // The civility is sent as its code string.
            this.civility = accountCreation.getCivility().getCode();
            this.firstName = accountCreation.getFirstName();
            this.lastName = accountCreation.getLastName();
            this.email = accountCreation.getEmail();
            this.serialNumber = accountCreation.getSerialNumber();

            // These fields are not collected yet, placeholders are sent instead
            this.invoice = "N/A";
            this.phoneNumber = "N/A";
            this.address = "N/A";
            this.zipCode = "N/A";
            this.city = "N/A";
            this.country = "N/A";
        }
    }
}
