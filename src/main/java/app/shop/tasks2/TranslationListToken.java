/*
 * Gson type token for deserializing an ArrayList of TranslationEntry objects.
 */
package app.shop.tasks2;

import java.util.ArrayList;

import app.localization.TranslationEntry;

public class TranslationListToken extends com.google.gson.reflect.TypeToken<ArrayList<TranslationEntry>> {}
