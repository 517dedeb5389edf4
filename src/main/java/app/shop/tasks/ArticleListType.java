/*
 * Subclasses GenericType with ArrayList<Article> as its type argument, fixing the list type.
 */
package app.shop.tasks;

import app.models.Article;
import app.reflect.GenericType;

import java.util.ArrayList;

public class ArticleListType extends GenericType<ArrayList<Article>> {
}
