/*
 * Checks that saved exercises come back into the editor as written, and that saving them again
 * keeps the file consistent. An unchanged exercise is rewritten byte for byte, an edited one is
 * replaced in place, and a new one is added once. Panels are compared through the compact strings
 * that graph and matrix build. Matrix buttons are reached by their place in the panel's grid.
 */
package main;

import static main.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import main.degree.DegreeSequencePanel;
import main.graph.GraphDrawPanel;
import main.matrix.MatrixPanel;

/** Saved exercises: reopening them, saving them again in place or as new ones. */
class SavedExerciseTest extends WindowTest {

	/**
	 * Each node becomes its name followed directly by its x and y percentages, so A at 25, 28
	 * gives "A25,28". Each edge becomes its two node names, as "AB".
	 */
	static String graph(GraphDrawPanel g) {
		String s = "";
		for (int i = 0; i < g.getNodes().getSize(); i++)
			s += g.getNodes().getNode(i).getName() + g.getNodes().getNode(i).getXPercentage() + ","
					+ g.getNodes().getNode(i).getYPercentage() + " ";
		for (int i = 0; i < g.getEdges().getSize(); i++)
			s += g.getEdges().getEdge(i).getNode1().getName() + g.getEdges().getEdge(i).getNode2().getName() + " ";
		return s.trim();
	}

	/**
	 * One word per row: the row name, a colon, then one character per cell, with "." for an empty
	 * cell, as in "A:010".
	 */
	static String matrix(MatrixPanel m) {
		String s = "";
		for (int i = 0; i < m.getDimension(); i++) {
			s += m.getNodeName(i) + ":";
			for (int j = 0; j < m.getDimension(); j++)
				s += m.getEdge(i, j).isEmpty() ? "." : m.getEdge(i, j);
			s += " ";
		}
		return s.trim();
	}

	@Test
	void reopenShowsSavedContentAndSavingKeepsIt() throws Exception {
		File f = openCollection(w, new File(dir, "kogu1.yk"),
				exercise(0, 4, "Joonista antud maatriksi järgi graaf.", "NODES=A,25,28;B,58,28;C,41,61", "EDGES=A,B",
						"MATRIX=A,B,C;01,10,12,21;00,02,11,20,22"),
				exercise(3, 5, "Täiendgraaf, kui n = 3", "NODES=A,20,20;B,40,40", "EDGES=A,B", "NODES2=A,30,30;B,50,50;C,70,70",
						"EDGES2=A,C;B,C"),
				exercise(4, 4, "Järjend", "NODES=A,10,10;#1,29,57", "EDGES=", "DEGREE_SEQ=3,3,1,1"));
		String before = read(f);
		MatrixPanel m = w.getMidPanel().getMatrixPanel();
		DegreeSequencePanel seq = w.getMidPanel().getDegreeSequencePanel();

		reopen(1);
		assertEquals("A25,28 B58,28 C41,61 AB", graph(w.getMidPanel().getGraphPanel()));
		// The "1" cells 01, 10, 12 and 21 and the "0" cells of the MATRIX line give the rows 010,
		// 101 and 010, and DIMENSION=4 becomes the limit.
		assertEquals("A:010 B:101 C:010", matrix(m));
		assertEquals(4, m.getDimensionLimit());
		assertEquals("Joonista antud maatriksi järgi graaf.", w.getBottomPanel().getText());
		assertTrue(m.isShowing());
		save();
		assertEquals(before, read(f));

		reopen(2);
		assertEquals("A20,20 B40,40 AB", graph(w.getMidPanel().getGraphPanel()));
		assertEquals("A30,30 B50,50 C70,70 AC BC", graph(w.getMidPanel().getGraphPanelSecondary()));
		assertEquals("Täiendgraaf, kui n = 3", w.getBottomPanel().getText());
		save();
		assertEquals(before, read(f));

		reopen(3);
		assertEquals("A10,10 #129,57", graph(w.getMidPanel().getGraphPanel()));
		assertArrayEquals(new int[] { 3, 3, 1, 1 }, seq.getDegreeSequence());
		assertFalse(find(w.getTopPanel(), AbstractButton.class, "Kaare lisamine").isEnabled());
		// Type 4 asks before saving 3,3,1,1, and answering "Jah" rewrites the block unchanged.
		save();
		assertTrue(answer("Jah").startsWith("Tegu on keerukama ülesandega"));
		assertEquals(before, read(f));
	}

	@Test
	void saveRewritesInPlaceAndAppendsNew() throws Exception {
		String second = exercise(2, 3, "Teine", "NODES=A,20,20", "EDGES=");
		File f = openCollection(w, new File(dir, "kogu.yk"), exercise(2, 3, "Esimene", "NODES=A,20,20", "EDGES="),
				second);
		reopen(1);
		edt(() -> w.getBottomPanel().setText("Muudetud ja pikem tekst"));
		save();
		String changed = exercise(2, 3, "Muudetud ja pikem tekst", "NODES=A,20,20", "EDGES=");
		// The longer text shifts the rest of the file, yet the checksum line stays first and
		// matches the new content.
		assertEquals("CHECKSUM=", read(f).substring(0, 9));
		assertTrue(read(f).endsWith(HEADER + "\n" + changed + "\n" + second + "\n"));
		assertTrue(checksumValid(f));

		addExercise(w, 2, "3");
		press(w.getMidPanel().getGraphPanel(), 50, 50);
		// Saving the new exercise twice rewrites it in place the second time, so it directly
		// follows the second block and only three blocks exist.
		save();
		save();
		String text = read(f);
		assertTrue(text.startsWith(changed + "\n" + second + "\n*GRAPH_EXERCISE*", text.indexOf(changed)));
		// The pattern needs a "*" right after EXERCISE, so it skips the header and the end
		// markers; three matches split the text into four parts.
		assertEquals(3, text.split("\\*GRAPH_EXERCISE\\*").length - 1);
		assertTrue(checksumValid(f));
		assertEquals(3, each(w.getExerciseList(), JTextArea.class).size());
	}

	@Test
	void matrixAboveTenKeepsRowsAndColumns() throws Exception {
		File f = openCollection(w, new File(dir, "kogu.yk"));
		addExercise(w, 0, "12");
		MatrixPanel m = w.getMidPanel().getMatrixPanel();
		for (int i = 0; i < 12; i++)
			click(find(w.getTopPanel(), AbstractButton.class, "Suurenda järku"));
		// A first click sets a cell to "0", so only rows 10 and 11 hold a value, one cell each.
		click(cell(m, 11, 2));
		click(cell(m, 10, 3));
		assertEquals((":" + ".".repeat(12) + " ").repeat(10) + ":...0........ :..0.........", matrix(m));
		// Row -1 is the row of names. Naming column 11 also names row 11, while index 1 stays
		// unnamed.
		click(cell(m, -1, 11));
		key(m, 'l');
		assertEquals("L", m.getNodeName(11));
		assertEquals("L", cell(m, 11, -1).getText());
		assertEquals("", m.getNodeName(1));

		for (int i = 0; i < 11; i++) {
			click(cell(m, i, -1));
			key(m, (char) ('a' + i));
		}
		for (int i = 0; i < 12; i++)
			for (int j = 0; j < 12; j++)
				if (m.getEdge(i, j).isEmpty())
					click(cell(m, i, j));
		// Rows 0 to 10 are named A to K and every empty cell becomes "0". These four clicks then
		// turn the mirrored pairs 11,2 and 10,3 into "1", so the matrix stays symmetric and the
		// save passes.
		for (int[] c : new int[][] { { 11, 2 }, { 2, 11 }, { 10, 3 }, { 3, 10 } })
			click(cell(m, c[0], c[1]));
		String expected = matrix(m);
		save();
		// Indices 10 and 11 are written as a and b, so the "1" cell at row 2, column 11 appears as
		// 2b, listed row by row.
		assertTrue(read(f).contains("\nMATRIX=A,B,C,D,E,F,G,H,I,J,K,L;2b,3a,a3,b2;00,01,"));

		click(find(w.getBottomPanel(), AbstractButton.class, "Välju ülesandest"));
		reopen(1);
		assertEquals(expected, matrix(m));
		assertEquals("1", m.getEdge(11, 2));
		assertEquals("1", m.getEdge(10, 3));
		assertEquals("0", m.getEdge(1, 0));
	}

	/** The matrix button at that place of the grid; row or column -1 is the row or column of names. */
	static AbstractButton cell(MatrixPanel m, int row, int column) {
		// The grid is taken as rows of limit + 1 components with the name row first. With a limit
		// of 12, cell 11,2 is component 12 * 13 + 3 = 159, and the name button of column 11 is
		// component 12.
		return (AbstractButton) m.getComponent((row + 1) * (m.getDimensionLimit() + 1) + column + 1);
	}
}
