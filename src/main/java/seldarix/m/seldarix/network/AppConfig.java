package seldarix.m.seldarix.network;

/**
 * Names shared across the app; these are mutable statics, not constants.
 */
public class AppConfig {

    public static String downUpdateUrlKey = "down_update_url";
    public static String appFolderName = "ninebeatedu";
    public static String sourceFileName = "souce.json";
}
