/*
 * Checks DefaultAutoCompleteModel over a fixed colour list and the prefix handling of its base
 * class. The model is built from an array, a Vector and a TreeSet, and all three must give the
 * same sorted options with duplicates removed. A set prefix narrows the matches; clearing it
 * leaves none until text is appended again.
 */
package net.sf.fennerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

/**
 * The default model over the demo's colours, and the prefix state of its base class
 */
public class DefaultAutoCompleteModelTest
{

    /**
     * Fifteen entries with blue repeated; sorted and kept once each, they run from black at id 0
     * to yellow at id 13.
     */
    private static final Object[] OPTIONS = {"red", "green", "blue", "cyan", "magenta", "yellow",
                                             "black", "white", "gray", "brown", "purple", "pink",
                                             "violet", "orange", "blue"};

    @Test
    public void optionsAreSortedOnceEach()
    {
        AutoCompleteModel[] models = {new DefaultAutoCompleteModel(OPTIONS),
                                      new DefaultAutoCompleteModel(new Vector(Arrays.asList(OPTIONS))),
                                      new DefaultAutoCompleteModel(new TreeSet(Arrays.asList(OPTIONS)))};
        for (AutoCompleteModel model : models)
        {
            assertEquals(14, model.nbMatches());
            assertEquals("black", model.getMatch(0));
            assertEquals(Integer.valueOf(1), model.getId("blue"));
            assertEquals(Integer.valueOf(13), model.getId("yellow"));
            // bl is a prefix of options but not an option itself, so its id is -1.
            assertEquals(Integer.valueOf(-1), model.getId("bl"));
            assertTrue(model.hasMatches("gr"));
            assertFalse(model.hasMatches("gx"));
        }
    }

    @Test
    public void prefixNarrowsClearsAndRestarts()
    {
        AutoCompleteModel model = new DefaultAutoCompleteModel(OPTIONS);
        // b matches black, blue and brown; appending l keeps black and blue, so blue is match 1
        // and its completion is the text after bl.
        model.setPrefix("b");
        assertEquals(3, model.nbMatches());
        assertTrue(model.canAppendToPrefix("l"));
        assertFalse(model.canAppendToPrefix("x"));
        model.appendToPrefix("l");
        assertEquals("bl", model.getPrefix());
        assertEquals(2, model.nbMatches());
        assertEquals("blue", model.getMatch(1));
        assertEquals("ue", model.getCompletion(1));

        // After clearPrefix the prefix is invalid and nothing matches, yet appending gr starts a
        // new prefix, where match 1 is green with completion een.
        model.clearPrefix();
        assertFalse(model.isPrefixValid());
        assertEquals(0, model.nbMatches());
        assertTrue(model.canAppendToPrefix("gr"));
        model.appendToPrefix("gr");
        assertEquals("gr", model.getPrefix());
        assertEquals("een", model.getCompletion(1));

        // setPrefix replaces the prefix rather than appending, and p matches pink and then purple.
        model.setPrefix("p");
        assertEquals("purple", model.getMatch(1));
    }

}
