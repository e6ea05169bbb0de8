/*
 * Wraps one private SharedPreferences file that holds string and boolean settings. Each write goes
 * through the single editor made in the constructor and is saved at once with commit. Reads go
 * straight to the preferences and fall back to defaults.
 */
package com.dravotec.world.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * This is read only in the constructor, so changing it afterwards does not switch the file
     * that is already open.
     */
    public String PREFS_NAME = "ACBX";
    public SharedPreferencesUtil(Context context)
    {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        sp = context.getSharedPreferences(PREFS_NAME, 0);
        // Every method shares this one editor.
        editor = sp.edit();
    }

    /**
     * Any failure is rethrown as a bare Exception without the original cause, whereas addImageRun
     * swallows it.
     */
    public void addAttribute(String attributeName, String attributeValue) throws Exception
    {
        try
        {
            editor.putString(attributeName, attributeValue);
            editor.commit();
        }
        catch (Exception e)
        {
            throw new Exception();
        }
    }
    public void addImageRun(String attributeValue)
    {
        try
        {
            editor.putString("isImageRun", attributeValue);
            editor.commit();
        }
        catch (Exception e)
        {

        }
    }
    public void addAttribute(String attributeName, boolean attributeValue) throws Exception
    {
        try
        {
            editor.putBoolean(attributeName, attributeValue);
            editor.commit();
        }
        catch (Exception e)
        {
            throw new Exception();
        }
    }
    public String getAttribute(String attributeName)
    {
        String attributeValue = "";
        try
        {
            // A key stored through the boolean overload makes getString throw ClassCastException,
            // which is caught, so the result is "".
            attributeValue = sp.getString(attributeName, "");
        }
        catch (Exception e)
        {

        }
        return attributeValue;
    }
    public String getAttribute(String attributeName, String defaultattributeValue)
    {
        try
        {
            defaultattributeValue = sp.getString(attributeName, defaultattributeValue);
        }
        catch (Exception e)
        {

        }
        return defaultattributeValue;
    }
    public boolean getAttributeBoolean(String attributeName)
    {
        boolean attributeValue = false;
        try
        {
            // Likewise, this returns false when the key holds a string.
            attributeValue = sp.getBoolean(attributeName, false);
        }
        catch (Exception e)
        {

        }
        return attributeValue;
    }
    public void clear()
    {
        try
        {
            // Empties the whole file, not only the keys this instance wrote.
            editor.clear();
            editor.commit();
        }
        catch (Exception e)
        {

        }
    }
}
