package net.sf.fennerex;

/**
 * Receives completion events from AutoCompleteTextField, and the combo box keeps its popup list in
 * step with them.
 */
interface CompletionListener
{

    /**
     * Notify the listener that the prefix of the model has changed
     */
    public void notifyChanged();

    /**
     * Notify the listener that the prefix of the model has become invalid
     */
    public void notifyEmpty();

    /**
     * Notify the listener that the index of the current completion has changed
     *
     * @param index the index of the current completion
     */
    public void select(int index);

}
