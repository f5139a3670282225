/*
 * Builds the game's main window: an image panel across the top, a layered pane with a hint label
 * below it, and an input column with level, hint and start-over buttons, while the slider grid,
 * graph text and chart tabs are placed into the HintJFrame passed in. Seven slider/text-field
 * pairs are kept in step: a settled slider writes its scaled value into its text field and a
 * private double, and Enter or focus loss in a field moves the slider, which fires that same path.
 * Update hands those doubles to the MainController given through setCtrl, and
 * omegasWithinThreshold compares slider positions with the values from SupernovaGeneration. A
 * controller must be set before any level, hint, update or end action runs, since those handlers
 * call it directly.
 */
package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.control.MainController;
import edu.obsafen.scivi.model.OmegaValues;
import edu.obsafen.scivi.model.helper.SupernovaData;
import edu.obsafen.scivi.model.helper.SupernovaGeneration;
import edu.obsafen.scivi.util.ResourceManager;
import edu.obsafen.scivi.util.URLLauncher;
import edu.obsafen.scivi.util.URLLauncherException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the class that defines the main frame of the application,
 * which contains the Universe Simulator game
 *
 * @see edu.obsafen.scivi.control.MainController
 */
public class MainJFrame extends JFrame {

    /**
     * Holds the one component given to setImageJPanelContent; its minimum, preferred and maximum
     * sizes all come from getImagePanelDimension.
     */
    private JPanel jPanelImageHolder;

    /**
     * Added to the hint frame's content pane, not to this frame; at construction it holds a single
     * untitled tab showing jPanel2.
     */
    private JTabbedPane jTabbedPaneCharts;

    /**
     * Exposes the chart tabs so other code can add or switch tabs; it returns the live pane, not a
     * copy.
     */
    public JTabbedPane getChartsJTabbedPane () {
  return jTabbedPaneCharts;
     }

     private JPanel jPanel2;

    private JPanel jPanelInput;

    private JPanel jPanelInputs;

    private JLabel jLabelHubble;

    private JLabel jLabelRedshift;

    /**
     * Works in quarter steps: 0..28 maps to a redshift of 0.0..7.0, so slider 9 means 2.25.
     */
    private JSlider jSliderRedshift;

    private JTextField jTextFieldRedshift;

    private JLabel jLabelRadiation;

    /**
     * Radiation, matter, dark matter, string and texture sliders all run 0..200 in hundredths, so
     * 0.0..2.0.
     */
    private JSlider jSliderRadiation;

    private JTextField jTextFieldRadiation;

    private JLabel jLabelMatter;

    private JSlider jSliderMatter;

    private JTextField jTextFieldMatter;

    private JLabel jLabelDarkMatter;

    private JSlider jSliderDarkMatter;

    private JTextField jTextFieldDarkMatter;

    private JLabel jLabelCosString;

    private JSlider jSliderCosString;

    private JTextField jTextFieldCosString;

    private JLabel jLabelDomainWall;

    private JSlider jSliderDomainWall;

    private JTextField jTextFieldDomainWall;

    private JLabel jLabelConstant;

    /**
     * Runs 0..400 with 200 as zero, so its value covers -2.0..2.0 in hundredths; slider 50 means
     * -1.5.
     */
    private JSlider jSliderConstant;

    private JTextField jTextFieldConstant;

    private JPanel jPanel1;


    private JButton jButtonUpdate;

    private JButton jButtonReset;

    private JButton jButtonSaveData;

    private JButton jButtonHint;

    private JButton jButtonLevel1;

    private JButton jButtonLevel2;

    private JButton jButtonLevel3;

    private JButton jButtonLevel4;

    private JButton jButtonLevel5;

    private JButton jButtonStartOver;

    /**
     * Label above the layered pane; its text is set through setHintPaneText and centred there.
     */
    private JLabel hintPaneText;
    
    private JMenuBar jMenuBarMain;

    private JMenu jMenuFile;

    private JMenuItem jMenuItemFileStart;

    private JMenuItem jMenuItemFileEnd;

    private JMenuItem jMenuItemFileQuit;

    private JMenu jMenuHelp;

    private JMenuItem jMenuItemHelpAbout;

    private JMenuItem jMenuItemHelpContents;

    private JLabel jLabelIcon;

    private JPanel  jPanel3;

    /**
     * Seven-row read-only text area at the top of the input panel; it starts with the resource
     * text and is replaced through setMessageText.
     */
    private JTextArea message;

    /**
     * Read-only text area under the slider grid in the hint frame, written through setGraphText.
     */
    private JTextArea graphTextArea;

    private JSeparator jSeparatorFile;

  /**
   * Created by the first getInstance call and then returned for every later call.
   */
  private static MainJFrame singleton = null;

  // This is the global MainController for SciVi
  private MainController ctrl = null;

  /**
   * Fixed 800 x 600 basis for the three panel-size helpers; it must be set before initComponents,
   * because those helpers read it.
   */
  private Dimension mainAppWinSize = null;

  /**
   * Mode for showButtons that shows Start Over and Hint and hides the level buttons.
   */
  public static final int STARTGAME = 0;

  /**
   * Any mode other than STARTGAME, this one included, shows the level buttons and hides Start Over
   * and Hint.
   */
  public static final int ENDGAME = 1;

    /**
     * Builds the frame only when none exists yet; the hint frame and layered pane passed on any
     * later call are ignored.
     */
    public static MainJFrame getInstance(HintJFrame hintFrame, JLayeredPane jLayeredPane1){
    if( singleton == null )
      singleton = new MainJFrame(hintFrame, jLayeredPane1);
    return singleton;
    }

    
  /**
   * Creates the main frame
   */
    protected MainJFrame(HintJFrame hintFrame, JLayeredPane jLayeredPane1){
        mainAppWinSize = new Dimension(800, 600);
        initComponents(hintFrame, jLayeredPane1);
        resetOmega();
        showButtons(MainJFrame.ENDGAME);
        // Center the main window
        Dimension scrn = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame using the size pack() gave it in initComponents; for example, an 800
        // px wide frame on a 1280 px screen gets x = (1280 - 800) / 2 = 240.
        setBounds((scrn.width - getWidth())/2, (scrn.height - getHeight())/2, getWidth(), getHeight());
    }


  /**
   * Every component is created before any is configured, because listeners and layout code below
   * refer to fields other than the one being set up.
   */
  private void initComponents(HintJFrame hintFrame, JLayeredPane jLayeredPane1) {
    jPanelImageHolder = new JPanel();
    jTabbedPaneCharts = new JTabbedPane();
    jPanel2 = new JPanel();
    jPanelInput = new JPanel();
    jPanelInputs = new JPanel();
    jLabelHubble = new JLabel();
    jLabelRedshift = new JLabel();
    jSliderRedshift = new JSlider();
    jTextFieldRedshift = new JTextField();
    jLabelRadiation = new JLabel();
    jSliderRadiation = new JSlider();
    jTextFieldRadiation = new JTextField();
    jLabelMatter = new JLabel();
    jSliderMatter = new JSlider();
    jTextFieldMatter = new JTextField();
    jLabelDarkMatter = new JLabel();
    jSliderDarkMatter = new JSlider();
    jTextFieldDarkMatter = new JTextField();
    jLabelCosString = new JLabel();
    jSliderCosString = new JSlider();
    jTextFieldCosString = new JTextField();
    jLabelDomainWall = new JLabel();
    jSliderDomainWall = new JSlider();
    jTextFieldDomainWall = new JTextField();
    jLabelConstant = new JLabel();
    jSliderConstant = new JSlider();
    jTextFieldConstant = new JTextField();
    jPanel1 = new JPanel();
    jButtonUpdate = new JButton();
    jButtonReset = new JButton();
    jButtonSaveData = new JButton();
    jPanel3 = new JPanel();
    jButtonLevel1 = new JButton();
    jButtonLevel2 = new JButton();
    jButtonLevel3 = new JButton();
    jButtonLevel4 = new JButton();
    jButtonLevel5 = new JButton();
    jButtonStartOver = new JButton();
    jButtonHint = new JButton();
    jLabelIcon = new JLabel();
    jMenuBarMain = new JMenuBar();
    jMenuFile = new JMenu();
    jMenuItemFileStart = new JMenuItem();
    jMenuItemFileEnd = new JMenuItem();
    jSeparatorFile = new JSeparator();
    jMenuItemFileQuit = new JMenuItem();
    jMenuHelp = new JMenu();
    jMenuItemHelpContents = new JMenuItem();
    jMenuItemHelpAbout = new JMenuItem();

	
        // The content pane uses two grid rows: the image panel spans row 0, and row 1 holds the
        // layered-pane panel in column 0 and the input panel in column 1.
        getContentPane().setLayout(new GridBagLayout());


    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setTitle(ResourceManager.getString("global.app.title"));
    // The frame is not resizable, so the fixed sizes from mainAppWinSize stay valid.
    setResizable(false);
    
    jPanelImageHolder.setLayout(new BorderLayout());
    jPanelImageHolder.setMaximumSize(getImagePanelDimension());
    jPanelImageHolder.setMinimumSize(getImagePanelDimension());
    jPanelImageHolder.setPreferredSize(getImagePanelDimension());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // REMAINDER makes the image panel the only cell in its row, and RELATIVE leaves one row below
    // it.
    gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
		
    getContentPane().add(jPanelImageHolder, gridBagConstraints);

    jTabbedPaneCharts.setPreferredSize(getTabPanelDimension());
    jTabbedPaneCharts.addTab("", jPanel2);

    // These constraints (column 0, row 1, 1 px padding) are applied to layerPanel further down;
    // the tab pane itself goes to the hint frame's content pane and takes no constraints here.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = new Insets(0, 1, 0, 5);
    hintFrame.getContentPane().add(jTabbedPaneCharts);

      JPanel layerPanel = new JPanel(new BorderLayout(1,1));
      // The size and the preferred size are set in separate steps
      Dimension dim = jLayeredPane1.getSize();
      // Adds 2 px of width and 30 px of height to the layered pane's current size to make room for
      // the hint label; for example, 600 x 300 becomes 602 x 330. The layered pane must already be
      // sized before this frame is built, or the panel ends up 2 x 30.
      dim.setSize(dim.getWidth()+2,dim.getHeight()+30);
      layerPanel.setSize((int)dim.getWidth(), (int)dim.getHeight());
      layerPanel.setPreferredSize(dim);
      hintPaneText = new JLabel("");
      // Uses the font family named in the resources, in bold, at the label's default size.
      hintPaneText.setFont(new Font(ResourceManager.getString("ui.main.mainwindow.font.panetext"), Font.BOLD, hintPaneText.getFont().getSize()));
      hintPaneText.setBackground(new Color(242, 244, 243));

      layerPanel.add(hintPaneText, BorderLayout.NORTH);
      layerPanel.add(jLayeredPane1, BorderLayout.CENTER);
      getContentPane().add(layerPanel, gridBagConstraints);

      
    jPanelInput.setLayout(new BorderLayout(5, 5));

    jPanelInputs.setLayout(new GridBagLayout());

     // Three-column grid: the label in column 0, the slider in column 1, and the text field in
     // column 2, where REMAINDER ends the row.
     JPanel jPanelSepInputs = new JPanel ();
    jPanelSepInputs.setLayout(new GridBagLayout());

    // Title row spanning the full width, with a fixed font, red text, an icon from the resources
    // and a 250 x 70 size.
    jLabelHubble.setFont(new Font("Impact", Font.BOLD, 13));
    jLabelHubble.setForeground(Color.RED);
    jLabelHubble.setIcon(ResourceManager.getImageIcon("global.path.image.inputtitle"));
    jLabelHubble.setPreferredSize(new Dimension(250, 70));
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    jPanelSepInputs.add(jLabelHubble, gridBagConstraints);

    jLabelRedshift.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelRedshift.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelRedshift.setText(ResourceManager.getString("ui.main.label.omega.redshift"));
    jLabelRedshift.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelRedshift.setMaximumSize(new Dimension(100, 20));
    jLabelRedshift.setMinimumSize(new Dimension(100, 20));
    jLabelRedshift.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jLabelRedshift, gridBagConstraints);

    // A tick spacing of 4 with a maximum of 28 gives ticks at each whole redshift from 0.0 to 7.0.
    jSliderRedshift.setMajorTickSpacing(4);
    jSliderRedshift.setMaximum(28);
    jSliderRedshift.setValue(0);
    jSliderRedshift.setMaximumSize(new Dimension(100, 25));
    jSliderRedshift.setMinimumSize(new Dimension(100, 25));
    jSliderRedshift.setPreferredSize(new Dimension(100, 25));
    jSliderRedshift
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    // Default constraints use relative placement, so the slider lands right after its label in
    // column 1.
    jPanelSepInputs.add(jSliderRedshift, new GridBagConstraints());

    jTextFieldRedshift.setFont(new Font("Tahoma", Font.PLAIN, 10));
    // Placeholder text; resetOmega's slider changes rewrite it in decimal form.
    jTextFieldRedshift.setText("0");
    jTextFieldRedshift.setMaximumSize(new Dimension(30, 20));
    jTextFieldRedshift.setMinimumSize(new Dimension(30, 20));
    jTextFieldRedshift.setPreferredSize(new Dimension(30, 20));
    // Both Enter and focus loss are routed to processJTextFieldEvent, so a typed value takes
    // effect whether the user presses Enter or tabs away.
    jTextFieldRedshift.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });
    jTextFieldRedshift.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldRedshift, gridBagConstraints);

    jLabelRadiation.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelRadiation.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelRadiation.setText(ResourceManager.getString("ui.main.label.omega.radiation"));
    jLabelRadiation.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelRadiation.setMaximumSize(new Dimension(130, 20));
    jLabelRadiation.setMinimumSize(new Dimension(100, 20));
    jLabelRadiation.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jLabelRadiation, gridBagConstraints);

    // 200 steps of 0.01 give a range of 0.0 to 2.0.
    jSliderRadiation.setMajorTickSpacing(25);
    jSliderRadiation.setMaximum(200);
    jSliderRadiation.setValue(0);
    jSliderRadiation.setMaximumSize(new Dimension(100, 25));
    jSliderRadiation.setMinimumSize(new Dimension(100, 25));
    jSliderRadiation.setPreferredSize(new Dimension(100, 25));
    jSliderRadiation
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    // No gridx is set, so relative placement puts the slider after the label, matching the
    // explicit column 1 used for the later rows.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jSliderRadiation, gridBagConstraints);

    jTextFieldRadiation.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jTextFieldRadiation.setText("0");
    jTextFieldRadiation.setMaximumSize(new Dimension(30, 20));
    jTextFieldRadiation.setMinimumSize(new Dimension(30, 20));
    jTextFieldRadiation.setPreferredSize(new Dimension(30, 20));

    jTextFieldRadiation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });

    jTextFieldRadiation.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldRadiation, gridBagConstraints);

    jLabelMatter.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelMatter.setText(ResourceManager.getString("ui.main.label.omega.matter"));
    jLabelMatter.setMaximumSize(new Dimension(130, 20));
    jLabelMatter.setMinimumSize(new Dimension(100, 20));
    jLabelMatter.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jLabelMatter, gridBagConstraints);

    jSliderMatter.setMajorTickSpacing(25);
    jSliderMatter.setMaximum(200);
    jSliderMatter.setValue(0);
    jSliderMatter.setMaximumSize(new Dimension(100, 25));
    jSliderMatter.setMinimumSize(new Dimension(100, 25));
    jSliderMatter.setPreferredSize(new Dimension(100, 25));
    jSliderMatter
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jSliderMatter, gridBagConstraints);

    jTextFieldMatter.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jTextFieldMatter.setText("0");
    jTextFieldMatter.setMaximumSize(new Dimension(30, 20));
    jTextFieldMatter.setMinimumSize(new Dimension(30, 20));
    jTextFieldMatter.setPreferredSize(new Dimension(30, 20));
    jTextFieldMatter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });

    jTextFieldMatter.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldMatter, gridBagConstraints);

    jLabelDarkMatter.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelDarkMatter.setText(ResourceManager.getString("ui.main.label.omega.darkmatter"));
    jLabelDarkMatter.setMaximumSize(new Dimension(130, 20));
    jLabelDarkMatter.setMinimumSize(new Dimension(100, 20));
    jLabelDarkMatter.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jLabelDarkMatter, gridBagConstraints);

    jSliderDarkMatter.setMajorTickSpacing(25);
    jSliderDarkMatter.setMaximum(200);
    jSliderDarkMatter.setValue(0);
    jSliderDarkMatter.setMaximumSize(new Dimension(100, 25));
    jSliderDarkMatter.setMinimumSize(new Dimension(100, 25));
	
	  jSliderDarkMatter.setPreferredSize(new Dimension(100, 25));
    jSliderDarkMatter
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jSliderDarkMatter, gridBagConstraints);

    jTextFieldDarkMatter.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jTextFieldDarkMatter.setText("0");
    jTextFieldDarkMatter.setMaximumSize(new Dimension(30, 20));
    jTextFieldDarkMatter.setMinimumSize(new Dimension(30, 20));
    jTextFieldDarkMatter.setPreferredSize(new Dimension(30, 20));
    jTextFieldDarkMatter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });

    jTextFieldDarkMatter.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldDarkMatter, gridBagConstraints);

    jLabelCosString.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelCosString.setText(ResourceManager.getString("ui.main.label.omega.string"));
    jLabelCosString.setMaximumSize(new Dimension(130, 20));
    jLabelCosString.setMinimumSize(new Dimension(100, 20));
    jLabelCosString.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jLabelCosString, gridBagConstraints);

    jSliderCosString.setMajorTickSpacing(25);
    jSliderCosString.setMaximum(200);
    jSliderCosString.setValue(0);
    jSliderCosString.setMaximumSize(new Dimension(100, 25));
    jSliderCosString.setMinimumSize(new Dimension(100, 25));
    jSliderCosString.setPreferredSize(new Dimension(100, 25));
    jSliderCosString
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jSliderCosString, gridBagConstraints);

    jTextFieldCosString.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jTextFieldCosString.setText("0");
    jTextFieldCosString.setMaximumSize(new Dimension(30, 20));
    jTextFieldCosString.setMinimumSize(new Dimension(30, 20));
    jTextFieldCosString.setPreferredSize(new Dimension(30, 20));
    jTextFieldCosString.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });

    jTextFieldCosString.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldCosString, gridBagConstraints);

    jLabelDomainWall.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelDomainWall.setText(ResourceManager.getString("ui.main.label.omega.texture"));
    jLabelDomainWall.setMaximumSize(new Dimension(130, 20));
    jLabelDomainWall.setMinimumSize(new Dimension(100, 20));
    jLabelDomainWall.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jLabelDomainWall, gridBagConstraints);

    jSliderDomainWall.setMajorTickSpacing(25);
    jSliderDomainWall.setMaximum(200);
    jSliderDomainWall.setValue(0);
    jSliderDomainWall.setMaximumSize(new Dimension(100, 25));
    jSliderDomainWall.setMinimumSize(new Dimension(100, 25));
    jSliderDomainWall.setPreferredSize(new Dimension(100, 25));
    jSliderDomainWall
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jSliderDomainWall, gridBagConstraints);

    jTextFieldDomainWall.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jTextFieldDomainWall.setText("0");
    jTextFieldDomainWall.setMaximumSize(new Dimension(30, 20));
    jTextFieldDomainWall.setMinimumSize(new Dimension(30, 20));
    jTextFieldDomainWall.setPreferredSize(new Dimension(30, 20));

    jTextFieldDomainWall.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });

    jTextFieldDomainWall.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldDomainWall, gridBagConstraints);

    jLabelConstant.setFont(new Font("Tahoma", Font.PLAIN, 10));
    jLabelConstant.setText(ResourceManager.getString("ui.main.label.omega.constant"));
    jLabelConstant.setMaximumSize(new Dimension(130, 20));
    jLabelConstant.setMinimumSize(new Dimension(100, 20));
    jLabelConstant.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;

    gridBagConstraints.anchor = GridBagConstraints.EAST;

    jPanelSepInputs.add(jLabelConstant, gridBagConstraints);

    jSliderConstant.setMajorTickSpacing(25);
    // A maximum of 400 and a start of 200 put the slider's zero in the middle, so negative values
    // stay reachable.
    jSliderConstant.setMaximum(400);
    jSliderConstant.setValue(200);
    jSliderConstant.setMaximumSize(new Dimension(100, 25));
    jSliderConstant.setMinimumSize(new Dimension(100, 25));
    jSliderConstant.setPreferredSize(new Dimension(100, 25));
    jSliderConstant
        .addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent evt) {
            inputJSliderStateChanged(evt);
          }
        });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jSliderConstant, gridBagConstraints);

    jTextFieldConstant.setFont(new Font("Tahoma", Font.PLAIN, 10));
    // A starting text of "0" agrees with slider value 200, which means 0.0.
    jTextFieldConstant.setText("0");
    jTextFieldConstant.setMaximumSize(new Dimension(30, 20));
    jTextFieldConstant.setMinimumSize(new Dimension(30, 20));
    jTextFieldConstant.setPreferredSize(new Dimension(30, 20));
    jTextFieldConstant.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        InputJTextFieldActionPerformed(evt);
      }
    });
    jTextFieldConstant.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        InputJTextFieldFocusLost(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    jPanelSepInputs.add(jTextFieldConstant, gridBagConstraints);

    
    // Holds Update and Reset side by side; Save Data sits in its own panel below them inside
    // jPanel1.
    JPanel createResetPanel = new JPanel();


    jPanel1.setMaximumSize(new Dimension(0, 0));
    jButtonUpdate.setToolTipText(ResourceManager.getString("ui.main.button.updatetip"));
    jButtonUpdate.setFont(this.getFont());
    jButtonUpdate.setText(ResourceManager.getString("ui.main.button.update"));
    jButtonUpdate.setHorizontalAlignment(SwingConstants.RIGHT);
    jButtonUpdate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonUpdateActionPerformed(evt);
      }
    });
    createResetPanel.add(jButtonUpdate);
    jButtonReset.setToolTipText(ResourceManager.getString("ui.main.button.resettip"));
    jButtonReset.setFont(this.getFont());
    jButtonReset.setText(ResourceManager.getString("ui.main.button.reset"));
    jButtonReset.setHorizontalAlignment(SwingConstants.RIGHT);
    jButtonReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonResetActionPerformed(evt);
      }
    });
    createResetPanel.add(jButtonReset);

    JPanel saveDataPanel = new JPanel();
    
    jButtonSaveData.setToolTipText(ResourceManager.getString("ui.main.button.savedatatip"));
    jButtonSaveData.setFont(this.getFont());
    jButtonSaveData.setText(ResourceManager.getString("ui.main.button.savedata"));
    jButtonSaveData.setHorizontalAlignment(SwingConstants.RIGHT);
    jButtonSaveData.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonSaveDataActionPerformed(evt);
      }
    });
    saveDataPanel.add(jButtonSaveData);
    
    jPanel1.setLayout(new BorderLayout());
    jPanel1.add(createResetPanel, BorderLayout.CENTER);
    jPanel1.add(saveDataPanel, BorderLayout.SOUTH);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // The button group spans the full width below the last slider row.
    jPanelSepInputs.add(jPanel1, gridBagConstraints);

    // With six rows and seven buttons, GridLayout works out (7 + 6 - 1) / 6 = 2 columns, and
    // hidden buttons still keep their cells.
    jPanel3.setLayout(new GridLayout(6, 1));

    jButtonLevel1.setToolTipText(ResourceManager.getString("ui.main.button.level1tip"));
    jButtonLevel1.setFont(this.getFont());
    jButtonLevel1.setText(ResourceManager.getString("ui.main.button.level1"));
    jButtonLevel1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	  // Passes the level number (1 to 5 across the five buttons) to the controller, which must
	  // already be set through setCtrl.
	  ctrl.startGame(1);
      }
    });
    jPanel3.add(jButtonLevel1);
    jButtonLevel2.setToolTipText(ResourceManager.getString("ui.main.button.level2tip"));
    jButtonLevel2.setFont(this.getFont());
    jButtonLevel2.setText(ResourceManager.getString("ui.main.button.level2"));
    jButtonLevel2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	  ctrl.startGame(2);
      }
    });
    jPanel3.add(jButtonLevel2);
    jButtonLevel3.setToolTipText(ResourceManager.getString("ui.main.button.level3tip"));
    jButtonLevel3.setFont(this.getFont());
    jButtonLevel3.setText(ResourceManager.getString("ui.main.button.level3"));
    jButtonLevel3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	  ctrl.startGame(3);
      }
    });
    jPanel3.add(jButtonLevel3);
    jButtonLevel4.setToolTipText(ResourceManager.getString("ui.main.button.level4tip"));
    jButtonLevel4.setFont(this.getFont());
    jButtonLevel4.setText(ResourceManager.getString("ui.main.button.level4"));
    jButtonLevel4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	  ctrl.startGame(4);
      }
    });
    jPanel3.add(jButtonLevel4);
    jButtonLevel5.setToolTipText(ResourceManager.getString("ui.main.button.level5tip"));
    jButtonLevel5.setFont(this.getFont());
    jButtonLevel5.setText(ResourceManager.getString("ui.main.button.level5"));
    jButtonLevel5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	  ctrl.startGame(5);
      }
    });
    jPanel3.add(jButtonLevel5);
    jButtonStartOver.setToolTipText(ResourceManager.getString("ui.main.button.startovertip"));
    jButtonStartOver.setFont(this.getFont());
    jButtonStartOver.setText(ResourceManager.getString("ui.main.button.startover"));
    jButtonStartOver.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Start Over ends the game exactly as the End menu item does.
        jButtonStartOverActionPerformed(evt);
      }
    });
    jPanel3.add(jButtonStartOver);
    jButtonHint.setToolTipText(ResourceManager.getString("ui.main.button.hinttip"));
    jButtonHint.setFont(this.getFont());
    jButtonHint.setText(ResourceManager.getString("ui.main.button.hint"));
    jButtonHint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonHintActionPerformed(evt);
      }
    });
    jPanel3.add(jButtonHint);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // The level and hint buttons stay in this frame's input panel, while the slider grid is moved
    // to the hint frame.
    jPanelInputs.add(jPanel3, gridBagConstraints);


    // Four rows by twenty columns, read-only, with word wrap; the grey background matches the
    // message area and hint label.
    graphTextArea = new JTextArea(4, 20);
    graphTextArea.setText("");
    graphTextArea.setEditable(false);
    graphTextArea.setLineWrap(true);
    graphTextArea.setWrapStyleWord(true);
    graphTextArea.setBackground(new Color(242, 244, 243));

    final JPanel jPanelSepInputs2 = new JPanel();
    // Stacks the slider grid above the graph text on the vertical axis.
    jPanelSepInputs2.setLayout(new BoxLayout(jPanelSepInputs2,
        BoxLayout.Y_AXIS));

    jPanelSepInputs2.add(jPanelSepInputs);
    jPanelSepInputs2.add(graphTextArea);

    final JPanel jPanelSepInputsContainer = new JPanel(new FlowLayout());
    jPanelSepInputsContainer.add(jPanelSepInputs2);

    // Index 0 places this container ahead of the chart tabs in the hint frame's child order; the
    // hint frame's own layout decides where that appears.
    hintFrame.getContentPane().add(jPanelSepInputsContainer, 0);

    message = new JTextArea(7, 45);
    
    message.setText(ResourceManager.getString("ui.main.mainwindow.text.initial"));
    message.setEditable(false);
    message.setLineWrap(true);
    message.setWrapStyleWord(true);
    message.setBackground(new Color(242, 244, 243));
    Dimension messageSize = new Dimension();
    // Size works out from getInputPanelDimension (266 x 200): width 266 - 20 = 246 and height 200
    // / 2.0 + 10 = 110.
    messageSize.setSize(getInputPanelDimension().getWidth() - 20,
                        getInputPanelDimension().getHeight() / 2.0 + 10);
    message.setPreferredSize(messageSize);
    jPanelInput.add(message, BorderLayout.NORTH);

    jPanelInput.add(jPanelInputs, BorderLayout.CENTER);
    jLabelIcon.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelIcon.setIcon(ResourceManager.getImageIcon("global.path.image.logo"));
    jPanelInput.add(jLabelIcon, BorderLayout.SOUTH);

    // The input panel goes at column 1, row 1, beside the layered-pane panel, anchored to the
    // lower right with 10 px on its right.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 10);
    getContentPane().add(jPanelInput, gridBagConstraints);

    // Only the separator and Quit are added to the File menu below; Help gets Contents and then
    // About.
    jMenuFile.setText(ResourceManager.getString("ui.menu.file"));
    jMenuItemFileStart.setText(ResourceManager.getString("ui.menu.file.start"));
    jMenuItemFileStart.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItemFileStartActionPerformed(evt);
      }
    });
    jMenuItemFileEnd.setText(ResourceManager.getString("ui.menu.file.end"));
    jMenuItemFileEnd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItemFileEndActionPerformed(evt);
      }
    });
    jMenuFile.add(jSeparatorFile);
    jMenuItemFileQuit.setText(ResourceManager.getString("ui.menu.file.quit"));
    jMenuItemFileQuit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItemFileQuitActionPerformed(evt);
      }
    });
    jMenuFile.add(jMenuItemFileQuit);
    jMenuBarMain.add(jMenuFile);
    jMenuHelp.setText(ResourceManager.getString("ui.menu.help"));
    jMenuItemHelpContents.setText(ResourceManager.getString("ui.menu.help.content"));
    jMenuItemHelpContents.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItemHelpContentsActionPerformed(evt);
      }
    });
    jMenuHelp.add(jMenuItemHelpContents);
    jMenuItemHelpAbout.setText(ResourceManager.getString("ui.menu.help.about"));
    jMenuItemHelpAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItemHelpAboutActionPerformed(evt);
      }
    });
    jMenuHelp.add(jMenuItemHelpAbout);

    jMenuBarMain.add(jMenuHelp);
    setJMenuBar(jMenuBarMain);

    // Sizes the frame to its children's preferred sizes; the centring in the constructor depends
    // on this.
    pack();

  }

    /**
     * The controller decides what hint to show; postShowGraphEvent also reaches this handler
     * through doClick.
     */
    private void jButtonHintActionPerformed(ActionEvent evt) {
        ctrl.showHint();
    }

    private void jButtonStartOverActionPerformed(ActionEvent evt) {
        jMenuItemFileEndActionPerformed(evt);
    }
  
  /**
   * The level buttons are enabled again before the controller is told to end the game.
   */
  private void jMenuItemFileEndActionPerformed(ActionEvent evt) {
      setStartEnabled(true);
    ctrl.endGame();
  }

  private void jButtonStartActionPerformed(ActionEvent evt) {
    jMenuItemFileStartActionPerformed(evt);
  }

  private void jMenuItemFileStartActionPerformed(ActionEvent evt) {
  }

  // Shows the about dialog
  private void jMenuItemHelpAboutActionPerformed(ActionEvent evt) {
    // The dialog is modal, so this call blocks until it is closed.
    new AboutJDialog(this, true).setVisible(true);
  }
    
  private void jMenuItemHelpContentsActionPerformed(ActionEvent evt) {
      
      // A URLLauncherException message is shown in a dialog; any other exception is ignored, and
      // nothing is shown.
      try {
      // Launch the Help contents
      URLLauncher.openURL(ResourceManager.getString("ui.help.content.url"));
      } catch (URLLauncherException ex) {
          JOptionPane.showMessageDialog(this, ex.getMessage());
          } catch (Exception e) {}
  }
        

  // Closes the application
  private void jMenuItemFileQuitActionPerformed(ActionEvent evt) {
      // Goes through closeApp, so quitting behaves the same as closing the window.
      closeApp();
  }

  private void jButtonUpdateActionPerformed(ActionEvent evt) {
        // Sends the doubles last written by inputJSliderStateChanged; note the argument order
        // (redshift, radiation, matter, constant, dark matter, string, texture), which differs
        // from the field declaration order.
        ctrl.updateModel(this.redshift, this.radiation, this.matter, this.constant, this.darkMatter, this.cosString, this.domainWall);
    }

    private void InputJTextFieldFocusLost (FocusEvent evt) {
      // A focus loss and an Enter press share one conversion, keyed on which field raised the
      // event.
      processJTextFieldEvent ((JTextField) evt.getSource());
    }

  private void InputJTextFieldActionPerformed(ActionEvent evt) {
      processJTextFieldEvent ((JTextField) evt.getSource());
    }

    /**
     * Empty or unparsable text yields 0.0, so clearing a field moves its value to zero (slider 200
     * for the constant).
     */
    private double getTextFieldValue (String text) {
    double retValue = 0.0;
    try {
      retValue = Double.parseDouble(text);
    } catch (Exception ex) {  }
    return retValue;
    }

    /**
     * Converts typed text into slider units; setValue clamps to the slider range and fires a
     * change event only if the value moves, which then rewrites the field in normalised form. For
     * example, "1.237" in matter becomes (int) 123.7 = 123 and shows "1.23"; "-1.5" in the
     * constant becomes -150 + 200 = 50; "2.3" in redshift becomes (int) 9.2 = 9 and shows "2.25";
     * and "5" in matter clamps to 200 and shows "2.0". If the clamped value equals the current
     * one, no event fires and the text stays as typed.
     */
    private void processJTextFieldEvent (JTextField source) {
    if (source == jTextFieldRedshift){
	    jSliderRedshift.setValue((int)(getTextFieldValue(source.getText()) * 4.0));
    } else if (source == jTextFieldMatter){
	    jSliderMatter.setValue((int)(getTextFieldValue(source.getText())*100.0));
    } else if (source == jTextFieldDarkMatter){
	    jSliderDarkMatter.setValue((int)(getTextFieldValue(source.getText())*100.0));
    } else if (source == jTextFieldCosString){
	    jSliderCosString.setValue((int)(getTextFieldValue(source.getText())*100.0));
    } else if (source == jTextFieldRadiation){
	    jSliderRadiation.setValue((int)(getTextFieldValue(source.getText())*100.0));
    } else if (source == jTextFieldDomainWall){
	    jSliderDomainWall.setValue((int)(getTextFieldValue(source.getText())*100.0));
    } else if (source == jTextFieldConstant){
	    // The cast truncates toward zero before the offset is added, so "-1.237" becomes -123 +
	    // 200 = 77, which reads back as -1.23.
	    jSliderConstant.setValue((int)(getTextFieldValue(source.getText())*100.0)+200);
    }
  }

    public void setHintPaneText (String text) {
       hintPaneText.setText(text);
       // Centring is set each time text arrives.
       hintPaneText.setHorizontalAlignment(SwingConstants.CENTER);
    }

  public void setMessageText (String text) {
    message.setText(text);
  }

  /**
   * deriveFont keeps the current family and size and changes only the style.
   */
  public void setMessageTextBold (boolean value) {
    if (value)
      message.setFont (message.getFont().deriveFont(Font.BOLD));
    else
      message.setFont (message.getFont().deriveFont(Font.PLAIN));
  }

  public void setGraphText (String text) {
    graphTextArea.setText(text);
  }

  public void setGraphTextBold (boolean value) {
    if (value)
      graphTextArea.setFont (graphTextArea.getFont().deriveFont(Font.BOLD));
    else
      graphTextArea.setFont (graphTextArea.getFont().deriveFont(Font.PLAIN));
  }

    /**
     * Queued on the event thread: clicking Hint runs the controller's showHint, and after that the
     * controller moves the hint to the back.
     */
    public void postShowGraphEvent () {
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            jButtonHint.doClick();
            ctrl.moveHintToBack();
        }
      });
    }

    /**
     * Queued on the event thread, so Update runs after pending events and sends the current
     * slider-derived values to the controller.
     */
    public void postUpdateGraphEvent () {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
             jButtonUpdate.doClick();
        }
      });
    }    
	
    /**
     * Saturation grows with the gap, capped at 1: ln(1 + min(|d|, 1)) / ln 2. Hue 0 with full
     * brightness goes from white at d = 0 to full red at |d| >= 1; d = 0.5 gives ln 1.5 / ln 2 ≈
     * 0.585.
     */
    private Color getErrorColor (double valueTarget, double value) {
        float sat = (float) (Math.log1p(Math.min(Math.abs(valueTarget - value), 1.0)) / Math.log1p(1.0));
 
        return Color.getHSBColor(0, sat, 1);
    }

    /**
     * Reads slider positions directly rather than the cached doubles, skips redshift, and needs
     * every gap to be strictly under 0.10. For example, matter slider 128 against a target of 1.2
     * gives 0.08 and passes, while 130 gives about 0.1000000000000001 in floating point and fails.
     */
    public boolean omegasWithinThreshold () {
    OmegaValues omega = SupernovaGeneration.getOmegaValues();
    double threshold = 0.10;
    // The constant slider is offset by 200 so that it can represent negative values
    if (Math.abs((jSliderConstant.getValue() - 200) / 100.0 - omega.omega_cc) < threshold &&
      Math.abs(jSliderCosString.getValue() / 100.0 - omega.omega_cs) < threshold &&
      Math.abs(jSliderDarkMatter.getValue() / 100.0 - omega.omega_dm) < threshold &&
      Math.abs(jSliderMatter.getValue() / 100.0 - omega.omega_m) < threshold &&
      Math.abs(jSliderRadiation.getValue() / 100.0 - omega.omega_r) < threshold &&
      Math.abs(jSliderDomainWall.getValue() / 100.0 - omega.omega_dw) < threshold)
        return true;
    else
        return false;
    }
  
    private double z;

    /**
     * Model-unit copies of the sliders, written only when a slider settles and read by the Update
     * handler.
     */
    private double redshift, radiation, matter, constant, darkMatter, cosString, domainWall;

  private void inputJSliderStateChanged(ChangeEvent evt) {
    SupernovaGeneration.getOmegaValues();
    JSlider source = (JSlider) evt.getSource();
    // While a slider is being dragged, events are skipped; only the settled value updates the text
    // field and the double, and programmatic setValue calls are never adjusting.
    if (!source.getValueIsAdjusting()) {
      // Hundredths by default, overridden below for the offset constant slider (value - 200) / 100
      // and the quarter-step redshift slider value / 4; so constant 50 gives -1.5 and redshift 9
      // gives 2.25. The "" + value form shows text such as "0.0" and "2.25".
      double value = source.getValue()/100.0;
      if (source == jSliderConstant) {
        value = (source.getValue()-200)/100.0;
        constant = value;
        jTextFieldConstant.setText("" + value);
      } else if (source == jSliderCosString) {
        cosString = value;
        jTextFieldCosString.setText("" + value);
      } else if (source == jSliderDarkMatter) {
        darkMatter = value;
        jTextFieldDarkMatter.setText("" + value);
      } else if (source == jSliderMatter) {
        matter = value;
        jTextFieldMatter.setText("" + value);
      } else if (source == jSliderRadiation) {
        radiation = value;
        jTextFieldRadiation.setText("" + value);
      } else if (source == jSliderRedshift) {
        value = source.getValue()/4.0;
        redshift = value;
        jTextFieldRedshift.setText("" + value);
      } else if (source == jSliderDomainWall) {
        domainWall = value;
        jTextFieldDomainWall.setText("" + value);
      }
    }
  }

    public void resetOmega() {
	    // Each slider is moved away from its default and then back, so a change event fires and
	    // refreshes its text field and double even when it already sat at the default.
	    jSliderMatter.setValue(100);
	    jSliderDarkMatter.setValue(100);
	    jSliderCosString.setValue(100);
	    jSliderRadiation.setValue(100);
	    jSliderDomainWall.setValue(100);
	    jSliderConstant.setValue(0);
	    // Redshift is only set once, to 8 (2.0); if it is already at 8, no event fires and its
	    // text field and double are left as they were.
	    jSliderRedshift.setValue(8);
	
	    jSliderMatter.setValue(0);
	    jSliderDarkMatter.setValue(0);
	    jSliderCosString.setValue(0);
	    jSliderRadiation.setValue(0);
	    jSliderDomainWall.setValue(0);
	    jSliderConstant.setValue(200);
    }
    
  /**
   * Reset restores the defaults but does not send them to the controller; that happens on Update.
   */
  private void jButtonResetActionPerformed(ActionEvent evt) {
        resetOmega();
    }

    /**
     * Saves the last generated supernova points as text, and never overwrites an existing file.
     * The dialog has no parent, so it centres on the screen rather than on this frame.
     */
    private void jButtonSaveDataActionPerformed(ActionEvent evt) {
        JFileChooser choose = new JFileChooser();

        choose.setMultiSelectionEnabled(false);
	
	    int retvalue = choose.showSaveDialog(null);
		
	    if (retvalue == JFileChooser.APPROVE_OPTION) {
	        try {


		        File file = choose.getSelectedFile();
		        
		        if (!file.exists()) {
		            // the writer is closed whether or not the values are written
		            try (BufferedWriter bout = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file), 32768)))) {
		                SupernovaData [] values = SupernovaGeneration.getLastValues();
		                String s = "redshift   magnitude";
		                bout.write (s, 0, s.length());
		                bout.newLine();
		                for (int i = 0; i < values.length; i++) {
		                    // Rounds redshift to three decimals and magnitude to two with
		                    // Math.rint, which rounds halves to even; for example, 0.12345 becomes
		                    // rint(123.45) / 1000 = 0.123, and 23.456 becomes rint(2345.6) / 100 =
		                    // 23.46.
		                    s = "" + Math.rint (1000 * values[i].getRedshift()) / 1000 + "    " +
			                    Math.rint (100 * values[i].getMagnitude()) / 100;
                                bout.write (s, 0, s.length());
                                bout.newLine();
		                }
		                bout.flush();
		            }
		        } else {
		            JOptionPane.showMessageDialog(null, "File already exists", "ERROR", JOptionPane.ERROR_MESSAGE);
		        }
	        } catch (Exception ex) {
	            // Any failure in opening, fetching or writing ends up here; the stack trace is
	            // printed and the message is shown in an error dialog.
	            ex.printStackTrace();
	            JOptionPane.showMessageDialog(null, "The data could not be saved: " + ex.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
	        }
	    }
    }


  /**
   * Must be called before any handler that uses ctrl fires.
   */
  public void setCtrl (MainController ctrlRef){
    ctrl = ctrlRef;
  }

  public void closeApp(){
  // The close event is dispatched on this frame, so EXIT_ON_CLOSE handles it as if the window's
  // close box had been clicked, and the application exits.
  this.dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
  }

    public Dimension getImagePanelDimension() {
  // With the 800 x 600 basis this is 800 x (600 * 13 / 30) = 800 x 260.
  return new Dimension(mainAppWinSize.width, mainAppWinSize.height * 13 / 30);
    }

    private Dimension getTabPanelDimension() {
  // With the 800 x 600 basis this is 533 x 360, since integer division drops the fraction in 1600
  // / 3.
  return new Dimension(mainAppWinSize.width * 2 / 3,
           mainAppWinSize.height * 3 / 5);
    }

    private Dimension getInputPanelDimension() {
  // With the 800 x 600 basis this is 266 x 200; the message area's size is derived from it.
  return new Dimension(mainAppWinSize.width / 3, mainAppWinSize.height / 3);
  }

    public void setImageJPanelContent (JComponent c) {
  // Any previous content is removed first, so the panel only ever shows one component; pack() then
  // resizes the frame to fit, without centring it again.
  jPanelImageHolder.removeAll();
  jPanelImageHolder.add(c);
  jPanelImageHolder.repaint();
  pack();
  }

  public void showButtons(int mode) {
        // Only STARTGAME hides the level buttons; every other mode value shows them and hides
        // Start Over and Hint.
        jButtonLevel1.setVisible(mode != STARTGAME);
        jButtonLevel2.setVisible(mode != STARTGAME);
        jButtonLevel3.setVisible(mode != STARTGAME);
        jButtonLevel4.setVisible(mode != STARTGAME);
        jButtonLevel5.setVisible(mode != STARTGAME);
        jButtonStartOver.setVisible(mode == STARTGAME);
        jButtonHint.setVisible(mode == STARTGAME);
  }

    /**
     * Only the five level buttons are toggled; Start Over, Hint, Update and the menus are left as
     * they are.
     */
    public void setStartEnabled (boolean value) {
        jButtonLevel1.setEnabled(value);
        jButtonLevel2.setEnabled(value);
        jButtonLevel3.setEnabled(value);
        jButtonLevel4.setEnabled(value);
        jButtonLevel5.setEnabled(value);
    }
}
