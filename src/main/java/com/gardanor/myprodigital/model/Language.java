/*
 * Lists the supported languages with their two-letter codes and maps a code back to a constant.
 */
package com.gardanor.myprodigital.model;

public enum Language {

    /**
     * Constant order matters: LanguageManager persists ordinals, so reordering would remap saved
     * choices within the same version code.
     */
    FRENCH("fr"),
    ENGLISH("en"),
    DUTCH("nl"),
    GERMAN("de"),
    ITALIAN("it"),
    SPANISH("es"),
    DANISH("da"),
    FINNISH("fi"),
    POLISH("pl"),
    PORTUGUESE("pt"),
    SWEDISH("sv"),
    ;

    private String mCode;

    Language(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public static Language findLanguageByCode(String code) {
        for (Language language : Language.values()) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        // Any unmatched code, null included, falls back to ENGLISH.
        return ENGLISH;
    }

}
