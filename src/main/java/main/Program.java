/*
 * Entry point that constructs the main Window, then makes it visible.
 */
package main;

/**
 * Programmi main-meetod.
 *
 */
public class Program {

	public static void main(String[] args) {
		Window mainWindow = new Window();
		mainWindow.displayWindow();
	}
}
