/*
 * Builds Retrofit 1 service proxies for two REST endpoints whose base URLs come from string
 * resources, creating a fresh RestAdapter on every call. Only the login service attaches
 * SignatureRequestInterceptor. On each request, that interceptor signs the public key, method,
 * route and an expiry with the private key and appends the results as query parameters. The
 * create-account service and the service for the other endpoint send their requests unsigned.
 */
package com.gardanor.myprodigital.retrofit;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.gardanor.myprodigital.util.CryptoUtils;
import com.gardanor.myprodigital.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RetrofitManager {

    /**
     * Seconds added to the current time to form the expires parameter.
     */
    private static final int JETPULP_VALIDITY_DURATION = 60;

    /**
     * Fields joined by colons: public key, HTTP method, route, expiry.
     */
    private static final String JETPULP_SIGNATURE_FORMAT = "%s:%s:%s:%s";

    private static RetrofitManager ourInstance = new RetrofitManager();

    public static RetrofitManager getInstance() {
        return ourInstance;
    }

    private RetrofitManager() {
    }

    public RetrofitService getSolleviaWSRetrofitService() {
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder().setEndpoint(MyProDigitalApplication.getContext().getString(R.string.sollevia_ws_endpoint));
        RestAdapter restAdapter = restAdapterBuilder.build();
        return restAdapter.create(RetrofitService.class);
    }

    public RetrofitService getJetpulpWSLoginRetrofitService() {
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder().setEndpoint(MyProDigitalApplication.getContext().getString(R.string.jetpulp_ws_endpoint));
        // The signed method and route are fixed here, so every request from this service is signed
        // for GET forms/2/entries, the path that login uses.
        restAdapterBuilder.setRequestInterceptor(new SignatureRequestInterceptor("GET", "forms/2/entries"));
        RestAdapter restAdapter = restAdapterBuilder.build();
        return restAdapter.create(RetrofitService.class);
    }

    public RetrofitService getJetpulpWSCreateAccountRetrofitService() {
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder().setEndpoint(MyProDigitalApplication.getContext().getString(R.string.jetpulp_ws_endpoint));
        RestAdapter restAdapter = restAdapterBuilder.build();
        return restAdapter.create(RetrofitService.class);
    }

    private static String getExpirationDate() {
        // Epoch milliseconds are divided by 1000 to get seconds, then 60 is added; a clock at
        // 5,000 ms gives "65".
        long expirationDate = (new Date().getTime() / 1000) + JETPULP_VALIDITY_DURATION;
        return String.valueOf(expirationDate);
    }

    private static class SignatureRequestInterceptor implements RequestInterceptor {

        private String mHttpMethod;
        private String mRoute;

        public SignatureRequestInterceptor(String httpMethod, String route) {
            mHttpMethod = httpMethod;
            mRoute = route;
        }

        @Override
        public void intercept(RequestFacade request) {
            // The keys are read on every request and the expiry is recomputed each time, so each
            // retried request gets a fresh signature.
            String publicKey = MyProDigitalApplication.getContext().getString(R.string.jetpulp_public_api_key);
            String privateKey = MyProDigitalApplication.getContext().getString(R.string.jetpulp_private_api_key);
            String expirationDate = getExpirationDate();
            String toSign = String.format(JETPULP_SIGNATURE_FORMAT, publicKey, mHttpMethod, mRoute, expirationDate);
            DebugLog.d("SOLLEVIA", "toSign : " + toSign);
            try {
                String signature = CryptoUtils.hmacSha1(toSign, privateKey);
                // The signature is URL-encoded as UTF-8, and any encoded line feed is removed
                // before it is sent.
                String encodedSignature = URLEncoder.encode(signature, "UTF-8").replace("%0A", "");
                DebugLog.d("SOLLEVIA", "signature : " + signature);
                DebugLog.d("SOLLEVIA", "encodedSignature : " + encodedSignature);
                request.addQueryParam("api_key", publicKey);
                // Already URL-encoded above, so added as it is.
                request.addEncodedQueryParam("signature", encodedSignature);
                request.addQueryParam("expires", expirationDate);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }

    }

}
