/*
 * Subclassing GenericType fixes its type argument, ArrayList<ReviewSortDto>, in this class itself.
 */
package app.shop.tasks;

import java.util.ArrayList;

import app.reflect.GenericType;
import io.swagger.client.model.ReviewSortDto;

/** The type of the cached review sort list. The constructor argument is not used. */
public class ReviewSortListType extends GenericType<ArrayList<ReviewSortDto>> {
    public ReviewSortListType(ConfigLoader configLoader) {
    }
}
