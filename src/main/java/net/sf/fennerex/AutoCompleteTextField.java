package net.sf.fennerex;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;

/**
 * An autocompletion text field
 */
public class AutoCompleteTextField extends JTextField
{

    /**
     * The main method of the class just creates a test frame with an autocompletion text field
     */
    public static void main(String[] args)
    {
        // A look and feel failure is only reported, and the demo continues with the default one.
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            String msg = "Failed to load the platform dependent 'Look and Feel'.";
            JOptionPane.showMessageDialog(null, msg);
        }

        // "blue" is listed twice, but the default model keeps it once.
        Object[] options = {"red", "green", "blue", "cyan", "magenta", "yellow",
                            "black", "white", "gray", "brown", "purple", "pink",
                            "violet", "orange", "blue"};

        JFrame frame = new JFrame("TestAutoComplete");

        FlowLayout layout = new FlowLayout();
        frame.getContentPane().setLayout(layout);
        frame.setSize(250, 150);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        AutoCompleteTextField textField = new AutoCompleteTextField();
        textField.setAutoCompleteModel(new DefaultAutoCompleteModel(options));
        textField.setColumns(20);
        // In strict mode, keystrokes that would leave no match are discarded.
        textField.setStrict(true);

        frame.getContentPane().add(new JLabel("strict:"));
        frame.getContentPane().add(textField);

        frame.setVisible(true);
    }

    /**
     * Create a new AutoCompleteTextField with no options. The component's autocompletion model
     * must then be set with a call to the {@code setAutoCompleteModel} method before this component will be usable.
     */
    public AutoCompleteTextField()
    {
        // The key handlers use the model, so setAutoCompleteModel must be called before any
        // typing.
        addListeners();
    }

    /**
     * Create a new AutoCompleteTextField with the options specified by the {@code options} parameter.
     * The default autocompletion model used is based on the passed options.
     *
     * @param options the sorted set of options for autocompletion
     */
    public AutoCompleteTextField(TreeSet options)
    {
        this(new DefaultAutoCompleteModel(options));
    }

    /**
     * Create a new AutoCompleteTextField with the options specified by the {@code options} parameter.
     * The default autocompletion model used is based on the passed options.
     *
     * @param options a Vector containing options for autocompletion
     */
    public AutoCompleteTextField(Vector options)
    {
        this(new DefaultAutoCompleteModel(options));
    }

    /**
     * Create a new AutoCompleteTextField with the options specified by the {@code options} parameter.
     * The default autocompletion model used is based on the passed options.
     *
     * @param options an array of Objects for autocompletion
     */
    public AutoCompleteTextField(Object[] options)
    {
        this(new DefaultAutoCompleteModel(options));
    }

    /**
     * Create a new AutoCompleteTextField with the specifed autocompletion model
     *
     * @param model the autocompletion model
     */
    public AutoCompleteTextField(AutoCompleteModel model)
    {
        this.model = model;

        addListeners();
    }

    /**
     * Set the autocompletion model for the text field.
     *
     * @param model the new autocompletion model
     */
    public void setAutoCompleteModel(AutoCompleteModel model)
    {
        this.model = model;
    }

    /**
     * Returns the autocompletion model this text field uses
     *
     * @return the autocompletion model this text field uses
     */
    public AutoCompleteModel getAutoCompleteModel()
    {
        return model;
    }

    /**
     *  Set this text field to strict autocompletion
     *
     * @param value <b>true</b> or <b>false</b>
     */
    public void setStrict(boolean value)
    {
        strict = value;
    }

    /**
     * Returns <b>true</b> if autocompletion is strict with respect to key events being consumed
     *
     * @return <b>true</b> if autocompletion is strict with respect to key events being consumed
     */
    public boolean isStrict()
    {
        return strict;
    }

    /**
     * Returns the identifier of the currently selected text
     *
     * @return the identifier of the currently selected text
     */
    public Object getSelectedId()
    {
        // The whole text is passed to getId, not only the typed part.
        return model.getId(getText());
    }

    /**
     * Set the {@code CompletionListener} of this text field
     *
     * @param l the listener
     */
    void setCompletionListener(CompletionListener l)
    {
        listener = l;
    }

    /**
     * Add listeners to the text field
     */
    private void addListeners()
    {
        // keyPressed handles navigation keys, and keyTyped handles characters.
        addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent evt)
                {
                    processKeyPressed(evt);
                }

                public void keyTyped(KeyEvent evt)
                {
                    processKeyTyped(evt);
                }

            }
        );
    }

    /**
     * Process key events of type 'key typed', that is all events except for events propagated for action keys
     *
     * @param evt the key event to process
     */
    private void processKeyTyped(KeyEvent evt)
    {
        char c = evt.getKeyChar();

        // Control characters are never consumed, so the default handling still applies.
        if (c == KeyEvent.CHAR_UNDEFINED
            || c == KeyEvent.VK_DELETE
            || c == KeyEvent.VK_BACK_SPACE
            || c == KeyEvent.VK_ENTER
            || c == KeyEvent.VK_ESCAPE)
        {
            if (c == KeyEvent.VK_DELETE || c == KeyEvent.VK_BACK_SPACE)
            {
                // Delete and backspace reset the prefix to the whole current text, and a combo box
                // hides its popup and clears its selection.
                model.setPrefix(getText());
                completionIndex = 0;
                if (listener != null)
                    listener.notifyEmpty();
            }

            return;
        }

        // What the user typed. The selected tail, if any, is the proposed completion.
        String before = getTextBeforeSelection();

        // With an invalid prefix, the empty string is used, so any typed text starts with it.
        String prefix = "";
        if (model.isPrefixValid())
            prefix = model.getPrefix();

        // When not strict, typing anywhere but at the end drops the completions and lets the
        // character be inserted normally.
        if (strict == false && getSelectionEnd() != getDocument().getLength())
        {
            clearCompletions();
            return;
        }

        // The typed text still extends the model's prefix, so only the new part is appended and
        // the model can narrow its cached matches. For example, prefix "b", typed "bl" and key 'u'
        // give "lu".
        if (before.startsWith(prefix))
        {
            String str = before.substring(prefix.length()) + c;

            if (model.canAppendToPrefix(str))
            {
                model.appendToPrefix(str);
                doAutoComplete(c);
                // Consumed because doAutoComplete already inserted the character, which would
                // otherwise appear twice.
                evt.consume();
            }
            else
            {
                // In strict mode the character is discarded. Otherwise it is inserted as plain
                // text and the completions are cleared.
                if (strict)
                    evt.consume();
                else
                    clearCompletions();
            }
        }
        else
        {
            // The typed text no longer extends the prefix, so the search restarts from the whole
            // typed text.
            if (model.hasMatches(before + c))
            {
                model.setPrefix(before + c);
                doAutoComplete(c);
                evt.consume();
            }
            else
            {
                if (strict)
                    evt.consume();
                else
                    clearCompletions();
            }
        }
    }

    /**
     * Process key events of type 'key pressed', that is events propagated for action keys
     *
     * @param evt the key event to process
     */
    private void processKeyPressed(KeyEvent evt)
    {
        int keyCode = evt.getKeyCode();

        // Navigation keys are always consumed, even when no completion changes, so their default
        // handling never runs.
        if (keyCode == KeyEvent.VK_UP
            || keyCode == KeyEvent.VK_PAGE_UP
            || keyCode == KeyEvent.VK_DOWN
            || keyCode == KeyEvent.VK_PAGE_DOWN)
        {
            evt.consume();
        }

        // if no current prefix or the prefix does not cover the entire text, then there are no completions
        if (model.isPrefixValid() == false || getSelectionEnd() != getDocument().getLength()
            || model.getPrefix().equals(getTextBeforeSelection()) == false)
            return;

        // This is -1 when nothing matches, and then no key changes the completion.
        int maxIndex = model.nbMatches() - 1;
        if (maxIndex < 0)
            return;

        // move the completion index; only a change of the index updates the completion
        if (keyCode == KeyEvent.VK_UP && completionIndex > 0)
            completionIndex--;
        else if (keyCode == KeyEvent.VK_DOWN && completionIndex < maxIndex)
            completionIndex++;
        else if (keyCode == KeyEvent.VK_PAGE_UP && completionIndex != 0)
            completionIndex = 0;
        else if (keyCode == KeyEvent.VK_PAGE_DOWN && completionIndex != maxIndex)
            completionIndex = maxIndex;
        else
            return;

        // Reached only when the index actually changed.
        doChangeCompletion();
    }

    /**
     * Add the characters that the model has computed for the current prefix at the current position in the text field
     *
     * @param c the character to insert
     */
    private void doAutoComplete(char c)
    {
        // a new prefix always starts with its first completion
        completionIndex = 0;
        // Removes the old proposed completion and any selected text before inserting.
        deleteFromSelectionStart();
        int caretPos = getCaretPosition();
        // For example, with "g" typed, key 'r' and match "green", the caret is at 1, "reen" is
        // inserted and "een" is selected.
        insertString(caretPos, c + model.getCompletion(0));
        if (listener != null)
            listener.notifyChanged();
        // Set after the listener runs, so this highlight is the final state. The +1 skips the
        // typed character, so only the completion is selected and the next key replaces it.
        select(caretPos + 1, getDocument().getLength());
    }

    /**
     * Remove all currently proposed completions
     */
    private void clearCompletions()
    {
        // Makes the prefix invalid, so the next typed key searches from scratch.
        model.clearPrefix();
        if (listener != null)
            listener.notifyEmpty();
    }

    /**
     * Change the current completion of the text field
     */
    private void doChangeCompletion()
    {
        deleteFromSelectionStart();
        int caretPos = getCaretPosition();
        insertString(caretPos, model.getCompletion(completionIndex));
        // No typed character was inserted here, so the selection starts at the caret.
        select(caretPos, getDocument().getLength());
        if (listener != null)
            listener.select(completionIndex);
    }

    /**
     * Returns the String in the text field that precedes the current selection
     *
     * @return the String in the text field that precedes the current selection
     */
    private String getTextBeforeSelection()
    {
        try
        {
            // With no selection, this is the text up to the caret.
            return getText(0, getSelectionStart());
        }
        catch (BadLocationException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delete all the text that occurs after the position where the current text selection starts
     */
    private void deleteFromSelectionStart()
    {
        try
        {
            // Removes everything from the selection start to the end of the text, not only the
            // selection.
            getDocument().remove(getSelectionStart(), getDocument().getLength() - getSelectionStart());
        }
        catch (BadLocationException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Insert the string specifed by the {@code text} parameter at the position specified by the {@code pos}
     * parameter
     *
     * @param pos the position where the string should be inserted
     * @param text the String that should be inserted
     */
    private void insertString(int pos, String text)
    {
        try
        {
            // An empty attribute set, so the inserted text is plain.
            getDocument().insertString(pos, text, new SimpleAttributeSet());
        }
        catch (BadLocationException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** The flag indicating whether this component's autocompletion model uses strict autocompletion */
    private boolean strict = true;

    /** The autocompletion model this text field uses */
    private AutoCompleteModel model;

    /** The index of the current entry for the prefix in the autocompletion model that this text field uses */
    private int completionIndex;

    /** The {@code CompletionListener} to notify when this text field's text changes */
    private CompletionListener listener;

}
