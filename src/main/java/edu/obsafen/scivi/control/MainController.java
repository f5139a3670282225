/*
 * Runs a Swing program in which the user watches a radar sweep over a universe image, pans around
 * to click supernovae, and compares their points with cosmology charts. The constructor applies a
 * skin look and feel, loads the images, builds the main and hint windows, the radar, zoom and pan
 * panes, links the pan scroll bars to a finder overlay, and builds a fixed reference chart.
 * startGame loads the supernova list for a level, creates a panel pair and a hint marker for each
 * supernova, and then starts the sweep on a worker thread. The supernovae field stays null until
 * startGame loads it, so clicks, mouse-overs and endGame depend on a prior startGame. updateModel
 * adds a new chart tab, supernovaClicked adds a point to every tab, and endGame clears the tabs
 * and found flags for the next round.
 */
package edu.obsafen.scivi.control;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import edu.obsafen.scivi.model.Constants;
import edu.obsafen.scivi.model.OmegaValues;
import edu.obsafen.scivi.model.RedShiftMagnitude;
import edu.obsafen.scivi.model.Supernova;
import edu.obsafen.scivi.model.TimeDistance;
import edu.obsafen.scivi.model.helper.SupernovaGeneration;
import edu.obsafen.scivi.model.helper.SupernovaReader;
import edu.obsafen.scivi.model.helper.SupernovaReaderException;
import edu.obsafen.scivi.ui.ChartsJPanel;
import edu.obsafen.scivi.ui.HintJFrame;
import edu.obsafen.scivi.ui.MainJFrame;
import edu.obsafen.scivi.ui.PanJScrollPane;
import edu.obsafen.scivi.ui.RadarEffectJLayeredPane;
import edu.obsafen.scivi.ui.ScrollPaneFinderChartLink;
import edu.obsafen.scivi.ui.SupernovaImageJPanel;
import edu.obsafen.scivi.ui.SupernovaJPanel;
import edu.obsafen.scivi.ui.ZoomEffectJPanel;
import edu.obsafen.scivi.util.ResourceManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MainController {

	private MainJFrame mainView = null;
	/**
	 * Built before mainView, because MainJFrame.getInstance takes this window and its layered
	 * pane.
	 */
	private HintJFrame hintView = null;

	private RadarEffectJLayeredPane radarPane = null;
	private ZoomEffectJPanel zoomJPanel = null;
	/**
	 * Replaces radarPane in the image panel once the sweep ends. Its left pane's scroll bars drive
	 * scrollFinderLink, and its right pane shows the chart popup for a found supernova.
	 */
	private PanJScrollPane jScrollPaneUniverse = null;

	private ScrollPaneFinderChartLink scrollFinderLink;

	private double xScale; // width scale (used to scale to inverse image)
	private double yScale; // height scale (used to scale to inverse image)

	/**
	 * Null until startGame loads it; the index of each entry is the supernovaID passed to
	 * supernovaClicked and supernovaMouseOver.
	 */
	private List<Supernova> supernovae = null;

	/**
	 * Static, so every instance shares it; it numbers the tab titles "GRAPH n" and endGame sets it
	 * back to 1.
	 */
	private static int graphCount = 1;

	/**
	 * Starts empty; each updateModel call adds it to the new chart and then rebinds it to series 1
	 * of that chart, and endGame replaces it with an empty series.
	 */
	private XYSeries supernovaSeries = null;
	/**
	 * Reference chart of three fixed curves, built once and handed to every ChartsJPanel.
	 */
	private JFreeChart base = null;

	private Font titleFont = new Font("Tahoma", Font.BOLD, 11);
	private Font sideTextFont = new Font("Tahoma", Font.PLAIN, 9);
	private Font omegaTextFont = new Font("Tahoma", Font.PLAIN, 9);

	/**
	 * Set by startGame; ShowPopupTip shows its dialogs only when this is 1.
	 */
	private int userLevel;

	/**
	 * When false, startGame reuses the supernova list and panels already loaded; it starts true so
	 * the first game loads data, and endGame's dialog sets it.
	 */
	private boolean newValues = true;

	public MainController() {

		// Each startN/endN pair brackets one startup phase in nanoseconds; the differences are
		// printed in seconds at the end of the constructor.
		long start1 = 0L;
		long end1 = 0L;
		long start2 = 0L;
		long end2 = 0L;
		long start3 = 0L;
		long end3 = 0L;
		long start4 = 0L;
		long end4 = 0L;
		long start5 = 0L;
		long end5 = 0L;
		long start6 = 0L;
		long end6 = 0L;
		long start7 = 0L;
		long end7 = 0L;
		long start8 = 0L;
		long end8 = 0L;
		long start9 = 0L;
		long end9 = 0L;
		start1 = System.nanoTime();

		// ////////////////////////////////////////////////////////////////
		// THEME SKIN LOOK AND FEEL
		// ////////////////////////////////////////////////////////////////
		try {
			// The theme pack location comes from a resource key. Any failure here is printed and
			// startup goes on without the skin.
			Skin theSkinToUse = SkinLookAndFeel
					.loadThemePack(ResourceManager
							.getURL("global.path.theme"));
			SkinLookAndFeel.setSkin(theSkinToUse);

			// Set before any window is created so the components built below take this look and
			// feel.
			UIManager.setLookAndFeel(new SkinLookAndFeel());
		} catch (UnsupportedLookAndFeelException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		end1 = System.nanoTime();
		start2 = System.nanoTime();

		end2 = System.nanoTime();
		start3 = System.nanoTime();
		try {
			// ////////////////////////////////////////////////////////////////
			// LOAD IMAGES
			// ////////////////////////////////////////////////////////////////
			start5 = System.nanoTime();
			BufferedImage univImg = ResourceManager.getImage("global.path.image.universe");

			BufferedImage invUnivImg = ResourceManager
					.getImage("global.path.image.inverseuniverse");

	
			BufferedImage initialImg = ResourceManager.getImage("global.path.image.initial");
			BufferedImage novaImg = ResourceManager.getImage("global.path.image.explode");
			end5 = System.nanoTime();
			// ////////////////////////////////////////////////////////////////
			// CREATE MAIN APP AND HINT APP
			// ////////////////////////////////////////////////////////////////

			start8 = System.nanoTime();
			// Width over height of the inverse image, e.g. 800 by 400 pixels gives 2.0.
			double aspectRatio = (double) invUnivImg.getWidth()
					/ invUnivImg.getHeight();
			hintView = new HintJFrame(initialImg, invUnivImg, aspectRatio);
			mainView = MainJFrame.getInstance(hintView,
					hintView.getJLayeredPane1());

			// This size (w by h) sets the radar and zoom panes, so both must be built after
			// mainView.
			Dimension imagePaneDimension = mainView.getImagePanelDimension();
			int w = (int) imagePaneDimension.getWidth();
			int h = (int) imagePaneDimension.getHeight();
			end8 = System.nanoTime();
			// ////////////////////////////////////////////////////////////////
			// CREATE UNIVERSE EXPLORER
			// ////////////////////////////////////////////////////////////////
			start6 = System.nanoTime();
			jScrollPaneUniverse = new PanJScrollPane(univImg,
					imagePaneDimension);

			radarPane = new RadarEffectJLayeredPane(univImg, hintView, w, h);
			zoomJPanel = new ZoomEffectJPanel(univImg, w, h);
			end6 = System.nanoTime();

			// /////////////////////////////////////////////////////////////////
			// INITIALIZE SCROLL PANE FINDER CHART LINK
			// /////////////////////////////////////////////////////////////////
			// note: scrollFinderLink will add a scroll window overlay to
			// the supernova finder, in which as the user continues to
			// explore/pan around the universe, this scroll pane will
			// continue to move corresponding to the location in the
			// universe where the user is panning instead of just limiting
			// the user's view to the image displayed in that small window
			scrollFinderLink = new ScrollPaneFinderChartLink(
					jScrollPaneUniverse.getLeftPane(), hintView);

			// Hidden until the sweep animation finishes; endGame hides it again.
			scrollFinderLink.setRectVisible(false);

			// Listening on both bars moves the overlay for horizontal and vertical panning alike.
			jScrollPaneUniverse.getLeftPane().getHorizontalScrollBar()
					.addAdjustmentListener(scrollFinderLink);
			jScrollPaneUniverse.getLeftPane().getVerticalScrollBar()
					.addAdjustmentListener(scrollFinderLink);

			// /////////////////////////////////////////////////////////////////
			// SHOW RADAR PANE AND COMPUTE SCALES TO INVERSE IMAGE
			// /////////////////////////////////////////////////////////////////
			start9 = System.nanoTime();
			// The radar pane is shown first; the animation handler swaps in jScrollPaneUniverse
			// and endGame puts the radar pane back.
			mainView.setImageJPanelContent(radarPane);
			// Ratios from universe pixels to inverse-image pixels, e.g. 400 over 4000 gives 0.1,
			// so a supernova at x = 2500 sits at x = 250 on the hint view.
			xScale = (double) invUnivImg.getWidth() / univImg.getWidth();
			yScale = (double) invUnivImg.getHeight() / univImg.getHeight();
			end9 = System.nanoTime();
			start7 = System.nanoTime();
			end7 = System.nanoTime();
		} catch (Exception ex) {
			// without its images and windows the program cannot start
			throw new IllegalStateException(ex);
		}
		end3 = System.nanoTime();

		start4 = System.nanoTime();
		supernovaSeries = new XYSeries("Supernovas");

		XYSeriesCollection xyDataset = new XYSeriesCollection();

		// Three fixed parameter sets; the first argument, 2.0, takes the slot that updateModel
		// fills with the user's redshift.
		XYSeries s1 = RedShiftMagnitude.generateDataSeries(2.0, 0.30, 0.70,
				0.0, 0.0, 0.0, 0.0);
		XYSeries s2 = RedShiftMagnitude.generateDataSeries(2.0, 0, 1, 0.1, 0.1,
				0, 0);
		XYSeries s3 = RedShiftMagnitude.generateDataSeries(2.0, 0.5, 0.5, 0.5,
				0, 0, 0);

		xyDataset.addSeries(s1);
		xyDataset.addSeries(s2);
		xyDataset.addSeries(s3);

		// The three false flags turn off the legend, tooltips and URLs; the axis labels reuse the
		// model chart's resource keys.
		base = ChartFactory.createXYLineChart("Universe Types",
				ResourceManager.getString("ui.chart.model.domain"),
				ResourceManager.getString("ui.chart.model.range"), xyDataset,
				PlotOrientation.VERTICAL, false, false, false);

		base.getTitle().setFont(titleFont);

		XYPlot plot = base.getXYPlot();

		plot.getDomainAxis().setLabelFont(sideTextFont);
		plot.getDomainAxis().setTickLabelFont(sideTextFont);
		plot.getRangeAxis().setLabelFont(sideTextFont);
		plot.getRangeAxis().setTickLabelFont(sideTextFont);

		end4 = System.nanoTime();

		// Nanosecond differences divided by 1.0E+09 give seconds.
		System.out.println("end1-start1: " + (end1 - start1) / 1.0E+09 + " s");
		System.out.println("end2-start2: " + (end2 - start2) / 1.0E+09 + " s");
		System.out.println("end3-start3: " + (end3 - start3) / 1.0E+09 + " s");
		System.out.println("end4-start4: " + (end4 - start4) / 1.0E+09 + " s");
		System.out.println("end5-start5: " + (end5 - start5) / 1.0E+09 + " s");
		System.out.println("end6-start6: " + (end6 - start6) / 1.0E+09 + " s");
		System.out.println("end7-start7: " + (end7 - start7) / 1.0E+09 + " s");
		System.out.println("end8-start8: " + (end8 - start8) / 1.0E+09 + " s");
		System.out.println("end9-start9: " + (end9 - start9) / 1.0E+09 + " s");
	}

	/**
	 * Linear map method to transform a value from the input range to the
	 * corresponding value in the output range.
	 * 
	 * @param inputMin
	 *            minimum input value
	 * @param inputMax
	 *            maximum input value
	 * @param outputMin
	 *            minimum output value
	 * @param outputMax
	 *            maximum output value
	 * @param value
	 *            input value to be mapped
	 * @return value mapped to the output range
	 */

	public static double linearMap(double inputMin, double inputMax,
			double outputMin, double outputMax, double value) {

		// Example: mapping 5 from 0..10 onto 100..200 gives 5/10 * 100 + 100 = 150. Values outside
		// the input range extrapolate, and inputMin equal to inputMax divides by zero, giving
		// infinity or NaN.
		return (value - inputMin) / (inputMax - inputMin)
				* (outputMax - outputMin) + outputMin;
	}

	/**
	 * Method called/invoke when the application is started (user executes
	 * application)
	 */
	public void startApp() {
		// pass reference to this object to the main app
		mainView.setCtrl(this);
		// The controller reference is set first, so the frame has it before the user can act.
		mainView.setVisible(true);

	}

	/**
	 * Builds a new tab from the user's parameters: a redshift-magnitude chart, a model chart and a
	 * text giving universe type and age. Note that the two chart generators take the parameters in
	 * a different order (domainWall, cosString, darkMatter) from this method's signature.
	 */
	public void updateModel(double redshift, double radiation, double matter,
			double constant, double darkMatter, double cosString,
			double domainWall ) {


		// get omega values
		OmegaValues omegas = SupernovaGeneration.getOmegaValues();

		// Uses the omega values stored in SupernovaGeneration, not this method's arguments, apart
		// from the redshift.
		XYSeries supernovaDataSeries = RedShiftMagnitude.generateDataSeries(
				redshift, omegas.omega_r, omegas.omega_m, omegas.omega_cc,
				omegas.omega_dw, omegas.omega_cs, omegas.omega_dm);

		JFreeChart chart = RedShiftMagnitude.generateChart(redshift, radiation,
				matter, constant, domainWall, cosString, darkMatter);

		// The cast assumes generateChart builds its plot on an XYSeriesCollection.
		XYSeriesCollection dataSet = (XYSeriesCollection) chart
				.getXYPlot().getDataset();
		// The carried-over series follows the chart's own series; the supernova series is added
		// after it only when the main view reports the omegas within threshold.
		dataSet.addSeries(supernovaSeries);

		if (mainView.omegasWithinThreshold()) {
			// valid values, add supernova data series
			dataSet.addSeries(supernovaDataSeries);
		}
		chart.setTitle(ResourceManager.getString("ui.chart.magnitude.title"));
		chart.addSubtitle(new TextTitle("radiation: " + radiation
				+ "; matter: " + matter + "; \n" + "dark matter: " + darkMatter
				+ "; cosmic string: " + cosString + "; \n" + "domain wall: "
				+ domainWall + "; cosmological constant: " + constant
				, omegaTextFont));
		
		chart.getXYPlot().getDomainAxis().setLabel(ResourceManager.getString("ui.chart.magnitude.domain"));
		chart.getXYPlot().getRangeAxis().setLabel(ResourceManager.getString("ui.chart.magnitude.range"));

		// After this, the field points at series 1 of this chart's dataset, which the next
		// updateModel call adds to its own chart.
		XYPlot plot = chart.getXYPlot();
		// update supernova series
		supernovaSeries = ((XYSeriesCollection) plot.getDataset()).getSeries(1);

		chart.getTitle().setFont(titleFont);
		plot.getDomainAxis().setLabelFont(sideTextFont);
		plot.getDomainAxis().setTickLabelFont(sideTextFont);
		plot.getRangeAxis().setLabelFont(sideTextFont);
		plot.getRangeAxis().setTickLabelFont(sideTextFont);

		// Series 1 is drawn as 2 by 2 pixel squares centred on each point, with no connecting
		// line.
		XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) plot.getRenderer();

		r.setSeriesOutlineStroke(1, new BasicStroke(5.0f));
		// only show shapes/points of Supernova Data Series (series no. 2)
		r.setSeriesShapesVisible(1, true);
		r.setSeriesShape(1, new Rectangle(-1, -1, 2, 2));
		// set series lines invisible for Supernova data series
		r.setSeriesLinesVisible(1, false);

		Paint redPaint = r.getSeriesPaint(0);

		Paint bluePaint = r.getSeriesPaint(1);

		Paint greenPaint = r.getSeriesPaint(2);

		r.setSeriesPaint(0, redPaint);

		r.setSeriesPaint(1, bluePaint);

		r.setSeriesPaint(2, greenPaint);

		// --------------updating the model bottom graph ------

		JFreeChart model = TimeDistance.generateChart(radiation, matter,
				constant, domainWall, cosString, darkMatter);

		// Second chart of the tab, built from the same six parameters and styled with the same
		// fonts.
		model.setTitle(ResourceManager.getString("ui.chart.model.title"));
		model.addSubtitle(new TextTitle("radiation: " + radiation + "; matter: "
				+ matter + "; " + "\n" + "dark matter: " + darkMatter
				+ "; cosmic string: " + cosString + "; " + "\n"
				+ "domain wall: " + domainWall + "; cosmological constant: "
				+ constant, omegaTextFont));

		model.getXYPlot().getDomainAxis().setLabel(ResourceManager.getString("ui.chart.model.domain"));
		model.getXYPlot().getRangeAxis().setLabel(ResourceManager.getString("ui.chart.model.range"));

		model.getTitle().setFont(titleFont);
		plot = model.getXYPlot();
		plot.getDomainAxis().setLabelFont(sideTextFont);
		plot.getDomainAxis().setTickLabelFont(sideTextFont);
		plot.getRangeAxis().setLabelFont(sideTextFont);
		plot.getRangeAxis().setTickLabelFont(sideTextFont);

		// code to show the age of the universe beside graph and
		// universe type
		StringBuffer sb = new StringBuffer();

		// universe type below graph
		double omegaSum = radiation + matter + constant + darkMatter
				+ cosString + domainWall;

		// round omegaSum to 3 decimal places
		omegaSum = Math.round(omegaSum * 1000) / 1000.0;

		// use MessageFormat to allow omegaSum to be placed in {0} position
		// and if a comparison is made to omegaSum the variable may be
		// used instead of repeating the expression
		if (Math.abs(omegaSum) < 0.001) {
			// Reached when the sum, rounded to three decimals, is below 0.001 in size. For
			// example, all six parameters at zero give 0.0 and only the initial label.
			sb.append(ResourceManager.getString("ui.chart.label.initial")
					+ "\n");

		} else {
			// universe model might be one of the three major universe
			// types: open, flat, closed
			Object[] arg = new Object[1];
			// The rounded sum fills {0} as text, e.g. 0.3 + 0.7 + 0.0004 rounds to 1.0, so "1.0"
			// is inserted.
			arg[0] = omegaSum + "";

			// If the type matches none of the three constants, no type text is appended, but the
			// age text still is.
			int uType = TimeDistance.getUniverseType(radiation, matter,
					constant, domainWall, cosString, darkMatter);

			switch (uType) {
			case Constants.FLAT_UNIVERSE:
				sb.append(MessageFormat.format(
						ResourceManager.getString("ui.chart.label.flat"), arg));
				break;
			case Constants.OPEN_UNIVERSE:
				sb.append(MessageFormat.format(
						ResourceManager.getString("ui.chart.label.open"), arg));
				break;
			case Constants.CLOSED_UNIVERSE:
				sb.append(MessageFormat.format(
						ResourceManager.getString("ui.chart.label.closed"), arg));
				break;
			}

			sb.append(" ");
			double uAge = TimeDistance.getUniverseAge(radiation, matter,
					constant, domainWall, cosString, darkMatter);
			arg = new Object[1];
			// Passing the age as a String keeps MessageFormat from applying its number format
			// (grouping, at most three decimals), so the full Double.toString text appears.
			arg[0] = uAge + "";
			sb.append(MessageFormat.format(
					ResourceManager.getString("ui.chart.label.age"), arg));
		}

		JTabbedPane jTabbedPane = mainView.getChartsJTabbedPane();
		synchronized (jTabbedPane) {
			// Keeps the tab count bounded: with GRAPH 1 to 3 present, GRAPH 1 is removed before
			// the new tab is added. An empty first title marks endGame's placeholder, which is
			// dropped too.
			if (jTabbedPane.getTabCount() >= 3
					|| jTabbedPane.getTitleAt(0).equals("")) {
				jTabbedPane.removeTabAt(0);
			}

			// Half the pane width less 10 by the height less 60, e.g. a 1000 by 600 pane gives 490
			// by 540.
			Dimension chartJPanelSize = new Dimension(
					jTabbedPane.getWidth() / 2 - 10,
					jTabbedPane.getHeight() - 60);

			ChartsJPanel newTab = new ChartsJPanel(chartJPanelSize, chart,
					model, base, sb.toString());
			
			JTextArea omegaValues = new JTextArea(2, 80);
			omegaValues.setText("radiation: " + radiation + "; matter: "+ matter + "; dark matter: " + darkMatter + 
					   "; cosmic string: " + cosString + "; domain wall: " + domainWall + "; cosmological constant: " + constant);
			
			omegaValues.setEditable(false);
			omegaValues.setLineWrap(true);
			omegaValues.setWrapStyleWord(true);
			
			double rangeLowerBound = chart.getXYPlot().getRangeAxis().getLowerBound();
			double rangeUpperBound = chart.getXYPlot().getRangeAxis().getUpperBound();
			double domainLowerBound = chart.getXYPlot().getDomainAxis().getLowerBound();
			double domainUpperBound = chart.getXYPlot().getDomainAxis().getUpperBound();
			
			XYTextAnnotation magnitudeOmegaValues = new XYTextAnnotation("r: " + radiation + "; m: "+ matter + "; dm: " + darkMatter + 
					   "; cs: " + cosString + "; dw: " + domainWall + "; cc: " + constant, (domainLowerBound + domainUpperBound)/ 2 , (rangeLowerBound + rangeUpperBound)/ 2 );
			
			magnitudeOmegaValues.setFont(omegaTextFont);
			
			rangeLowerBound = model.getXYPlot().getRangeAxis().getLowerBound();
			rangeUpperBound = model.getXYPlot().getRangeAxis().getUpperBound();
			domainLowerBound = model.getXYPlot().getDomainAxis().getLowerBound();
			domainUpperBound = model.getXYPlot().getDomainAxis().getUpperBound();
			
			XYTextAnnotation modelOmegaValues = new XYTextAnnotation("r: " + radiation + "; m: "+ matter + "; dm: " + darkMatter + 
					   "; cs: " + cosString + "; dw: " + domainWall + "; cc: " + constant, (domainLowerBound + domainUpperBound)/ 2 , (rangeLowerBound + rangeUpperBound)/ 2 );
			
			modelOmegaValues.setFont(omegaTextFont);
			
			// supernovaClicked expects each tab to be a JPanel whose first child is the
			// ChartsJPanel, so the wrapping here must stay in that form.
			JPanel panel = new JPanel(new BorderLayout());

			panel.add(newTab, BorderLayout.CENTER);

			// The title uses the count before it is incremented; the new tab is then selected.
			jTabbedPane.addTab("GRAPH " + graphCount, panel);

			// select last tab
			jTabbedPane.setSelectedIndex(jTabbedPane.getTabCount() - 1);

			graphCount++;
		}

	}

	/**
	 * Hidden supernovae get a point on every tab and become visible. Clicks on an already visible
	 * one skip that step but still recount the found supernovae and update texts and popups.
	 */
	public void supernovaClicked(int supernovaID) {
		Supernova s = supernovae.get(supernovaID);

		if (!s.isVisible()) {

			JTabbedPane jTabbedPane = mainView.getChartsJTabbedPane();

			ChartsJPanel tab = null;

			int count = jTabbedPane.getTabCount();

			// Every tab must hold a ChartsJPanel. The first tab that does not, such as endGame's
			// empty placeholder, stops the loop with a dialog before the supernova is marked
			// visible.
			for (int i = 0; i < count; i++) {
				JPanel panel = (JPanel) jTabbedPane.getComponentAt(i);
				if (panel.getComponentCount() >= 1
						&& panel.getComponent(0) instanceof ChartsJPanel) {

					tab = (ChartsJPanel) panel.getComponent(0); // this is
																// because of
																// border
																// layout
				} else {
					JOptionPane.showMessageDialog(mainView,
							"Must create graph first!", "Message",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Argument order is magnitude first, then redshift.
				tab.addSupernovaPlotPoint(s.getMagnitude(), s.getRedShift());
			}

			// The popup chart comes from the last tab the loop visited.
			jScrollPaneUniverse.getRightPane().setChartPanel(
					tab.getCopyMagPanel());

			// make this supernova visible on the universe view
			s.setVisible(true);

			hintView.setTargetPanelClicked(s.getX(), s.getY());

		// The supernova is visible now, so this call passes the visibility check and shows the
		// popup at once.
		supernovaMouseOver(supernovaID, true); // true case, to show/draw
												// popup
		}

		// Counts found supernovae for the texts and popups below.
		Iterator<Supernova> it = supernovae.iterator();
		int clickedSupernovaCount = 0;
		while (it.hasNext()) {
			Supernova s2 = it.next();
			if (s2.isVisible())
				clickedSupernovaCount++;
		}
		// The bounds 1 to 11 and 12 are fixed numbers; the all-found popup in the default case
		// compares against the list size instead. With 12 supernovae, the twelfth click shows both
		// the all-found text and popup.
		if (clickedSupernovaCount >= 1 && clickedSupernovaCount < 12) {
			mainView.setGraphText("\n\n"+ResourceManager.getString("ui.main.graphwindow.text.firstsn"));
			mainView.setGraphTextBold(true);
		} else if (clickedSupernovaCount == 12) {
			mainView.setGraphText("\n\n"+ResourceManager.getString("ui.main.graphwindow.text.allsn"));
			mainView.setGraphTextBold(true);
		}
		switch (clickedSupernovaCount) {
		case 1:
			// make sure hint panel is shown showing first supernova click
			hintView.setVisible(true);
			hintView.toFront();
			// Shown only at level 1, as ShowPopupTip checks.
			ShowPopupTip(ResourceManager.getString("popups.foundfirst.text"),ResourceManager.getString("popups.foundfirst.title"));
			break;
		case 6:
			// make sure hint panel is shown showing half supernovas found
			hintView.setVisible(true);
			hintView.toFront();
			ShowPopupTip(ResourceManager.getString("popups.foundhalf.text"),ResourceManager.getString("popups.foundhalf.title"));
			break;
		default:
			if (clickedSupernovaCount == supernovae.size()) {
				// make sure hint panel is shown showing all supernovas found
				hintView.setVisible(true);
				hintView.toFront();
				ShowPopupTip(ResourceManager.getString("popups.foundall.text"),ResourceManager.getString("popups.foundall.title"));
			}
			break;
		}
	}

	/**
	 * Acts only on found supernovae. side is true when the supernova lies left of the viewport's
	 * centre, e.g. a view from x = 1000 with width 800 has centre 1400, so a supernova at x = 1200
	 * gives true.
	 */
	public void supernovaMouseOver(int supernovaID, boolean over) {
		Supernova s = supernovae.get(supernovaID);

		if (s.isVisible()) {
			// determine which side of view port to place chart panel
			Rectangle viewRect = jScrollPaneUniverse.getRightPane()
					.getViewport().getViewRect();

			boolean side = s.getX() < viewRect.getCenterX();

			jScrollPaneUniverse.getRightPane()
					.updateChartPanel(over, side);
		}

	}

	/**
	 * With newValues true, it reloads the data for the level and builds panels and hint markers.
	 * Either way, it then starts the sweep or offers to skip it.
	 */
	public void startGame(int level) {

		// load supernova data for the given level

		if (newValues) {

			try {
				// On a read error the dialog is shown and the method returns before userLevel is
				// set, keeping the previous list.
				supernovae = new SupernovaReader().convertSupernovaData(
						level, ResourceManager.getString("global.path.data.supernovae"));
			} catch (SupernovaReaderException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(mainView, ex.getMessage(),
						"ERROR", JOptionPane.ERROR_MESSAGE);
				return;
			}

			hintView.recomputePanelsLocation();
			jScrollPaneUniverse.recomputePanelsLocation();

			BufferedImage novaImg = null;

			// ////////////////////////////////////////////////////////////////
			// LOAD IMAGES
			// ////////////////////////////////////////////////////////////////

			try {
				// If the image fails to load, novaImg stays null and is passed on to each image
				// panel.
				novaImg = ResourceManager.getImage("global.path.image.explode");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			
			
			Iterator<Supernova> it = supernovae.iterator();
		
			int i = 0;
			// Both passes run over the whole list before any panel is created.
			SupernovaReader.findSupernovaMinRadius(supernovae);
			SupernovaReader.findSupernovaMaxRadius(supernovae);
			while (it.hasNext()) {
				Supernova nova = it.next();

				// increase supernova panel 7 pixels on each side so that
				// supernova will not accidentally be clicked if it is
				// adjacent to the initial panel(s)
				int supernovaPanelSize = (int) Math.rint(nova.getRadius()
						* 1.0) + 14;

				// A radius of 10.4 gives rint(10.4) + 14 = 24 pixels per side for both panels.
				SupernovaJPanel novaJPanel = new SupernovaJPanel(nova,
						supernovaPanelSize, this);
				SupernovaImageJPanel novaImageJPanel = new SupernovaImageJPanel(
						nova, supernovaPanelSize, novaImg, this);
				jScrollPaneUniverse.addSupernovaJPanel(novaJPanel,
						novaImageJPanel);

				// define location of supernova on inverted universe
				int scaledX = (int) (xScale * nova.getX());
				int scaledY = (int) (yScale * nova.getY());

				// frame
				hintView.addNovaHint(scaledX, scaledY, xScale, yScale, nova);
			}
		}

		// Set even when the previous list is reused.
		userLevel = level;
		if (hintView != null && hintView.isVisible()) {
			// hint is visible so animate the radar scan
			new Thread(new animationActionHandler()).start();
		} else {
			int response = JOptionPane
					.showConfirmDialog(
							mainView,
							"Would you like to skip the supernova discovery process and directly begin experimenting with graphs?"
									+ "\n(Click \"No\" if this is your first time running MyUniverse.)",
							"Skip to Graphs?", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

			// Yes only shows the hint window; no sweep thread is started, so the scan-complete
			// steps do not run.
			if (response == JOptionPane.YES_OPTION) {
				showHint();
			} else {

				// The sweep runs on its own thread so this method can return while it waits for
				// the animation.
				new Thread(new animationActionHandler()).start();
			}
		}

	}

	/**
	 * Requires a prior startGame, since it walks the supernovae list.
	 */
	public void endGame() {
		int value = JOptionPane.showConfirmDialog(mainView,
				"Use new setting? (yes / no)", "Setting",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// Decides whether the next startGame reloads the data or reuses it.
		if (value == JOptionPane.YES_OPTION)
			newValues = true;
		else
			newValues = false;

		// A fresh empty series, so the next chart starts without the old points.
		supernovaSeries = new XYSeries("Supernovas");

		Iterator<Supernova> it = supernovae.iterator();

		while (it.hasNext()) {
			Supernova s = it.next();
			s.setVisible(false); 
		}
		
		mainView.setImageJPanelContent(radarPane);
		mainView.showButtons(MainJFrame.ENDGAME);
		JTabbedPane jTabbedPane = mainView.getChartsJTabbedPane();

		// The placeholder is added first, so the loop below leaves exactly this empty-titled tab,
		// which the next updateModel removes.
		jTabbedPane.addTab("", new JPanel());

		while (jTabbedPane.getTabCount() > 1) {
			System.out.println("TAB LEFT " + jTabbedPane.getTabCount());
			jTabbedPane.removeTabAt(0);
		}

		mainView.setHintPaneText("");
		mainView.setMessageTextBold(false);
		mainView.setMessageText(ResourceManager.getString("ui.main.mainwindow.text.initial"));

		mainView.setGraphText("");

		mainView.repaint();

		hintView.hideTargetPanels();
		hintView.resetTargetPanelsClick();
		hintView.switchImageToInitial();

		scrollFinderLink.setRectVisible(false);
		radarPane.setLineVisible(false);

		if (hintView != null) {
			hintView.setVisible(false);
		}

		// The next tab is titled GRAPH 1 again.
		graphCount = 1;
	}

	public void closeApp() {
		mainView.closeApp();
	}

	public void showHint() {
		// Only shows the window; it does nothing when the window is already visible.
		if (hintView != null && !hintView.isVisible()) {
			hintView.setVisible(true);
		}
	}

	public void moveHintToBack() {
		// Brings the main frame in front of the hint window.
		mainView.toFront();
	}

	private void ShowPopupTip(String text, String title) {
		// Modal dialogs parented to the hint window, only at level 1.
		if (this.userLevel == 1) {

			JOptionPane.showMessageDialog(hintView, text, title,
					JOptionPane.INFORMATION_MESSAGE);

		}
	}

	/**
	 * Must run off the event thread, because invokeAndWait throws an Error when called from it. It
	 * sets up the sweep synchronously on the event thread, polls until done, then queues the
	 * closing steps there.
	 */
	class animationActionHandler implements Runnable {

		public void run() {

			// the windows are changed on the event thread, this thread
			// only waits for the sweep
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// temporarily disable the game start button until animation
						// is complete to void double instance game start up
						mainView.setStartEnabled(false);
						// switch the hint view to the inverted universe image
						hintView.switchImage();

						mainView.setHintPaneText(ResourceManager.getString("ui.main.mainwindow.text.finderpane"));
						mainView.setMessageText(ResourceManager
								.getString("ui.main.mainwindow.text.sweep"));

						radarPane.setLineVisible(true);
						// The radar pane gets the current list before the animation starts.
						radarPane.addNovaeList(supernovae);

						radarPane.startAnimation();
					}
				});
			} catch (Exception ex) {
				// A setup failure ends this thread before any polling.
				throw new RuntimeException(ex);
			}

			// Run and make sure animation is done
			while (!radarPane.isDone()) {

				try {

					Thread.sleep(200);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			// Queued rather than awaited, so this thread ends right after posting.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// show scroll pane view finder chart link rectangle
					scrollFinderLink.setRectVisible(true);

					// Reset before being shown in place of the radar pane.
					jScrollPaneUniverse.reset();
					mainView.setImageJPanelContent(jScrollPaneUniverse);

					mainView.showButtons(MainJFrame.STARTGAME);
					mainView.postShowGraphEvent();
					mainView.postUpdateGraphEvent();
					mainView.setMessageText(ResourceManager
							.getString("ui.main.mainwindow.text.split"));
					mainView.setMessageTextBold(true);

					// Modal dialog shown last, after the buttons, events and message are in place.
					JOptionPane.showMessageDialog(mainView,
							ResourceManager.getString("popups.scancomplete.text"),
							ResourceManager.getString("popups.scancomplete.title"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			});

		}

	}
}
