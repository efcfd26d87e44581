package net.sf.fennerex;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * An autocompletion JComboBox for just selecting text, using an {@code AutoCompleteTextField} as
 * the component's editor
 */
public class AutoCompleteComboBox extends JComboBox implements CompletionListener
{

    /**
     * The main method just creates a test frame with an autocompletion combo box
     *
     * @param args the command line arguments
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

        // "blue" is listed twice, but the default model stores options in a TreeSet, so it appears
        // once.
        Object[] options = {"red", "green", "blue", "cyan", "magenta", "yellow",
        "black", "white", "gray", "brown", "purple", "pink", "violet", "orange", "blue"};

        AutoCompleteComboBox comboBox = new AutoCompleteComboBox();
        // This replaces the combo model and editor. It must come before setStrict, which casts the
        // current editor's component.
        comboBox.setAutoCompleteModel(new DefaultAutoCompleteModel(options));
        comboBox.setStrict(false);

        // The cast holds because the editor installed above returns an AutoCompleteTextField.
        JTextField textField = (JTextField)comboBox.getEditor().getEditorComponent();
        textField.setColumns(16);

        JFrame frame = new JFrame("TestAutoComplete");
        frame.getContentPane().add(comboBox);
        frame.getContentPane().setLayout(new FlowLayout());
        frame.setSize(300, 150);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    /**
     * Create a new {@code AutoCompleteComboBox} with no options
     */
    public AutoCompleteComboBox()
    {
        // The autocompletion model stays null and the editor stays the default one until
        // setAutoCompleteModel is called.
        setEditable(true);
    }

    /**
     * Create a new {@code AutoCompleteComboBox} with its options specified by the {@code options} parameter
     *
     * @param options a Vector with the options of the combo box
     */
    public AutoCompleteComboBox(Vector options)
    {
        this(new DefaultAutoCompleteModel(options));
    }

    /**
     * Create a new {@code AutoCompleteComboBox} with its options specified by the {@code options} parameter
     *
     * @param options an array with the options of the combo box
     */
    public AutoCompleteComboBox(Object[] options)
    {
        this(new DefaultAutoCompleteModel(options));
    }

    /**
     * Create a new {@code AutoCompleteComboBox} with the specifed autocompletion model
     *
     * @param model the autocompletion model
     */
    public AutoCompleteComboBox(AutoCompleteModel model)
    {
        // The list model and the editor share one AutoCompleteModel, so each prefix typed in the
        // editor changes the list contents directly.
        super(new AutoCompleteComboBoxModel(model));

        this.model = model;

        setEditable(true);
        // This combo box is the completion listener, so the text field drives the popup and the
        // selected row.
        setEditor(new AutoCompleteComboBoxEditor(model, this));
    }

    /**
     * Set the autocompletion model for the combo box
     *
     * @param model the new autocompletion model
     */
    public void setAutoCompleteModel(AutoCompleteModel model)
    {
        this.model = model;

        setModel(new AutoCompleteComboBoxModel(model));

        // Replaced together with the list model so both read the same autocompletion model.
        setEditor(new AutoCompleteComboBoxEditor(model, this));
    }

    /**
     * Returns the autocompletion model this combo box uses
     *
     * @return the autocompletion model this combo box uses
     */
    public AutoCompleteModel getAutoCompleteModel()
    {
        return model;
    }

    /**
     *  Set this combo box to strict autocompletion
     *
     * @param value <b>true</b> or <b>false</b>
     */
    public void setStrict(boolean value)
    {
        strict = value;
        // The cast requires the editor installed by setAutoCompleteModel or by the model
        // constructor.
        AutoCompleteTextField textField = (AutoCompleteTextField)getEditor().getEditorComponent();
        textField.setStrict(value);
    }

    /**
     * Returns <b>true</b> if autocompletion is strict or <b>false</b> otherwise
     *
     * @return <b>true</b> if autocompletion is strict or <b>false</b> otherwise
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
        // Passes the selected item, which may be free text when not strict, to the model's getId.
        return model.getId(getSelectedItem());
    }

    /**
     * This method is called to notify the combo box that the prefix of the model has changed. Normally,
     * the method is called from an {@code AutoCompleteTextField} instance
     */
    public void notifyChanged()
    {
        AutoCompleteComboBoxModel cmbModel = (AutoCompleteComboBoxModel)getModel();
        // The list is refreshed before selecting, so index 0 refers to the new matches. The text
        // field calls this only after a match was found, so row 0 exists.
        cmbModel.notifyChanged();
        showPopup();
        setSelectedIndex(0);
    }

    /**
     * This method is called to notify the combo box that the prefix of the model has become invalid. Normally,
     * the method is called from an {@code AutoCompleteTextField} instance
     */
    public void notifyEmpty()
    {
        // The popup is hidden before the list is emptied.
        hidePopup();
        AutoCompleteComboBoxModel cmbModel = (AutoCompleteComboBoxModel)getModel();
        cmbModel.notifyEmpty();
    }

    /**
     * This method is called to notify the combo box that the selection index has changed. Normally,
     * the method is called from an {@code AutoCompleteTextField} instance
     */
    public void select(int index)
    {
        // The index is the completion index within the current matches.
        setSelectedIndex(index);
    }

    /** The flag indicating whether this component's autocompletion model uses strict autocompletion */
    private boolean strict = true;

    /** The autocompletion model this combo box uses */
    private AutoCompleteModel model;

}
