/*
 * Starts a demo program by reflection and drives its text field with synthetic key events. The
 * static helpers startProgram, press and type are shared with the combo box test, and closeWindows
 * disposes all frames after every test. Each test starts a fresh program on the event dispatch
 * thread through invokeAndWait and types into it. It then checks the text, the selected completion
 * tail, the model's prefix and the selected id. The tests cover strict completion that drops
 * unmatched keys, non-strict input, moving through matches with arrow and page keys, and how
 * Backspace and Delete reset the prefix.
 */
package net.sf.fennerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Types into the text field of {@code AutoCompleteTextField.main} with real key events
 */
public class AutoCompleteTextFieldTest
{

    /**
     * Start the program named by {@code mainClass} and return its first component of type {@code type}
     */
    static <T> T startProgram(Class mainClass, Class<T> type)
    {
        // main is invoked statically with an empty argument array; the cast to Object stops
        // varargs from spreading that array into separate arguments.
        try
        {
            mainClass.getMethod("main", String[].class).invoke(null, (Object)new String[0]);
        }
        catch (ReflectiveOperationException e)
        {
            // Reflection failures are rethrown unchecked, so callers inside Runnable lambdas need
            // no throws clause.
            throw new RuntimeException(e);
        }
        // Only showing frames titled TestAutoComplete are searched, and only the direct children
        // of the content pane, so nested components are never found.
        for (Frame frame : Frame.getFrames())
            if (frame.isShowing() && frame.getTitle().equals("TestAutoComplete"))
                for (Component c : ((JFrame)frame).getContentPane().getComponents())
                    if (type.isInstance(c))
                        return type.cast(c);
        throw new AssertionError("no TestAutoComplete window with a " + type.getName());
    }

    /**
     * Send the key presses of {@code keyCodes} to the field, followed by the key typed event of
     * Backspace and Delete
     */
    static void press(Component field, int... keyCodes)
    {
        for (int keyCode : keyCodes)
        {
            // A press with CHAR_UNDEFINED triggers key bindings without inserting any character.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
            // Backspace and Delete also get a typed event whose char equals the key code, since
            // those codes coincide with the backspace and delete characters.
            if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE)
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char)keyCode));
        }
    }

    /**
     * Type the characters of {@code text} into the field
     */
    static void type(Component field, String text)
    {
        for (char c : text.toCharArray())
        {
            // The press carries the extended key code for the char; the following typed event is
            // what inserts the char into a text component.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
        }
    }

    /**
     * Dispose the program's windows
     */
    @After
    public void closeWindows() throws Exception
    {
        // Runs on the event dispatch thread and disposes every frame, so a later startProgram
        // cannot find an earlier window.
        SwingUtilities.invokeAndWait(() ->
            {
                for (Frame frame : Frame.getFrames())
                    frame.dispose();
            });
    }

    @Test
    public void programCompletesTypedTextAndDropsKeysWithNoMatch() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            {
                AutoCompleteTextField field = startTextField();
                // Without setStrict(false), gr completes to the first match, gray, and the added
                // tail ay is selected so that the next key replaces it.
                type(field, "gr");
                assertEquals("gray", field.getText());
                assertEquals("ay", field.getSelectedText());
                // e narrows the match to green; x matches nothing and is dropped, so the prefix
                // stays gre and the selected id is 5.
                type(field, "ex");
                assertEquals("green", field.getText());
                assertEquals("en", field.getSelectedText());
                assertEquals("gre", field.getAutoCompleteModel().getPrefix());
                assertEquals(Integer.valueOf(5), field.getSelectedId());
            });
    }

    @Test
    public void nonStrictLetsKeysInAndClearsCompletions() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            {
                AutoCompleteTextField field = startTextField();
                // Non-strict mode keeps keys that match nothing, so bx stays as typed, the prefix
                // becomes invalid and the id is -1.
                field.setStrict(false);
                type(field, "bx");
                assertEquals("bx", field.getText());
                assertFalse(field.getAutoCompleteModel().isPrefixValid());
                assertEquals(Integer.valueOf(-1), field.getSelectedId());

                field.setText("");
                type(field, "bl");
                // Home moves the caret to the start and drops the selection, so r goes before the
                // completed black, giving rblack, which matches nothing.
                press(field, KeyEvent.VK_HOME);
                type(field, "r");
                assertEquals("rblack", field.getText());
                assertFalse(field.getAutoCompleteModel().isPrefixValid());
            });
    }

    @Test
    public void completionKeysMoveThroughMatches() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            {
                AutoCompleteTextField field = startTextField();
                type(field, "b");
                // From b, Down goes to the second match, blue, Page Down to the last, brown, and
                // Page Up back to the first, black; Up at the first match changes nothing.
                press(field, KeyEvent.VK_DOWN);
                assertEquals("blue", field.getText());
                assertEquals("lue", field.getSelectedText());
                press(field, KeyEvent.VK_PAGE_DOWN);
                assertEquals("brown", field.getText());
                press(field, KeyEvent.VK_PAGE_UP);
                assertEquals("black", field.getText());
                press(field, KeyEvent.VK_UP);
                assertEquals("black", field.getText());
            });
    }

    @Test
    public void backspaceSetsPrefixAndCompletionKeysNeverThrow() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            {
                AutoCompleteTextField field = startTextField();
                field.setStrict(false);
                // gxy has no match; Backspace removes y, and the model still takes gx as its
                // prefix.
                type(field, "gxy");
                press(field, KeyEvent.VK_BACK_SPACE);
                assertEquals("gx", field.getAutoCompleteModel().getPrefix());
                // With no matches, all four completion keys must leave the text as it is and not
                // throw.
                press(field, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_UP);
                assertEquals("gx", field.getText());

                field.setText("");
                type(field, "b");
                // Down twice reaches brown and End drops the selection, so x is appended;
                // Backspace then removes it, leaving brown as the prefix, and Up finds no other
                // match.
                press(field, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_END);
                type(field, "x");
                press(field, KeyEvent.VK_BACK_SPACE);
                assertEquals("brown", field.getAutoCompleteModel().getPrefix());
                press(field, KeyEvent.VK_UP);
                assertEquals("brown", field.getText());

                // Home then Delete removes the leading b, and the prefix follows the remaining
                // text, rown.
                press(field, KeyEvent.VK_HOME, KeyEvent.VK_DELETE);
                assertEquals("rown", field.getAutoCompleteModel().getPrefix());
            });
    }

    private static AutoCompleteTextField startTextField()
    {
        return startProgram(AutoCompleteTextField.class, AutoCompleteTextField.class);
    }

}
