package main;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives the real Window on the event thread and answers its modal dialogs.
 */
final class Ui {

	/**
	 * The array lets the lambda hand the Window back from the event thread.
	 */
	static Window start() {
		Window[] w = new Window[1];
		edt(() -> {
			w[0] = new Window();
			w[0].displayWindow();
		});
		// Lets events queued by displayWindow run before the test inspects anything.
		sync();
		return w[0];
	}

	static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			// invokeAndWait wraps failures as checked exceptions; rethrowing them unchecked fails
			// the test.
			throw new RuntimeException(e);
		}
	}

	/** Runs r on the event thread without waiting for it, since it may open a modal dialog. */
	static void act(Runnable r) {
		SwingUtilities.invokeLater(r);
		// Returns once the event is handled, or once it is blocked showing a modal dialog.
		sync();
	}

	/**
	 * The first empty run drains what was queued, and the second catches events queued by those.
	 */
	static void sync() {
		edt(() -> {});
		edt(() -> {});
	}

	static void click(AbstractButton b) {
		act(b::doClick);
	}

	static void menu(Window w, String text) {
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++)
			for (Component c : w.getJMenuBar().getMenu(i).getMenuComponents())
				if (((JMenuItem) c).getText().equals(text)) {
					click((JMenuItem) c);
					return;
				}
		fail("no menu item " + text);
	}

	static JDialog dialog() {
		// Polls 200 times at 50 ms, about 10 s, for a dialog opened by a later event.
		for (int i = 0; i < 200; i++) {
			for (java.awt.Window d : java.awt.Window.getWindows())
				if (d instanceof JDialog && d.isShowing())
					return (JDialog) d;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt stops the wait, and the error below follows.
				break;
			}
		}
		throw new AssertionError("no dialog showed");
	}

	static boolean dialogShowing() {
		sync();
		for (java.awt.Window d : java.awt.Window.getWindows())
			if (d instanceof JDialog && d.isShowing())
				return true;
		return false;
	}

	/** Presses the button of the showing dialog and returns the dialog's message text. */
	static String answer(String button) {
		JDialog d = dialog();
		JOptionPane pane = find(d, JOptionPane.class, null);
		// A message that is not a String is reported as "".
		String message = pane.getMessage() instanceof String ? (String) pane.getMessage() : "";
		press(d, button);
		return message;
	}

	static void press(JDialog d, String button) {
		AbstractButton b = find(d, AbstractButton.class, button);
		// The click closes the modal dialog, so invokeAndWait returns; the assertion fails if the
		// button left the dialog open.
		edt(b::doClick);
		sync();
		assertTrue(!d.isShowing(), "dialog still showing");
	}

	static void choose(File f) {
		JDialog d = dialog();
		JFileChooser chooser = find(d, JFileChooser.class, null);
		edt(() -> {
			// approveSelection closes the chooser as if the user had confirmed.
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		sync();
	}

	/** The first component of that type whose name or text is key, or any of that type for null. */
	static <T extends Component> T find(Container c, Class<T> type, String key) {
		// The search is depth-first in component order and the first match wins; key matches a
		// component's name or a button's text.
		for (Component child : all(c))
			if (type.isInstance(child) && (key == null || key.equals(child.getName())
					|| child instanceof AbstractButton && key.equals(((AbstractButton) child).getText())))
				return type.cast(child);
		throw new AssertionError("no " + type.getSimpleName() + " " + key);
	}

	static <T> List<T> each(Container c, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component child : all(c))
			if (type.isInstance(child))
				list.add(type.cast(child));
		return list;
	}

	static List<Component> all(Container c) {
		List<Component> list = new ArrayList<>();
		for (Component child : c.getComponents()) {
			list.add(child);
			if (child instanceof Container)
				list.addAll(all((Container) child));
		}
		return list;
	}

	static void mouse(Component c, int id, int x, int y) {
		// Time 0, no modifiers, click count 1, no popup trigger, left button.
		act(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void press(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
	}

	/** A key as the focused panel gets it: handed to the key listeners that the program added. */
	static void key(Component c, char ch) {
		act(() -> {
			// Calling the listeners directly needs no focus; only keyPressed is sent.
			for (KeyListener l : c.getKeyListeners())
				l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch));
		});
	}

	/** Writes a file with a checksum line and the given lines, the checksum made by FileSetup. */
	static File write(File f, boolean validChecksum, String... lines) throws Exception {
		// The placeholder is 32 characters, the length of an MD5 hex digest, so the real digest
		// can replace it in place without moving the rest.
		String text = "CHECKSUM=" + "0".repeat(32) + "\n" + String.join("\n", lines) + "\n";
		// ISO-8859-1 keeps each character, including the Estonian letters, to one byte, as read()
		// expects.
		Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		if (validChecksum) {
			String digest = new FileSetup(null).getChecksum(f);
			try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
				// Overwrites only the first line, from offset 0, writing the low byte of each
				// character.
				raf.writeBytes("CHECKSUM=" + digest);
			}
		}
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	/** True when the checksum line holds the MD5 that FileSetup computes over the rest. */
	static boolean checksumValid(File f) throws Exception {
		return read(f).startsWith("CHECKSUM=" + new FileSetup(null).getChecksum(f) + "\n");
	}

	/** An exercise block as FileSetup writes it. */
	static String exercise(int type, int dimension, String text, String... lines) {
		List<String> block = new ArrayList<>(List.of("*GRAPH_EXERCISE*", "ERRORS=", "STATUS=0",
				"DIMENSION=" + dimension, "TYPE=" + type, "TEXT=" + text));
		block.addAll(List.of(lines));
		block.add("*END_OF_EXERCISE*");
		return String.join("\n", block);
	}

	static final String HEADER = "***GRAPH_EXERCISE_LIST***\nNAME=\nMULTISOLVE=TRUE";

	/** Writes a collection of the blocks and opens it through "Ava ülesandekogu". */
	static File openCollection(Window w, File f, String... blocks) throws Exception {
		// With no blocks, the file is just the header and its line end.
		write(f, true, HEADER + (blocks.length > 0 ? "\n" + String.join("\n", blocks) : ""));
		menu(w, "Ava ülesandekogu");
		choose(f);
		return f;
	}

	/** "Lisa uus ülesanne" with the type at that index of the list and the size typed in. */
	static void addExercise(Window w, int type, String size) {
		click(find(w.getExerciseList(), AbstractButton.class, "add"));
		JDialog d = dialog();
		edt(() -> {
			// type is a list index, not the TYPE value written to the file, and the size is typed
			// as text.
			find(d, javax.swing.JComboBox.class, null).setSelectedIndex(type);
			find(d, main.degree.ModifiedTextField.class, null).setText(size);
		});
		press(d, "OK");
	}

	static void closeAll() {
		// Disposing every window also clears any dialog a failed test left open.
		edt(() -> {
			for (java.awt.Window d : java.awt.Window.getWindows())
				d.dispose();
		});
	}
}
