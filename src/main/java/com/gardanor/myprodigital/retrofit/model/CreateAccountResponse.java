/*
 * Holds no fields, so nothing from the account-creation reply is kept.
 */
package com.gardanor.myprodigital.retrofit.model;

public class CreateAccountResponse {
}
