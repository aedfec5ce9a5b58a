/*
 * Lists the game's language codes; toString returns the raw code, such as "en_us", which builders
 * use as the locale key for display names.
 */
package tv.melsatra.xycraft.core.content.builder;

public enum MCLocale {
    ENGLISH("en_us"),
    AUSTRALIAN_ENGLISH("en_au"),
    ENGLISH_ENGLISH("en_gb"),
    CANADIAN_ENGLISH("en_ca"),
    FINNISH("fi_fi"),
    LOL_CAT("lol_us"),
    PIRATE("en_pt"),
    UPSIDE_DOWN("en_ud"),
    SHAKESPEAREAN("enws"),
    ;

    /**
     * Groups the regional English variants so they can be passed together to withName's varargs.
     */
    public static final MCLocale[] OFF_BRAND_ENGLISH = new MCLocale[] {AUSTRALIAN_ENGLISH, ENGLISH_ENGLISH, CANADIAN_ENGLISH};

    private final String _locale;
    MCLocale(String locale) {
        this._locale = locale;
    }

    @Override
    public String toString() { return this._locale; }
}
