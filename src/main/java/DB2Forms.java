import java.awt.*;
import java.awt.event.*;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *
 * The forms object: it creates the forms, their controls and rules from the
 * meta data that DB2FormsXml hands to it, and shows each form as a window.
 *
 **/
public class DB2Forms implements ActionListener {

    /**
     * Each entry is a key into Messages, and the order here fixes the order of the buttons on an
     * FSE form, whatever order the button table has.
     */
    private static final String[] strButtons = {"_Search", "_Next", "_Previous", "_Insert", "_Update",
        "_Delete", "_Clear", "_Revert", "_Commit", "_Close", "_Help", "_Exit"};

    private ResourceBundle res = ResourceBundle.getBundle("ResourceStrings");
    private String strServer;
    /**
     * Parts gather here until the next createFormControl moves them into that control and starts a
     * new table.
     */
    private Hashtable hashParts = new Hashtable();
    private Vector vctComponents = new Vector();
    private Vector vctGroup;
    private Vector vctLobs = new Vector();
    private Panel pnlColumns = new Panel(new GridLayout(0, 2));
    private Panel pnlButtons = new Panel();
    Hashtable hashControls = new Hashtable();
    Vector vctRules = new Vector();
    Vector vctColumns = new Vector();
    Vector vctFrames = new Vector();

    /**
     * Opens each form of a form file as a window.
     *
     * @param args The form file's name.
     *
     * @exception Exception If the file cannot be read.
     *
     **/
    public static void main(String[] args) throws Exception {
        new DB2FormsXml(new DB2Forms()).performParse(new FileInputStream(args[0]));
    }

    // A part of the next control, kept under its element's name.
    private Vector part(String strName) {
        if (!hashParts.containsKey(strName))
            hashParts.put(strName, new Vector());
        return (Vector) hashParts.get(strName);
    }

    private static int iValue(Hashtable hash, String strKey) {
        // A missing key gives a NullPointerException and text that is not a number gives a
        // NumberFormatException; spaces around the number are allowed.
        return Integer.parseInt(((String) hash.get(strKey)).trim());
    }

    public void createList(Vector vctList) {
        part("LIST").addAll(vctList);
    }

    public void createControlRefreshList(Vector vctList) {
        part("REFRESH").addAll(vctList);
    }

    public void createContentRefreshList(Vector vctList) {
        part("CONTENTREFRESH").addAll(vctList);
    }

    public void createColumnFormat(Hashtable hashMeta) {
        // A shallow copy is kept, so later changes to the caller's table do not reach the part.
        part("GRIDCOLUMN").addElement(hashMeta.clone());
    }

    public void createReplaceValue(Hashtable hashMeta) {
        part("REPLACEVALUE").addElement(hashMeta.clone());
    }

    public void createDefaultResult(Hashtable hashMeta) {
        part("DRCOLUMN").addElement(hashMeta.clone());
    }

    /**
     * Creates a control, with the parts read since the previous one, for the
     * next form.
     *
     * @param hashMeta The control's properties.
     *
     **/
    public void createFormControl(Hashtable hashMeta) {
        String strType = (String) hashMeta.get("TYPE");
        String strText = (String) hashMeta.get("TEXT");
        Component comp;
        // An unknown TYPE becomes a Label; a missing TYPE throws a NullPointerException.
        if (strType.equals("TEXT"))
            comp = new TextField(strText);
        else if (strType.equals("BUTTON"))
            comp = new Button(strText);
        else if (strType.equals("LIST")) {
            List list = new List();
            for (Enumeration e = part("LIST").elements(); e.hasMoreElements();) {
                Object objItem = e.nextElement();
                // Items that are not Strings are skipped.
                if (objItem instanceof String)
                    list.add((String) objItem);
            }
            comp = list;
        }
        else if (strType.equals("GRID")) {
            Panel pnlHeadings = new Panel(new GridLayout(1, 0));
            for (Enumeration e = part("GRIDCOLUMN").elements(); e.hasMoreElements();)
                pnlHeadings.add(new Label((String) ((Hashtable) e.nextElement()).get("NAME")));
            Panel pnlGrid = new Panel(new BorderLayout());
            pnlGrid.add(pnlHeadings, BorderLayout.NORTH);
            pnlGrid.add(new List(), BorderLayout.CENTER);
            comp = pnlGrid;
        }
        else
            comp = new Label(strText);
        // The position is relative to the form's content area; createFormFromMeta shifts it past
        // the window border.
        comp.setBounds(iValue(hashMeta, "X"), iValue(hashMeta, "Y"), iValue(hashMeta, "WIDTH"), iValue(hashMeta, "HEIGHT"));
        vctComponents.addElement(comp);

        Hashtable hashControl = (Hashtable) hashMeta.clone();
        // Parts are added after the properties, so a part replaces a property of the same name.
        hashControl.putAll(hashParts);
        // Resets the parts, so the next control starts without this one's parts.
        hashParts = new Hashtable();
        // Keyed by the control's id, so a duplicate id replaces the earlier control; a control
        // without an id throws a NullPointerException, because Hashtable takes no null key.
        hashControls.put(hashControl.get(Messages.getString("_id")), hashControl);
    }

    public void setFormServer(String strServer) {
        this.strServer = strServer;
    }

    // A window titled with the form's name and server, with the icon, the Help menu and a close box.
    private Frame createFrame(Hashtable hashMeta) {
        String strTitle = (String) hashMeta.get("NAME");
        Frame frame = new Frame(strServer == null ? strTitle : strTitle + " - " + strServer);
        // The server names only the next window, so a form without a server gets no stale suffix.
        strServer = null;
        frame.setIconImage(frame.getToolkit().getImage(DB2Forms.class.getResource(res.getString("IconName"))));
        MenuItem item = new MenuItem(res.getString("AboutMenu"));
        item.addActionListener(this);
        Menu menu = new Menu(Messages.getString("_Help"));
        menu.add(item);
        MenuBar bar = new MenuBar();
        bar.setHelpMenu(menu);
        frame.setMenuBar(bar);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                e.getWindow().dispose();
            }
        });
        vctFrames.addElement(frame);
        return frame;
    }

    /**
     * Shows a form with the controls read since the previous form.
     *
     * @param hashMeta The form's properties.
     *
     **/
    public void createFormFromMeta(Hashtable hashMeta) {
        Frame frame = createFrame(hashMeta);
        frame.setLayout(null);
        // Creates the native window so getInsets gives the real border sizes; without it the
        // insets are zero and controls sit under the title bar.
        frame.addNotify();
        Insets ins = frame.getInsets();
        for (Enumeration e = vctComponents.elements(); e.hasMoreElements();) {
            Component comp = (Component) e.nextElement();
            // A control at (10, 20) with insets left 4 and top 30 moves to (14, 50).
            comp.setLocation(comp.getX() + ins.left, comp.getY() + ins.top);
            frame.add(comp);
        }
        vctComponents.removeAllElements();
        // The size includes the border and title bar.
        frame.setSize(iValue(hashMeta, "WIDTH"), iValue(hashMeta, "HEIGHT"));
        frame.setVisible(true);
    }

    /**
     * Shows the About box.
     *
     **/
    public void actionPerformed(ActionEvent e) {
        String strAbout = res.getString("Version");
        for (int i = 1; i <= 4; i++)
            strAbout += "\n" + res.getString("Copyright" + i);
        MessageBox box = new MessageBox();
        box.useImageCanvas(res.getString("IconName"));
        // The box is modal, so this returns only after it is closed.
        box.askOkay(strAbout);
    }

    public void createRuleGroup() {
        vctGroup = new Vector();
    }

    /**
     * Keeps a rule in the rules, or in the open rule group.
     *
     * @param hashMeta The rule's properties.
     * @param vctStrings Its STRINGS and LISTSTRINGS.
     * @param bInRuleGroup Whether it goes into the open rule group.
     *
     **/
    public void createRule(Hashtable hashMeta, Vector vctStrings, boolean bInRuleGroup) {
        Hashtable hashRule = (Hashtable) hashMeta.clone();
        // Without a prior createRuleGroup, a rule in a group throws a NullPointerException.
        hashRule.put("STRINGS", vctStrings.clone());
        (bInRuleGroup ? vctGroup : vctRules).addElement(hashRule);
    }

    public void addRuleGroup(int iLogic) {
        Hashtable hashGroup = new Hashtable();
        hashGroup.put(Messages.getString("_logic"), Integer.valueOf(iLogic));
        // The group's own Vector is kept, so rules added before the next createRuleGroup also land
        // in this group.
        hashGroup.put("RULEGROUP", vctGroup);
        vctRules.addElement(hashGroup);
    }

    /**
     * Keeps a LobMapping, as Object[] {association, value, Vector of String[] {val, ext}},
     * for the next FSE column.
     *
     **/
    public void createFseLob(String strAssociation, String strValue, Vector vctItems) {
        vctLobs.addElement(new Object[] {strAssociation, strValue, vctItems.clone()});
    }

    public void createFseColumn(Hashtable hashMeta) {
        Hashtable hashColumn = (Hashtable) hashMeta.clone();
        // The LobMappings read since the previous column belong to this one; the next column
        // starts with a new list.
        hashColumn.put("LobMapping", vctLobs);
        vctLobs = new Vector();
        vctColumns.addElement(hashColumn);
        pnlColumns.add(new Label((String) hashColumn.get("NAME")));
        // Two cells a column, so three columns make six components.
        pnlColumns.add(new TextField(20));
    }

    /**
     * Creates the FSE form's buttons that the table holds with the value true.
     *
     * @param hashButtons The button labels.
     *
     **/
    public void createFseButtons(Hashtable hashButtons) {
        for (int i = 0; i < strButtons.length; i++) {
            String strLabel = Messages.getString(strButtons[i]);
            // A label missing from the table gives null and is left out.
            if (Messages.getString("_true").equals(hashButtons.get(strLabel)))
                pnlButtons.add(new Button(strLabel));
        }
    }

    /**
     * Shows an FSE form with the columns and buttons read since the previous one.
     *
     * @param hashMeta The form's properties.
     *
     **/
    public void createFseForm(Hashtable hashMeta) {
        Frame frame = createFrame(hashMeta);
        frame.add(pnlColumns, BorderLayout.CENTER);
        frame.add(pnlButtons, BorderLayout.SOUTH);
        // New panels, so the next FSE form starts empty; the old ones now belong to this window.
        pnlColumns = new Panel(new GridLayout(0, 2));
        pnlButtons = new Panel();
        // Sized to its content; WIDTH and HEIGHT are not used for FSE forms.
        frame.pack();
        frame.setVisible(true);
    }
}
