package net.sf.fennerex;

/**
 * Contract for a completion source. It keeps a current prefix and its matches, indexed 0 to
 * nbMatches() - 1. getCompletion returns the part of a match that follows the prefix. The text
 * field calls canAppendToPrefix or hasMatches before changing the prefix, so a change never leaves
 * an empty match list. clearPrefix makes the prefix invalid rather than empty, and hasMatches
 * tests a whole prefix independent of the current one.
 */
public interface AutoCompleteModel
{

    /**
     * Returns <b>true</b> if the prefix is valid and <b>false</b> otherwise. A prefix is invalid if the model
     * can no longer use it to retrieve the objects that completes the prefix.
     *
     * @return <b>true</b> if the prefix is valid and <b>false</b> otherwise
     */
    public boolean isPrefixValid();

    /**
     * Returns the prefix
     *
     * @return the prefix
     */
    public String getPrefix();

    /**
     * Set the current prefix to the specified parameter value
     *
     * @param prefix the prefix to use
     */
    public void setPrefix(String prefix);

    /**
     * Make the current prefix invalid
     */
    public void clearPrefix();

    /**
     * Extend the current prefix with the String specified by the parameter
     *
     * @param str the String that should be appended to the current prefix
     */
    public void appendToPrefix(String str);

    /**
     * Returns <b>true</b> if the prefix specified by the parameter matches at least one object
     * in the model and <b>false</b> otherwise
     *
     * @param prefix the prefix
     *
     * @return <b>true</b> if the prefix specified by the parameter matches at least one object
     *         in the model and <b>false</b> otherwise
     */
    public boolean hasMatches(String prefix);

    /**
     * Returns <b>true</b> if the the current prefix extended with the String parameter matches at least one object
     * in the model and <b>false</b> otherwise
     *
     * @param str the String that should be appended to the current prefix
     *
     * @return <b>true</b> if the the current prefix extended with the String parameter matches at least one object
     *         in the model and <b>false</b> otherwise
     */
    public boolean canAppendToPrefix(String str);

    /**
     * Returns the number of matching objects in the model
     *
     * @return the number of matching objects in the model
     */
    public int nbMatches();

    /**
     * Returns the completion for the prefix and the matching objects for the specified index
     *
     * @param index the index for the match
     *
     * @return the completion for the prefix and the matching objects for the specified index
     */
    public String getCompletion(int index);

    /**
     * Returns the matching object with the specified index
     *
     * @param index the index for the match
     *
     * @return the matching object with the specified index
     */
    public String getMatch(int index);

    /**
     * Returns the identifier of the specified object, if such an object exists in the model
     *
     * @param obj the object to search for
     *
     * @return the identifier of the specified object
     */
    public Object getId(Object obj);

}
