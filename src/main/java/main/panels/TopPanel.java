/*
 * Holds four sets of editing buttons: graph, a second graph, matrix and degree sequence. They are
 * created in the constructor but stay off the panel until their add method is called. Both graph
 * sets receive the same mode array. Each add method enables or disables its set and then appends
 * it to a one-row grid, so the order of the add calls decides the left-to-right order of the
 * groups.
 */
package main.panels;

import java.awt.GridLayout;

import javax.swing.JPanel;

import main.degree.DegreeSequenceButtons;
import main.degree.DegreeSequencePanel;
import main.graph.GraphButtons;
import main.matrix.MatrixButtons;
import main.matrix.MatrixPanel;

/**
 * Ülemine paneel, mis hoiab graafi, maatriksi ja tipuastmejärjendi nuppe.
 */

public class TopPanel extends JPanel {
	private static final long serialVersionUID = -8726704462364227154L;
	GraphButtons graphButtons;
	GraphButtons graphButtonsSecondary;
	MatrixButtons matrixButtons;
	DegreeSequenceButtons degreeSeqButtons;
	
	public TopPanel(int[] mode, MatrixPanel matrix, DegreeSequencePanel seq) {
		graphButtons = new GraphButtons(mode);
		graphButtonsSecondary = new GraphButtons(mode);
		matrixButtons = new MatrixButtons(matrix);
		degreeSeqButtons = new DegreeSequenceButtons(seq);
		// Because the row count is nonzero, GridLayout ignores the 2 and derives the column count
		// from how many sets are added, so any number of them fit side by side in one row.
		setLayout(new GridLayout(1, 2));
	}
	
	public GraphButtons getGraphButtons() {
		return this.graphButtons;
	}
	public GraphButtons getGraphButtonsSecondary() {
		return this.graphButtonsSecondary;
	}
	public MatrixButtons getMatrixButtons() {
		return this.matrixButtons;
	}
	public DegreeSequenceButtons getDegreeSequenceButtons() {
		return this.degreeSeqButtons;
	}
	
	// Lisab graafi nupud
	public void addGraphButtons(boolean b) {
		// Calling an add method again for a set already on the panel re-adds the same component,
		// which Swing moves to the end rather than duplicating.
		if (b)
			this.graphButtons.enableButtons();	
		else
			this.graphButtons.disableButtons();
		add(graphButtons);
	}
	// Lisab teise graafi nuppude komplekti
	public void addGraphButtonsSecondary(boolean b) {
		if (b)
			this.graphButtonsSecondary.enableButtons();
		else
			this.graphButtonsSecondary.disableButtons();
		add(graphButtonsSecondary);
	}
	// Lisab maatriksi nupud
	public void addMatrixButtons(boolean b) {
		if (b)
			this.matrixButtons.enableButtons();
		else
			this.matrixButtons.disableButtons();
		add(matrixButtons);
	}
	// Lisab tipuastmejärjendi nupud
	public void addDegreeSequenceButtons(boolean b) {
		if (b)
			this.degreeSeqButtons.enableButtons();
		else
			this.degreeSeqButtons.disableButtons();
		add(degreeSeqButtons);
	}
}
