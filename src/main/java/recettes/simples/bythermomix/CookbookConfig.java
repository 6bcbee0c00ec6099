package recettes.simples.bythermomix;

/**
 * Compile-time switches. Because they are static final constants, code guarded by a false flag can
 * be dropped by the compiler.
 */
public class CookbookConfig {

    // Should we log debug messages?
    public static final boolean LOGS = false;

    // Should we use Google Analytics?
    public static final boolean ANALYTICS = true;

    // Should we show a banner in the Details Activity?
    public static final boolean ADMOB_RECIPE_DETAIL_BANNER = true;

    // Should we show ads throughout the recipe list?
    public static final boolean ADMOB_RECIPE_LIST_BANNER = true;

    // Database info
    public static final String DATABASE_NAME = "thermomix.db";
    public static final int DATABASE_VERSION = 1;
}
