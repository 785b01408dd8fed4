import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * This class gives the externalized strings of the bundle messages.
 *
 **/
public class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

    /**
     * Gets a string.
     *
     * @param strKey The key of the string.
     *
     * @return The string, or !key! for a key that the bundle lacks.
     *
     **/
    public static String getString(String strKey) {
        try {
            return BUNDLE.getString(strKey);
        }
        catch (MissingResourceException e) {
            // A missing key shows up as a marker, such as !_id!, instead of throwing.
            return '!' + strKey + '!';
        }
    }
}
