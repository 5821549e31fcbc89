/*
 * Checks the save-time rules of each exercise type through the real window. Every case becomes one
 * exercise block in a single collection, and each block is reopened and saved in turn. The dialog
 * that appears is compared with the expected message. The file is read before the first save and
 * again after the last, so a refused save must write nothing, and a save that passes must rewrite
 * its block to the same bytes.
 */
package main;

import static main.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;


import org.junit.jupiter.api.Test;

/**
 * CheckExercise's rules per type, each case an exercise reopened and saved: a failing rule shows its
 * message and nothing is written.
 */
class CheckExerciseTest extends WindowTest {

	/** Each case: the message expected on "Salvesta" ("" for none), the type, then the block's lines. */
	void check(String[]... cases) throws Exception {
		// Every block gets dimension 4 and the same text; only the type and the case's lines after
		// index 2 differ.
		String[] blocks = new String[cases.length];
		for (int i = 0; i < cases.length; i++)
			blocks[i] = exercise(Integer.parseInt(cases[i][1]), 4, "Ülesanne",
					Arrays.copyOfRange(cases[i], 2, cases[i].length));
		File f = openCollection(w, new File(dir, "kogu.yk"), blocks);
		String before = read(f);
		for (int i = 0; i < cases.length; i++) {
			// Exercises are numbered from 1 in the list, so case i is reopened as exercise i + 1.
			reopen(i + 1);
			save();
			// An empty expected message means the save must pass with no dialog. Otherwise the
			// message is read while the dialog is answered: the question starting with "Tegu" is
			// declined with "Ei" so nothing is written. Line breaks in the dialog text become
			// spaces before the comparison.
			if (cases[i][0].isEmpty())
				assertFalse(dialogShowing(), "case " + (i + 1));
			else
				assertEquals(cases[i][0], answer(cases[i][0].startsWith("Tegu") ? "Ei" : "OK").replace("\n", " "));
		}
		assertEquals(before, read(f));
	}

	@Test
	void matrixRules() throws Exception {
		// The MATRIX line holds the names, then the cells set to "1", then those set to "0", each
		// as a row digit and a column digit; a cell in neither list is empty. So "A,B;11;00,01,10"
		// puts "1" on the diagonal cell 11, which type 0 refuses. Type 1 allows empty cells, as
		// its last case shows with only 01 and 00 filled.
		check(new String[] { "Maatriks on tühi.", "0", "NODES=", "EDGES=", "MATRIX=" },
				new String[] { "Maatriksi peadiagonaalil ei ole igas lahtris \"0\".", "0", "MATRIX=A,B;11;00,01,10" },
				new String[] { "Maatriks pole sümmeetriline.", "0", "MATRIX=A,B;01;00,10,11" },
				new String[] { "Mõni lahter maatriksis on tühi.", "0", "MATRIX=A,B;;00,11" },
				new String[] { "Korduv rea/veeru nimi maatriksis.", "0", "MATRIX=A,A;;00,01,10,11" },
				new String[] { "Graafi tippude arv on suurem kui maatriksi järk.", "0", "NODES=A,10,10;B,20,20;C,30,30",
						"MATRIX=A,B;;00,01,10,11" },
				new String[] { "Graafi tipunimed ei ühti maatriksi rea/veeru nimedega.", "0", "NODES=C,10,10",
						"MATRIX=A,B;;00,01,10,11" },
				new String[] { "Graafil on kaar, mis maatriksis on märkimata.", "0", "NODES=A,10,10;B,20,20", "EDGES=A,B",
						"MATRIX=A,B;;00,01,10,11" },
				new String[] { "", "0", "NODES=B,10,10", "EDGES=", "MATRIX=A,B;01,10;00,11" },
				new String[] { "Graaf on tühi.", "1", "MATRIX=A;;00" },
				new String[] { "Korduv tipunimi graafil.", "1", "NODES=A,10,10;A,20,20" },
				new String[] { "Maatriksi järk on suurem kui graafi tippude arv.", "1", "NODES=A,10,10", "MATRIX=A,B;;00" },
				new String[] { "Maatriksi rea/veeru nimed ei ühti graafi tipunimedega.", "1", "NODES=A,10,10;B,20,20",
						"MATRIX=A,C;;00" },
				new String[] { "Maatriksi peadiagonaalil ei ole igas mittetühjas lahtris \"0\".", "1",
						"NODES=A,10,10;B,20,20", "MATRIX=A,B;11;" },
				new String[] { "Maatriks pole sümmeetriline.", "1", "NODES=A,10,10;B,20,20", "EDGES=A,B", "MATRIX=A,B;01;10" },
				new String[] { "Maatriksis on \"1\" elementide vahel, mis graafil ühendatud pole.", "1",
						"NODES=A,10,10;B,20,20", "MATRIX=A,B;01,10;" },
				new String[] { "", "1", "NODES=A,10,10;B,20,20", "EDGES=A,B", "MATRIX=A,B;01;00" });
	}

	@Test
	void graphRules() throws Exception {
		// Type 3 keeps a second graph in NODES2 and EDGES2. Shared edges are found in either
		// direction: EDGES2=B,C;B,A fails against EDGES=A,B, while A,C and B,C pass.
		check(new String[] { "Graaf on tühi.", "2" },
				new String[] { "Korduv tipunimi graafil.", "2", "NODES=A,10,10;#1,20,20;A,30,30" },
				new String[] { "Parempoolne graaf on tühi.", "3", "NODES=A,10,10" },
				new String[] { "Korduv tipunimi parempoolsel graafil.", "3", "NODES2=A,10,10;A,20,20" },
				new String[] { "Korduv tipunimi vasakpoolsel graafil.", "3", "NODES=B,10,10;B,20,20", "NODES2=A,10,10" },
				new String[] { "Vasakpoolsel graafil on rohkem tippe kui parempoolsel.", "3", "NODES=A,10,10;B,20,20",
						"NODES2=A,10,10" },
				new String[] { "Graafide tipunimed ei ühti.", "3", "NODES=C,10,10", "NODES2=A,10,10" },
				new String[] { "Graafidel on ühiseid kaari.", "3", "NODES=A,10,10;B,20,20", "EDGES=A,B",
						"NODES2=A,10,10;B,20,20;C,30,30", "EDGES2=B,C;B,A" },
				new String[] { "", "3", "NODES=A,10,10;B,20,20", "EDGES=A,B", "NODES2=A,10,10;B,20,20;C,30,30",
						"EDGES2=A,C;B,C" },
				new String[] { "Graaf on tühi.", "5", "DEGREE_SEQ=" },
				new String[] { "Korduv tipunimi graafil.", "5", "NODES=A,10,10;A,20,20" });
	}

	@Test
	void degreeSequenceRules() throws Exception {
		// The cell "x" counts as empty. Of the sequences that cannot be drawn, 3,3,1,1 has the
		// even sum 8 and brings the save question. 3,1,1 has the odd sum 5 and saves with no
		// dialog, as 2,2,2 does.
		check(new String[] { "Tipuastmejärjend on tühi.", "4", "NODES=A,10,10" },
				new String[] { "Tipuastmejärjendis on mõni lahter tühi.", "4", "DEGREE_SEQ=2,x" },
				new String[] { "Tipuastmejärjend pole mittekasvav.", "4", "DEGREE_SEQ=1,2,1" },
				new String[] { "Graafil on rohkem tippe kui tipuastmejärjendis lahtreid.", "4",
						"NODES=A,10,10;B,20,20;C,30,30", "DEGREE_SEQ=1,1" },
				new String[] { "Korduv tipunimi graafil.", "4", "NODES=A,10,10;A,20,20", "DEGREE_SEQ=1,1" },
				new String[] { "Tegu on keerukama ülesandega, kus tipuastmejärjendi elementide summa on paarisarv, "
						+ "kuid graafi joonistada ei saa. Kas soovite selle siiski salvestada?", "4", "DEGREE_SEQ=3,3,1,1" },
				new String[] { "", "4", "NODES=", "EDGES=", "DEGREE_SEQ=3,1,1" },
				new String[] { "", "4", "NODES=", "EDGES=", "DEGREE_SEQ=2,2,2" });
	}
}
