package net.sf.fennerex;

import java.util.Vector;

/**
 * Keeps the current prefix and a cache of its matches. A null prefix marks the invalid state. A
 * null cache means no search has run yet, and readers then fall back to all options.
 */
public abstract class AbstractAutoCompleteModel implements AutoCompleteModel
{

    /**
     * Get an array with the currently matching objects, that is objects that start with the prefix
     *
     * @param prefix the prefix to search for
     *
     * @return an array with the matching objects
     */
    protected abstract Object[] getOptions(String prefix);

    /**
     * Get an array with all the options in the model
     *
     * @return an array with all the options in the model
     */
    protected abstract Object[] getAllOptions();

    /** The current prefix */
    private String prefix = "";

    /** The array with the objects matching the current prefix */
    private Object[] currentOptions;

    /**
     * Returns <b>true</b> if the prefix is valid and <b>false</b> otherwise. A prefix is invalid if the model
     * can no longer use it to retrieve the objects that completes the prefix.
     *
     * @return <b>true</b> if the prefix is valid and <b>false</b> otherwise
     */
    public boolean isPrefixValid()
    {
        // Only a null prefix is invalid. The prefix starts as the empty string, so a new model is
        // valid.
        return prefix != null;
    }

    /**
     * Returns the prefix
     *
     * @return the prefix
     */
    public String getPrefix()
    {
        return prefix;
    }

    /**
     * Set the current prefix to the specified parameter value
     *
     * @param prefix the prefix to use
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;

        // Searches the full option set, because the new prefix need not extend the old one.
        currentOptions = getOptions(prefix);
    }

    /**
     * Make the current prefix invalid
     */
    public void clearPrefix()
    {
        prefix = null;
        // An empty array, not null, so nbMatches reports 0 instead of falling back to all options.
        currentOptions = new Object[0];
    }

    /**
     * Extend the current prefix with the String specified by the parameter
     *
     * @param str the String that should be appended to the current prefix
     */
    public void appendToPrefix(String str)
    {
        if (prefix == null)
        {
            // From the invalid state, the appended text becomes the whole prefix and is searched
            // from scratch.
            prefix = str;
            currentOptions = getOptions(prefix);
        }
        else
        {
            // Extending a prefix can only narrow its matches, so the previous matches are filtered
            // instead of all options. For example, "bl" matches black and blue, and appending "u"
            // keeps only blue.
            prefix += str;
            if (currentOptions == null)
                currentOptions = getOptions(prefix);
            else
                currentOptions = getCurrentOptions(prefix, currentOptions);
        }
    }

    /**
     * Returns <b>true</b> if the the current prefix extended with the String parameter matches at least one object
     * in the model and <b>false</b> otherwise
     *
     * @param str the String that should be appended to the current prefix
     *
     * @return <b>true</b> if the the current prefix extended with the String parameter matches at least one object
     *         in the model and <b>false</b> otherwise
     */
    public boolean canAppendToPrefix(String str)
    {
        if (prefix == null)
            return hasMatches(str);
        else
        {
            // Has the side effect of filling the cache with all options.
            if (currentOptions == null)
                currentOptions = getAllOptions();
            return hasMatches(prefix + str, currentOptions);
        }
    }

    /**
     * Returns the number of matching objects in the model
     *
     * @return the number of matching objects in the model
     */
    public int nbMatches()
    {
        if (currentOptions == null)
            currentOptions = getAllOptions();

        return currentOptions.length;
    }

    /**
     * Returns the completion for the prefix and the matching objects for the specified index
     *
     * @param index the index for the match
     *
     * @return the completion for the prefix and the matching objects for the specified index
     */
    public String getCompletion(int index)
    {
        // Requires a valid prefix and a match that starts with it. With prefix "gr" and match
        // "green", this returns "een".
        return getMatch(index).substring(prefix.length());
    }

    /**
     * Returns the matching object with the specified index
     *
     * @param index the index for the match
     *
     * @return the matching object with the specified index
     */
    public String getMatch(int index)
    {
        if (currentOptions == null)
            currentOptions = getAllOptions();

        // The index must lie in 0 to nbMatches() - 1.
        return currentOptions[index].toString();
    }

    /**
     * A utility method that returns an array with the objects in the {@code options} parameter array
     * matching the given prefix
     *
     * @param prefix the prefix to search for
     * @param options an array of Objects to consider
     *
     * @return an array with the objects in the {@code options} parameter array matching the specified prefix
     */
    protected static Object[] getCurrentOptions(String prefix, Object[] options)
    {
        Vector matches = new Vector();

        // Keeps the order of the given options.
        for (int i = 0; i < options.length; i++)
            if (options[i].toString().startsWith(prefix))
                matches.add(options[i]);

        return matches.toArray();
    }

    /**
     * A utility method that returns {@code true} if one or more of the objects in the {@code options} parameter
     * array starts with the given prefix or {@code false} otherwise
     *
     * @param prefix the prefix to search for
     * @param options an array of Objects to consider
     *
     * @return {@code true} if one or more of the objects in the {@code options} parameter
     * array starts with the given prefix or {@code false} otherwise
     */
    protected static boolean hasMatches(String prefix, Object[] options)
    {
        // Stops at the first match.
        for (int i = 0; i < options.length; i++)
            if (options[i].toString().startsWith(prefix))
                return true;

        return false;
    }

}
