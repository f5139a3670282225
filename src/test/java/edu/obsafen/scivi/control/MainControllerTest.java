/*
 * Plays a level-2 game through MainController with the real Swing windows. A one-time setup starts
 * the app, shows the hint window, starts the level and waits for the sweep's closing dialog. The
 * tests then read private fields by reflection and act through the event thread. They share the
 * one controller and run in name order, so each depends on the state the earlier ones leave, such
 * as the number of graph tabs.
 */
package edu.obsafen.scivi.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.obsafen.scivi.ui.ChartsJPanel;
import edu.obsafen.scivi.ui.HintJFrame;
import edu.obsafen.scivi.ui.MainJFrame;
import edu.obsafen.scivi.ui.PanJScrollPane;
import edu.obsafen.scivi.ui.PanJScrollPaneSplit;
import edu.obsafen.scivi.ui.SupernovaImageJPanel;
import edu.obsafen.scivi.util.ResourceManager;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Plays level 2 through the controller as Main builds it, with the graph
 * window shown so that no question is asked.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainControllerTest {

	/**
	 * Set once in the setup and shared by every test.
	 */
	private static MainController ctrl;
	private static MainJFrame main;
	private static JTabbedPane tabs;

	/**
	 * Looks only at fields declared on the owner's own class, not inherited ones. A missing name
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * invokeAndWait blocks until the event thread has run the action, so the assertions that
	 * follow see its effects.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@BeforeClass
	public static void startLevel() throws Exception {
		ctrl = new MainController();
		ctrl.startApp();
		ctrl.showHint();
		// Only startGame runs on the event thread; startApp and showHint run on the test thread.
		onEdt(() -> ctrl.startGame(2));
		main = (MainJFrame) field(ctrl, "mainView");
		tabs = main.getChartsJTabbedPane();
		// the sweep ends with the "scan complete" message
		for (int wait = 0; wait < 300; wait++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					onEdt(w::dispose);
					return;
				}
			}
			Thread.sleep(200);
		}
		// A failure here fails every test of the class.
		throw new AssertionError("the sweep did not end");
	}

	@Test
	public void a_levelStartEndsWithTheFirstGraph() {
		assertEquals(1, tabs.getTabCount());
		assertEquals("GRAPH 1", tabs.getTitleAt(0));
	}

	@Test
	public void b_panningMovesTheLeftPaneAndTheFinderOutline() throws Exception {
		PanJScrollPane universe = (PanJScrollPane) field(ctrl, "jScrollPaneUniverse");
		HintJFrame hint = (HintJFrame) field(ctrl, "hintView");
		// Scrolling the right pane must be copied to the left pane and to the finder outline,
		// which should sit at 400 * 775 / 3100 = 100.
		onEdt(() -> universe.getRightPane().getHorizontalScrollBar().setValue(400));
		assertEquals(400, universe.getLeftPane().getHorizontalScrollBar().getValue());
		// The first palette-layer component is taken to be the outline.
		Component outline = hint.getJLayeredPane1().getComponentsInLayer(JLayeredPane.PALETTE_LAYER)[0];
		assertTrue(outline.isVisible());
		assertEquals(400 * 775 / 3100, outline.getX());
	}

	@Test
	public void b_paneBuiltFromASizeHoldsTheChartInItsView() {
		// Built apart from the running game, so this test depends only on the size constructor.
		PanJScrollPaneSplit pane = new PanJScrollPane(400, 200).getRightPane();
		ChartPanel chart = new ChartPanel(null);
		pane.setChartPanel(chart);
		assertEquals(pane.getViewport().getView(), chart.getParent());
	}

	@Test
	public void c_clickingASupernovaPlotsItOnce() throws Exception {
		PanJScrollPane universe = (PanJScrollPane) field(ctrl, "jScrollPaneUniverse");
		JLayeredPane image = (JLayeredPane) universe.getRightPane().getViewport().getView();
		// The first drag-layer component of the universe view is taken to be a supernova target.
		SupernovaImageJPanel nova = (SupernovaImageJPanel) image.getComponentsInLayer(JLayeredPane.DRAG_LAYER)[0];
		boolean[] repainted = new boolean[1];
		// Clicks the same supernova twice. The graph must still hold a single point for it.
		for (int i = 0; i < 2; i++) {
			onEdt(() -> {
				nova.dispatchEvent(new MouseEvent(nova, MouseEvent.MOUSE_CLICKED,
						0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				// the sprite is drawn at once, not at the next repaint of the view
				repainted[0] |= !RepaintManager.currentManager(nova).getDirtyRegion(nova).isEmpty();
			});
		}
		assertTrue(repainted[0]);
		ChartsJPanel graph = (ChartsJPanel) ((JPanel) tabs.getComponentAt(0)).getComponent(0);
		XYSeriesCollection data = (XYSeriesCollection) graph.getMagnitude().getXYPlot().getDataset();
		// Series 1 is read as the found supernovae. One item after two clicks shows that the
		// second click adds no point.
		assertEquals(1, data.getSeries(1).getItemCount());
	}

	@Test
	public void d_updateAddsGraphsAndKeepsTheLastThree() throws Exception {
		AbstractButton update = (AbstractButton) field(main, "jButtonUpdate");
		for (int i = 0; i < 3; i++) {
			// Three clicks make graphs 2 to 4. With three tabs kept, GRAPH 1 is dropped.
			onEdt(update::doClick);
		}
		assertEquals(3, tabs.getTabCount());
		assertEquals("GRAPH 2", tabs.getTitleAt(0));
		assertEquals("GRAPH 4", tabs.getTitleAt(2));
	}

	@Test
	public void e_textFieldsSetTheSlidersAndResetRestoresThem() throws Exception {
		JTextField matterText = (JTextField) field(main, "jTextFieldMatter");
		JSlider matter = (JSlider) field(main, "jSliderMatter");
		JSlider constant = (JSlider) field(main, "jSliderConstant");
		// postActionEvent fires the field's action listeners as Enter would. Here 0.3 becomes
		// slider value 30.
		onEdt(() -> { matterText.setText("0.3"); matterText.postActionEvent(); });
		assertEquals(30, matter.getValue());
		assertEquals(0.3, (Double) field(main, "matter"), 1e-9);
		// Text that is not a number sends the slider to 0.
		onEdt(() -> { matterText.setText("lots"); matterText.postActionEvent(); });
		assertEquals(0, matter.getValue());

		onEdt(() -> { matter.setValue(70); constant.setValue(300); });
		// After reset, the constant slider stands at 200 while its value is 0.0, so slider 200
		// stands for zero density.
		onEdt(((AbstractButton) field(main, "jButtonReset"))::doClick);
		assertEquals(0, matter.getValue());
		assertEquals(200, constant.getValue());
		assertEquals(0.0, (Double) field(main, "constant"), 0);
	}

	@Test
	public void f_helpContentsHandsTheAddressToTheBrowser() throws Exception {
		// The old file is deleted first so a leftover cannot pass the test; the loop then waits up
		// to 5 s for a new one.
		File opened = new File("target/opened-url.txt");
		opened.delete();
		onEdt(((AbstractButton) field(main, "jMenuItemHelpContents"))::doClick);
		for (int wait = 0; wait < 50 && !opened.exists(); wait++) {
			Thread.sleep(100);
		}
		// trim drops any trailing line break written with the address.
		assertEquals(ResourceManager.getString("ui.help.content.url"),
				new String(Files.readAllBytes(opened.toPath()), "UTF-8").trim());
	}
}
