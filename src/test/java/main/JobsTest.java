/*
 * Drives each main job of the program through the window that WindowTest opens before every test.
 * These jobs are the menus, creating and opening collections, adding exercises, editing a graph, a
 * matrix and a degree sequence, saving, deleting, leaving the editor, checking a solution file and
 * the help dialogs. Files are written into the temporary directory through Ui. Results are read
 * back from the file text, its checksum line and the Swing components the window shows.
 */
package main;

import static main.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import main.degree.DegreeSequencePanel;
import main.degree.ModifiedTextField;
import main.graph.GraphDrawPanel;
import main.graph.NodeList;
import main.matrix.MatrixPanel;

/** One test for each job of the program, each through the Window that Program builds. */
class JobsTest extends WindowTest {

	/**
	 * Writes kogu.yk with a valid checksum and the given blocks, then opens it; with no blocks the
	 * collection is empty.
	 */
	File collection(String... blocks) throws Exception {
		return openCollection(w, new File(dir, "kogu.yk"), blocks);
	}

	/**
	 * One text area per listed exercise, in list order, so the list's size counts the exercises.
	 */
	List<JTextArea> texts() {
		return each(w.getExerciseList(), JTextArea.class);
	}

	AbstractButton topButton(String text) {
		return find(w.getTopPanel(), AbstractButton.class, text);
	}

	@Test
	void startShowsMainWindowWithMenus() {
		assertTrue(w.isShowing());
		assertEquals("Graafiülesannete koostaja", w.getTitle());
		assertEquals("Fail", w.getJMenuBar().getMenu(0).getText());
		assertEquals(4, w.getJMenuBar().getMenu(0).getItemCount());
		assertEquals("Abi", w.getJMenuBar().getMenu(1).getText());
		assertEquals(2, w.getJMenuBar().getMenu(1).getItemCount());
	}

	@Test
	void createCollection() throws Exception {
		menu(w, "Loo ülesandekogu");
		choose(new File(dir, "uus"));
		JDialog options = dialog();
		// Clearing the first check box of the options dialog gives MULTISOLVE=FALSE, where HEADER
		// has TRUE.
		edt(() -> find(options, JCheckBox.class, null).setSelected(false));
		press(options, "OK");
		File f = new File(dir, "uus.yk");
		assertTrue(read(f).endsWith("***GRAPH_EXERCISE_LIST***\nNAME=\nMULTISOLVE=FALSE\n"));
		assertTrue(checksumValid(f));
		assertTrue(w.getTitle().endsWith("Ülesandekogu: uus.yk"));
		assertTrue(listButton("add").isShowing());

		// Giving the name uus again is refused, since uus.yk now exists.
		menu(w, "Loo ülesandekogu");
		choose(new File(dir, "uus"));
		assertEquals("Sama nimega fail juba eksisteerib!", answer("OK"));
	}

	@Test
	void openCollectionListsExercises() throws Exception {
		// A checksum of 32 zeros that does not match the content gives the corrupted-file message.
		File broken = write(new File(dir, "katki.yk"), false, HEADER);
		menu(w, "Ava ülesandekogu");
		choose(broken);
		assertEquals("Fail on rikutud!", answer("OK"));

		// A first line with no "=" gives a general failure message instead of the corrupted-file
		// one.
		File noChecksum = new File(dir, "pealkirjata.yk");
		Files.writeString(noChecksum.toPath(), "CHECKSUM\n" + HEADER + "\n");
		menu(w, "Ava ülesandekogu");
		choose(noChecksum);
		assertEquals("Tegevus ebaõnnestus!", answer("OK"));

		// A valid checksum is not enough: the line after it must be the collection header.
		File other = write(new File(dir, "muu.txt"), true, "midagi muud", "NAME=");
		menu(w, "Ava ülesandekogu");
		choose(other);
		assertEquals("Ei ole ülesandekogu!", answer("OK"));

		collection(exercise(2, 3, "Esimene"), exercise(2, 3, "Teine tekst: n = 3"));
		assertEquals("Ülesanne 2 (ava)", listButton("2").getText());
		assertEquals("Teine tekst: n = 3", texts().get(1).getText());
		assertEquals(2, texts().size());
	}

	@Test
	void addExerciseOfEachSize() throws Exception {
		collection();
		// An empty size is refused, and after OK the add dialog returns with type index 4 still
		// selected.
		addExercise(w, 4, "");
		assertEquals("Sisestage sobilik tippude arv (kuni 15).", answer("OK"));
		assertEquals(4, find(dialog(), javax.swing.JComboBox.class, null).getSelectedIndex());
		press(dialog(), "Katkesta");

		// 16 is refused and 15 accepted, so the size limit is 15 inclusive. The degree-sequence
		// panel then has one field per allowed node.
		addExercise(w, 4, "16");
		assertEquals("Sisestage sobilik tippude arv (kuni 15).", answer("OK"));
		press(dialog(), "Katkesta");

		addExercise(w, 4, "15");
		assertTrue(w.getTitle().endsWith("Ülesanne: 1"));
		assertEquals("Joonista antud tipuastmejärjendi järgi graaf (kui võimalik).", w.getBottomPanel().getText());
		assertTrue(w.getMidPanel().getGraphPanel().isShowing());
		assertTrue(w.getMidPanel().getDegreeSequencePanel().isShowing());
		assertEquals(15, each(w.getMidPanel().getDegreeSequencePanel(), ModifiedTextField.class).size());
		// type 4 ("5. ...") forbids edge edits
		assertTrue(topButton("Tipu lisamine").isEnabled());
		assertFalse(topButton("Kaare lisamine").isEnabled());
		assertFalse(topButton("Kaare kustutamine").isEnabled());
	}

	@Test
	void drawGraph() throws Exception {
		collection();
		addExercise(w, 2, "3");
		GraphDrawPanel g = w.getMidPanel().getGraphPanel();
		NodeList nodes = g.getNodes();
		// A press on empty space adds a node, and a key typed next names it; lowercase letters
		// give uppercase names.
		press(g, 50, 50);
		key(g, 'a');
		press(g, 150, 50);
		key(g, 'b');
		press(g, 150, 52); // too near to B: selects B, adds nothing
		assertEquals(2, nodes.getSize());
		key(g, '1'); // not a letter
		assertEquals("B", nodes.getNode(1).getName());

		// Dragging from A's place moves A to the release point, within one pixel.
		mouse(g, MouseEvent.MOUSE_PRESSED, 50, 50);
		mouse(g, MouseEvent.MOUSE_DRAGGED, 60, 120);
		mouse(g, MouseEvent.MOUSE_RELEASED, 60, 120);
		assertEquals(60, nodes.getNode("A").getX(), 1);
		assertEquals(120, nodes.getNode("A").getY(), 1);

		// In edge mode, two presses on the same node add nothing. The presses that follow touch A
		// and B three times, yet only one edge exists.
		click(topButton("Kaare lisamine"));
		press(g, 60, 120);
		press(g, 60, 120);
		assertEquals(0, g.getEdges().getSize());
		press(g, 150, 50);
		press(g, 60, 120);
		press(g, 150, 50);
		assertEquals(1, g.getEdges().getSize());

		click(topButton("Kaare kustutamine"));
		// (105, 85) is the midpoint of A at (60, 120) and B at (150, 50), so this press lands on
		// the edge.
		press(g, 105, 85);
		assertEquals(0, g.getEdges().getSize());

		click(topButton("Kaare lisamine"));
		press(g, 60, 120);
		press(g, 150, 50);
		// Deleting B also removes the edge that ends at B.
		click(topButton("Tipu kustutamine"));
		press(g, 150, 50);
		assertEquals(1, nodes.getSize());
		assertEquals(0, g.getEdges().getSize());

		// With only A left and a limit of 3, the presses at x 200 and 250 add nodes, and the press
		// at 300 brings the refusal.
		click(topButton("Tipu lisamine"));
		press(g, 200, 200);
		press(g, 250, 200);
		press(g, 300, 200);
		assertEquals("Rohkem tippe ei saa lisada.", answer("OK"));
		assertEquals(3, nodes.getSize());
	}

	@Test
	void editMatrix() throws Exception {
		collection();
		addExercise(w, 1, "3");
		MatrixPanel m = w.getMidPanel().getMatrixPanel();
		// A single decrease leaves 2, so the four increases stopped at the limit of 3.
		for (int i = 0; i < 4; i++)
			click(topButton("Suurenda järku"));
		click(topButton("Vähenda järku"));
		assertEquals(2, m.getDimension());
		assertFalse(find(m, AbstractButton.class, "h2").isVisible());
		assertTrue(find(m, AbstractButton.class, "11").isVisible());

		AbstractButton cell = find(m, AbstractButton.class, "01");
		// A cell goes from empty to "0", then alternates between "0" and "1". Its mirror cell 10
		// stays empty, so clicks do not mirror values.
		click(cell);
		assertEquals("0", m.getEdge(0, 1));
		click(cell);
		assertEquals("1", m.getEdge(0, 1));
		click(cell);
		assertEquals("0", m.getEdge(0, 1));
		assertEquals("", m.getEdge(1, 0));

		// A letter typed after clicking v1 renames index 1 and shows the new name on that button.
		// After clicking h1, neither a digit nor a letter changes the name.
		click(find(m, AbstractButton.class, "v1"));
		key(m, 'x');
		assertEquals("X", m.getNodeName(1));
		assertEquals("X", find(m, AbstractButton.class, "v1").getText());
		click(find(m, AbstractButton.class, "h1"));
		key(m, '7');
		key(m, 'y');
		assertEquals("X", m.getNodeName(1));
	}

	@Test
	void editDegreeSequence() throws Exception {
		collection();
		addExercise(w, 4, "4");
		DegreeSequencePanel seq = w.getMidPanel().getDegreeSequencePanel();
		// Three increases and one decrease leave 2, below the limit of 4. The field at index 2
		// still exists but is hidden.
		for (int i = 0; i < 3; i++)
			click(topButton("Suurenda järku"));
		click(topButton("Vähenda järku"));
		assertEquals(2, seq.getDimension());
		List<ModifiedTextField> fields = each(seq, ModifiedTextField.class);
		ModifiedTextField field = fields.get(0);
		assertTrue(field.isVisible());
		assertFalse(fields.get(2).isVisible());
		// "3a" is cleared, while 12 is accepted even though the limit is 4.
		edt(() -> field.setText("3a"));
		assertEquals("", field.getText());
		edt(() -> field.setText("12"));
		assertEquals(12, seq.getElementValue(0));
	}

	@Test
	void saveChecksExerciseAndAppendsIt() throws Exception {
		File f = collection();
		addExercise(w, 1, "3");
		GraphDrawPanel g = w.getMidPanel().getGraphPanel();
		press(g, 50, 50);
		// A node with no name blocks the save of type 1, and the file gets no exercise block.
		save();
		assertTrue(answer("OK").startsWith("Mõni tipp graafil on nimetamata."));
		assertFalse(read(f).contains("*GRAPH_EXERCISE*"));

		// Pressing the existing node selects it, so the key names that node instead of adding one.
		press(g, 50, 50);
		key(g, 'a');
		edt(() -> w.getBottomPanel().setText("Koosta maatriks."));
		save();
		assertFalse(dialogShowing());
		// The saved block ends with the type, the bottom text, the node with its position as
		// percentages, and empty EDGES and MATRIX lines.
		assertTrue(read(f).endsWith("TYPE=1\nTEXT=Koosta maatriks.\nNODES=A,"
				+ g.getNodes().getNode(0).getXPercentage() + "," + g.getNodes().getNode(0).getYPercentage()
				+ "\nEDGES=\nMATRIX=\n*END_OF_EXERCISE*\n"));
		assertTrue(checksumValid(f));
		assertEquals("Koosta maatriks.", texts().get(0).getText());
	}

	@Test
	void deleteExercise() throws Exception {
		String first = exercise(2, 3, "Esimene"), third = exercise(2, 3, "Kolmas");
		File f = collection(first, exercise(2, 3, "Teine"), third);
		click(listButton("del_2"));
		assertEquals("Kustutada ülesanne?", answer("Ei"));
		assertEquals(3, texts().size());

		click(listButton("del_2"));
		answer("Jah");
		// The middle block is gone and the checksum is rewritten. The list renumbers, so the
		// former third exercise is now number 2.
		assertTrue(read(f).endsWith(HEADER + "\n" + first + "\n" + third + "\n"));
		assertTrue(checksumValid(f));
		assertEquals("Kolmas", texts().get(1).getText());
		assertEquals("Ülesanne 2 (ava)", listButton("2").getText());

		click(listButton("del_2"));
		answer("Jah");
		assertTrue(read(f).endsWith(HEADER + "\n" + first + "\n"));
		assertTrue(checksumValid(f));
		assertEquals(1, texts().size());
	}

	@Test
	void leaveEditorAsksWhenUnsaved() throws Exception {
		collection();
		addExercise(w, 2, "3");
		GraphDrawPanel g = w.getMidPanel().getGraphPanel();
		press(g, 50, 50);
		AbstractButton exit = find(w.getBottomPanel(), AbstractButton.class, "Välju ülesandest");
		click(exit);
		assertEquals("Soovite salvestamata väljuda?", answer("Ei"));
		assertTrue(g.isShowing());

		click(exit);
		answer("Jah");
		assertTrue(listButton("add").isShowing());
		// The graph panel is reused, and leaving without saving clears its nodes.
		assertEquals(0, g.getNodes().getSize());

		addExercise(w, 2, "3");
		press(g, 50, 50);
		// After a save, leaving asks nothing and the exercise shows in the list.
		save();
		click(exit);
		assertFalse(dialogShowing());
		assertTrue(listButton("1").isShowing());
	}

	@Test
	void checkSolutionFile() throws Exception {
		// A solution file with its own header line and two exercise blocks; the second has empty
		// ERRORS and STATUS=0.
		String[] lines = { "***GRAPH_SOLUTION_FILE***", "NAME=Mari Maasikas", "MULTISOLVE=TRUE",
				"*GRAPH_EXERCISE*", "ERRORS=/e00e00s01/+", "STATUS=2", "TYPE=0", "*END_OF_EXERCISE*",
				"*GRAPH_EXERCISE*", "ERRORS=", "STATUS=0", "TYPE=2", "*END_OF_EXERCISE*" };
		File solution = write(new File(dir, "lahendus.yl"), true, lines);
		menu(w, "Kontrolli lahendusfaili");
		choose(solution);
		List<JLabel> labels = each(w.resultCheck, JLabel.class);
		assertEquals("Nimi: Mari Maasikas", labels.get(0).getText());
		assertEquals("Lahendusfail: lahendus.yl", labels.get(1).getText());
		assertEquals("Kontrollsumma: OK", labels.get(2).getText());
		// The three tables are read as parallel columns of five rows, with row r of each table
		// belonging together. The first exercise fills four rows and the second fills one.
		String[][] columns = {
				{ " Ülesanne 1 - õigesti", "", "", "", " Ülesanne 2 - lahendamata" },
				{ " Lahendus 1", "", "", " Lahendus 2 (+)", " -" },
				{ "Viga: Vale tippude arv graafil!", "Viga: Vale tippude arv graafil! (2)",
						"Süntaksiviga: Korduv tipunimi graafil.", " -", " -" } };
		List<JTable> tables = each(w.resultCheck, JTable.class);
		assertEquals(3, tables.size());
		for (int t = 0; t < 3; t++) {
			assertEquals(columns[t].length, tables.get(t).getRowCount());
			for (int r = 0; r < columns[t].length; r++)
				assertEquals(columns[t][r], tables.get(t).getValueAt(r, 0));
		}

		// The same lines with an unmatched checksum are still shown, but the checksum label turns
		// to "Kontrollsumma: Vale".
		write(solution, false, lines);
		menu(w, "Kontrolli lahendusfaili");
		choose(solution);
		assertEquals("Kontrollsumma: Vale", each(w.resultCheck, JLabel.class).get(2).getText());

		menu(w, "Kontrolli lahendusfaili");
		// A valid collection file is refused here because its header is not the solution header.
		choose(write(new File(dir, "kogu.yk"), true, HEADER));
		assertEquals("Ei ole lahendusfail!", answer("OK"));
	}

	@Test
	void exitAsksFirst() {
		menu(w, "Välju");
		assertEquals("Soovite programmist väljuda?", answer("Ei"));
		assertTrue(w.isShowing());
	}

	@Test
	void helpAndAbout() {
		menu(w, "Kasutusjuhend");
		assertTrue(answer("OK").startsWith("Menüü kaudu saab luua uut või muuta olemasolevat ülesandekogu."));
		menu(w, "Programmist");
		assertEquals("Looja: K. Mets", answer("OK"));
	}
}
