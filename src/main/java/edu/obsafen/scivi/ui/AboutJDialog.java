package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Presents an about dialog with information
 * about the simulator itself.
 */
public class AboutJDialog extends JDialog
{
    /**
     * Constructor.
     */
    public AboutJDialog(Frame parent, boolean modal)
    {
        // The parent frame owns the dialog, and modal true blocks input to the other windows of
        // the application until it closes.
        super(parent, modal);
        // initComponents also sets the window bounds, so the caller only has to make the dialog
        // visible.
        initComponents();
    }

    /**
     * This method is called within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jTabbedPane1 = new JTabbedPane();
        jPanelAbout = new JPanel();
        jLabelLogoBanner = new JLabel();
        jLabelDescription = new JLabel();
        jPanelCredits = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jPanelCopyright = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        // With a null layout every child needs explicit bounds; a child left at zero size stays
        // invisible, which is why the tabbed pane gets setBounds at the end.
        getContentPane().setLayout(null);

        // Disposing on close releases the window, so showing the about box again needs a new
        // AboutJDialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceManager.getString("ui.about.title"));
        jTabbedPane1.setMaximumSize(null);
        jPanelAbout.setLayout(new GridBagLayout());

        jLabelLogoBanner.setIcon(ResourceManager.getImageIcon("global.path.image.logobanner"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // REMAINDER ends the row after the banner, so the description, added next with default
        // constraints, goes on the row below it.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        jPanelAbout.add(jLabelLogoBanner, gridBagConstraints1);

        jLabelDescription.setText(ResourceManager.getString("ui.about.description"));
        jPanelAbout.add(jLabelDescription, new GridBagConstraints());

        jTabbedPane1.addTab(ResourceManager.getString("ui.about.tabs.about"), jPanelAbout);


        // The credits tab is placed absolutely as well: roles at x=20, names at x=240 and
        // departments at x=360, with rows 20 pixels apart starting at y=30.
        jPanelCredits.setLayout(null);

        // Each label is 14 pixels high with its own width, so a longer text is cut off unless the
        // width in its setBounds is raised.
        jLabel1.setText("Science Background and Software Design");
        jPanelCredits.add(jLabel1);
        jLabel1.setBounds(20, 30, 220, 14);

        jLabel2.setText("Alan Brooks");
        jPanelCredits.add(jLabel2);
        jLabel2.setBounds(240, 30, 80, 14);

        // Row order comes from the y value in setBounds, not from the order labels are added; this
        // name sits on the second row at y=50.
        jLabel18.setText("Peter Hale");
        jPanelCredits.add(jLabel18);
        jLabel18.setBounds(240, 50, 80, 14);

        jLabel3.setText("Sam Ortiz");
        jPanelCredits.add(jLabel3);
        jLabel3.setBounds(240, 70, 80, 14);

        jLabel19.setText("Software Development");
        jPanelCredits.add(jLabel19);
        jLabel19.setBounds(20, 90, 120, 14);

        jLabel4.setText("Leo Marsh");
        jPanelCredits.add(jLabel4);
        jLabel4.setBounds(240, 90, 80, 14);

        jLabel20.setText("Sam Ortiz");
        jPanelCredits.add(jLabel20);
        jLabel20.setBounds(240, 110, 80, 14);

        jLabel5.setText("Graphics Design");
        jPanelCredits.add(jLabel5);
        jLabel5.setBounds(20, 130, 100, 14);

        jLabel6.setText("Nina Cole");
        jPanelCredits.add(jLabel6);
        jLabel6.setBounds(240, 130, 80, 14);

        jLabel7.setText("Supervised By");
        jPanelCredits.add(jLabel7);
        jLabel7.setBounds(20, 150, 100, 14);

        jLabel8.setText("Physics and Astronomy");
        jPanelCredits.add(jLabel8);
        jLabel8.setBounds(360, 30, 120, 14);

        jLabel9.setText("Physics and Astronomy");
        jPanelCredits.add(jLabel9);
        jLabel9.setBounds(360, 50, 120, 14);

        jLabel21.setText("Computer Science");
        jPanelCredits.add(jLabel21);
        jLabel21.setBounds(360, 70, 120, 14);

        jLabel10.setText("Computer Science");
        jPanelCredits.add(jLabel10);
        jLabel10.setBounds(360, 90, 120, 14);

        jLabel22.setText("Computer Science");
        jPanelCredits.add(jLabel22);
        jLabel22.setBounds(360, 110, 120, 14);

        jLabel11.setText("Art");
        jPanelCredits.add(jLabel11);
        jLabel11.setBounds(360, 130, 120, 14);

        // The supervisor rows sit at y=150, 170 and 190, and the 190 label is created before the
        // 170 one, so keep each y in step with its department label.
        jLabel12.setText("Prof. Ruth Fenwick");
        jPanelCredits.add(jLabel12);
        jLabel12.setBounds(240, 150, 120, 14);

        jLabel13.setText("Prof. Oscar Dunn");
        jPanelCredits.add(jLabel13);
        jLabel13.setBounds(240, 190, 120, 14);

        jLabel14.setText("Prof. Helen Shaw");
        jPanelCredits.add(jLabel14);
        jLabel14.setBounds(240, 170, 120, 14);

        jLabel15.setText("Computer Science");
        jPanelCredits.add(jLabel15);
        jLabel15.setBounds(360, 150, 100, 14);

        jLabel16.setText("Physics and Astronomy");
        jPanelCredits.add(jLabel16);
        jLabel16.setBounds(360, 190, 120, 14);

        jLabel17.setText("Art");
        jPanelCredits.add(jLabel17);
        jLabel17.setBounds(360, 170, 50, 14);

        jTabbedPane1.addTab(ResourceManager.getString("ui.about.tabs.credits"), jPanelCredits);


        jPanelCopyright.setLayout(null);

        // Rows and columns only set a preferred size; the visible area is the 310 by 240 scroll
        // pane bounds set below.
        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setRows(5);
        // The text is read once per construction, so resource edits show only in dialogs created
        // afterwards.
        jTextArea1.setText(ResourceManager.loadTxtFile("global.path.txt.copyright"));
        jScrollPane1.setViewportView(jTextArea1);

        jPanelCopyright.add(jScrollPane1);
        jScrollPane1.setBounds(0, 0, 310, 240);

        jTabbedPane1.addTab(ResourceManager.getString("ui.about.tabs.copyrights"), jPanelCopyright);

        getContentPane().add(jTabbedPane1);
        // 500 by 270 leaves a 10 pixel margin at the left and top of the 525 by 320 window.
        jTabbedPane1.setBounds(10, 10, 500, 270);

        // On a 1920 by 1080 screen the origin is x = (1920-525)/2 = 697 and y = (1080-320)/2 =
        // 380.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-525)/2, (screenSize.height-320)/2, 525, 320);
    }
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelDescription;
    private JLabel jLabelLogoBanner;
    private JPanel jPanelAbout;
    private JPanel jPanelCopyright;
    private JPanel jPanelCredits;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1;
    
}
