package com.ibm.FlightDataRecorder;

import java.util.ListResourceBundle;

/**
 * Supports internationalizing the translatable strings that appear in this extension.
 */
public class FDRResources extends ListResourceBundle
{
    /** The contents.
     */
    public Object[][] getContents()
    {
        // Lookups by key, such as "TaskTitle", are served from this array. A bundle for another
        // locale supplies the same keys with translated values.
        return contents;
    }

    /** The contents.
     */
    private static final Object[][] contents = new Object[][]
	{
        { "extension.name",         "FDR"       },
		{ "extension.vendor",       "IBM"           },
        { "TaskTitle",    "Dynamic System Analysis"},
	};
}
