package net.sf.fennerex;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/**
 * Delegates editing to an AutoCompleteTextField and sends its completion events to the given
 * listener.
 */
class AutoCompleteComboBoxEditor implements ComboBoxEditor
{

    /**
     * Create a new {@code AutoCompleteComboBoxEditor} based on the specified autocompletion model
     *
     * @param model the autocompletion model
     * @param l the listener to notify if the prefix is no longer valid
     */
    public AutoCompleteComboBoxEditor(AutoCompleteModel model, CompletionListener l)
    {
        textField = new AutoCompleteTextField(model);

        textField.setCompletionListener(l);
        // Enter in the text field reaches the listeners registered with this editor.
        textField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if (listener != null)
                        listener.actionPerformed(evt);
                }
            }
        );

        // Drops the text field's own border under the look and feel named "Windows".
        if (UIManager.getLookAndFeel().getName().equals("Windows"))
            textField.setBorder(null);
    }

    /**
     * Add the action listener {@code l} to this editor
     *
     * @param l the action listener
     */
    public void addActionListener(ActionListener l)
    {
        // AWTEventMulticaster chains the listeners, and adding to a null chain returns the added
        // listener.
        listener = AWTEventMulticaster.add(listener, l);
    }

    /**
     * Remove the action listener {@code l} from this editor
     *
     * @param l the action listener
     */
    public void removeActionListener(ActionListener l)
    {
        listener = AWTEventMulticaster.remove(listener, l);
    }

    /**
     * Get the text field that is used for editing
     *
     * @return the editing text field
     */
    public Component getEditorComponent()
    {
        return textField;
    }

    /**
     * Get the text from the text field, that is then returned to the UI manager as the combo box
     * selected value
     *
     * @return the text from the text field
     */
    public Object getItem()
    {
        return textField.getText();
    }

    /**
     * Set the item that should be edited by the text field. If it is not null, the method sets
     * the text field's text to the object's toString() value.
     *
     * @param anObject the object to edit
     */
    public void setItem(Object anObject)
    {
        // Skipped when the text already equals the item, so re-selecting the same value keeps the
        // current highlight.
        if (anObject != null && !textField.getText().equals(anObject))
        {
            try
            {
                // The text before the selection is what the user typed. The selected tail is the
                // proposed completion.
                String start = textField.getText(0, textField.getSelectionStart());

                String newVal = anObject.toString();
                textField.setText(newVal);
                // If the item extends the typed text, only the tail is selected so the next
                // keystroke replaces it. For example, typed "gr" and item "green" select positions
                // 2 to 5. Otherwise the whole text is selected.
                if (newVal.startsWith(start))
                    textField.select(start.length(), newVal.length());
                else
                    textField.select(0, newVal.length());
            }
            catch (BadLocationException e)
            {
                // The bounds come from the field itself. The checked exception is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Does nothing; the selection is managed by the text field itself
     */
    public void selectAll()
    {
    }

    /** The {@code AutoCompleteTextField} used for editing */
    AutoCompleteTextField textField;

    /** The registered action listeners */
    ActionListener listener;

}
