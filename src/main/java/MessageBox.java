import java.awt.*;
import java.awt.event.*;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 *
 * A modal message box: an image at its left, the message a line to a Label,
 * and an OK button.
 *
 **/
public class MessageBox extends Dialog implements ActionListener {

    Panel pnlMessage = new Panel(new GridLayout(0, 1));
    Button btnOk = new Button("OK");

    public MessageBox() {
        // No owner and modal, so setVisible blocks until dispose.
        super((Frame) null, ResourceBundle.getBundle("ResourceStrings").getString("Title"), true);
        Panel pnlButton = new Panel();
        pnlButton.add(btnOk);
        btnOk.addActionListener(this);
        add(pnlMessage, BorderLayout.CENTER);
        add(pnlButton, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    /**
     * Shows an image, read from the classpath, at the left of the message.
     *
     * @param strImage The image's name.
     *
     **/
    public void useImageCanvas(String strImage) {
        final Image img = getToolkit().getImage(MessageBox.class.getResource(strImage));
        Canvas canvas = new Canvas() {
            public void paint(Graphics g) {
                // Drawn 8 pixels in from the corner of a 48 by 48 canvas, so at most 40 by 40
                // pixels of the image show.
                g.drawImage(img, 8, 8, this);
            }
        };
        canvas.setSize(48, 48);
        add(canvas, BorderLayout.WEST);
    }

    /**
     * Breaks a long message into lines at its spaces.
     *
     * @param strMsg The message.
     *
     * @return The message, a line at most about 60 characters.
     *
     **/
    public String formatMessage(String strMsg) {
        StringBuffer sbMsg = new StringBuffer();
        int iLine = 0;
        StringTokenizer st = new StringTokenizer(strMsg, " ");
        while (st.hasMoreTokens()) {
            String strWord = st.nextToken();
            // A line of 55 characters and a 5-letter word reach 60, so the word starts a new line.
            // A word of 60 or more characters stands whole on its own line. Runs of spaces
            // collapse to one.
            if (iLine > 0 && iLine + strWord.length() >= 60) {
                sbMsg.append('\n');
                iLine = 0;
            }
            else if (iLine > 0) {
                sbMsg.append(' ');
                iLine++;
            }
            sbMsg.append(strWord);
            iLine += strWord.length();
        }
        return sbMsg.toString();
    }

    /**
     * Shows the message, a Label a line, and waits until OK or the close box
     * is pressed.
     *
     * @param strMsg The message.
     *
     **/
    public void askOkay(String strMsg) {
        // Empty lines are dropped. A second call adds to the lines already shown.
        StringTokenizer st = new StringTokenizer(strMsg, "\n");
        while (st.hasMoreTokens())
            pnlMessage.add(new Label(st.nextToken()));
        pack();
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
