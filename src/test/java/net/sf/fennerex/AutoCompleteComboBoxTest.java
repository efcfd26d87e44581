/*
 * Drives the combo box of the AutoCompleteComboBox demo with synthetic key and mouse events,
 * reusing the start, type, press and close helpers of AutoCompleteTextFieldTest. Before each test,
 * startCombo starts the program on the event dispatch thread. It takes the combo's editor
 * component as the text field and waits for that field to gain focus. Each test then runs its
 * steps inside invokeAndWait. The tests check that typing filters the popup list, that completion
 * keys move the selected row, that Backspace clears the selection, and that Enter or a mouse click
 * commits a value.
 */
package net.sf.fennerex;

import static net.sf.fennerex.AutoCompleteTextFieldTest.press;
import static net.sf.fennerex.AutoCompleteTextFieldTest.startProgram;
import static net.sf.fennerex.AutoCompleteTextFieldTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Types into the combo box of {@code AutoCompleteComboBox.main} with real key events
 */
public class AutoCompleteComboBoxTest
{

    /**
     * Combo box found in the started program's window, replaced before every test.
     */
    private AutoCompleteComboBox comboBox;

    /**
     * The combo's editor component; key events go to it rather than to the combo box itself.
     */
    private AutoCompleteTextField field;

    @Before
    public void startCombo() throws Exception
    {
        // Swing components are created and focused on the event dispatch thread.
        SwingUtilities.invokeAndWait(() ->
            {
                comboBox = startProgram(AutoCompleteComboBox.class, AutoCompleteComboBox.class);
                field = (AutoCompleteTextField)comboBox.getEditor().getEditorComponent();
                field.requestFocus();
            });
        // Enter reaches the field's action only when the field has the focus.
        for (int i = 0; i < 100 && !field.isFocusOwner(); i++)
            Thread.sleep(50);
    }

    @After
    public void closeWindows() throws Exception
    {
        // Shares the text field test's disposal of every open frame.
        new AutoCompleteTextFieldTest().closeWindows();
    }

    @Test
    public void programFiltersPopupListAndSelectedRowFollows() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            {
                assertFalse(field.isStrict());
                type(field, "b");
                assertTrue(comboBox.isPopupVisible());
                // Typing b leaves three rows in the popup, and the first match, black, becomes the
                // selected item.
                assertEquals(3, comboBox.getItemCount());
                assertEquals("black", comboBox.getSelectedItem());
                // Down moves to the second match, index 1, and writes it into the field.
                press(field, KeyEvent.VK_DOWN);
                assertEquals("blue", field.getText());
                assertEquals(1, comboBox.getSelectedIndex());
                // Page Down jumps to the last of the three matches, brown, whose id the test
                // expects to be 2.
                press(field, KeyEvent.VK_PAGE_DOWN);
                assertEquals("brown", comboBox.getSelectedItem());
                assertEquals(Integer.valueOf(2), comboBox.getSelectedId());
            });
    }

    @Test
    public void backspaceClearsListSelectionAndHidesPopup() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            {
                type(field, "bl");
                // With the completed tail selected, Backspace removes only that tail, so text and
                // prefix both stay bl while the popup hides and no item is selected.
                press(field, KeyEvent.VK_BACK_SPACE);
                assertEquals("bl", field.getText());
                assertEquals("bl", comboBox.getAutoCompleteModel().getPrefix());
                assertFalse(comboBox.isPopupVisible());
                assertNull(comboBox.getSelectedItem());
            });
    }

    @Test
    public void enterCommitsEditedTextAndMousePicksRow() throws Exception
    {
        // Collects the action commands the combo fires, so they can be checked after Enter.
        Vector commands = new Vector();
        SwingUtilities.invokeAndWait(() ->
            {
                comboBox.addActionListener(evt -> commands.add(evt.getActionCommand()));
                // gxy matches no option, but the combo's field is not strict, so all three keys
                // are kept.
                type(field, "gxy");
                // Enter commits the free text: it becomes the selected item with id -1, and the
                // combo fires comboBoxEdited.
                press(field, KeyEvent.VK_ENTER);
                assertEquals("gxy", comboBox.getSelectedItem());
                assertEquals(Integer.valueOf(-1), comboBox.getSelectedId());
                assertTrue(commands.contains("comboBoxEdited"));

                // Clearing the text before typing b restores the three-row list for the mouse
                // step.
                field.setText("");
                type(field, "b");
                // The popup list is reached as the UI's first accessible child, cast to
                // ComboPopup.
                JList list = ((ComboPopup)comboBox.getUI().getAccessibleChild(comboBox, 0)).getList();
                // Row 2 is the third match; the click lands one pixel inside its top-left corner.
                Rectangle row = list.getCellBounds(2, 2);
                // A button 1 press and release sent straight to the list act as a click that picks
                // the row and copies brown into the field.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                    list.dispatchEvent(new MouseEvent(list, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                                                      row.x + 1, row.y + 1, 1, false, MouseEvent.BUTTON1));
                assertEquals("brown", field.getText());
                assertEquals("brown", comboBox.getSelectedItem());
            });
    }

}
