/*
 * Adds optional text fields and JPEG files to a Retrofit multipart body, skipping null values so
 * callers can pass every field without checking it first.
 */
package com.gardanor.myprodigital.helper;

import java.io.File;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class MultipartHelper {

    public static void addPart(MultipartTypedOutput multipartTypedOutput, String name, String value) {
        if (value != null) {
            multipartTypedOutput.addPart(name, new TypedString(value));
        }
    }

    /**
     * Every file is labelled "image/jpg" whatever its name or content, so only JPEG pictures fit
     * this overload.
     */
    public static void addPart(MultipartTypedOutput multipartTypedOutput, String name, File file) {
        if (file != null) {
            multipartTypedOutput.addPart(name, new TypedFile("image/jpg", file));
        }
    }
}
