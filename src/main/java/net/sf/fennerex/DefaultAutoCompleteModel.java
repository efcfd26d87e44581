package net.sf.fennerex;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Options are sorted and deduplicated by a TreeSet, so matches always come back in ascending
 * order.
 */
public class DefaultAutoCompleteModel extends AbstractAutoCompleteModel
{

    /**
     * Create a new {@code DefaultAutoCompleteModel} with the options specifed by {@code options}
     *
     * @param options the sorted set of options for autocompletion
     */
    public DefaultAutoCompleteModel(TreeSet options)
    {
        // The array is in the set's ascending order. Elements must be mutually comparable for the
        // TreeSet to accept them.
        allOptions = options.toArray();
    }

    /**
     * Create a new {@code DefaultAutoCompleteModel} with the options specifed by {@code options}
     *
     * @param options a Vector containing options for autocompletion
     */
    public DefaultAutoCompleteModel(Vector options)
    {
        this(new TreeSet(options));
    }

    /**
     * Create a new {@code DefaultAutoCompleteModel} with the options specifed by {@code options}
     *
     * @param options an array of Objects for autocompletion
     */
    public DefaultAutoCompleteModel(Object[] options)
    {
        // Duplicates in the array collapse into one option.
        this(new TreeSet(Arrays.asList(options)));
    }

    /**
     * Returns <b>true</b> if the prefix specified by the parameter matches at least one object in the model and
     * <b>false</b> otherwise
     *
     * @param prefix the prefix
     *
     * @return <b>true</b> if the prefix matches at least one object in the model and <b>false</b> otherwise
     */
    public boolean hasMatches(String prefix)
    {
        return hasMatches(prefix, allOptions);
    }

    /**
     * Returns the identifier of the specified object, if such an object exists in the model
     *
     * @param obj the object to search for
     *
     * @return the identifier of the specified object
     */
    public Object getId(Object obj)
    {
        // The id is the position in the sorted array, not in the caller's input, and -1 means the
        // object is absent. In the demo options, "black" has id 0.
        for (int i = 0; i < allOptions.length; i++)
            if (allOptions[i].equals(obj))
                return new Integer(i);

        return new Integer(-1);
    }

    /**
     * Get an array with all the available options
     *
     * @return an array with all the available options
     */
    protected Object[] getAllOptions()
    {
        return allOptions;
    }

    /**
     * Get an array with the currently matching objects, that is objects that start with the prefix,
     * using the sorted TreeSet passed to the constructor
     *
     * @param prefix the prefix to search for
     *
     * @return an array with the matching objects
     */
    protected Object[] getOptions(String prefix)
    {
        // The empty prefix returns the shared array itself without filtering.
        if (prefix.equals(""))
            return allOptions;
        else
            return getCurrentOptions(prefix, allOptions);
    }

    /** The options available for autocompletion */
    private Object[] allOptions;

}
