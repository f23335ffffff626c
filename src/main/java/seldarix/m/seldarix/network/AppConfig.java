package seldarix.m.seldarix.network;

/**
 * Names shared across the app; these are mutable statics, not constants.
 */
public class AppConfig {

    public static String downUpdateUrl = "down_update_url";
    public static String appFolderName = "ninebeatedu";
    public static String sourceFileName = "souce.json";
    /**
     * The API server's base URL (ends in "/"), used by UrlBuilder. Set by the system property
     * "seldarix.api.base" (runs and tests point it at the local stand-in server).
     */
    public static String apiBaseUrl = System.getProperty("seldarix.api.base", "https://api.courseware.example/");
}
