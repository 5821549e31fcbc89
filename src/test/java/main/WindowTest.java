package main;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Base of the tests: a new Window as Program builds it, closed after each test, which must end in time. */
@Timeout(60)
abstract class WindowTest {

	/**
	 * JUnit gives each test a new, empty directory.
	 */
	@TempDir
	File dir;
	Window w;

	@BeforeEach
	void start() {
		w = Ui.start();
	}

	@AfterEach
	void close() {
		// Disposing every window keeps a dialog left by one test from being found by the next.
		Ui.closeAll();
	}

	AbstractButton listButton(String name) {
		return Ui.find(w.getExerciseList(), AbstractButton.class, name);
	}

	/** "Ülesanne N (ava)" in the exercise list. */
	void reopen(int number) {
		// number is the 1-based position in the list.
		Ui.click(listButton(String.valueOf(number)));
	}

	void save() {
		Ui.click(Ui.find(w.getBottomPanel(), AbstractButton.class, "Salvesta"));
	}
}
