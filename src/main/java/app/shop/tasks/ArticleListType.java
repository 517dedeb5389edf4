package app.shop.tasks;

import model.Article;
import types.GenericType;

import java.util.ArrayList;

/**
 * Subclassed so ArrayList<Article> stays available at runtime as a generic type for deserializing
 * lists.
 */
public class ArticleListType extends GenericType<ArrayList<Article>> {
}
