/*
 * Gson type token for deserializing an ArrayList of CategoryEntry objects.
 */
package app.shop.tasks2;

import java.util.ArrayList;

import app.data.CategoryEntry;

public class CategoryListToken extends com.google.gson.reflect.TypeToken<ArrayList<CategoryEntry>> {}
