package net.sf.fennerex;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A list view over the matches of an AutoCompleteModel. It holds no copy, so every read reflects
 * the current prefix.
 */
class AutoCompleteComboBoxModel extends AbstractListModel implements ComboBoxModel
{

    /**
     * Create a new {@code AutoCompleteComboBoxModel}, based on the autocompletion model parameter
     *
     * @param model the autocompletion model
     */
    public AutoCompleteComboBoxModel(AutoCompleteModel model)
    {
        this.model = model;
    }

    /**
     * Get the entry value for the index specified by the method's parameter
     *
     * @param index the index of the entry to retrieve
     * @return the entry value
     */
    public Object getElementAt(int index)
    {
        return model.getMatch(index);
    }

    /**
     * Get the size of the model, that is the number of matching entries
     *
     * @return the number of matching entries
     */
    public int getSize()
    {
        // Reports 0 rows while no autocompletion model is attached.
        if (model == null) return 0;
        return model.nbMatches();
    }

    /**
     * Get the selected item
     *
     * @return the selected item
     */
    public Object getSelectedItem()
    {
        return selection;
    }

    /**
     * Set the selected item
     *
     * @param anItem the selected item
     */
    public void setSelectedItem(Object anItem)
    {
        selection = anItem;
    }

    /**
     * Set the value of the first entry in the combo box to the value of the first
     * match for the model's prefix, and notify the component that the prefix has changed
     */
    void notifyChanged()
    {
        // Requires at least one match for the current prefix.
        selection = model.getMatch(0);
        // The event range uses the previous size so it covers the rows shown before the change.
        // For example, going from 5 matches to 2 fires rows 0 to 5.
        fireContentsChanged(this, 0, previousSize);
        // Stored after firing so the next event covers the list shown now.
        previousSize = model.nbMatches();
    }

    /**
     * Clear the selection and notify the component that the prefix has changed
     */
    void notifyEmpty()
    {
        // A null selection leaves no row selected.
        selection = null;
        fireContentsChanged(this, 0, previousSize);
        previousSize = model.nbMatches();
    }
    
    /** The number of matches at the last notification, used as the range of the change event */
    private int previousSize;

    /** The autocompletion model from which to retrieve entries */
    private AutoCompleteModel model;

    /** The currently selected entry */
    private Object selection;

}
