/*
 * Shared string constants: server address pieces, key strings with a delimiter, and font file
 * paths inside the assets folder.
 */
package ir.pelravan.alma;

public class Constants {

    public static final String SERVER_NAME = "server.example";
    public static final String SERVER_PROTOCOL = "https://";
    public static final String SERVER_API = "/api/";
    public static final String UPLOAD_PATH = "/storage/app/public/";

    public static final String PREF_USER_ID = "i_7yhUYg4tfsFGTy";
    public static final String PREF_USER_TOKEN = "tok_df8jourty54rt7";
    public static final String PREF_USER_TYPE = "tp_df67jd_fgwer2dsgh";
    public static final String PREF_DELIMITER = "!TGdelimiter!";
    public static final String API_TOKEN = "api_token";

    public static final String IRANS_SANS      = "fonts/iransans.ttf";
    public static final String IRANS_SANS_BOLD = "fonts/IRAN Sans Bold.ttf";
    public static final String ROBOTO          = "fonts/Roboto-Medium.ttf";
}
