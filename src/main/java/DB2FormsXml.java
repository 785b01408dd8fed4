/*
 * Acts as the parser callback handler that turns form meta data XML into calls on a DB2Forms
 * object. performParse hands this object to a new XmlParser, which then calls attribute,
 * startElement, charData and endElement. Start tags set bIn flags that record which sections are
 * open, and charData files each text run into that section's collection, keyed by the current
 * element name. End tags pass the filled collection to the matching DB2Forms create method and
 * then empty it. The hashtables and the string vector are shared by several kinds of section, so
 * each is flushed at its section's end tag before another section refills it.
 */
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * This class is used to read XML meta data from an input stream and creates
 * all of the form controls.
 *
 **/
public class DB2FormsXml implements XmlHandler {

    /**
     * Receives every built section; all create and add calls go to this one object.
     */
    private DB2Forms objDb2forms;
    private XmlParser parser;
    /**
     * Name of the most recently started element; every end tag resets it to "", so charData drops
     * any text that follows a child's end tag until the next start tag.
     */
    private String strElementName = "";
    private String strServer;
    /**
     * Each hashtable gathers element-name to text pairs, plus some attributes, for an open
     * section; hashForm serves both FORM and FSEFORM, hashControl serves CONTROL and BUTTONS, and
     * hashColumnFormat serves GRIDCOLUMN and a COLUMN inside FSEFORM.
     */
    private Hashtable hashForm = new Hashtable();
    private Hashtable hashControl = new Hashtable();
    private Hashtable hashReplaceValue = new Hashtable();
    private Hashtable hashColumn = new Hashtable();
    private Hashtable hashRule = new Hashtable();
    private Hashtable hashColumnFormat = new Hashtable();
    /**
     * Shared list filled by RULE, LIST, REFRESH, CONTENTREFRESH, LINKEDCONTROLS and LobMapping
     * sections, each emptying it at its end tag; entries are Strings, except String arrays for
     * linked controls and LOB mappings.
     */
    private Vector vctStrings = new Vector();
       /**
        * Combination logic passed to addRuleGroup: 0 when the logic attribute is "0", 1 for any
        * other value; it starts at 1 and keeps its last value from one group to the next.
        */
       private int iRuleLogic = 1;
    /**
     * Each flag is true between the start and end tag of its element; charData tests them in a
     * fixed order to decide where text goes.
     */
    private boolean bInForm = false;
    private boolean bInControl = false;
       private boolean bInReplaceValue = false;
    private boolean bInDefaultResult = false;
    private boolean bInColumn = false;
       private boolean bInRules = false;
       private boolean bInRule = false;
       private boolean bInRuleGroup = false;
    private boolean bInList = false;
    private boolean bInRefresh = false;
    private boolean bInGridColumn = false;
    private boolean bInContentRefresh = false;

    private boolean bInFseForm = false;
    private boolean bInFseColumn = false;
    private boolean bInFseButtons = false;

    private boolean bInLinkedControls = false;
    /**
     * Entry under construction: a two-slot master/child pair for linked controls, or a three-slot
     * LOB entry of which only slots 0 and 1 get filled.
     */
    private String[] strLinkedStrings;

    private boolean bInLobMapping = false;
    /**
     * Association name and value of the open LobMapping, set back to null once handed to
     * createFseLob.
     */
    private String strLobAssociation, strLobAssociationValue, strLobVal;
    private Hashtable hashLobMapping = new Hashtable(); 

    /**
     * The constructor.
     *
     * @param objDb2forms The forms object that receives the parsed meta data.
     *
     **/
    public DB2FormsXml(DB2Forms objDb2forms) {
        this.objDb2forms = objDb2forms;
    }

       // External entities are resolved to empty content instead of being loaded.
       public Object resolveEntity (String publicId, String systemId) {
              return new StringReader("");
       }

       public void startExternalEntity (String systemId) {
       }

       public void endExternalEntity (String systemId) {
       }

       public void startDocument () {
       }

       public void endDocument () {
       }

       public void doctypeDecl (String name, String pubid, String sysid) {
       }

       public void attribute (String strName, String strValue, boolean bIsSpecified) {
        // Attributes are sorted by name alone, not by the element that carries them: each
        // recognised name is stored under that name in the hashtable of the section that uses it,
        // and other names are ignored.
        if (strName.equals(Messages.getString("_id"))) {
            hashControl.put(strName, strValue);
        }
        else if (strName.equals(Messages.getString("_drid"))) {
            hashColumn.put(strName, strValue);
        }
        else if (strName.equals(Messages.getString("_action"))) {
            hashReplaceValue.put(strName, strValue);
        }        
              else if (strName.equals(Messages.getString("_controlid"))) {
                     hashRule.put(strName, strValue);
              }
              else if (strName.equals(Messages.getString("_logic"))) {
                     // Example: logic="0" sets 0, while logic="1" or logic="x" both set 1.
                     if (strValue.equals("0")) {
                           iRuleLogic = 0;
                     }
                     else {
                           iRuleLogic = 1;
                     }
              }
       }

       public void startElement (String strName) {
        strElementName = strName;  
        if (strElementName.equals("FORM")) {
            bInForm = true;
        }
              else if (strElementName.equals("RULES")) {
                     bInRules = true;
              }
              else if (strElementName.equals("RULE")) {
                     bInRule = true;
              }
              else if (strElementName.equals("RULEGROUP")) {
                     bInRuleGroup = true;
                     // The group is opened on the forms object before its RULE children are
                     // created, so each rule can join it; addRuleGroup completes it at the end
                     // tag.
                     objDb2forms.createRuleGroup();
              }
        else if (strElementName.equals("CONTROL")) {
            bInControl = true;
        }
        else if (strElementName.equals("REPLACEVALUE")) {
            bInReplaceValue = true;
        }
        else if (strElementName.equals("DEFAULTRESULT")) {
            bInDefaultResult = true;
        }
        else if (strElementName.equals("DRCOLUMN")) {
            bInColumn = true;
        }
        else if (strElementName.equals("LIST")) {
            bInList = true;
        }
        else if (strElementName.equals("REFRESH")) {
            bInRefresh = true;
        }
        else if (strElementName.equals("GRIDCOLUMN")) {
            bInGridColumn = true;
        }
        else if (strElementName.equals("CONTENTREFRESH")) {
            bInContentRefresh = true;
        }
        else if (strElementName.equals("FSEFORM")) {
            bInFseForm = true;
        }
        else if (strElementName.equals("BUTTONS")) {
            bInFseButtons = true;
        }
        else if (bInFseForm && strElementName.equals("COLUMN")) {
            bInFseColumn = true;
        }
        else if (strElementName.equals("LINKEDCONTROLS")) {
            bInLinkedControls = true;
        }
        else if (bInFseColumn && strElementName.equals("LobMapping")) {
            bInLobMapping = true;
       }
       }

       public void endElement (String strName) {

        if (strName.equals("FORM")) {
            // The form is built from everything gathered in hashForm, then the table is cleared so
            // a later FORM or FSEFORM starts empty.
            objDb2forms.createFormFromMeta(hashForm);
            hashForm.clear(); 
            bInForm = false;
        }
              else if (strName.equals("RULES")) {
                     bInRules = false;
              }
              else if (strName.equals("RULE")) {
                     // The rule receives its keyed fields, its STRINGS/LISTSTRINGS texts and
                     // whether it sits inside a RULEGROUP; clearing afterwards keeps one rule's
                     // data out of the next.
                     objDb2forms.createRule(hashRule, vctStrings, bInRuleGroup);
                     vctStrings.removeAllElements();
                     hashRule.clear();
                     bInRule = false;
              }
              else if (strName.equals("RULEGROUP")) {
                     // Passes the value most recently set by a logic attribute.
                     objDb2forms.addRuleGroup(iRuleLogic);
                     bInRuleGroup = false;
              }
        else if (strName.equals("CONTROL")) {
            objDb2forms.createFormControl(hashControl);
            hashControl.clear();
            bInControl = false;
        }
        else if (strName.equals("REPLACEVALUE")) {
            objDb2forms.createReplaceValue(hashReplaceValue);
            hashReplaceValue.clear();
            bInReplaceValue = false;
        }
        else if (strName.equals("DEFAULTRESULT")) {
            bInDefaultResult = false;
        }
        else if (strName.equals("DRCOLUMN")) {
            objDb2forms.createDefaultResult(hashColumn);
            hashColumn.clear();
            bInColumn = false;
        }
        else if (strName.equals("LIST")) {
            objDb2forms.createList(vctStrings);
            vctStrings.removeAllElements();
            bInList = false;
        }
        else if (strName.equals("REFRESH")) {
            objDb2forms.createControlRefreshList(vctStrings);
            vctStrings.removeAllElements();
            bInRefresh = false;
        }
        else if (strName.equals("GRIDCOLUMN")) {
            objDb2forms.createColumnFormat(hashColumnFormat);
            hashColumnFormat.clear();
            bInGridColumn = false;
        }
        else if (strName.equals("SERVER")) {
            // Sends the server text captured by charData; if SERVER had no text, strServer still
            // holds the earlier value, or null if none was read.
            objDb2forms.setFormServer(strServer);
        }
        else if (strName.equals("CONTENTREFRESH")) {
            objDb2forms.createContentRefreshList(vctStrings);
            vctStrings.removeAllElements();
            bInContentRefresh = false;
        }
        else if (strName.equals("FSEFORM")) {
            objDb2forms.createFseForm(hashForm);
            hashForm.clear(); 
            bInFseForm = false;
        }
        else if (strName.equals("BUTTONS")) {
            objDb2forms.createFseButtons(hashControl);
            hashControl.clear();
            bInFseButtons = false;
        }
        else if (bInFseForm && strName.equals("COLUMN")) {
            objDb2forms.createFseColumn(hashColumnFormat);
            hashColumnFormat.clear();
            bInFseColumn = false;
        }
        else if (strName.equals("LINKEDCONTROLS")) {
            // Linked controls reuse createList, but here the vector holds two-element String
            // arrays rather than plain strings.
            objDb2forms.createList(vctStrings);
            vctStrings.removeAllElements();
            bInLinkedControls = false;
        }
        else if (bInFseColumn && strName.equals("LobMapping")) {
            // createFseLob gets the association, its value and the list of value/extension arrays
            // collected inside this mapping.
            objDb2forms.createFseLob(strLobAssociation, strLobAssociationValue, vctStrings);
            strLobAssociation = null;
            strLobAssociationValue = null;
            vctStrings.removeAllElements();
            bInLobMapping = false;
        }
        // Clearing the name makes charData ignore text until the next start tag.
        strElementName = "";
       }

       public void charData (char[] ch, int iStart, int iLength) {
        // Text before any element starts, or after an end tag, has no element name and is skipped.
        if (strElementName == "")
            return;

        String strElementData;
        strElementData = new String(ch, iStart, iLength);

        // Inside CONTROL the open subsection decides the target; text outside every listed
        // subsection becomes a control property, e.g. <NAME>Amount</NAME> stores NAME=Amount in
        // hashControl.
        if (bInControl) {
            if (bInReplaceValue) { 
                hashReplaceValue.put(strElementName, strElementData);
            }
            else if (bInList) {
                if (strElementName.equals("LISTVALUE"))
                    vctStrings.addElement(strElementData);
            }
            else if (bInRefresh) {
                if (strElementName.equals("REFRESHCTRL"))
                    vctStrings.addElement(strElementData);
            }
            else if (bInGridColumn) {
                hashColumnFormat.put(strElementName, strElementData);
            }
            else if (bInContentRefresh) {
                if (strElementName.equals("CONTENTCTRL"))
                    vctStrings.addElement(strElementData);
            }
            else if (bInLinkedControls) {
                if (strElementName.equals("MASTERCONTROL")) {
                    // A new pair starts at each MASTERCONTROL and joins the vector only when its
                    // CHILDCONTROL arrives, so the master must come first.
                    strLinkedStrings = new String[2];
                    strLinkedStrings[0] = strElementData;
                }
                else if (strElementName.equals("CHILDCONTROL")) {
                    strLinkedStrings[1] = strElementData;
                    vctStrings.addElement(strLinkedStrings);
                }
            }
            else if (bInDefaultResult) {
                if (bInColumn)
                    hashColumn.put(strElementName, strElementData);
            }
            else {
                hashControl.put(strElementName, strElementData);
            }
        }
              else if (bInRules) {
                     if (bInRule) {
                           // List texts accumulate in document order in the vector; every other
                           // rule child becomes a keyed field in hashRule.
                           if (strElementName.equals("STRINGS") || strElementName.equals("LISTSTRINGS")) {
                                  vctStrings.addElement(strElementData);
                           }
                           else {
                                  hashRule.put(strElementName, strElementData);
                           }
                     }
              }
        else if (bInForm) {
            // SERVER is also stored in hashForm like any other form field; the separate strServer
            // copy feeds setFormServer when SERVER closes.
            if (strElementName.equals("SERVER")) 
                strServer = strElementData;

            hashForm.put(strElementName, strElementData);
        }
        else if (bInLobMapping) {
            if (strElementName.equals(Messages.getString("_Association")))
                strLobAssociation = strElementData;
            else if (strElementName.equals(Messages.getString("_Value")))
                strLobAssociationValue = strElementData;
            else if (strElementName.equals(Messages.getString("_Val"))) {
                // Each value element starts a new three-slot entry, which joins the vector when
                // its extension element follows.
                strLinkedStrings = new String[3];
                strLinkedStrings[0] = strElementData;
            }
            else if (strElementName.equals(Messages.getString("_Ext"))) {
                strLinkedStrings[1] = strElementData;
                vctStrings.addElement(strLinkedStrings);
            }
        }
        else if (bInFseColumn) {
            hashColumnFormat.put(strElementName, strElementData);
        }
        else if (bInFseButtons) {
            // Known English button captions are swapped for message strings and any other caption
            // is kept as written; "Revert Values" and "Revert" map to the same string.
            if (strElementData.equals("Search")) 
                strElementData = Messages.getString("_Search");
            else if (strElementData.equals("Next Row")) 
                strElementData = Messages.getString("_Next");
            else if (strElementData.equals("Prev Row")) 
                 strElementData = Messages.getString("_Previous");
            else if (strElementData.equals("Insert")) 
                strElementData = Messages.getString("_Insert");
            else if (strElementData.equals("Update")) 
                strElementData = Messages.getString("_Update");
            else if (strElementData.equals("Delete")) 
                strElementData = Messages.getString("_Delete");
            else if (strElementData.equals("Clear")) 
                strElementData = Messages.getString("_Clear");
            else if (strElementData.equals("Revert Values") || strElementData.equals("Revert")) 
                strElementData = Messages.getString("_Revert");
            else if (strElementData.equals("Commit")) 
                strElementData = Messages.getString("_Commit");
            else if (strElementData.equals("Close")) 
                strElementData = Messages.getString("_Close");
            else if (strElementData.equals("Help")) 
                strElementData = Messages.getString("_Help");
            else if (strElementData.equals("Exit")) 
                strElementData = Messages.getString("_Exit");

            // Each button is recorded as caption to the true string, so a BUTTONS section with
            // Search and Insert yields two entries.
            hashControl.put(strElementData, Messages.getString("_true"));         
        }
        else if (bInFseForm) {
            // Unlike the FORM branch, the server element name here comes from a message string,
            // not the literal SERVER.
            if (strElementName.equals(Messages.getString("_SERVER"))) 
                strServer = strElementData;

            hashForm.put(strElementName, strElementData);
        }
       }

       public void ignorableWhitespace (char[] ch, int start, int length) {
       }

       public void processingInstruction (String target, String data) {
       }

       public void error (String strMsg, String strURL, int iLine, int iColumn) {
        // Parse errors are shown to the user in a message box whose text is built from strMsg
        // alone.
        MessageBox box = new MessageBox();
        box.useImageCanvas("info.gif");
        
        String strError = Messages.getString("_XML_parse_error");
        box.askOkay(strError + box.formatMessage(strMsg));       
       }

    /**
     * Loads an XML document.
     *
     * @param is The input stream.
     *
     * @exception Exception If the parser fails.
     *
     **/
    void performParse(InputStream is) throws Exception {

        // A fresh parser is made per call, but the handler's flags and collections are not reset
        // here; only section end tags empty them.
        parser= new XmlParser();

        parser.setHandler(this);
        // The stream is the only document source given; parser failures reach the caller through
        // the declared Exception.
        parser.parse(null,null,is,null);// parse everything

    }
}
