package edu.obsafen.scivi.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This custom JPanel holds the chart panels
 * of the graph view.
 */
public class ChartsJPanel extends JPanel
{
	private JFreeChart magnitude = null;
    private Dimension chartsSize = null;
    private ChartPanel magCJPanel;
    private ChartPanel timeCJPanel;
    private ChartPanel baseCJPanel;
    private XYSeries supernovaSeries = null;
	private int width;
	private int height;
	
	/**
	 * The constructor
	 * @param size initial size for this container component
	 * @param mag magnitude chart
	 * @param time time chart
	 * @param base baseline chart
	 * @param descString description text shown above the charts
	 */
	public ChartsJPanel(Dimension size, JFreeChart mag, JFreeChart time,
                     JFreeChart base, String descString)
	{
        width = (int)size.getWidth();
        height = (int)size.getHeight();
        
        magnitude = mag;
        // The magnitude chart's dataset must be an XYSeriesCollection with at least two series, or
        // construction throws. Series 1 receives the points from addSupernovaPlotPoint.
        supernovaSeries = ((XYSeriesCollection) mag.getXYPlot().getDataset()).getSeries(1);
        //Set up the chart panels
        magCJPanel = new ChartPanel(mag, width, height, width, height, width, height, true, true, true, true, true, true);
        
        timeCJPanel = new ChartPanel(time, width, height, width, height, width, height, true, true, true, true, true, true);
        
        baseCJPanel = new ChartPanel(base, width, height, width, height, width, height, true, true, true, true, true, true);
        
        JLabel desc = new JLabel(descString);
        desc.setAlignmentX(Component.LEFT_ALIGNMENT);
        desc.setBackground(getBackground());
        desc.setFont(new Font("Tahoma", Font.PLAIN, 10));
        desc.setSize(width, 20);
        
        JPanel bottomPanel = new JPanel();
        JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(timeCJPanel, BorderLayout.NORTH);
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        // BoxLayout ignores the BorderLayout constraints; children are laid out left to right in
        // the order they are added.
        bottomPanel.add(leftPanel, BorderLayout.WEST);
        bottomPanel.add(rightPanel, BorderLayout.EAST);
        leftPanel.add(magCJPanel);
       
        // JPanel defaults to FlowLayout, so these constraints are ignored and the order of the add
        // calls sets the placement.
        add(desc, BorderLayout.NORTH);
        add(bottomPanel, BorderLayout.SOUTH);
        setVisible(true);
	}
	
	/**
	 * Returns magnitude JPanel
	 * @return magnitude chart panel
	 */
	public ChartPanel getMagPanel()
	{
		return magCJPanel;
	}
	
	/**
	 * Returns a new chart panel showing the magnitude chart.
	 * @return a new panel for the magnitude chart.
	 */
	public ChartPanel getCopyMagPanel()
	{
		JFreeChart chart = magCJPanel.getChart();
		// The new panel shares the same JFreeChart, so any series change shows in both panels.
		return new ChartPanel(chart, width, height, width, height, width, height, true, true, true, true, true, true);
	}
	
	/**
	 * Returns time JPanel
	 * @return time chart panel
	 */
	public ChartPanel getTimePanel()
	{
		return timeCJPanel;
	}
	
	/**
	 * Returns baseline JPanel
	 * @return baseline chart panel
	 */
	public ChartPanel getBasePanel()
	{
		return baseCJPanel;
	}
	
	// adds a point to the supernova series, redshift on x and magnitude on y
	public void addSupernovaPlotPoint(double magnitude, double redshift)
	{
		// The parameter order is magnitude then redshift, but the series takes x=redshift and
		// y=magnitude. The add notifies listeners, so the chart redraws.
		supernovaSeries.add(redshift,magnitude);
	}
	
	public JFreeChart getMagnitude()
	{
		return magnitude;
	}
}
