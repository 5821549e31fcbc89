/*
 * Creates two graph drawing panels, a matrix panel and a degree sequence panel up front. Only the
 * panels requested through the add methods are placed into a one-row grid, left to right in call
 * order. The getters return each panel whether or not it has been added.
 */
package main.panels;

import java.awt.GridLayout;

import javax.swing.JPanel;

import main.degree.DegreeSequencePanel;
import main.graph.GraphDrawPanel;
import main.matrix.MatrixPanel;

public class MidPanel extends JPanel {
	
	private static final long serialVersionUID = -7502247407477166481L;
	
	GraphDrawPanel graphPanel, graphPanelSecondary;
	MatrixPanel matrixPanel;
	DegreeSequencePanel degreePanel;
	
	public MidPanel(int[] mode) {
		graphPanel = new GraphDrawPanel(mode);
		graphPanelSecondary = new GraphDrawPanel(mode);
		matrixPanel = new MatrixPanel();
		degreePanel = new DegreeSequencePanel();
		this.setLayout(new GridLayout(1,2));
		// The secondary graph panel is built with the same mode but is not made focusable here.
		graphPanel.setFocusable(true);
	}
	
	public void addGraphPanel() {
		this.add(graphPanel);
	}
	
	public void addGraphPanelSecondary() {
		this.add(graphPanelSecondary);
	}
	
	public void addMatrixPanel() {
		this.add(matrixPanel);
	}
	
	public void addDegreeSequencePanel() {
		this.add(degreePanel);
	}
	
	public GraphDrawPanel getGraphPanel() {
		return this.graphPanel;
	}
	
	public GraphDrawPanel getGraphPanelSecondary() {
		return this.graphPanelSecondary;
	}
	
	public MatrixPanel getMatrixPanel() {
		return this.matrixPanel;
	}
	
	public DegreeSequencePanel getDegreeSequencePanel() {
		return this.degreePanel;
	}
}
