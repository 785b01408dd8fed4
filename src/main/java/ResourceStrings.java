import java.util.ListResourceBundle;

public class ResourceStrings extends ListResourceBundle {

    /**
     * In RI prompt, %0 to %3 are placeholders for the caller to fill, as is %0 in RI loop; \n
     * marks line breaks.
     */
    static final Object[][] contents = {
        {"Title", "DB2 Table Editor"},
        {"IconName", "Dbe.gif"},
        {"AboutMenu", "About DB2 Table Editor... "},
        {"Version", "DB2 Table Editor Version 4.3"}, 
        {"Copyright1", "Copyright \u00A9 1999-2003 Northwind Systems Ltd.  All Rights Reserved."}, 
        {"Copyright2", "Copyright \u00A9 1999-2003 Bluefield Labs LLC  All Rights Reserved."},
        {"Copyright3", "Northwind is a registered trademark of Northwind Systems Ltd."},
        {"Copyright4", "Bluefield is a registered trademark of Bluefield Labs LLC"},
        {"RI prompt", "The primary key, %0, in the %1 table is being changed.\nTo complete this update the foreign keys in the \n%2\ntable(s) must be modified.\nTotal %3 row(s) in the database will be updated."},
        {"RI loop", "[DB2 Table Editor]Unable to determine dependencies because some fields in table %0 depend on itself"},
    };

    public Object[][] getContents() {
        return contents;
    }
}
