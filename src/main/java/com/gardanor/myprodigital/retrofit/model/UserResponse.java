/*
 * Decodes a lookup reply whose "response" object holds a list of number-keyed entries, and finds
 * the user with a given email. getUser hands off to the nested Response. Response converts each
 * entry to a User and returns the first one whose email equals the argument. It returns null when
 * no entry matches or when the response or its entries are absent.
 */
package com.gardanor.myprodigital.retrofit.model;

import com.gardanor.myprodigital.model.Civility;
import com.gardanor.myprodigital.model.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserResponse {

    private Response response;

    public User getUser(String email) {
        return response != null ? response.getUser(email) : null;
    }

    private static class Response {

        private List<Entry> entries;

        public User getUser(String email) {
            if (entries != null) {
                for (Entry entry : entries) {
                    // Each entry is fully converted before the comparison, so a User is built even
                    // for entries that don't match.
                    User user = entry.getUser();
                    // The argument must be non-null whenever entries exist, since equals is called
                    // on it. Matching is case-sensitive, and an entry with a null email simply
                    // fails to match.
                    if (email.equals(user.getEmail())) {
                        return user;
                    }
                }
            }
            return null;
        }

        private static class Entry {

            @SerializedName("1")
            private String civility;
            @SerializedName("2")
            private String lastName;
            @SerializedName("3")
            private String firstName;
            @SerializedName("4")
            private String email;
            @SerializedName("8")
            private String address;
            @SerializedName("11")
            private String city;
            @SerializedName("12")
            private String country;
            @SerializedName("15")
            private String invoiceUrl;
            @SerializedName("17")
            private String serialNumber;
            @SerializedName("21")
            private String phoneNumber;
            @SerializedName("29")
            private String zipCode;

            public User getUser() {
                User user = new User();
                user.setCivility(Civility.findCivilityByCode(civility));
                user.setFirstName(firstName);
                user.setLastName(lastName);
                user.setEmail(email);
                user.setSerialNumber(serialNumber);
                user.setPhoneNumber(phoneNumber);
                user.setAddress(address);
                user.setZipCode(zipCode);
                user.setCity(city);
                user.setCountry(country);
                user.setInvoiceUrl(invoiceUrl);
                return user;
            }
        }
    }
}
