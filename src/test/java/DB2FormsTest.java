/*
 * Tests parse a form file, or a broken stream, into a fresh DB2Forms and check the windows,
 * controls, rules and FSE columns it keeps, reading its package-visible vectors and tables. A test
 * that opens a modal MessageBox starts pressOk first, because the call that shows the box blocks
 * until OK is pressed; the test sets bReturned once that call returns. disposeFrames runs after
 * every test and closes the windows that createFrame recorded.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 *
 * One test a job, each through performParse on a DB2Forms as main joins them.
 *
 **/
public class DB2FormsTest {

    private DB2Forms objDb2forms = new DB2Forms();
    /**
     * Volatile, so the pressing thread sees the test thread's write and its OK loop ends.
     */
    private volatile boolean bReturned = false;

    private void parse(String strFile) throws Exception {
        new DB2FormsXml(objDb2forms).performParse(new FileInputStream(strFile));
    }

    @After
    public void disposeFrames() {
        // Only windows from createFrame are listed; each MessageBox disposes itself when OK is
        // pressed.
        for (int i = 0; i < objDb2forms.vctFrames.size(); i++)
            ((Frame) objDb2forms.vctFrames.elementAt(i)).dispose();
    }

    // Waits on another thread for a shown MessageBox, keeps its lines and presses OK
    // until the caller has set bReturned (a press can come before show() waits).
    // A Window is listed, and says it is showing, while it is still being built:
    // only a box with a peer (made by pack) is taken, and read under the tree lock.
    private Thread pressOk(final StringBuffer sbText) {
        Thread thread = new Thread() {
            public void run() {
                MessageBox box = null;
                while (box == null) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++)
                        if (windows[i] instanceof MessageBox && windows[i].isDisplayable() && windows[i].isShowing())
                            box = (MessageBox) windows[i];
                    // Yields while polling, since the box may not be built yet when the thread
                    // starts.
                    Thread.yield();
                }
                Component[] labels;
                // Reading the children under the tree lock keeps the read from racing askOkay
                // adding Labels on the test thread.
                synchronized (box.getTreeLock()) {
                    labels = box.pnlMessage.getComponents();
                }
                for (int i = 0; i < labels.length; i++)
                    sbText.append(((Label) labels[i]).getText()).append('\n');
                while (!bReturned) {
                    box.btnOk.dispatchEvent(new ActionEvent(box.btnOk, ActionEvent.ACTION_PERFORMED, "OK"));
                    // Pressing every 100 ms ends once bReturned is set, so a lost early press
                    // cannot hang the test before its 30-second timeout.
                    try { Thread.sleep(100); } catch (InterruptedException e) { }
                }
            }
        };
        // A daemon thread cannot keep the JVM alive if a test fails while the thread is still
        // polling.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Test(timeout = 30000)
    public void formOpensWithItsControlsAndAbout() throws Exception {
        parse("examples/customers.xml");
        Frame frame = (Frame) objDb2forms.vctFrames.elementAt(0);
        assertEquals("Customers - SAMPLE", frame.getTitle());
        // Component indexes follow control creation order, because createFormFromMeta adds
        // vctComponents in order.
        assertEquals(5, frame.getComponentCount());
        assertArrayEquals(new String[] {"CA", "NY", "TX"}, ((List) frame.getComponent(2)).getItems());
        // A GRID control is a panel whose first child is the headings row, added at NORTH.
        Container pnlHeadings = (Container) ((Container) frame.getComponent(3)).getComponent(0);
        assertEquals("ORDERNO", ((Label) pnlHeadings.getComponent(0)).getText());
        assertEquals("STATUS", ((Label) pnlHeadings.getComponent(1)).getText());
        Hashtable hashControl = (Hashtable) objDb2forms.hashControls.get("lstState");
        // The REFRESH part read before lstState was merged into that control's table.
        assertEquals("grdOrders", ((Vector) hashControl.get("REFRESH")).elementAt(0));

        MenuItem item = frame.getMenuBar().getHelpMenu().getItem(0);
        assertEquals("About DB2 Table Editor... ", item.getLabel());
        StringBuffer sbText = new StringBuffer();
        Thread thread = pressOk(sbText);
        // actionPerformed runs on this thread and blocks in askOkay until pressOk dispatches OK.
        item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
        bReturned = true;
        thread.join();
        assertTrue(sbText.toString().startsWith("DB2 Table Editor Version 4.3\nCopyright"));
    }

    @Test
    public void rulesAndGroupsAreKeptInOrder() throws Exception {
        parse("examples/customers.xml");
        assertEquals(2, objDb2forms.vctRules.size());
        Hashtable hashRule = (Hashtable) objDb2forms.vctRules.elementAt(0);
        assertEquals("txtName", hashRule.get("controlid"));
        assertEquals("A name is required", ((Vector) hashRule.get("STRINGS")).elementAt(0));
        Hashtable hashGroup = (Hashtable) objDb2forms.vctRules.elementAt(1);
        // The group's logic is an Integer kept under the key that Messages gives for "_logic".
        assertEquals(Integer.valueOf(0), hashGroup.get("logic"));
        Vector vctGroup = (Vector) hashGroup.get("RULEGROUP");
        assertEquals(2, vctGroup.size());
        assertEquals("grdOrders", ((Hashtable) vctGroup.elementAt(1)).get("controlid"));
        assertEquals(2, ((Vector) ((Hashtable) vctGroup.elementAt(0)).get("STRINGS")).size());
    }

    @Test
    public void fseFormShowsColumnsAndAskedButtons() throws Exception {
        parse("examples/customers-fse.xml");
        Frame frame = (Frame) objDb2forms.vctFrames.elementAt(0);
        assertEquals("Customer rows - SAMPLE", frame.getTitle());
        assertEquals(3, objDb2forms.vctColumns.size());
        Hashtable hashColumn = (Hashtable) objDb2forms.vctColumns.elementAt(2);
        assertEquals("PHOTO", hashColumn.get("NAME"));
        Object[] objLob = (Object[]) ((Vector) hashColumn.get("LobMapping")).elementAt(0);
        assertEquals("MIME", objLob[0]);
        assertEquals("image", objLob[1]);
        // Each LobMapping entry is {association, value, items}, and each item is String[] {val,
        // ext}, so index 1 is the extension.
        assertEquals("gif", ((String[]) ((Vector) objLob[2]).elementAt(0))[1]);
        // Three columns, each shown as a Label and a TextField, give 6 components.
        assertEquals(6, ((Container) frame.getComponent(0)).getComponentCount());

        Component[] buttons = ((Container) frame.getComponent(1)).getComponents();
        String strLabels = "";
        for (int i = 0; i < buttons.length; i++)
            strLabels += ((Button) buttons[i]).getLabel() + " ";
        // Buttons come in strButtons order, and only those marked true; the loop leaves a trailing
        // space.
        assertEquals("Search Previous Revert Close ", strLabels);
    }

    @Test(timeout = 30000)
    public void brokenFileShowsParseErrorAndGoesOn() throws Exception {
        StringBuffer sbText = new StringBuffer();
        Thread thread = pressOk(sbText);
        // FORM closes while NAME is still open, so the SAX parse fails and XmlParser passes the
        // error to the handler, which shows a box.
        new DB2FormsXml(objDb2forms).performParse(new ByteArrayInputStream("<FORM><NAME>x</FORM>".getBytes()));
        bReturned = true;
        thread.join();
        assertTrue(sbText.toString().startsWith("XML parse error: "));
        assertTrue(sbText.length() > "XML parse error: \n".length());
        // The failed parse created no form.
        assertEquals(0, objDb2forms.vctFrames.size());
    }
}
